/*
 * A form for adding or editing a DDNS, IP/domain or P2P device. The host screen calls initPage
 * with a device type, or -1 for edit mode, and in edit mode also calls initData with the existing
 * Host. Pressing the confirm button runs validate. If that passes, getHost builds a Host from the
 * fields, which goes to the delegate's add or modify callback. The page type stored by initPage
 * and the Host kept by initData together decide whether getHost fills a new Host or overwrites the
 * one being edited.
 */
package com.mobile.show;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.po.Host;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DeviceType;
import com.mobile.util.Enum.SubConnType;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

public class MfrmDDNSDevice extends LinearLayout implements View.OnClickListener{
	private Context context;
	private View view;
	private Host ddnsHost;
	public ImageButton backImgBtn;
	public Button sureBtn;
	public TextView titleText;
	public RelativeLayout serverAccountRL;
	public RelativeLayout serverPSDRL;
	public EditText deviceAddressEdit;
	public EditText deviceNameEdit;
	public EditText devicePortEdit;
	public EditText serverAccountEdit;
	public EditText serverPSDEdit;
	public EditText deviceAccountEdit;
	public EditText devicePSDEdit;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Receives back, add and modify events. setDelegate must be called before either button is
	 * pressed, because onClick calls it without a null check.
	 */
	private MfrmDDNSDeviceDelegate addDDNSDeviceDelegate;
	/**
	 * Set by initPage. It holds a DeviceType value, or -1 for modifying an existing host, and both
	 * onClick and getHost branch on it.
	 */
	private int type;
	/**
	 * Addresses that initPage may prefill. validate rejects an address exactly equal to one of
	 * them, so the user has to change the preset value rather than submit it unchanged.
	 */
	private String[] valueArray = {Values.ADD_DEVICE_MYVIDEO,Values.ADD_DEVICE_ADDRESS3322,
			Values.ADD_DEVICE_CHANGEIP,Values.ADD_DEVICE_FREEDNS,Values.ADD_DEVICE_NOIP,
			Values.ADD_DEVICE_DYNDNS};
	
	public interface MfrmDDNSDeviceDelegate{
		public void onClickBack();
		public void onClickAddDevice(Host host);
		public void onClickModifyDevice(Host host);
	}
	
	public MfrmDDNSDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_add_ddnsdevice, this);
		initVaraible();
		addListener();
		
		// Must run after initVaraible, since the watcher is attached to devicePortEdit, which is
		// only assigned there.
		checkInput();
	}

	// Keeps the port field within 1..65535
	private void checkInput()
	{
		devicePortEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				try
				{
					String port = editable.toString();
					int iPort = Integer.valueOf(port);
					// Editing the field fires afterTextChanged again, so one bad character is
					// trimmed per pass. Typing "65536" fails the upper bound and becomes "6553".
					// "000123" parses to 123 but is longer than five characters, so its last digit
					// is dropped.
					if(iPort>65535||iPort<0||(port.length()>String.valueOf(65535).length()))
						editable.delete(editable.length()-1, editable.length());
					else if(iPort==0)
						editable.delete(editable.length()-1, editable.length());
				}catch(Exception ex)
				{
					ex.printStackTrace();
					editable.clear();
				}
			}
		});
	}
	
	private void addListener() {
    	backImgBtn.setOnClickListener(this);
    	sureBtn.setOnClickListener(this);
	}
	
	private void initVaraible() {
    	backImgBtn = (ImageButton)view.findViewById(R.id.backImgBtn);
    	sureBtn = (Button)view.findViewById(R.id.sureBtn);
		titleText = (TextView)view.findViewById(R.id.titleText);
		
		serverAccountRL = (RelativeLayout)view.findViewById(R.id.serverAccountRL);
		serverPSDRL  = (RelativeLayout)view.findViewById(R.id.serverPSDRL);
		deviceAddressEdit  = (EditText)view.findViewById(R.id.deviceAddressEdit);
		deviceNameEdit  = (EditText)view.findViewById(R.id.deviceNameEdit);
		devicePortEdit = (EditText)view.findViewById(R.id.devicePortEdit);
		serverAccountEdit  = (EditText)view.findViewById(R.id.serverAccountEdit);
		serverPSDEdit  = (EditText)view.findViewById(R.id.serverPSDEdit);
		deviceAccountEdit  = (EditText)view.findViewById(R.id.deviceAccountEdit);
		devicePSDEdit = (EditText)view.findViewById(R.id.devicePSDEdit);
		// inflate with a non-null root returns that root, so searching from this or from view
		// covers the same tree.
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }
	
	/**
	 * The port hint starts at the default port and is replaced only for MYVIDEO. Each DDNS
	 * provider type prefills its address from Values. IP/domain, P2P and -1 leave the address
	 * empty. An unrecognised type leaves the title empty too.
	 */
	public void initPage(int type){
		String title = "";
		String deviceAddress = "";
		devicePortEdit.setHint(String.valueOf(Values.Port));
		if(DeviceType.IPDOMAINNAME.getValue()==type){
			title = getResources().getString(R.string.add_devices_ip_title);
		}else if(DeviceType.MYVIDEO.getValue()==type){
			title = getResources().getString(R.string.add_devices_myvideo_title);
			// Only the MYVIDEO type makes the server account and password rows visible here. Other
			// types leave them as the layout defines them.
			serverAccountRL.setVisibility(View.VISIBLE);
			serverPSDRL.setVisibility(View.VISIBLE);
			deviceAddress = Values.ADD_DEVICE_MYVIDEO;
			devicePortEdit.setHint(String.valueOf(Values.ADD_DEVICE_MYVIDEOPORT));
			serverAccountEdit.setHint(Values.ServerUsername);
			serverPSDEdit.setHint(Values.ServerPassword);
		}else if(DeviceType.ORG3322.getValue()==type){
			title = getResources().getString(R.string.add_devices_org3322_title);
			deviceAddress = Values.ADD_DEVICE_ADDRESS3322;
		}else if(DeviceType.ORGCHANGEIP.getValue()==type){
			title = getResources().getString(R.string.add_devices_orgchangeip_title);
			deviceAddress = Values.ADD_DEVICE_CHANGEIP;
		}else if(DeviceType.ORGFREEDNS.getValue()==type){
			title = getResources().getString(R.string.add_devices_orgfreedns_title);
			deviceAddress = Values.ADD_DEVICE_FREEDNS;
		}else if(DeviceType.NOIP.getValue()==type){
			title = getResources().getString(R.string.add_devices_noip_title);
			deviceAddress = Values.ADD_DEVICE_NOIP;
		}else if(DeviceType.DYNDNS.getValue()==type){
			title = getResources().getString(R.string.add_devices_dyndns_title);
			deviceAddress = Values.ADD_DEVICE_DYNDNS;
		}else if(DeviceType.P2P.getValue()==type){
			title = getResources().getString(R.string.add_devices_p2p_title);
		}else if(type==-1){
			title = getResources().getString(R.string.modify_devices_title);
		}
		deviceAccountEdit.setHint(Values.Username);
		devicePSDEdit.setHint(Values.Password);
		titleText.setText(title);
		deviceAddressEdit.setText(deviceAddress);
		this.type = type;
	}
	
	/**
	 * A null host leaves every field and ddnsHost unchanged. The stored ddnsHost is what getHost
	 * later updates in edit mode.
	 */
	public void initData(Host host){
		try
		{
			if(host!=null){
				deviceNameEdit.setText(host.getStrCaption());
				deviceAddressEdit.setText(host.getAddress());
				devicePortEdit.setText(String.valueOf(host.getiPort()));
				devicePSDEdit.setText(host.getPassword());
				deviceAccountEdit.setText(host.getUsername());
				serverAccountEdit.setText(host.getServerUsername());
				serverPSDEdit.setText(host.getServerPassword());
					
				// Sub-connection type 0 gets the same server rows and MYVIDEO port hint that
				// initPage gives the MYVIDEO type. Any other sub-type hides those rows.
				if(host.getiSubConnType()==0){
					serverAccountRL.setVisibility(View.VISIBLE);
					serverPSDRL.setVisibility(View.VISIBLE);
					devicePortEdit.setHint(String.valueOf(Values.ADD_DEVICE_MYVIDEOPORT));
					serverAccountEdit.setHint(Values.ServerUsername);
					serverPSDEdit.setHint(Values.ServerPassword);
				}else{
					serverAccountRL.setVisibility(View.GONE);
					serverPSDRL.setVisibility(View.GONE);
				}
				
				ddnsHost = host;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void setDelegate(MfrmDDNSDeviceDelegate delegate) {
		this.addDDNSDeviceDelegate = delegate;
	}
	
	/**
	 * Both checks always run, so an empty name and a bad address each show their own toast. It
	 * returns true only if the name is not blank and the trimmed address is neither empty nor one
	 * of the preset values.
	 */
	private boolean validate(){
		boolean rtnVal = true;
		String deviceName = deviceNameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(deviceName)){
			Toast.makeText(getContext(), getResources().getString(R.string.add_device_nameerror), Toast.LENGTH_LONG).show();
			rtnVal = false;
		}
		String deviceAddress = deviceAddressEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(deviceAddress)){
			for(String value:valueArray){
				if(value.equals(deviceAddress)){
					Toast.makeText(getContext(), getResources().getString(R.string.add_device_addresserror), Toast.LENGTH_LONG).show();
					rtnVal = false;
					break;
				}
			}
		}else{
			Toast.makeText(getContext(), getResources().getString(R.string.add_device_addresserror), Toast.LENGTH_LONG).show();
			rtnVal = false;
		}
		return rtnVal;
	}
	
	/**
	 * Maps the page type to a connection type and sub-type, then copies the fields into the Host.
	 * By default it uses DDNS with the IPDOMAIN sub-type. P2P changes only the connection type,
	 * and MYVIDEO changes only the sub-type.
	 */
	private Host getHost(){
		Host host = new Host();
		int iType = ConnType.DDNS.getValue();
		int iSubType = SubConnType.IPDOMAIN.getValue();
		
		if(type==-1&&ddnsHost!=null){
			// In edit mode the Host from initData itself is reused and mutated. Its connection
			// type and sub-type are carried over instead of being derived from the page type.
			host = ddnsHost;
			iType = ddnsHost.getiConnType();
			iSubType = ddnsHost.getiSubConnType();
		}else{
			if(type==DeviceType.P2P.getValue()){
				iType = ConnType.P2P.getValue();
			}
			
			if(type==DeviceType.MYVIDEO.getValue()){
				iSubType = SubConnType.MYVIDEO.getValue();
			}else if(type==DeviceType.IPDOMAINNAME.getValue()){
				iSubType = SubConnType.IPDOMAIN.getValue();
			}
	    }
		
		host.setStrCaption(deviceNameEdit.getText().toString());
		host.setiConnType(iType);
		host.setiSubConnType(iSubType);
		
		// An empty address leaves the Host's address untouched. In edit mode the earlier value is
		// kept.
		String deviceAddress = deviceAddressEdit.getText().toString();
		if(!TextUtils.isEmpty(deviceAddress))
			host.setAddress(deviceAddress);
		
		String serverAccount = serverAccountEdit.getText().toString();
		// Blank credential fields fall back to the matching default in Values, which is also the
		// text shown as that field's hint.
		if(!TextUtils.isEmpty(serverAccount))
			host.setServerUsername(serverAccount);
		else
			host.setServerUsername(Values.ServerUsername);
		String serverPSD = serverPSDEdit.getText().toString();
		if(!TextUtils.isEmpty(serverPSD))
			host.setServerPassword(serverPSD);
		else
			host.setServerPassword(Values.ServerPassword);
		String deviceAccount = deviceAccountEdit.getText().toString();
		if(!TextUtils.isEmpty(deviceAccount))
			host.setUsername(deviceAccount);
		else
			host.setUsername(Values.Username);
		String password = devicePSDEdit.getText().toString();
		if(!TextUtils.isEmpty(password))
			host.setPassword(password);
		else
			host.setPassword(Values.Password);
		try
		{
			String port = devicePortEdit.getText().toString();
			// The watcher only leaves digits from 1 to 65535, or an empty field, so the parse here
			// normally succeeds.
			if(!TextUtils.isEmpty(port))
				host.setiPort(Integer.valueOf(port));
			else
			{
				if(TextUtils.isEmpty(port))
				{
					// An empty port falls back on the sub-type. Sub-type 0 gets the MYVIDEO port,
					// and anything else gets the default port.
					if(iSubType==0)
						host.setiPort(Values.ADD_DEVICE_MYVIDEOPORT);
					else
						host.setiPort(Values.Port);
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return host;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImgBtn:
				addDDNSDeviceDelegate.onClickBack();
				break;
			case R.id.sureBtn:
				// Type -1 means modify mode. Both paths run validate first, and a failed check
				// leaves the delegate uncalled.
				if(type==-1){
					if(validate())
						addDDNSDeviceDelegate.onClickModifyDevice(getHost());
				}else{
					if(validate())
						addDDNSDeviceDelegate.onClickAddDevice(getHost());
				}
				break;
		}
	}
}
