/*
 * Shows the same kind of rename form, but OK passes no text to the delegate. The delegate reads
 * the entered name back through getName. The constructor inflates the form and wires both buttons.
 * setName fills the field, and setDelegate must be called before any tap.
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

/* @Description 重命名
 */
public class MdlgSmartExtDevChangeName extends RelativeLayout implements View.OnClickListener{
	
	private Context context = null;
	private MdlgSmartExtDevChangeNameDelegate delegate = null;
	
	private View view = null;
	
	private Button renameCancelBtn;
	private Button renameOKBtn;
	private EditText renameContext;
	
	public MdlgSmartExtDevChangeName(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Inflating into this view must come before initVaraible, whose lookups search this view's
		// children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_ext_dev_change_name, this);
		initVaraible();
		addListener();
	}

	/**
	 * The view id picks the callback. The delegate is called without a null check, so it has to be
	 * set first.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.renameOKBtn:
			delegate.onClickOK();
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
	}
	
	/**
	 * Returns the field's text at the moment of the call. This is how the entered name is read,
	 * since onClickOK carries no value.
	 */
	public String getName() {
		return renameContext.getText().toString();
	}
	
	public void setDelegate(MdlgSmartExtDevChangeNameDelegate delegate) {
		this.delegate = delegate;
	}

	public View getView() {
		return view;
	}

	public interface MdlgSmartExtDevChangeNameDelegate{
		void onClickCancel();
		void onClickOK();
	}

	
}
