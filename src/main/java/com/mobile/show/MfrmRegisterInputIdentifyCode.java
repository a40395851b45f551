/*
 * Runs the registration step where the user types the SMS verification code sent to their phone.
 * onCreate reads the code id, phone number, country and area code passed in the intent, shows a
 * masked phone number and starts a one-second countdown on the Handler. The confirm button checks
 * the typed code through BusinessController while the countdown runs; once it reaches zero, the
 * same button asks for a new code instead. Replies for both requests come back through
 * MessageCallBack, which uses the stored task ids to tell them apart, and a correct code opens
 * MfrmRegisterInputPassword with the code id.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRegisterInputIdentifyCode extends Activity{
    private static final String TAG = "MfrmRegisterInputIdentifyCode";
    private TextView userRegPhoneMessageText;
    private TextView userRegGetIdentifyCodeText;                //获取验证码信息显示
    private ImageView userRegIdentifyCodeBackImgView;           //获取验证码界面的返回按钮
    private ScrollBarView scrollBarView;
    private Button  phoneConfirmBtn;                            //确定按钮 
    private MfrmRegister mfrmRegister;
    /**
     * Id of the pending code-check task; -1 means none. MessageNotify compares incoming fds
     * against this and regInputNewIdentifyfd to route each reply.
     */
    private int regInputIdentifyfd = -1;
    private EditText phoneNumerEdt;
    private int regInputNewIdentifyfd = -1;
    private String mobileNubmer = "";
    private String identifyId = "";
    private String country = "";
    private String AreaCode = "";
    private CircleProgressBarView circleProgressBarView;
    
    /*六位数验证码*/
    private int indentufyDigits = 6;
    /**
     * Countdown length in ticks of TIME milliseconds; iWaitingTime counts down from it and is
     * reset to it when a new code arrives.
     */
    private int WAITING_TIME = 60;
    private int iWaitingTime = WAITING_TIME;
    private final int TIME = 1000;
    private final int CHECK_IDENTIFY_CODE = 1;
    private final int GET_NEW_VERIFY_CODE = 2;
    /**
     * Chooses what the confirm button does: CHECK_IDENTIFY_CODE while the countdown runs,
     * GET_NEW_VERIFY_CODE after it reaches zero.
     */
    private int buttonStatus = CHECK_IDENTIFY_CODE;
    private boolean isWatingCode=true;
    /**
     * 方法名：onCreate 
     * 功    能: activity initialization
     * 参    数：Bundle savedInstanceState
     * 返回值类型:void
     */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_regster_input_identify);
         // Replies to the requests made with this scrollBarView are delivered to MessageCallBack.
         scrollBarView = new ScrollBarView(new MessageCallBack());
         ExitApplication.getInstance().addActivity(this);
         // Must run before initVaraible, because regMobile reads mobileNubmer and AreaCode.
         getBundleData();
         initVaraible();
         addListener();
         checkInputInfo();
    }
    private void checkInputInfo(){
       phoneNumerEdt.addTextChangedListener(new TextWatcher() {
         	 
             public void onTextChanged(CharSequence s, int start, int before, int count) {
             }
             
             public void beforeTextChanged(CharSequence s, int start, int count, int after){ 
             }

             public void afterTextChanged(Editable arg0) {
             	
             	// Drops the last typed character when CheckInput.CheckNum rejects the text, then
             	// drops one more if the text is longer than indentufyDigits (6), so each edit can
             	// remove at most one character per check.
             	if (!CheckInput.CheckNum(arg0.toString()) && arg0.length() > 0) {
                     arg0.delete(arg0.length() - 1, arg0.length());
                 }
                 if (phoneNumerEdt.length() > indentufyDigits) {
                     arg0.delete(arg0.length() - 1, arg0.length());
                 }
             }
         });
     }
    
    private void getBundleData(){
    	Bundle strBundle = this.getIntent().getExtras();
    	if(strBundle == null){
    		Log.e(TAG,"strBundle == null");
    	}
    	else{
    		identifyId = strBundle.getString("getIdentifyCodeId"); 
    		mobileNubmer = strBundle.getString("phoneNum");
    		country = strBundle.getString("country");
    		AreaCode = strBundle.getString("AreaCode");
    	}
    }
    
    /*初始化变量*/
    private void initVaraible(){
        phoneConfirmBtn = (Button) findViewById(R.id.phoneConfirmBtn);
        userRegIdentifyCodeBackImgView = (ImageView) findViewById(R.id.userRegIdentifyCodeBackImgView);
        userRegPhoneMessageText = (TextView) findViewById(R.id.userRegPhoneMessageText);
        userRegGetIdentifyCodeText = (TextView) findViewById(R.id.userRegGetIdentifyCodeText);
        phoneNumerEdt = (EditText) findViewById(R.id.phoneNumerEdt);
        // Starts the countdown; the first tick runs one second from now.
        handler.postDelayed(runnable, TIME); 
        regMobile();
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }
    
    private void regMobile(){
    	// Numbers shorter than 7 characters are not masked and the message is left empty.
    	if(mobileNubmer == null || "".equals(mobileNubmer) || mobileNubmer.length() < 7){
    		
    		userRegPhoneMessageText.setText("");
    		return;
    	}
    	
    	// Keeps the first and last three digits and stars the rest: for "12345678901" (11 digits)
    	// this gives "123" + 5 stars + "901".
    	String frontStr = mobileNubmer.substring(0, 3);
    	String midStr = "";
    	for(int i = 0; i < mobileNubmer.length() - 6 ; i++){
    		midStr = midStr + "*";
    	}
    	String lastStr = mobileNubmer.substring(mobileNubmer.length() - 3, mobileNubmer.length());
    	userRegPhoneMessageText.setText(getResources().getString(R.string.your_phone)
    			+ " " +AreaCode+" "
    			+ frontStr + midStr
    			+ lastStr 
    			+getResources().getString(R.string.please_click_phone));
    }
    
    /**
     * 方法名：addListener 
     * 功    能:添加事件监听
     * 参    数：
     * 返回值类型:void
     */
    private void addListener(){   	
        phoneConfirmBtn.setOnClickListener(new OnClick());
        userRegIdentifyCodeBackImgView.setOnClickListener(new OnClick());
    }
    
    
    /**
     * 方法名：checkIdentifyCode 
     * 功    能:发送校验验证码请求
     * 参    数：
     * 返回值类型:void
     */
    private void checkIdentifyCode(){
    	
    	// Stops any earlier check task so only the newest fd is tracked.
    	if(regInputIdentifyfd != -1){
            BusinessController.getInstance().stopTask(regInputIdentifyfd);
            regInputIdentifyfd = -1;
        }
	
	/* 生成校验验证码请求 */	
	String identifycode_id = identifyId;
	String identifycode = phoneNumerEdt.getText().toString().trim();
	regInputIdentifyfd = BusinessController.getInstance().checkIdentityCode(identifycode_id, identifycode,scrollBarView);
	// The progress bar is shown even when creating the task failed; the back key or a reply hides
	// it.
	circleProgressBarView.showProgressBar();
	if (regInputIdentifyfd == -1) {
		Toast toast = Toast.makeText(this, getResources().getString(R.string.indentifycode_error), Toast.LENGTH_SHORT);
		toast.show();
	} else if (0 != BusinessController.getInstance().startTask(regInputIdentifyfd)) {	
	    Log.e(TAG, "startTask ! 0");
	} 
	
    }
    /**
     * 方法名：getNewIdentifyCode 
     * 功    能:获取新的验证码请求
     * 参    数：
     * 返回值类型:void
     */
    private void getNewIdentifyCode(){
    	
    	if(regInputNewIdentifyfd != -1){
            BusinessController.getInstance().stopTask(regInputNewIdentifyfd);
            regInputNewIdentifyfd = -1;
        }
         int language = 0;
         // Language code sent to the server: 0 for a CN locale, 1 otherwise.
         if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")) {
             language = 0;
         } else {
             language = 1;
         }
    
    	// Requests a fresh code for the same phone and country; the reply carries the new code id.
    	regInputNewIdentifyfd= BusinessController.getInstance().getIdentifycodeByPhone(mobileNubmer,
                country, language, Values.APP_VERSION_TYPE,scrollBarView);

    	if(circleProgressBarView != null){
    		circleProgressBarView.showProgressBar();
    	}

    	if (-1 == regInputNewIdentifyfd) {
    		Log.e(TAG, "fgpwInputfd== -1");
    	} else if (0 != BusinessController.getInstance().startTask(regInputNewIdentifyfd)) {
    		Log.e(TAG, "starTask != 0");
    	} 
      
    }
    
    Handler handler = new Handler();
    /**
     * Countdown tick. Each tick shows the current value, then decrements and reposts itself;
     * starting at 60 it shows 60 down to 1, and on the tick that finds 0 it clears the text,
     * relabels the button and stops reposting.
     */
    Runnable runnable = new Runnable() {
           public void run() {
             try {
    	         if (iWaitingTime == 0) {
    		     userRegGetIdentifyCodeText.setText("");
    		     phoneConfirmBtn.setText(getResources().getString(R.string.get_new_verification_code));
    		     buttonStatus = GET_NEW_VERIFY_CODE;//停止重复获取数据
    	         } else {
    		     handler.postDelayed(this, TIME);
    		     userRegGetIdentifyCodeText.setText(Integer.toString(iWaitingTime--) + getResources().getString(R.string.again_get_indentifycode));
    	         }
             } catch (Exception e) {
                 e.printStackTrace();
             }
           }
    };

     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    	
    	
    	// While the progress bar is visible, any key only hides it and is consumed, so back does
    	// not leave the screen during a request.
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
					// Reply to the code check: ret 0 passes the current identifyId on to the
					// password screen; any other ret shows the code error toast.
					if (regInputIdentifyfd == fd) {				      
					      circleProgressBarView.hideProgressBar();
					      if(buf == null || buf.equals("")){
					    	  Log.e(TAG,"MessageNotify buf == null");
					    	  return;
					      }
					      
					      JSONObject jsonObject = new JSONObject(buf);
						  int ret = jsonObject.getInt("ret");
						  if(ret == 0){
				  		    Intent intent = new Intent();
		    		            Bundle mBundle = new Bundle();
		    	    		    mBundle.putString("regInputIdentifyId", identifyId);
		                            intent.putExtras(mBundle);
							intent.setClass(MfrmRegisterInputIdentifyCode.this,
									MfrmRegisterInputPassword.class);
							startActivity(intent);			
				  		}
						else {
							Toast toast = Toast.makeText(MfrmRegisterInputIdentifyCode.this, getResources().getString(R.string.indentifycode_error), Toast.LENGTH_SHORT);
							toast.show();
						}
		    	    } 
					// Reply to a new-code request: on success the server's code id and phone
					// number replace the stored ones, the countdown restarts from WAITING_TIME and
					// the button returns to checking codes.
					if(regInputNewIdentifyfd == fd){

						circleProgressBarView.hideProgressBar();

						if(buf == null  || "".equals(buf)){

							Toast toast = Toast.makeText(MfrmRegisterInputIdentifyCode.this, getResources().getString(R.string.get_new_verification_code_error), Toast.LENGTH_SHORT);
							toast.show();						
						}
						else{

							JSONObject jsonObject = new JSONObject(buf);
						    int ret = jsonObject.getInt("ret");
							if(ret == 0){
							
								JSONObject contentObj = jsonObject.getJSONObject("content");
								String identifyCodeId = contentObj.getString("SIdentidyCode");
								String phoneNum = contentObj.getString("phoneNum");
								mobileNubmer = phoneNum;	
								identifyId = identifyCodeId;
								iWaitingTime = WAITING_TIME;
								phoneConfirmBtn.setText(getResources().getString(R.string.confirm));
								buttonStatus = CHECK_IDENTIFY_CODE;//开启重复请求数据
								handler.postDelayed(runnable, TIME); 
							}
							else{
								PromotForUser.ToPromot(MfrmRegisterInputIdentifyCode.this, ret);
							}
						}
						

					}
		
	        } catch (JSONException e) {
		      // Malformed JSON from either reply falls through to the same code error toast.
		      e.printStackTrace();
		      Toast toast = Toast.makeText(MfrmRegisterInputIdentifyCode.this, getResources().getString(R.string.indentifycode_error), Toast.LENGTH_SHORT);
		      toast.show();
		}
	
	   }

    }
    
    private class OnClick implements View.OnClickListener {

	/* 点击事件监听 */
	@Override
	public void onClick(View arg0) {	
		
	    Intent intent = new Intent();
	    switch (arg0.getId()) {	

	/* 手机获取验证界面返回键返回 */	
	    case R.id.userRegIdentifyCodeBackImgView:
		    // The back image only closes the screen after the countdown has reached zero; before
		    // that the click does nothing.
		    if(iWaitingTime == 0){
		    	MfrmRegisterInputIdentifyCode.this.finish();
		    }
		    break;
	/*确定按钮 */	    
	    case R.id.phoneConfirmBtn:

	    	// The same button either submits the typed code or, once the countdown ended, requests
	    	// a new one.
	    	if(buttonStatus == CHECK_IDENTIFY_CODE){
	    	    checkIdentifyCode();
	    	}
	    	else if(buttonStatus == GET_NEW_VERIFY_CODE){
	    		getNewIdentifyCode();
	    		isWatingCode = true;
	    	}
	    	
	    default:
	    	break;

 	} 
  }
}

}
