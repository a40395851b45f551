/*
 * Builds a LinearLayout view that inflates the add-device layout into itself and builds a list of
 * tappable device-type rows at runtime. initData picks (type value, label) pairs based on
 * Values.COUNTRY_AREA_VERSION and Values.APP_VERSION_TYPE. initVaraible then creates one TextView
 * and one divider ImageView per pair and chains them with RelativeLayout BELOW rules. Row taps and
 * the back button are forwarded to the MfrmAddDeviceDelegate given to setDelegate, which must be
 * set before any tap reaches these handlers.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.AppAreaVersion;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.DeviceType;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmAddDevice extends LinearLayout implements View.OnClickListener
{
	private View view;
	private ImageButton backImgBtn;
	private RelativeLayout rl_adddeviceslist;
	private MfrmAddDeviceDelegate addDeviceDelegate = null;
	private List<DevType> devTypeList = null;
    private Context context;
	
	public MfrmAddDevice(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        // context is stored before initData, because getStringByRId reads it to resolve the
        // labels.
        this.context = context; 
		view = LayoutInflater.from(context).inflate(R.layout.activity_add_device, this);
		
		// The list must exist before initVaraible, which builds one row per entry.
		initData();
		initVaraible();
		addListener();
	}

	 private void initData(){
	    	devTypeList = new ArrayList<MfrmAddDevice.DevType>();
	    	
	    	// Any area other than 1 lists only P2P and IP for the Smart type; other types also get
	    	// NOIP and DYNDNS between those two.
	    	if (1 != Values.COUNTRY_AREA_VERSION) {
				if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
					devTypeList.add(new DevType(DeviceType.P2P.getValue(), getStringByRId(R.string.add_devices_p2p)));
					devTypeList.add(new DevType(DeviceType.IPDOMAINNAME.getValue(), getStringByRId(R.string.add_devices_ip)));	
				}else {
					devTypeList.add(new DevType(DeviceType.P2P.getValue(), getStringByRId(R.string.add_devices_p2p)));
					devTypeList.add(new DevType(DeviceType.NOIP.getValue(), getStringByRId(R.string.add_devices_device_noip)));						
					devTypeList.add(new DevType(DeviceType.DYNDNS.getValue(), getStringByRId(R.string.add_devices_device_dyndns)));	
					devTypeList.add(new DevType(DeviceType.IPDOMAINNAME.getValue(), getStringByRId(R.string.add_devices_ip)));						
				}
			}else if (1 == Values.COUNTRY_AREA_VERSION
					&& Values.COUNTRY_AREA_VERSION != AppAreaVersion.AppAreaTest.getValue()) {
				if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
					devTypeList.add(new DevType(DeviceType.P2P.getValue(), getStringByRId(R.string.add_devices_p2p)));
					devTypeList.add(new DevType(DeviceType.IPDOMAINNAME.getValue(), getStringByRId(R.string.add_devices_ip)));	
				}else {
					devTypeList.add(new DevType(DeviceType.P2P.getValue(), getStringByRId(R.string.add_devices_p2p)));
					devTypeList.add(new DevType(DeviceType.ORG3322.getValue(), getStringByRId(R.string.add_devices_device_3322)));
					devTypeList.add(new DevType(DeviceType.ORGCHANGEIP.getValue(), getStringByRId(R.string.add_devices_device_changeip)));
					devTypeList.add(new DevType(DeviceType.ORGFREEDNS.getValue(), getStringByRId(R.string.add_devices_device_freedns)));
					devTypeList.add(new DevType(DeviceType.MYVIDEO.getValue(), getStringByRId(R.string.add_devices_myvideo)));
					devTypeList.add(new DevType(DeviceType.IPDOMAINNAME.getValue(), getStringByRId(R.string.add_devices_ip)));
				}
			}else {	
				devTypeList.add(new DevType(DeviceType.P2P.getValue(), getStringByRId(R.string.add_devices_p2p)));
				devTypeList.add(new DevType(DeviceType.ORG3322.getValue(), getStringByRId(R.string.add_devices_device_3322)));
				devTypeList.add(new DevType(DeviceType.ORGCHANGEIP.getValue(), getStringByRId(R.string.add_devices_device_changeip)));
				devTypeList.add(new DevType(DeviceType.ORGFREEDNS.getValue(), getStringByRId(R.string.add_devices_device_freedns)));
				devTypeList.add(new DevType(DeviceType.NOIP.getValue(), getStringByRId(R.string.add_devices_device_noip)));						
				devTypeList.add(new DevType(DeviceType.DYNDNS.getValue(), getStringByRId(R.string.add_devices_device_dyndns)));	
				devTypeList.add(new DevType(DeviceType.MYVIDEO.getValue(), getStringByRId(R.string.add_devices_myvideo)));
				devTypeList.add(new DevType(DeviceType.IPDOMAINNAME.getValue(), getStringByRId(R.string.add_devices_ip)));
			}
	    }
	    
	    private String getStringByRId(int rId){
	    	return context.getResources().getString(rId);
	    }
	    
		private void initVaraible()
		{
			rl_adddeviceslist = (RelativeLayout) view.findViewById(R.id.rl_adddeviceslist);
			backImgBtn = (ImageButton) view.findViewById(R.id.backImgBtn);
			
			// Holds the previous row's divider; it is null for the first row, which therefore gets
			// no BELOW rule and sits at the top.
			ImageView lastLineView = null;
			for (final DevType devType: devTypeList) {
				//设备类型
				final int type = devType.type;
				//设备名称
				String name = devType.name;
				
				//添加布局
				TextView devTextView = new TextView(context);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.margin_left_right);
				layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.margin_left_right);
				int topBottomPadding = (int)getResources().getDimension(R.dimen.padding_top_bottom);
				devTextView.setPadding(0, topBottomPadding, 0, topBottomPadding);
				if(lastLineView != null){
					// Each row is anchored below the previous divider, which gives the order row,
					// line, row, line down the list.
					layoutParams.addRule(RelativeLayout.BELOW, lastLineView.getId());
				}
				devTextView.setLayoutParams(layoutParams);
				devTextView.setText(name);
				// getDimension returns pixels, so the value is converted to sp and applied with
				// COMPLEX_UNIT_SP so the text ends up at the dimension's size.
				float fontSize = DensityUtil.px2sp(context, getResources().getDimension(R.dimen.fontSize));
				devTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP ,fontSize);
				
				devTextView.setBackgroundResource(R.drawable.add_device_textview_selector);
				devTextView.setClickable(true);
				// The row's id is the device type value so that its divider can anchor BELOW it,
				// which requires distinct type values.
				devTextView.setId(type);
				
				rl_adddeviceslist.addView(devTextView);
				
				devTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The delegate receives the device type value, not the row's position in
						// the list.
						addDeviceDelegate.onClickAddDevice(type);
					}
				});
		        
				//布局之间的分割线
				ImageView lineView = new ImageView(context);
				int h = (int)getResources().getDimension(R.dimen.lineHeight);
				// A dimension that resolves to 0 px is raised to 1 px so the divider stays
				// visible; the margins below get the same 1 px minimum.
				if(0 == h){
					h = 1;
				}
				RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
				int left = (int)getResources().getDimension(R.dimen.margin_left_right);
				if(0 == left){
					left = 1;
				}
				lineLayoutParams.leftMargin = left;
				int right = (int)getResources().getDimension(R.dimen.margin_left_right);
				if(0 == right){
					right = 1;
				}
				lineLayoutParams.rightMargin = right;
				lineLayoutParams.addRule(RelativeLayout.BELOW, devTextView.getId());
				lineView.setLayoutParams(lineLayoutParams);
				lineView.setBackgroundResource(R.drawable.line);
				// The divider id is offset by 1000 to differ from its row's id; for example, type
				// 3 gives row id 3 and divider id 1003.
				int lineId = type + 1000;
				lineView.setId(lineId);
				rl_adddeviceslist.addView(lineView);
                
				lastLineView = lineView;
			}
		}
		
		private void addListener()
		{
			backImgBtn.setOnClickListener(this);
		}
	
		public void setDelegate(MfrmAddDeviceDelegate delegate)
		{
			addDeviceDelegate = delegate;
		}
	
		public interface MfrmAddDeviceDelegate {
			public void onClickBack();
			public void onClickAddDevice(int deviceType);
		}
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.backImgBtn:{
				// Back is forwarded to the delegate rather than handled by this view.
				addDeviceDelegate.onClickBack();
			}
				break;

			default:
				break;
			}
		}
		//设备类型与名称
		private class DevType{
			//设备类型
			int type;
			//设备名称
			String name;
			
			public DevType(int type, String name){
				this.type = type;
				this.name = name;
			}
		}
}
