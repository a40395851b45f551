/*
 * Lets the user enter a device ID and a name, checks them, asks BusinessController for host info
 * on that ID, and on a good reply opens MfrmQRCodeDeviceInfos with the device details. The click
 * handler starts the request and keeps its task handle in getHostInfoByIdfd. MessageCallBack is
 * wired into the ScrollBarView built in onCreate and acts only on notifications whose fd equals
 * that handle. The progress bar is shown when a request starts and hidden when its notification
 * arrives, and a TextWatcher trims rejected input from the ID field.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmManualAddDevice extends Activity {
	public static final String TAG = "MfrmManualAddDevice";
	
	private EditText deviceIdEdt = null; //设备ID
	private EditText deviceNameEdt = null; //设备名称
	private Button addDeviceBtn = null; //添加设备按钮
	private ImageButton backBtn = null; //返回键

	private ScrollBarView scrollBarView = null;
	/**
	 * Handle of the pending host-info task, with -1 meaning none; MessageNotify compares it with
	 * each fd to find the reply meant for this screen.
	 */
	private int getHostInfoByIdfd = -1;
	
	//添加ProgressBar
	CircleProgressBarView circleProgressBarView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_adddevice);
        // Must exist before any request, because this same instance is passed to getHostinfo and
        // carries notifications to MessageCallBack.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        initVaraible();
        addListener();
        // Attaches the ID filter; it reads deviceIdEdt, so it has to run after initVaraible.
        checkInput();  
        
        ExitApplication.getInstance().addQrcodeActivity(this);
    }

	private void initVaraible() {
		backBtn = (ImageButton)this.findViewById(R.id.backImgBtn);
		addDeviceBtn = (Button) this.findViewById(R.id.manual_add_device); //添加设备
		deviceIdEdt = (EditText) this.findViewById(R.id.device_ID);
		deviceNameEdt = (EditText) this.findViewById(R.id.decive_name);
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
        // Starts hidden and is shown only while a host-info request is running.
        circleProgressBarView.hideProgressBar();
	}
	
	private void addListener(){
		backBtn.setOnClickListener(new OnClick());
		addDeviceBtn.setOnClickListener(new OnClick());
	}

	private class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.manual_add_device: 
				
				// Checks run in this order: name present, ID present, ID format; the first that
				// fails shows its toast and no request is sent.
				if (deviceNameEdt.getText().toString() == null || ""
						.equals(deviceNameEdt.getText().toString())) {
					Toast toast = Toast.makeText(MfrmManualAddDevice.this,getResources().getString(R.string.device_name_check), Toast.LENGTH_SHORT);
					toast.show();
				} else if (deviceIdEdt.getText().toString() == null || ""
						.equals(deviceIdEdt.getText().toString())) {
					Toast toast = Toast.makeText(MfrmManualAddDevice.this,
							getResources().getString(R.string.device_id_check), Toast.LENGTH_SHORT);
					toast.show();
				} else if ( !CheckInput.checkDeviceId(deviceIdEdt.getText().toString().trim())) {
					Toast toast = Toast.makeText(MfrmManualAddDevice.this,
							getResources().getString(R.string.device_id_length_error), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					circleProgressBarView.showProgressBar();
					circleProgressBarView.hideTextView();
					
					
					// Stops any earlier pending task first, so a double tap leaves only the newest
					// handle for MessageNotify to match.
					if(getHostInfoByIdfd != -1){
						BusinessController.getInstance().stopTask(getHostInfoByIdfd);
						getHostInfoByIdfd = -1;
					}
					getHostInfoByIdfd = BusinessController.getInstance().getHostinfo(deviceIdEdt.getText().toString().trim(),scrollBarView);
					// -1 means no task was created; the progress bar shown above is not hidden on
					// this path.
					if (getHostInfoByIdfd == -1) {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.getDataFail),
								Toast.LENGTH_SHORT);
						toast.show();
					}else{
						// A nonzero startTask result is only logged; no toast is shown and the
						// progress bar stays up.
						int iRet = BusinessController.getInstance().startTask(getHostInfoByIdfd);
						if(iRet != 0){
							Log.e(TAG, "starTask != 0");
						}
					}
				}
				break;
			case R.id.backImgBtn: 
				finish();
				break;
			}
		}
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user){
			try {
				//获取设备详情信息
				if(getHostInfoByIdfd == fd){
					Log.d(TAG, "getHostInfoByIdfd:" + fd);
					circleProgressBarView.hideProgressBar();
					
					// A null or empty buf shows the fetch-failed toast instead of being parsed.
					if (buf != null && !buf.equals("")) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						
						Log.d(TAG, "getHostInfoByIdfd ret:" + ret);
						
						// ret 0 is success; any other code goes to PromotForUser.ToPromot to show
						// the message for that code.
						if(ret == 0){
							//解析产品ID
							JSONObject jsonObject2 = (JSONObject) jsonObject.get("content");
							// Only a non-empty productId moves on; a missing key makes getString
							// throw JSONException, which the catch below logs.
							if(!"".equals(jsonObject2.getString("productId")) && jsonObject2.getString("productId") != null){
								// The extras carry the trimmed ID and name as the fields read now,
								// plus channelCount, alarmInCount and devTypeIdCaption from
								// content, with type fixed to manual.
								Bundle bundle = new Bundle();
								bundle.putString("deviceID",deviceIdEdt.getText().toString().trim());
								bundle.putString("type","manual");
								bundle.putInt("channelCount",jsonObject2.getInt("channelCount"));
								bundle.putInt("alarmInCount",jsonObject2.getInt("alarmInCount"));
								bundle.putString("deviceModel",jsonObject2.getString("devTypeIdCaption"));
								bundle.putString("deviceName",deviceNameEdt.getText().toString().trim());
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(MfrmManualAddDevice.this, MfrmQRCodeDeviceInfos.class);
								startActivity(intent);
							}else{
								Toast toast = Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.device_without), Toast.LENGTH_SHORT);
								toast.show();
							}
						}else{
							//错误码提示
							PromotForUser.ToPromot(MfrmManualAddDevice.this, ret);
						}	
						
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} catch (JSONException e) {
				// Bad JSON or a missing key ends here, after the progress bar was already hidden,
				// and the user sees no message.
				Log.d(TAG, "JSONException :" + e);
				e.printStackTrace();
			}
			
		}
	}	
	
    /**
     * After each edit, if CheckInput.CheckNum rejects the whole text, its last character is
     * deleted; for example, if 12 passes and a typed character makes the text fail, the field is
     * back to 12. The deletion fires afterTextChanged again, so a failing paste loses one
     * character per pass until the text passes or is empty.
     */
    public void checkInput(){
		deviceIdEdt.addTextChangedListener(new TextWatcher(){  
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					if(!CheckInput.CheckNum(s.toString())){
						if(s.length() > 0){
							s.delete(s.length()-1, s.length());  
						}
						
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}  
   
		});
    }
	
	/**
	 * A first back press always finishes, even while the progress bar is up, so the second branch
	 * only sees other keys or a held back key and uses them to hide a visible progress bar.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}else if ( circleProgressBarView.getVisibility() == View.VISIBLE ) {
			circleProgressBarView.hideProgressBar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
