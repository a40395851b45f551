/*
 * A help Activity that only shows its layout. Tapping the cancel image or the complete button
 * closes it with finish(). Views are bound in onCreate after setContentView, and listeners are
 * attached after that.
 */
package com.mobile.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dranonix.EasyCloud.R;

/**
 * 二维码帮助
 * @FileName:com.mobile.show.MfrmSmartQRCodeHelp.java
 * @ClassName: MfrmSmartQRCodeHelp
 * 
 */
public class MfrmSmartQRCodeHelp extends Activity {
	
	private View btn;
	private Button completeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_qrcode_help);
		// This must come after setContentView, because findViewById searches the layout set there;
		// in reverse order the fields would be null and addListener would fail.
		initVaraible();
		addListener();
	}

	private void addListener() {
		
		btn.setOnClickListener(new MyClick());
		completeBtn.setOnClickListener(new MyClick());
	}

	private void initVaraible() {
		
		btn = findViewById(R.id.cancelImgBtn);
		completeBtn = (Button) findViewById(R.id.completeBtn);
	}
	
	/**
	 * Both views are handled by one class; each view gets its own instance, and the instances hold
	 * no state.
	 */
	public class MyClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				
				//返回
				MfrmSmartQRCodeHelp.this.finish();
				break;

			case R.id.completeBtn:
				
				//返回
				MfrmSmartQRCodeHelp.this.finish();
				break;
				
			default:
				break;
			}
		}
		
	}
}
