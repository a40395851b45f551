/*
 * List screen showing the external device types that were found. The adapter is built once over
 * extDevInfoList. setData replaces that list's contents in place and then notifies the adapter.
 * Tapping a row passes that entry's type code to the delegate, and the cancel button asks the
 * delegate to go back.
 */
package com.mobile.show;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.po.ExternalDeviceInfo;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmSmartExtDevTypeGuide extends LinearLayout implements AdapterView.OnItemClickListener{

	private static String TAG = MfrmSmartExtDevTypeGuide.class.getSimpleName();
	
	private ImageButton cancelImgBtn;
	private View view;
	private Context context;
	private ListView devTypeListView;
	private DevTypeListAdapter devTypeListAdapter;
	private ArrayList<ExternalDeviceInfo> extDevInfoList;
	public CircleProgressBarView circleProgressBarView;
	public Handler handler;
	private MfrmSmartExtDevTypeGuideDelegate smartExtDevTypeGuideDelegate;
	public static String LIST = "LIST";
	
	public interface MfrmSmartExtDevTypeGuideDelegate{
		public void onClickBack();
		public void onItemClick(int itype);
	}

	public MfrmSmartExtDevTypeGuide(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_extdev_typeguide, this);
		initVaraible();
		addListener();
		
	}

	private void addListener() {
		cancelImgBtn.setOnClickListener(new Onclick());
		devTypeListView.setOnItemClickListener(this);
	}

	private void initVaraible() {
		devTypeListView = (ListView)findViewById(R.id.devType_list);
		cancelImgBtn = (ImageButton)findViewById(R.id.cancelImgBtn);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		
		// The adapter keeps this same list object, so later updates must change its contents
		// rather than assign a new list.
		extDevInfoList = new ArrayList<ExternalDeviceInfo>();
		devTypeListAdapter = new DevTypeListAdapter(context, extDevInfoList);
		devTypeListView.setAdapter(devTypeListAdapter);
		
	}

	public void setData(ArrayList<ExternalDeviceInfo> testList) {
		// A null list is logged and ignored, so the previous rows stay. An empty list clears all
		// rows.
		if(testList == null){
			Log.e(TAG, "testList == null");
		}else{
			this.extDevInfoList.clear();
			this.extDevInfoList.addAll(testList);
			loadExtDevInfoList();
		}
		
	}
	/*
	 * 显示已发现的所有外设类型列表
	 */
	private boolean loadExtDevInfoList() {
		if (devTypeListAdapter == null) {
			Log.e(TAG, "devTypeListAdapter == null");
			return false;
		}
		// Redraws the rows from the list that setData has just refilled.
		devTypeListAdapter.notifyDataSetChanged();
		
		return true;
	}
	
	public class Onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.cancelImgBtn:
					// The delegate is called without a null check, so setDelegate must run before
					// any tap.
					smartExtDevTypeGuideDelegate.onClickBack();
					break;
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int nType = -1;
		// Drops taps whose position is outside the list, such as position 3 in a three-entry list,
		// and also taps on null entries, logging each one.
		if (extDevInfoList == null || position >= extDevInfoList.size() || extDevInfoList.get(position) == null) {
			Log.e("MfrmSmartExtDevTypeGuide", "extDevInfoList == null");
			return;
		}
		nType = extDevInfoList.get(position).getiType();
		smartExtDevTypeGuideDelegate.onItemClick(nType);
	}
	public void setDelegate(MfrmSmartExtDevTypeGuideDelegate delegate){
		this.smartExtDevTypeGuideDelegate = delegate;
	}
	
	

}
