/*
 * Lets the user rename a host handed in by the launching intent by sending the new caption as an
 * asynchronous task through BusinessController and waiting for the reply. onCreate wires the
 * views, schedules a keyboard toggle and fills the edit box from the Host extra. The confirm click
 * starts a task whose id is kept in modifiyHostNamefd, and MessageCallBack handles only replies
 * carrying that id. On success the updated Host goes back to the caller and the main frame's
 * handler is sent a message.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.Host;
import com.mobile.util.CheckInput;
import com.dranonix.EasyCloud.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmModifyHostName extends Activity {
	private String TAG = "MfrmModifyHostName";
	
	/**
	 * Result code returned with the updated Host on success; the back paths return -1 instead, so
	 * the caller can tell the two apart.
	 */
	static private final int FROM_MAINFRAME = 0x0000; 
	
	private ImageView modifyHostNameBackImgView;
	private Button modifyHostNameConfirmImgView;
	private EditText modifyHostNameEdt;
	private CircleProgressBarView circleProgressBarView;
	
	/**
	 * Id of the rename task in flight, or -1 when there is none; replies with any other id are
	 * ignored.
	 */
	private int modifiyHostNamefd = -1;
	
	private Host host = null;
	
	private ScrollBarView scrollBarView;
	
	 /**
	  * Delay in milliseconds before the soft keyboard is toggled.
	  */
	 private final int TIME = 300;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mfrmmodifyhostname);
		// ScrollBarView routes task replies to MessageCallBack, and the confirm handler passes it
		// to BusinessController.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		initVaraible();
		addListener();
		timer();
		// Must run after initVaraible, because it writes into modifyHostNameEdt.
		getBundleData();
	}
	private void getBundleData() {
		Intent intent = getIntent();
		if (null == intent) {
			Log.e(TAG, "intent == null");
			return;
		} else {
			// The incoming extra is read under "Host", but the result puts the Host under "host".
			host = (Host) intent.getSerializableExtra("Host");
			if (null == host) {
				Log.e(TAG, "intent == null");
				return;
			}
			else {
				modifyHostNameEdt.setText(host.getStrCaption());
			}
		}
	}
	/**
	 * Runs once on a Timer thread 300 ms after start and toggles the soft keyboard, which opens it
	 * if it is hidden.
	 */
	void timer(){
		Timer  timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager imManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, TIME);
	}
	private void initVaraible() {
		modifyHostNameBackImgView = (ImageView)findViewById(R.id.modifyHostNameBackImgView);
		modifyHostNameConfirmImgView = (Button)findViewById(R.id.modifyHostNameConfirmImgView);
		modifyHostNameEdt = (EditText)findViewById(R.id.modifyHostNameEdt);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}
	
	private void addListener() {
		modifyHostNameBackImgView.setOnClickListener(new OnClick());
		modifyHostNameConfirmImgView.setOnClickListener(new OnClick());
	}
	
	@Override
	public void onBackPressed() {
		setResult(-1);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * While the progress spinner shows, any key only hides it and is consumed by returning true;
	 * otherwise the key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(circleProgressBarView.getVisibility() == View.VISIBLE){
			circleProgressBarView.hideProgressBar();
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.modifyHostNameBackImgView:
				setResult(-1);
				finish();
				break;
			case R.id.modifyHostNameConfirmImgView:
				if (null == host) {
					Log.e(TAG, "host == null");
					break;
				}
				// The text is trimmed before the character check, and the same trimmed text is
				// sent.
				if(CheckInput.CheckSpecAsc(modifyHostNameEdt.getText().toString().trim())){
					String host_id = host.getStrId();
					String caption = modifyHostNameEdt.getText().toString().trim();
					// Stops any earlier rename task first, so only one reply id is tracked.
					if (-1 != modifiyHostNamefd) {
						BusinessController.getInstance().stopTask(modifiyHostNamefd);
						modifiyHostNamefd = -1;
					}
					modifiyHostNamefd = BusinessController.getInstance().modifyHostCaption(host_id, caption, scrollBarView);
					// -1 means no task could be created; a toast reports it and no spinner is
					// shown.
					if (-1 == modifiyHostNamefd) {
						Toast toast = Toast.makeText(MfrmModifyHostName.this, getResources().getText(R.string.modify_hostname_fail), Toast.LENGTH_SHORT);
						toast.show();
						break;
					}
					// A non-zero startTask result is only logged, and the spinner stays hidden.
					if (0 != BusinessController.getInstance().startTask(modifiyHostNamefd)) {
						Log.e(TAG, "starTask != 0");
						break;
					}
					circleProgressBarView.showProgressBar();
				}else{
					 Toast toast = Toast.makeText(MfrmModifyHostName.this,getResources().getString(R.string.inputed_illegal_characters), Toast.LENGTH_SHORT);
			        	toast.show();
					} 
				break;
			
			default:
				break;
			}
		}
		
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try{
				if (modifiyHostNamefd == fd) {
					circleProgressBarView.hideProgressBar();
					// The reply is JSON with an integer "ret". For example, {"ret":0} updates the
					// caption, returns the Host and finishes the screen.
					if (null != buf && !"".equals(buf)) {
						JSONObject jsonObj = new JSONObject(buf);
						int ret = jsonObj.getInt("ret");
						if (0 == ret) {
							// The caption is read again from the edit box rather than kept from
							// the request.
							host.setStrCaption(modifyHostNameEdt.getText().toString().trim());
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("host", host);
							intent.putExtras(bundle);
							setResult(FROM_MAINFRAME, intent);
							finish();
							// Message 172 goes to the main frame's static handler, and it is
							// skipped when no instance exists.
							if(MainframePublicView.getInstance()!=null){
								Message msg =new Message();
								msg.what = 172;
								MainframePublicView.getInstance();
								MainframePublicView.handler.sendMessage(msg);
							}
						} else {
							// A non-zero ret is shown as a user message by PromotForUser, and the
							// screen stays open for another try.
							PromotForUser.ToPromot(MfrmModifyHostName.this, ret);
						}
					} else {
						Log.e("TAG", "MessageNotify buf == null");
					}
				}
			}catch (JSONException e) {
				Toast toast = Toast.makeText(MfrmModifyHostName.this, e.toString(), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		
	}
}
