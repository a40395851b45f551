/*
 * Lets the user bind a new email to the account, confirmed with the password. The email field is
 * prefilled from getUserInfo and both fields are checked before bindEmail starts a task whose
 * handle is stored in mfrmModifyEmailfd. MessageCallBack, attached through the ScrollBarView made
 * in onCreate, handles the notification for that handle. On success it returns the trimmed email
 * under EmailNumber and finishes. Holding the eye button shows the password in clear, and letting
 * go masks it again.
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
import com.mobile.po.AccountManagerEntity;
import com.mobile.util.CheckInput;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmModifyEmail extends Activity {

	private static boolean isDispassword = true;
	private EditText emailEdt = null; //邮箱
	private EditText passwordEdt = null;
	private Button confirmBtn = null; //确认按钮
	private ImageButton backImgBtn = null;
	private ImageButton disPasswordImgBtn = null;
	private ScrollBarView scrollBarView = null;
	/**
	 * Handle of the pending bind task, with -1 meaning none.
	 */
	private int mfrmModifyEmailfd = -1;
	
	private static final String TAG = "mfrmModifyEmail";
	/**
	 * Result code for every exit path; only success adds the EmailNumber extra.
	 */
	private static final int emailNumberResultCode = 2;
	
	//添加ProgressBar
	CircleProgressBarView circleProgressBarView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyemail);
        scrollBarView = new ScrollBarView(new MessageCallBack());
        initVaraible();
        addListener();
    }

	void initVaraible() {
		AccountManagerEntity account = BusinessController.getInstance().getUserInfo();
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		disPasswordImgBtn = (ImageButton) this.findViewById(R.id.disPasswordImgBtn);
		emailEdt = (EditText) this.findViewById(R.id.emailEdt);
		// Prefills the current email, so getUserInfo has to return an account with a mail value.
		emailEdt.setText(account.getMail().toString());
		passwordEdt = (EditText) this.findViewById(R.id.passwordEdt);
		confirmBtn = (Button) this.findViewById(R.id.confirmBtn); 
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
	}
	
	void addListener(){
		backImgBtn.setOnClickListener(new OnClick());
		confirmBtn.setOnClickListener(new OnClick());
		disPasswordImgBtn.setOnTouchListener(new OnTouch());
	}
	
	private class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.backImgBtn:
				Intent mIntent = new Intent();
				setResult(emailNumberResultCode, mIntent);
				finish();
				break;
			case R.id.confirmBtn:
				// Checks run as password present, email present, email format, password
				// characters; the first that fails shows its toast and nothing is sent. Presence
				// is tested on the raw text, and the format checks use the trimmed text.
				if(passwordEdt.getText().toString() == null || "".equals(passwordEdt.getText().toString())){
					Toast toast = Toast.makeText(MfrmModifyEmail.this,
							getResources().getString(R.string.pls_input_password), Toast.LENGTH_SHORT);
					toast.show();
				}else if( emailEdt.getText().toString() == null || "".equals(emailEdt.getText().toString())){
					Toast toast = Toast.makeText(MfrmModifyEmail.this,
							getResources().getString(R.string.pls_input_correct_data), Toast.LENGTH_SHORT);
					toast.show();		
				}else {
					String new_email = emailEdt.getText().toString().trim();
					String password = passwordEdt.getText().toString().trim();
					
					// Both the email and password checks run on trimmed values, and the same
					// trimmed values are what bindEmail receives.
					if(!CheckInput.CheckEmail(new_email)){
						Toast toast = Toast.makeText(MfrmModifyEmail.this,
								getResources().getString(R.string.input_email_error), Toast.LENGTH_SHORT);
						toast.show();
					}else if(!CheckInput.CheckPassword(password)){
						Toast toast = Toast.makeText(MfrmModifyEmail.this,
								getResources().getString(R.string.inputed_illegal_characters), Toast.LENGTH_SHORT);
						toast.show();
					}else{
						
						// Stops any earlier pending task so only the newest handle is matched in
						// MessageNotify.
						if(mfrmModifyEmailfd != -1){
							BusinessController.getInstance().stopTask(mfrmModifyEmailfd);
							mfrmModifyEmailfd = -1;
						}
						mfrmModifyEmailfd = BusinessController.getInstance().bindEmail(new_email, password, scrollBarView);
						// Shown before the handle is checked, so it stays visible on the -1 path
						// until a key press hides it.
						circleProgressBarView.showProgressBar();
						if (mfrmModifyEmailfd == -1) {					
							Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifyFail),
									Toast.LENGTH_SHORT);
							toast.show();
						}else{
							int iRet = BusinessController.getInstance().startTask(mfrmModifyEmailfd);
							if(iRet != 0){
								Log.e(TAG, "starTask != 0");
							}
						}
					}
				}
				break;
				default:
					break;
			}
		}	
	}
	
	private class OnTouch implements View.OnTouchListener{ 
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing down switches to HideReturnsTransformationMethod, which shows the password
			// text in clear.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			
			if(event.getAction() == MotionEvent.ACTION_UP){
				// Letting go restores PasswordTransformationMethod, which masks the text again.
				passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			 
			// Returns false so the event is not consumed and the button's own touch handling still
			// runs.
			return false;
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(emailNumberResultCode, intent);
			finish();
			return true;
		} else if ( circleProgressBarView.getVisibility() == View.VISIBLE ) {
			circleProgressBarView.hideProgressBar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user){
			try {
				// A notification with any other fd shows the getDataFail toast and leaves the
				// progress bar as it is.
				if(mfrmModifyEmailfd == fd){
					circleProgressBarView.hideProgressBar();
					
					if (buf != null && !buf.equals("")) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						// ret 0 is success: a toast is shown, the trimmed email is returned to the
						// caller and the screen closes.
						if(ret == 0){
							Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifySuccess),
									Toast.LENGTH_SHORT);
							toast.show();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("EmailNumber", emailEdt.getText().toString().trim());
							intent.putExtras(bundle);
							setResult(emailNumberResultCode, intent);
							finish();
						}else{
							// A nonzero ret is mapped to a user message by PromotForUser.ToPromot,
							// and the screen stays open for another try.
							PromotForUser.ToPromot(MfrmModifyEmail.this, ret);
						}	
						
					} else {
						// A null or empty buf counts as failure and shows account_modifyFail
						// without parsing.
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
				Log.e(TAG, "mfrmModifyEmailfd JSONException ==" + e);
				e.printStackTrace();
			}
		}
	}
}
