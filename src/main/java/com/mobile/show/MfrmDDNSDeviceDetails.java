/*
 * A read-only details page that fills its text views from a Host and reports only the back button
 * to a delegate. initData must be given a non-null Host. It sets the name, product id, channel and
 * alarm counts and kernel version, and maps the numeric device type id to one of three DevType
 * names.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.po.Host;
import com.mobile.util.Enum.DevType;
import com.dranonix.EasyCloud.R;

public class MfrmDDNSDeviceDetails extends LinearLayout implements View.OnClickListener{
	private Context context;
	private View view;
	private ImageButton deviceDetailsBackImgBtn;
	private TextView deviceNameText;
	private TextView deviceTypeNameText;
	private TextView deviceIdText;
	private TextView videoChannelNumText;
	private TextView alarmInputNumText;
	private TextView alarmOutputNumText;
	private TextView kerversionText;
	public CircleProgressBarView circleProgressBarView;
	private MfrmDDNSDeviceDetailsDelegate addDDNSDeviceDetailsDelegate;
	private TextView dockingversionText;
	/**
	 * Initialised to null. Nothing in this class reads or assigns it.
	 */
	private Host host= null;
	
	public interface MfrmDDNSDeviceDetailsDelegate{
		public void onClickBack();
	}
	
	public MfrmDDNSDeviceDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_ddnsdevice_details, this);
		initVaraible();
		addListener();
	}
	
	private void initVaraible() {
    	deviceDetailsBackImgBtn = (ImageButton)view.findViewById(R.id.deviceDetailsBackImgBtn);
    	deviceNameText = (TextView)view.findViewById(R.id.deviceNameText);
    	deviceTypeNameText = (TextView)view.findViewById(R.id.deviceTypeNameText);
    	deviceIdText = (TextView)view.findViewById(R.id.deviceIdText);
    	videoChannelNumText = (TextView)view.findViewById(R.id.videoChannelNumText);
    	alarmInputNumText = (TextView)view.findViewById(R.id.alarmInputNumText);
    	alarmOutputNumText = (TextView)view.findViewById(R.id.alarmOutputNumText);
		kerversionText = (TextView) view.findViewById(R.id.kerversionText);
    	circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }
	
	private void addListener() {
		deviceDetailsBackImgBtn.setOnClickListener(this);
	}

	/**
	 * The back click calls this delegate without a null check, so it must be set before the page
	 * is shown.
	 */
	public void setDelegate(MfrmDDNSDeviceDetailsDelegate delegate) {
		this.addDDNSDeviceDetailsDelegate = delegate;
	}
	
	/**
	 * It dereferences host straight away, so a null host throws. It returns the same Host it was
	 * given.
	 */
	public Host initData(Host host){
		deviceNameText.setText(host.getStrCaption());
		// Only the IpCamera and NetVideoServer ids get their own names. Any other id, including
		// unassigned ones, is shown as UnKnownType.
		if(host.getiDevTypeId()==DevType.IpCamera.getValue())
			deviceTypeNameText.setText(DevType.IpCamera.getName());
		else if(host.getiDevTypeId()==DevType.NetVideoServer.getValue())
			deviceTypeNameText.setText(DevType.NetVideoServer.getName());
		else
			deviceTypeNameText.setText(DevType.UnKnownType.getName());
		deviceIdText.setText(host.getStrProductId());
		videoChannelNumText.setText(new StringBuilder(String.valueOf(host.getiChannelCount())).toString());
		alarmInputNumText.setText(new StringBuilder(String.valueOf(host.getiAlarmInCount())).toString());
		alarmOutputNumText.setText(new StringBuilder(String.valueOf(host.getiAlarmOutCount())).toString());
		// String.valueOf turns a null kernel version into the text "null" instead of throwing.
		kerversionText.setText(new StringBuilder(String.valueOf(host.getStrKernelVersion())).toString());
		return host;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.deviceDetailsBackImgBtn:
				addDDNSDeviceDetailsDelegate.onClickBack();
				break;
		}
	}
}
