/*
 * Lets the user change the account's username: the field is prefilled from
 * BusinessController.getUserInfo, checked, and sent with modifyUsername. The returned task handle
 * is kept in mfrmModifyAccountfd, and MessageCallBack, hooked into the ScrollBarView built in
 * onCreate, reacts to the notification for that handle. On success the new name goes back to the
 * caller under the key Account and the activity finishes; the back key and back button finish with
 * the same result code but no extras.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.AccountManagerEntity;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmModifyAccount extends Activity {
	private static final String TAG = "mfrmModifyAccount";
	
	/**
	 * Result code for every exit path, success or cancel; the caller tells them apart by whether
	 * the Account extra is present.
	 */
	private static final int accountResultCode = 0;
	private ImageButton backImgBtn = null;
	private EditText accountEdt = null;
	private Button confirmBtn = null; //确认按钮
	private ScrollBarView scrollBarView = null;
	/**
	 * Handle of the pending rename task, with -1 meaning none.
	 */
	private int mfrmModifyAccountfd = -1;
	
	//添加ProgressBar
	CircleProgressBarView circleProgressBarView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyaccount);
        scrollBarView = new ScrollBarView(new MessageCallBack());
        initVaraible();
        addListener();
    }

	void initVaraible() {
		AccountManagerEntity account = BusinessController.getInstance().getUserInfo();
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		accountEdt = (EditText) this.findViewById(R.id.accountEdt); //用户名
		// Fills the field with the current username, so getUserInfo has to return an account with
		// a username set.
		accountEdt.setText(account.getUsername().toString());
		confirmBtn = (Button) this.findViewById(R.id.confirmBtn); 
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
	}
	
	void addListener(){
		backImgBtn.setOnClickListener(new onClick());
		confirmBtn.setOnClickListener(new onClick());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(accountResultCode, intent);
			finish();
			return true;
		} else if ( circleProgressBarView.getVisibility() == View.VISIBLE ) {
			circleProgressBarView.hideProgressBar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class onClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.backImgBtn:
				Intent mIntent = new Intent();
				setResult(accountResultCode, mIntent);
				finish();
				break;
			case R.id.confirmBtn:
				// Trimmed before the checks, so an entry such as "  abc  " counts as 3 characters
				// and fails the length check.
				String new_name = accountEdt.getText().toString().trim();
				if(new_name == null || "".equals(new_name) ){
					Toast toasts = Toast.makeText(MfrmModifyAccount.this,
							getResources().getString(R.string.UserNameEmpty), Toast.LENGTH_SHORT);
					toasts.show();
				}else if(new_name.length() < 6){
					Toast toast = Toast.makeText(MfrmModifyAccount.this,
							getResources().getString(R.string.UserNameLengthLower6), Toast.LENGTH_SHORT);
					toast.show();
				}else {
					
					// Stops any earlier pending task so that only the newest handle is matched in
					// MessageNotify.
					if(mfrmModifyAccountfd != -1){
						BusinessController.getInstance().stopTask(mfrmModifyAccountfd);
						mfrmModifyAccountfd = -1;
					}
					mfrmModifyAccountfd = BusinessController.getInstance().modifyUsername(new_name,scrollBarView);
					// Shown before the handle is checked, so it stays visible on the -1 path until
					// a key press hides it.
					circleProgressBarView.showProgressBar();
					if (mfrmModifyAccountfd == -1) {					
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifyFail),
								Toast.LENGTH_SHORT);
						toast.show();
						
					}else{
						int iRet = BusinessController.getInstance().startTask(mfrmModifyAccountfd);
						if(iRet != 0){
							Log.e(TAG, "starTask != 0");
						}
					}
				}
				break;
				default:
					break;
			}
		}	
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user){
			try {
				// A notification with any other fd shows the getDataFail toast and leaves the
				// progress bar as it is.
				if(mfrmModifyAccountfd == fd){
					circleProgressBarView.hideProgressBar();
					
					if (buf != null && !buf.equals("")) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifySuccess),
									Toast.LENGTH_SHORT);
							toast.show();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Returns the field's current trimmed text, which is the submitted
							// name unless the field was edited while waiting.
							bundle.putString("Account", accountEdt.getText().toString().trim());
							intent.putExtras(bundle);
							setResult(accountResultCode, intent);
							finish();
						}else{
							// A nonzero ret is mapped to a user message by PromotForUser.ToPromot,
							// and the screen stays open.
							PromotForUser.ToPromot(MfrmModifyAccount.this, ret);
						}	
						
					} else {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifyFail),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.getDataFail),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing ret ends here after the progress bar was hidden;
				// only a log entry is made.
				Log.e(TAG, "mfrmModifyAccountfd JSONException ==" + e);
				e.printStackTrace();
			}
		}
	}
}
