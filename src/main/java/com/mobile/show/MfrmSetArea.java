/*
 * Lets the user pick a service area with radio buttons. init reads the stored area code through
 * AreaUtils and checks the matching button. Each radio click stores its code at once and calls
 * AreaUtils.openNotice. The confirm button only shows a restart notice whose single button closes
 * the screen, and back closes it with no extra step.
 */
package com.mobile.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.util.AreaUtils;
import com.dranonix.EasyCloud.R;

public class MfrmSetArea extends Activity implements View.OnClickListener  {
	/**
	 * back button.
	 */
	private ImageButton btn_back;
	private RadioGroup radio_group_area;
	private RadioButton radio_area_china;
	private RadioButton radio_area_america;
	private RadioButton radio_area_europe;
	private Button btn_area_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up every view by id; addListener
		// then relies on the fields init filled.
		setContentView(R.layout.activity_mfrm_set_area);
		getBundle();
		init();
		addListener();
	}
	
	/**
	 * get bundle
	 */
	private void getBundle(){
		
	}
	
	/**
	 * init view
	 */
	private void init(){
		radio_group_area = (RadioGroup) findViewById(R.id.radio_group_area);
		radio_area_china = (RadioButton) findViewById(R.id.radio_area_china);
		// The China option is hidden, yet init still checks it when the stored code is 1, and its
		// click handler stays registered.
		radio_area_china.setVisibility(View.GONE);
		radio_area_america = (RadioButton) findViewById(R.id.radio_area_america);
		radio_area_europe = (RadioButton) findViewById(R.id.radio_area_europe);
		btn_area_confirm = (Button) findViewById(R.id.btn_area_confirm);
		btn_back = (ImageButton) findViewById(R.id.setAreaBackImgButon);
		
		// area codes: 1 = China, 2 = America, 4 = Europe
		if(AreaUtils.getArea(getApplicationContext()) == 2){
			radio_area_america.setChecked(true);
		}else if(AreaUtils.getArea(getApplicationContext()) == 4){
			radio_area_europe.setChecked(true);
		}else if(AreaUtils.getArea(getApplicationContext()) == 1){
			radio_area_china.setChecked(true);
		}
		
	}
	
	/**
	 * add listener.
	 */
	private void addListener(){
		radio_area_china.setOnClickListener(this);
		radio_area_america.setOnClickListener(this);
		radio_area_europe.setOnClickListener(this);
		btn_area_confirm.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setAreaBackImgButon:
			finish();
			break;
		case R.id.radio_area_china:
			// The area is saved on the click itself, not on confirm, so leaving with the back
			// button keeps the new choice.
			AreaUtils.setArea(getApplicationContext(), 1);
			AreaUtils.openNotice(this);
			break;
		case R.id.radio_area_america:
			AreaUtils.setArea(getApplicationContext(), 2);
			AreaUtils.openNotice(this);
			break;
		case R.id.radio_area_europe:
			AreaUtils.setArea(getApplicationContext(), 4);
			AreaUtils.openNotice(this);
			break;
		case R.id.btn_area_confirm:
			// The dialog writes nothing; the area was already stored by the radio click, and the
			// dialog only tells the user a restart is needed.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.notice));
			builder.setMessage(getResources().getString(R.string.need_restart_now));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// This is the dialog's only button, so dismissing the notice always closes the
					// screen as well.
					finish();
				}
			});
			builder.show();

			break;
		default:
			break;
		}
	}
}
