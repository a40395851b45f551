/*
 * Password dialog for device video encryption, with four modes chosen by type: 0 submits an old
 * password, 1 a new one, 2 both for a change, and 3 a decrypt password. setInflate inflates the
 * layout and then looks up every field. Callers pick the visible input rows through the isShow
 * methods and set type so OK reads the matching fields. OK and Cancel go to the encrypt delegate
 * for types 0 to 2 and to the separate decrypt delegate for type 3. Holding an eye icon shows a
 * field's text in plain form until the icon is released.
 */
package com.mobile.show;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

/**
 * @Description 设备加密设置Dialog
 */
public class MdlgVideoEncrypt extends BaseView {
	
	private Button sureBtn;
	private Button cancelBtn;
	private EditText oldPsdEdtText;
	private EditText newPsdEdtText;
	private EditText encrpyPsdEdtText;
	private LinearLayout newPsdLL;
	private LinearLayout oldPsdLL;
	private RelativeLayout encrpyPsdRL;
	private ImageView oldPsdImgBtn;		//密码显示/隐藏
	private ImageView newPsdImgBtn;		//密码显示/隐藏
	private ImageView encrpyPsdImgBtn;
	private TextView remainTextView;
	
	private View view = null;
	private MdlgVideoEncryptDelegate delegate = null;
	private MdlgVideoDecryptDelegate decryDelegate = null;
	
	/**
	 * This mode decides which fields OK reads and which delegate receives OK and Cancel. It is
	 * separate from which rows are shown, so callers set both together.
	 */
	private int type = 0;//0：设置旧密码  1: 设置新密码 2：修改密码 3:密码解密
	
	public MdlgVideoEncrypt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void setInflate() {
		// An exception during inflation or lookup is printed and not rethrown. setSureText and
		// setEncryptPsdText skip their work when their field was never found.
		try{
			// Assigns the inherited view field, which getView returns. The private field of the
			// same name is not assigned here.
			super.view = LayoutInflater.from(context).inflate(R.layout.activity_smart_password_dialog, this);
			
			initVaraible();
			addListener();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setType(int type){
		this.type = type;
	}
	@Override
	public void initData(Object... objects) {}

	protected void onClickListener(View v) {
		int id = v.getId();
		switch (id) {
		// For each mode, OK does nothing when the matching delegate is unset. A type outside 0 to
		// 3 is ignored too.
		case R.id.sureBtn:
			if(type == 0){
				//设置旧密码
				if(delegate != null){
					String oldPwd =  oldPsdEdtText.getText().toString();
					delegate.onClickSetOldPwd(oldPwd);
				}
			}else if(type == 1){
				//设置一个新密码
				if(delegate != null){
					String newPwd =  newPsdEdtText.getText().toString();
					delegate.onClickSetNewPwd(newPwd);
				}
			}else if(type == 2){
				//修改密码
				if(delegate != null){
					String oldPwd =  oldPsdEdtText.getText().toString();
					String newPwd =  newPsdEdtText.getText().toString();
					// The new password goes first and the old one second, matching the parameter
					// order of onClickModifyPwd.
					delegate.onClickModifyPwd(newPwd, oldPwd);
				}
			}else if(type == 3){
				//密码解密
				if(decryDelegate != null){
					String pwd =  encrpyPsdEdtText.getText().toString();
					decryDelegate.onClickDialogConfirm(pwd);
				}
			}
			break;
		case R.id.cancelBtn:
			// In decrypt mode, Cancel calls decryDelegate without a check, so setDecryptDelegate
			// must be called before showing type 3. In other modes, the encrypt delegate is
			// notified only if it is set.
			if(type == 3){
				decryDelegate.onClickDialogCancle();
			}else{
				if(delegate != null){
					delegate.onClickCancle();
				}
			}
			break;
		}
		
	}
	
	public void setSureText(String text){
		if(sureBtn != null)
			sureBtn.setText(text);
	}
	
	public void setEncryptPsdText(String text){
		if(encrpyPsdEdtText != null)
			encrpyPsdEdtText.setText(text);
	}

	public void initVaraible() {
		sureBtn = (Button) findViewById(R.id.sureBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		oldPsdEdtText = (EditText) findViewById(R.id.oldPsdEdtText);
		newPsdEdtText = (EditText) findViewById(R.id.newPsdEdtText);
		encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
		oldPsdLL = (LinearLayout) findViewById(R.id.oldPsdLL);
		newPsdLL = (LinearLayout) findViewById(R.id.newPsdLL);
		encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);
		oldPsdImgBtn = (ImageView) findViewById(R.id.oldPsdImgBtn);
		newPsdImgBtn = (ImageView) findViewById(R.id.newPsdImgBtn);
		encrpyPsdImgBtn = (ImageView) findViewById(R.id.encrpyPsdImgBtn);
		remainTextView = (TextView) findViewById(R.id.remainTextView);
		
		// The listener tells the icons apart by view id, so it works the same for each instance.
		oldPsdImgBtn.setOnTouchListener(new OnTouch());
		newPsdImgBtn.setOnTouchListener(new OnTouch());
		encrpyPsdImgBtn.setOnTouchListener(new OnTouch());
		
	}

	public void setOldPsdHint(String hint){
		oldPsdEdtText.setHint(hint);
	}
	
	public void setNewPsdHint(String hint){
		newPsdEdtText.setHint(hint);
	}
	
	public void setEncrpyPsdHint(String hint){
		encrpyPsdEdtText.setHint(hint);
	}
	
	public void setEncrpyRemainText(String string){
		remainTextView.setText(string);
	}
	
	/**设置是否显示新密码框
	 * @param flag true:显示　false:隐藏
	 */
	public void isShowNewPassword(boolean flag){
		// GONE, unlike INVISIBLE, removes the row from layout, so the dialog closes up around the
		// remaining inputs.
		if(flag){
			newPsdLL.setVisibility(View.VISIBLE);
		}else{
			newPsdLL.setVisibility(View.GONE);
		}
	}
	
	/**设置是否显示输入密码框
	 * @param flag true:显示　false:隐藏
	 */
	public void isShowOldPassword(boolean flag){
		if(flag){
			oldPsdLL.setVisibility(View.VISIBLE);
		}else{
			oldPsdLL.setVisibility(View.GONE);
		}
	}
	
	/**设置是否显示解密框
	 * @param flag true:显示　false:隐藏
	 */
	public void isShowDecryptPassword(boolean flag){
		if(flag){
			encrpyPsdRL.setVisibility(View.VISIBLE);
		}else{
			encrpyPsdRL.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This view listens to both buttons; onClickListener switches on their ids.
	 */
	public void addListener() {
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}
	
	/**
	 * Reads the field's current text whether or not its row is visible.
	 */
	public String getNewPassword(){
		return newPsdEdtText.getText().toString();
	}
	
	public String getOldPassword(){
		return oldPsdEdtText.getText().toString();
	}
	
	public void setDelegate(MdlgVideoEncryptDelegate delegate) {
		this.delegate = delegate;
	}
	
	//设置密码解密回调
	public void setDecryptDelegate(MdlgVideoDecryptDelegate decryDelegate) {
		this.decryDelegate = decryDelegate;
	}

	public View getView() {
		return super.view;
	}

	public interface MdlgVideoEncryptDelegate {
		void onClickCancle();
		//修改密码
		void onClickModifyPwd(String newpwd, String oldPwd);
		//设置旧密码
		void onClickSetOldPwd(String oldPwd);
		//设置新密码
		void onClickSetNewPwd(String newPwd);
	}
	
	public interface MdlgVideoDecryptDelegate {
		void onClickDialogCancle();
		void onClickDialogConfirm(String text);
	}
	
	/**
	 * Press-and-hold reveal. On ACTION_DOWN, the pressed icon's field switches to
	 * HideReturnsTransformationMethod, which shows the text plainly. On ACTION_UP, it switches
	 * back to PasswordTransformationMethod, which masks the text again. Returning false leaves the
	 * event unconsumed, so the icon's own touch handling still runs.
	 */
	private class OnTouch implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(v.getId() == R.id.oldPsdImgBtn){
					oldPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else if(v.getId() ==  R.id.newPsdImgBtn){
					newPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else if(v.getId() ==  R.id.encrpyPsdImgBtn){
					encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(v.getId() == R.id.oldPsdImgBtn){
					oldPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else if(v.getId() ==  R.id.newPsdImgBtn){
					newPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else if(v.getId() ==  R.id.encrpyPsdImgBtn){
					encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
			return false;
		}
		
	}

	
	
}
