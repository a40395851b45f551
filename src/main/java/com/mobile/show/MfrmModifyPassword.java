/*
 * Changes the account password. There are two masked fields, press-and-hold buttons that reveal
 * each field, and a confirm button that checks the input locally before starting a password-change
 * task through BusinessController. The returned task id is kept in mfrmModifyPasswordfd.
 * ScrollBarView routes the server reply to MessageCallBack, which hides the progress spinner and
 * either finishes on ret 0 or shows the matching error message.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmModifyPassword extends Activity {
	private static final String TAG = "mfrmModifyPassword";
	private PromotForUser promotForUser;
	 private static boolean isDisOldpassword = true;
	 private static boolean isDisNewpassword = true;
	 /**
	  * Id of the password task in flight, or -1 when there is none; used to match replies.
	  */
	 private int mfrmModifyPasswordfd = -1;
	 private  ImageButton backImgBtn,disOldPasswordImgBtn,disNewPasswordImgBtn;
	 private  Button confirmBtn;
	 private  EditText old_passwordEdt,new_passwordEdt;
	 private ScrollBarView scrollBarView;
	 /**
	  * The trimmed new password must be between 6 and 64 characters long, both ends included.
	  */
	 private int maxPwdlength=64;
	 private int minPwdlength=6;
	 //进度显示对话框
	 private CircleProgressBarView circleProgressBarView;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_modifypassword);
		// Created before the listeners, because the confirm handler passes it to
		// BusinessController.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		initVaraible();
		addListener();
	}
	
	 void initVaraible(){
		 backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
         disOldPasswordImgBtn = (ImageButton) this.findViewById(R.id.disOldPasswordImgBtn);
         disNewPasswordImgBtn = (ImageButton) this.findViewById(R.id.disNewPasswordImgBtn);
         confirmBtn = (Button) this.findViewById(R.id.confirmBtn);
         old_passwordEdt = (EditText) this.findViewById(R.id.old_passwordEdt);
         new_passwordEdt = (EditText) this.findViewById(R.id.new_passwordEdt);
		    circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
	 }
	 void addListener(){
		 backImgBtn.setOnClickListener(new OnClick());
		 disOldPasswordImgBtn.setOnTouchListener(new OnTouch());
		 disNewPasswordImgBtn.setOnTouchListener(new OnTouch());
		 confirmBtn.setOnClickListener(new OnClick());
	 }

	 /**
	  * While the spinner shows, any key only hides it and the event is consumed; otherwise the key
	  * gets the default handling.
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
	 
	 private class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.backImgBtn:
				finish();
				
				break;
			case R.id.confirmBtn:

				// Both fields are trimmed, so the empty and length checks see the trimmed text and
				// the trimmed values are what get sent.
				String old_pwd = old_passwordEdt.getText().toString().trim();
				String new_pwd = new_passwordEdt.getText().toString().trim();
				// Checks run in order, and the first failure shows a toast and returns: old empty,
				// new empty, new length, then characters. For example, a new password of "abc" has
				// length 3, which is less than 6, so the length toast shows and no task starts.
				if(old_pwd == null || "".equals(old_pwd)){
					Toast toast = Toast.makeText(MfrmModifyPassword.this, getResources().getString(R.string.old_password), Toast.LENGTH_SHORT);
                	toast.show();
					return;
				}
				else if(new_pwd == null || "".equals(new_pwd)){
					Toast toast = Toast.makeText(MfrmModifyPassword.this, getResources().getString(R.string.new_password), Toast.LENGTH_SHORT);
                	toast.show();
					return;
				}else if(new_pwd.length()>maxPwdlength||new_pwd.length()<minPwdlength){
					Toast toast = Toast.makeText(MfrmModifyPassword.this, getResources().getString(R.string.password_length_limit), Toast.LENGTH_SHORT);
                	toast.show();
					return;
				}
				// CheckInput's character rule applies to the old password as well as the new one.
				if(!CheckInput.CheckPassword(old_pwd)||!CheckInput.CheckPassword(new_pwd)){
				 Toast toast = Toast.makeText(MfrmModifyPassword.this,getResources().getString(R.string.inputed_illegal_characters), Toast.LENGTH_SHORT);
	        	toast.show();
				return;
				}
				// Stops any earlier task, so a late reply to it no longer matches the tracked id.
				if(mfrmModifyPasswordfd !=-1){
					BusinessController.getInstance().stopTask(mfrmModifyPasswordfd);
					mfrmModifyPasswordfd = -1;
				}
				
				// -1 means the task could not be created.
				mfrmModifyPasswordfd = BusinessController.getInstance().modifyPassword(old_pwd, new_pwd, scrollBarView);
				circleProgressBarView.showProgressBar();
				if(mfrmModifyPasswordfd == -1){
					Toast toast = Toast.makeText(getApplicationContext(), MfrmModifyPassword.this.getResources().getString(R.string.account_modifyFail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// A non-zero startTask result is only logged, and the method returns.
				if(BusinessController.getInstance().startTask(mfrmModifyPasswordfd)!=0){
					Log.e(TAG, "starTask != 0");
					return;
				}
				if(new_pwd.length()> maxPwdlength |new_pwd.length()< minPwdlength){
					Toast toast = Toast.makeText(getApplicationContext(), MfrmModifyPassword.this.getResources().getString(R.string.account_modifyToast), Toast.LENGTH_SHORT);
					toast.show();
				}
						
				break;

			default:
				break;
			}
		}
		 
	 }
	 
	 /**
	  * Holding a reveal button shows its field in plain text, and releasing masks it again.
	  * Returning false leaves the touch unconsumed, so the button keeps its normal press handling.
	  */
	 private class OnTouch implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.disOldPasswordImgBtn:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					old_passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				if (event.getAction()==MotionEvent.ACTION_UP) {
					old_passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				
				break;
			case R.id.disNewPasswordImgBtn:
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					new_passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				if (event.getAction()==MotionEvent.ACTION_UP) {
					new_passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			default:
				break;
			}
			return false;
		}
		 
	 }
	 
	 private class MessageCallBack implements ScrollBarView.MessageCallBackListener{

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try{
					
				// Only a reply with the current task id is handled; a reply with any other id
				// shows the getDataFail toast instead.
				if(mfrmModifyPasswordfd == fd){
					circleProgressBarView.hideProgressBar();
					// An empty reply is reported as a failed change.
					if(buf == null || buf.equals("")){
						Log.e(TAG, "MessageNotify buf == null");
						Toast toast = Toast.makeText(getApplicationContext(), MfrmModifyPassword.this.getResources().getString(R.string.account_modifyFail), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
			
					// The reply is JSON with an integer "ret". 0 shows the success toast and
					// finishes; any other value gets a PromotForUser message and the screen stays
					// open.
					JSONObject jsonBuf = new JSONObject(buf);
					int ret = jsonBuf.getInt("ret");
					if(ret == 0){
						Toast toast = Toast.makeText(getApplicationContext(), MfrmModifyPassword.this.getResources().getString(R.string.account_modifyPasswordSucess), Toast.LENGTH_SHORT);
						toast.show();
						finish();
					}else{
						PromotForUser.ToPromot(MfrmModifyPassword.this, ret);
						Log.e(TAG, "mfrmModifyPasswordfd ret =="+ret);
					}
					
				}				
				else{
					Toast toast = Toast.makeText(getApplicationContext(), MfrmModifyPassword.this.getResources().getString(R.string.getDataFail), Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}catch (JSONException e) {
				// A reply that cannot be parsed is only logged; the spinner was already hidden
				// above.
				Log.e(TAG, "mfrmModifyPasswordfd JSONException =="+e);
				e.printStackTrace();
			}
		}
		 
		 
		 
	 }
}
