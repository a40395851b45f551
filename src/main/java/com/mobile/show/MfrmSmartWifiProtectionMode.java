/*
 * A BaseView screen with a title, a back button and an expandable list of protection modes. The
 * list is built by MfrmSmartWifiProtectionModeListAdapter from an auto-mode flag and a map of
 * names to booleans given to setData. The view is the adapter's delegate, so the adapter can
 * expand or collapse groups through expandGroup and collapseGroup. Back clicks go to
 * MfrmSmartWifiProtectionModeDelegate.onClickToBack.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.util.WifiUtils;
import com.dranonix.EasyCloud.R;

import java.util.Map;

public class MfrmSmartWifiProtectionMode extends BaseView implements MfrmSmartWifiProtectionModeListAdapter.MfrmSmartWifiProtectionModeListAdapterDelegate {

	private ImageButton backImgBtn;

	private ExpandableListView listView;

	private TextView titleText;

	private MfrmSmartWifiProtectionModeDelegate delegate ;

	private WifiUtils wifiUtils;

	public MfrmSmartWifiProtectionMode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_wifi_select, this);
	}

	public interface MfrmSmartWifiProtectionModeDelegate{
		void onClickToBack();
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	public void setDelegate(Object delegate) {
		// A null delegate is ignored and any earlier delegate is kept.
		if(null == delegate){
			return ;
		}
		this.delegate = (MfrmSmartWifiProtectionModeDelegate)delegate;
	}

	@Override
	@SuppressLint("NewApi")
	protected void initVaraible() {
		titleText = (TextView)view.findViewById(R.id.titleText);
		titleText.setText(R.string.select_mode);
		backImgBtn = (ImageButton)view.findViewById(R.id.backImgBtn);
		listView = (ExpandableListView)view.findViewById(R.id.expandableList);
		// Passing null removes the list's default group arrow.
		listView.setGroupIndicator(null);
		// setData needs this adapter, so initVaraible must have run first.
		adapter = new MfrmSmartWifiProtectionModeListAdapter();
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch(v.getId()){
		case R.id.backImgBtn:
			delegate.onClickToBack();
			break;
		default:
			break;
		}
	}

	private MfrmSmartWifiProtectionModeListAdapter adapter;

	private boolean isAutoModeOpen;

	private Map<String, Boolean> wifiMaps ;

	public void setData(boolean isAutoModeOpen, Map<String, Boolean> wifiMaps) {
		this.isAutoModeOpen = isAutoModeOpen;
		this.wifiMaps = wifiMaps;
		// The adapter is refilled and reattached on each call; then the group at index 1, the
		// second group, is opened.
		adapter.setData(getContext(), isAutoModeOpen, wifiMaps, MfrmSmartWifiProtectionMode.this);
		listView.setAdapter(adapter);

		listView.expandGroup(1);

	}

	@Override
	public void expandGroup(int groupPosition) {
		// Guards calls that arrive before initVaraible has found the list.
		if (null == listView) {
			return;
		}
		listView.expandGroup(groupPosition);
	}

	@Override
	public void collapseGroup(int groupPosition) {
		if (null == listView) {
			return;
		}
		listView.collapseGroup(groupPosition);
	}

}
