/*
 * Provides a save form for a recorded audio clip: a name field plus audition, save and cancel
 * buttons. Button taps are forwarded to a MdlgSmartAudioSaveDelegate. setInflate inflates the
 * layout, then binds the views and listeners. setDelegate must be called before any tap, because
 * onClickListener calls the delegate unchecked. Name filtering is opt-in through
 * isCheckInputFileName(true).
 */
package com.mobile.show;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MdlgSmartAudioSave extends BaseView {
	public Button audioRecordSaveBtn;
	public Button renameCancelBtn;
	public Button auditionBtn;
	public EditText renameContext;
	private MdlgSmartAudioSaveDelegate delegate;
	private View view;

	/**
	 * 步进View必须重写的方法
	 */
	@Override
	protected void setInflate() {
		// If inflation throws, the exception is printed and neither binding nor listeners run,
		// leaving the fields null.
		try {
			super.view = LayoutInflater
					.from(context)
					.inflate(R.layout.activity_smart_audio_save, this);
			initVaraible();
			addListener();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.auditionBtn:
			delegate.onClick_Audition();
			break;
		case R.id.audioRecordSaveBtn:		
			delegate.onClick_Save();			
			break;
		// The cancel button maps to onClick_Cancle, and taps on other ids are ignored.
		case R.id.audioRecordCancelBtn:
			delegate.onClick_Cancle();
			break;
		default:
			break;
		}
	}

	@Override
	public void initVaraible() {
		renameCancelBtn = (Button) findViewById(R.id.audioRecordCancelBtn);
		auditionBtn = (Button) findViewById(R.id.auditionBtn);
		audioRecordSaveBtn = (Button) findViewById(R.id.audioRecordSaveBtn);
		renameContext = (EditText) findViewById(R.id.renameContext);
	}

	public void setAuditionBtnText(String text) {
		// The null check lets callers set the text before, or after a failed, inflation.
		if (null != auditionBtn)
			auditionBtn.setText(text);
	}

	@Override
	public void addListener() {
		renameCancelBtn.setOnClickListener(this);
		auditionBtn.setOnClickListener(this);
		audioRecordSaveBtn.setOnClickListener(this);
	}

	public MdlgSmartAudioSave(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setName(String name) {
		renameContext.setText(name);
	}

	public String getName() {
		return renameContext.getText().toString();
	}

	public void setDelegate(MdlgSmartAudioSaveDelegate mdlg) {
		delegate = mdlg;
	}

	public interface MdlgSmartAudioSaveDelegate {
		void onClick_Save();

		void onClick_Cancle();

		void onClick_Audition();
	}

	public View getView() {
		return super.view;
	}
	
	/**
	 * 字符过滤
	 * */
	public void isCheckInputFileName(boolean checkChar){
		// Each true call adds one more watcher, and false adds nothing but also removes none.
		if(checkChar){
			CheckInputFileName();
		}
	}
	/**
	 * Removes every character that is not an ASCII letter, a digit or in the CJK range
	 * U+4E00–U+9FA5. For example, "ab-c 12" becomes "abc12".
	 */
	private String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		
		return m.replaceAll("").trim();
	}
	private void CheckInputFileName(){
		renameContext.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than s. When filtering changes the text, setText
				// fires this watcher again, and the second pass finds nothing to strip, so it
				// stops. For example, typed "a_b" becomes "ab" with the cursor moved to index 2.
				String str = renameContext.getText().toString() ;
				String editable = str;
				
				String str2 = stringFilter(str.toString());
				             
				if(!editable.equals(str2)){
					renameContext.setText(str2);
					
					renameContext.setSelection(str2.length());           
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	

}
