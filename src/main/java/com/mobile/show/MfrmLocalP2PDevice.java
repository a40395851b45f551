/*
 * A form view for adding or editing a P2P device. initData fills the fields from a Host and a mode
 * flag; edit mode hides the user and password rows and locks the serial field. Clicks on back, QR
 * code, save and start video go to the inherited delegate when it implements
 * MfrmLocalP2PDeviceDelegate. Save and start video first pass checkInput and copy the trimmed
 * fields into the same Host, and start video also builds one Channel per host channel.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.base.BaseView;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmLocalP2PDevice extends BaseView {

	public  EditText		nickNameText;
	public  EditText		serialNumber;
	public EditText 		userName;
	public EditText 		passWord;
	private Button			deviceSave;
	private Button			startVideo;
	private ImageButton 	twoDimension;
	private ImageButton 	backImgBtn;
	private RelativeLayout userRv;
	private RelativeLayout passwordRv;
	private ImageView userLine;
	private ImageView passwordLine;
	
	/**
	 * Mode codes passed as the second initData argument; only MODIFY changes the form, and any
	 * other value keeps add mode.
	 */
	private static final int ACTIVE_RET_OPERATE_ADD    = 0x01;
	private static final int ACTIVE_RET_OPERATE_MODIFY = 0x02;
	private int					maxlength = 32;
	private Host 				host;
	
	public MfrmLocalP2PDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		// Passing this view as the parent attaches the layout to it, so findViewById on this view
		// finds the form widgets.
		view = LayoutInflater.from(context).inflate(R.layout.activity_p2pdevice, this);
	}

	//界面点击事件回调
	public interface MfrmLocalP2PDeviceDelegate {
		void onClickBackImageBtn();
		void onClickDeviceSave(Host host);
		void onClickStartVideo(Host host);
		void onClickQrcode();
	}

	protected MfrmLocalP2PDeviceDelegate P2Pdelegate;

	/**
	 * Replaces the serial field text. This works even in modify mode, because only typing is
	 * blocked there.
	 */
	public void setSerialNumber(String string) {
		serialNumber.setText(string);
	}
	
	@Override
	public void initData(Object... datas) {
		// datas must hold a Host at index 0 and an Integer at index 1; a missing element or a
		// wrong type throws here.
		host = (Host) datas[0];
		int flag = (Integer) datas[1];
        if(flag == ACTIVE_RET_OPERATE_MODIFY){
        	nickNameText.setText(host.getStrCaption());
        	// A null key listener stops typing, so the serial of an existing device cannot be
        	// edited by hand.
        	serialNumber.setKeyListener(null);
        	userRv.setVisibility(View.GONE);
        	passwordRv.setVisibility(View.GONE);
        	userLine.setVisibility(View.GONE);
        	passwordLine.setVisibility(View.GONE);
        }
        // A null product id leaves the serial field as it is.
        if(host.getStrProductId() != null){
        	serialNumber.setText(host.getStrProductId());
        }
        userName.setText(host.getUsername());
		passWord.setText(host.getPassword());
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn1);
		nickNameText = (EditText) findViewById(R.id.NicknameText);
		serialNumber = (EditText) findViewById(R.id.serialNumber);
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		
		startVideo = (Button) findViewById(R.id.startVideo);
		
		twoDimension = (ImageButton) findViewById(R.id.twoDimension);
		
		deviceSave  = (Button) findViewById(R.id.deviceSave);
		
		userRv = (RelativeLayout) findViewById(R.id.userRv);
		passwordRv = (RelativeLayout) findViewById(R.id.passwordRv);
		userLine = (ImageView) findViewById(R.id.userLine);
		passwordLine = (ImageView) findViewById(R.id.passwordLine);
	
	}

	@Override
	protected void addListener() {
		startVideo.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
		deviceSave.setOnClickListener(this);
		twoDimension.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) 
		{
		case R.id.backImgBtn1:
			if (delegate instanceof MfrmLocalP2PDeviceDelegate) {
				((MfrmLocalP2PDeviceDelegate) delegate).onClickBackImageBtn();
			}
			break;

		case R.id.deviceSave:
			// Because of short-circuit evaluation, checkInput and its toasts run only when the
			// delegate implements the interface.
			if (delegate instanceof MfrmLocalP2PDeviceDelegate && checkInput()) {
				// The serial is stored as both the id and the product id. The Host given to
				// initData is changed in place and passed back to the delegate.
				host.setStrId(serialNumber.getText().toString().trim());
				host.setStrCaption(nickNameText.getText().toString().trim());
				host.setStrProductId(serialNumber.getText().toString().trim());
				host.setPassword(passWord.getText().toString().trim());
				host.setUsername(userName.getText().toString().trim());
				host.setStrOwnerId(Values.APP_DEVICE_ID);
				host.setiConnType(0);
				((MfrmLocalP2PDeviceDelegate) delegate).onClickDeviceSave(host);
			}
			break;
		case R.id.twoDimension:
			if(delegate instanceof MfrmLocalP2PDeviceDelegate){
				((MfrmLocalP2PDeviceDelegate) delegate).onClickQrcode();
			}
			break;

		case R.id.startVideo:
			if (delegate instanceof MfrmLocalP2PDeviceDelegate && checkInput()) {
				host.setStrId(serialNumber.getText().toString().trim());
				host.setStrCaption(nickNameText.getText().toString().trim());
				host.setStrProductId(serialNumber.getText().toString().trim());
				host.setPassword(passWord.getText().toString().trim());
				host.setUsername(userName.getText().toString().trim());
				host.setStrOwnerId(Values.APP_DEVICE_ID);
				host.setiConnType(0);

				// Ids are the host id joined with the index. For example, serial S with a channel
				// count of 2 gives ids "S0" and "S1", captions "Channel1" and "Channel2", and
				// thumbnails IMAGE_PATH+"S0-c.jpg" and so on. A count of 0 or less gives an empty
				// list.
				List<Channel> list = new ArrayList<Channel>();
				for (int j = 0; j < host.getiChannelCount(); j++) {
					Channel channel = new Channel();
					channel.setStrId(host.getStrId() + j);
					channel.setStrCaption("Channel" + (j + 1));
					channel.setiNum(j);
					channel.setIndex(j);
					channel.setStrThumbnailPath(Values.IMAGE_PATH
							+ channel.getStrId() + "-c.jpg");
					list.add(channel);
				}
				host.setChannels(list);
				((MfrmLocalP2PDeviceDelegate) delegate).onClickStartVideo(host);
			}
		break;
		
		default:
		}

	}

	/**
	 * 校验用户录入信息
	 */
	public boolean checkInput() {
		// Fields are trimmed before checking, so input made only of spaces counts as empty.
		String usernameStr = userName.getText().toString().trim();
		String passwordStr = passWord.getText().toString().trim();
		String serialnumber = serialNumber.getText().toString().trim();
		String nicknametext = nickNameText.getText().toString().trim();
		
		boolean isSuccess=true;
		
		// Checks stop at the first failure, and each failure shows one short toast, in this order:
		// empty nickname, empty serial, then a serial that is not exactly 22 digits.
		if ("".equals(nicknametext)) {	
			Toast toast=Toast.makeText(getContext(), getResources().getString(R.string.pls_input_nicknametext), Toast.LENGTH_SHORT);
	        toast.show();
	        isSuccess=false;
		} else if ("".equals(serialnumber)) {
			Toast toast=Toast.makeText(getContext(), getResources().getString(R.string.pls_input_serialnumber), Toast.LENGTH_SHORT);
	        toast.show();
	        isSuccess=false;
		} else if (!serialnumber.matches("\\d{22}")) {
			Toast toast=Toast.makeText(getContext(), getResources().getString(R.string.pls_input_serialnumber_error), Toast.LENGTH_SHORT);
			toast.show();
			isSuccess=false;
		} else if (usernameStr.length() <= 0) {
		} else {
			isSuccess=true;
		}
		return isSuccess;
	}
}
