/*
 * Shows a rename form with a text field and OK and Cancel buttons, and reports button taps to a
 * delegate. The constructor inflates the form into this layout. The caller fills the field with
 * setName and registers a MdlgSmartExtDevAudioChangeNameDelegate. OK hands the delegate the
 * field's current text, and Cancel passes nothing.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranonix.EasyCloud.R;

//重命名
public class MdlgSmartExtDevAudioChangeName extends RelativeLayout implements View.OnClickListener{
	
	private Context context = null;
	private MdlgSmartExtDevAudioChangeNameDelegate delegate = null;
	
	private View view = null;
	
	private Button renameCancelBtn;
	private Button renameOKBtn;
	private EditText renameContext;
	
	public MdlgSmartExtDevAudioChangeName(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Inflating with this as root attaches the layout's views here, so the findViewById calls
		// in initVaraible work only after this line.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_extdev_audio_change_name, this);
		initVaraible();
		addListener();
	}

	/**
	 * The delegate is called without a null check, so setDelegate must be called before either
	 * button can be tapped. Other view ids fall through the switch untouched.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.renameOKBtn:
			delegate.onClickOK(renameContext.getText().toString());
			break;
		case R.id.renameCancelBtn:
			delegate.onClickCancel();
			break;
		}
		
	}
	
	private void initVaraible() {
		renameCancelBtn = (Button) findViewById(R.id.renameCancelBtn);
		renameOKBtn = (Button) findViewById(R.id.renameOKBtn);
		renameContext = (EditText) findViewById(R.id.renameContext);
	}

	private void addListener() {
		renameCancelBtn.setOnClickListener(this);
		renameOKBtn.setOnClickListener(this);
	}
	
	public void setName(String name) {
		renameContext.setText(name);
		// Expects a non-null name. A cursor at name.length() lets typing append to the current
		// name; for example, "Room" puts it at index 4.
		renameContext.setSelection(name.length());		//将光标定位到字符串的末尾
	}
	
	public void setDelegate(MdlgSmartExtDevAudioChangeNameDelegate delegate) {
		this.delegate = delegate;
	}

	public View getView() {
		return view;
	}

	public interface MdlgSmartExtDevAudioChangeNameDelegate{
		void onClickCancel();
		void onClickOK(String name);
	}

}
