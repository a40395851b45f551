/*
 * Lists the WLANInfo entries passed in the "list" extra and returns the tapped network's SSID to
 * the caller. onCreate finds the views, reads the extra into the adapter, then attaches listeners,
 * in that order. A row tap sets a result holding "wifiName" and finishes; cancel and back finish
 * without setting a result.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobile.po.WLANInfo;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmWIFIListSelect extends Activity implements AdapterView.OnItemClickListener{

	private String TAG = "MfrmWIFIListSelect";

	/**
	 * 0 is also the value of Activity.RESULT_CANCELED, which cancel and back leave in place, so a
	 * caller tells a pick apart only by the returned intent carrying "wifiName".
	 */
	private static final int ResultCode = 0;
	private ListView wifiListView;
	private ImageButton cancelImgBtn;

	private ArrayList<WLANInfo> listWlanInfo;
	private WifiListAdapter wifiListAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist);
		initVaraible();
		getBundleData();
		addListener();
	}

	private void initVaraible() {

		wifiListView = (ListView) findViewById(R.id.wifi_list);
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
	}

	private void getBundleData() {

		getIntent().getExtras();
		if(getIntent() == null){
		}else{

			// Unchecked cast of the serialized extra; listWlanInfo stays null when the intent has
			// no "list" entry.
			listWlanInfo = (ArrayList<WLANInfo>) getIntent().getSerializableExtra("list");
		}

		wifiListAdapter = new WifiListAdapter(this,listWlanInfo);
		wifiListView.setAdapter(wifiListAdapter);
	}

	private void addListener() {

		cancelImgBtn.setOnClickListener(new onClick());
		wifiListView.setOnItemClickListener(this);
	}

	/**
	 * position indexes listWlanInfo directly, so the adapter must show the list in the same order
	 * it was passed.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();


        if(listWlanInfo == null && "".equals(listWlanInfo))
        {
        	Log.e(TAG, "listWlanInfo == null");
        }
        else if(listWlanInfo.get(position) == null && "".equals(listWlanInfo.get(position)))
        {
        	Log.e(TAG, "listWlanInfo.get(position) == null");
        }
        else
        {
            // The SSID of the tapped entry is the only value returned.
            bundle.putString("wifiName", listWlanInfo.get(position).getSSID());
            intent.putExtras(bundle);
            setResult(ResultCode, intent);
            finish();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; repeated back events and other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Cancel finishes without a result, so the caller receives the default cancelled
				// code with no data.
				case R.id.cancelImgBtn:
				{
					finish();
					break;
				}
			}

		}
	}
}
