/*
 * Final registration step: the user chooses a password, which is sent with the verified code id
 * from the previous screen to register the account, and then the app logs straight in. The click
 * on the confirm button validates length and characters, keeps the password in a field and starts
 * the register task. MessageCallBack handles two replies in sequence: a successful registration
 * yields the account caption, which starts a login task with the stored password, and a successful
 * login opens MfrmMainframe marked as a first login and finishes the other registered activities.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRegisterInputPassword extends Activity {
    private static final String TAG="MfrmRegisterInputPassword";
    private ScrollBarView scrollBarView;
    private ImageView userRegInputPasswordBackImgView;              //密码输入界面的返回按钮
    private EditText userRegInputPasswordEdt;                       //输入密码信息
    private ImageButton userRegShowPasswordCbox;                           //显示密码按钮
    private Button userRegInputPasswordBtn;                         //密码输入界面的确定按钮                         
    /**
     * Task ids are -1 when no request is pending; MessageNotify matches replies against them.
     */
    private int regInputPasswordfd = -1;                           //注册密码输入标识
    private int loginfd = -1;                                      //登录 标识
    /**
     * Filled when registration is submitted and reused for the automatic login after registration
     * succeeds.
     */
    String  password;                                              //密码信息
    /**
     * Upper limit on password length enforced by the text watcher; pwDigits is the minimum checked
     * on click.
     */
    private int passwordDigits = 64;
    private int pwDigits = 6;
    private String identifyId;
    private CircleProgressBarView circleProgressBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_reg_input_password);
	// Both register and login replies are delivered to MessageCallBack through this scrollBarView.
	scrollBarView = new ScrollBarView(new MessageCallBack());
	ExitApplication.getInstance().addActivity(this);
	getBundleData();
	initVaraible();
	addListener();
	checkInputInfo();
    }
    private void checkInputInfo(){
        userRegInputPasswordEdt.addTextChangedListener(new TextWatcher() {
             public void onTextChanged(CharSequence s, int start, int before, int count) {
             }
            
             public void beforeTextChanged(CharSequence s, int start, int count, int after){ 
             }

             public void afterTextChanged(Editable arg0) {
                 // Trims one character when the text exceeds passwordDigits (64).
                 if (userRegInputPasswordEdt.length() > passwordDigits) {
                     arg0.delete(arg0.length() - 1, arg0.length());
                 }
                
                 // At 6 or more characters the button gets the layer_list background, below that
                 // loginbtn; both branches leave it clickable, so onClick repeats the length
                 // check.
                 if (userRegInputPasswordEdt.length() >= pwDigits) {
                	 userRegInputPasswordBtn.setClickable(true);
	             userRegInputPasswordBtn.setBackgroundResource(R.drawable.layer_list);
	         } else {
	        	 userRegInputPasswordBtn.setClickable(true);
	             userRegInputPasswordBtn.setBackgroundResource(R.drawable.loginbtn);
	         }
             }
         });
     }
    private void getBundleData(){
    	Bundle strBundle = this.getIntent().getExtras();
    	if(strBundle == null){
    		Log.e(TAG,"strBundle == null");
    	}else{
    		 identifyId = strBundle.getString("regInputIdentifyId");
    	}
    }
	private void initVaraible(){
	userRegInputPasswordBtn = (Button) findViewById(R.id.userRegInputPasswordBtn);
	userRegInputPasswordBackImgView = (ImageView) findViewById(R.id.userRegInputPasswordBackImgView);
	userRegInputPasswordEdt = (EditText) findViewById(R.id.userRegInputPasswordEdt);
    userRegShowPasswordCbox = (ImageButton) findViewById(R.id.userRegShowPasswordCbox);
    // With an empty field at start the button begins unclickable until the first edit.
    if (userRegInputPasswordEdt.length() == 0) {
        userRegInputPasswordBtn.setClickable(false);
        userRegInputPasswordBtn.setBackgroundResource(R.drawable.loginbtn);
    } 	
  circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }
	 
	private void addListener(){
	    userRegInputPasswordBtn.setOnClickListener(new OnClick());
	    userRegInputPasswordBackImgView.setOnClickListener(new OnClick());
	    userRegShowPasswordCbox.setOnTouchListener(new OnTouch());
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    	
    	
    	// While the progress bar is visible, any key only hides it and is consumed.
    	if(circleProgressBarView.getVisibility() == View.VISIBLE){
    		circleProgressBarView.hideProgressBar();
    		return  true;
    	}
        return super.onKeyDown(keyCode, event);
    }
  
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
					// Registration reply: ret 0 means the account exists, and its SCaption becomes
					// the login name.
					if (regInputPasswordfd == fd) {
						
					      circleProgressBarView.hideProgressBar();
					      if(buf != null && !buf.equals("")){

						      JSONObject jsonObject = new JSONObject(buf);
						  	  int ret = jsonObject.getInt("ret");
						  	  if(ret == 0){
						  	
						  		  JSONObject contentObj = jsonObject.getJSONObject("content");
                                  String username = contentObj.getString("SCaption");
						  		  // Stops any earlier login task so only the newest login fd is
						  		  // tracked.
						  		  if (-1 != loginfd) {
								        BusinessController.getInstance().stopTask(loginfd);		
								        loginfd = -1;    
								  }
						
								  int language = 0;
								  // Language code for login: 0 for a CN locale, 1 otherwise.
								  if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")) {
								        language = 0;
								  } else {
								        language = 1;
								  }
								  
								  // Logs in with the password kept from the click, so the user
								  // does not type it again.
								  loginfd = BusinessController.getInstance().login(username, password,
								           language, Values.APP_VERSION_TYPE,scrollBarView);
								  circleProgressBarView.showProgressBar();
								  if (-1 == loginfd) {
									Toast toast1 = Toast.makeText(
										    getApplicationContext(), getResources().getString(R.string.login_failed),
										    Toast.LENGTH_SHORT);
									toast1.show();
									
								  } else if (0 != BusinessController.getInstance().startTask(loginfd)) {
									Toast toast1 = Toast.makeText(
										    getApplicationContext(), getResources().getString(R.string.login_failed),
										    Toast.LENGTH_SHORT);
									toast1.show();
									
								  }				


						  	  }
						  	  else {
						  		PromotForUser.ToPromot(MfrmRegisterInputPassword.this, ret);
						  	}
					      }
					      else{
					    	  Log.e(TAG,"MessageNotify buf == null");
					      }
					}	
					else if (loginfd == fd) {			    
					      circleProgressBarView.hideProgressBar();
					      if(buf != null && !buf.equals("")){

						      JSONObject jsonObject = new JSONObject(buf);
						      int ret = jsonObject.getInt("ret");
						      if(ret == 0){
								    Intent intent = new Intent();
								    Bundle bundle = new Bundle();
								    bundle.putInt("firstLogin", 1);
								    intent.putExtras(bundle);
								    intent.setClass(MfrmRegisterInputPassword.this,MfrmMainframe.class);	
								    startActivity(intent);
								    ExitApplication.getInstance().finishall();		
						      }
						      else {
							 PromotForUser.ToPromot(MfrmRegisterInputPassword.this, ret);
						      }
					      }
					      else{
					    	  Log.e(TAG,"MessageNotify buf == null");
					      }
					} else {
		    	    	    Log.e(TAG,"fd != regInputPasswordfd && fd != loginfd");
		    	    }			
	                           
	                    } catch (JSONException e) {
		                    e.printStackTrace();		           
	                            Toast toast = Toast.makeText(MfrmRegisterInputPassword.this, getResources().getText(R.string.password_error), Toast.LENGTH_SHORT);
		                    toast.show();
		
	                    }
	

			     
	          }
	
	}
	private class OnClick implements View.OnClickListener {

     
		@Override
		public void onClick(View arg0) {	
			
		    switch (arg0.getId()) {
		    case R.id.userRegInputPasswordBtn:
			
			  // Checks run in order: minimum length, then CheckInput.CheckPassword on the trimmed
			  // text; only input passing both is submitted.
			  if (userRegInputPasswordEdt.length() < pwDigits) {
			      Toast toast = Toast.makeText(MfrmRegisterInputPassword.this, getResources().getText(R.string.password_length_limit), Toast.LENGTH_SHORT);
			      toast.show();
		
			  } else if (!CheckInput.CheckPassword(userRegInputPasswordEdt
				        .getText().toString().trim())) {
				Toast toast = Toast.makeText(MfrmRegisterInputPassword.this, getResources().getText(R.string.inputed_illegal_characters), Toast.LENGTH_SHORT);
				toast.show();

			  } else {
				
				  // Stops any earlier register task before starting a new one.
				  if(regInputPasswordfd != -1){
   	                    		BusinessController.getInstance().stopTask(regInputPasswordfd);
   	                    		regInputPasswordfd = -1;
   	                   }
                                  /* 生成信息传送请求 */	
                                  String identifycode_id = identifyId;
			          password = userRegInputPasswordEdt.getText().toString().trim();
			          // Registers with the code id received from the verification screen and the
			          // trimmed password.
			          regInputPasswordfd = BusinessController.getInstance().userRegiste(identifycode_id, password,scrollBarView);
			          circleProgressBarView.showProgressBar();
			          if (regInputPasswordfd == -1) {
				        Toast toast = Toast.makeText(MfrmRegisterInputPassword.this, getResources().getText(R.string.register_failed), Toast.LENGTH_SHORT);
				        toast.show();
			          } else if (0 != BusinessController.getInstance().startTask(regInputPasswordfd)) {
				        
				        Log.e(TAG,"startTask != 0");
			          }
				  
				
			  }
		
		          break;
		          case R.id.userRegInputPasswordBackImgView:
			         MfrmRegisterInputPassword.this.finish();
			         break;
		          default:
				 break;
			
		    }
		
	   }

        }
	private class OnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg0.getId()) {
				case R.id.userRegShowPasswordCbox:
					// The password shows as plain text only while the eye button is held down and
					// is masked again on release.
					if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					   userRegInputPasswordEdt.setTransformationMethod( 
							HideReturnsTransformationMethod.getInstance()); 
					}
					if(arg1.getAction() == MotionEvent.ACTION_UP){
					   userRegInputPasswordEdt.setTransformationMethod( 
					   PasswordTransformationMethod.getInstance()); 
					}
					break;
				default:
					break; 
			}
			// Returning false leaves the touch unconsumed, so the view's normal handling still
			// runs.
			return false;
		}
     }
}
