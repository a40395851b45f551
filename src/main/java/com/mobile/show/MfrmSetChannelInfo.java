/*
 * Lets the user edit one device channel's settings: its caption, four alarm switches and a video
 * flip, or, for the smart-camera device type, video encryption and its password. The launching
 * intent supplies the channel, a login handle and either a ready array of alarm states or nothing,
 * in which case the device is asked for each alarm in turn. Every device request goes through
 * BusinessController, which returns a task handle; the handle is stored in an fd field and started
 * with startTask. Replies arrive in MessageCallBack, which finds the request by comparing the
 * reply's handle with those fields. On leaving, the activity returns result code 1 with the
 * channel if the caption was changed, otherwise 2, plus the alarm array when one was supplied.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.jni.ConfigOsdInfo;
import com.mobile.jni.ConfigVideoFlip;
import com.mobile.jni.VideoEncrypt;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.CheckInput;
import com.dranonix.EasyCloud.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the video-encryption dialog delegate, so the password dialogs opened from this screen
 * report their input back through the onClick... callbacks at the end of this class.
 */
public class MfrmSetChannelInfo extends Activity implements MdlgVideoEncrypt.MdlgVideoEncryptDelegate{

	/* ui element */
	private ImageView setChannelInfoBackImgView;
	private Button setChanelConfirmImgView;
	private EditText setChannelEdt;
	private ImageButton SmartWarningImgBtn;
	private ImageButton MoveWarningImgBtn;
	private ImageButton LostWarningImgBtn;
	private ImageButton blockWarningImgBtn;
	private Button turnBtn;
	private ImageButton videoEncryptImgBtn;
	private ImageButton modifyEncryptPasswordImgBtn;
	
	/**
	 * Recreated each time an encryption dialog is opened; the delegate callbacks dismiss whichever
	 * controller was created last.
	 */
	private MdlgVideoEncryptController encryptController;
	
	private RelativeLayout turnLayout;
	private RelativeLayout moveWarningLayout;
	private RelativeLayout lostWarningLayout;
	private RelativeLayout blockWarningLayout;
	private RelativeLayout smartWarningLayout;
	private RelativeLayout videoEncryptLayout;
	private RelativeLayout modifyEncryptPasswordLayout;
	private RelativeLayout setChannelNameLayout;
	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private CircleProgressBarView circleProgressBarView;

	/* control */
	private ScrollBarView scrollBarView;
	private boolean flag = false;
	/**
	 * The four alarm flags and encryptEnable hold the state last reported by the device or
	 * confirmed by a successful set reply. Click handlers send the opposite value, and the flag
	 * flips only when the reply reports success.
	 */
	private boolean smartWarning = false;
	private boolean moveWaring = false;
	private boolean lostWarning = false;
	private boolean blockWarning = false;
	private boolean encryptEnable = false;
	private boolean turnvedio = false;

	/* channel modify */
	private Channel channel = null;
	private Host host = null;
	private int devTypeId = -1;
	/**
	 * Login handle passed in by the caller; -1 means none was given, and each device action then
	 * shows the cannot_set message instead of sending anything.
	 */
	private int logonHostfd = -1;

	private final int TIME = 300;
	
	/**
	 * Shared encryption settings object: it is filled from the encryption query reply and
	 * overwritten before each encryption set request, and its password is what the old-password
	 * checks compare against.
	 */
	private VideoEncrypt videoEncrypt;
	private String TAG = "MfrmSetChannelInfo";
	/**
	 * Each fd field holds the handle of a request still in flight, or -1 when there is none.
	 * MessageNotify tells replies apart only by matching the handle against these fields, so each
	 * request kind needs its own field.
	 */
	private int modifyChannelCaptionfd = -1;
	private int getMotionAlarmEnabledfd = -1;
	private int getCoverAlarmEnabledfd = -1;
	private int getIntelAlarmEnabledfd = -1;
	private int getLostAlarmEnabledfd = -1;
	private int getVideoEncryptEnabledfd = -1;
	/**
	 * Index of the next alarm query in the sequential chain; callers pass it with a
	 * post-increment, so it always names the step after the one just sent.
	 */
	private int getAlarmEnabledStep = 0;
	private int setMotionAlarmEnabledfd = -1;
	private int setvideoEncryptfd = -1;
	/**
	 * Step number of the encryption query in channelGetConfig; it is used directly for smart
	 * cameras and is never reached by the alarm chain.
	 */
	private final int getEncryptEnable = 4;
	private int setCoverAlarmEnabledfd = -1;
	private int setIntelAlarmEnabledfd = -1;
	private int setLostAlarmEnabledfd = -1;
	private int setVideoFlipfd = -1;
	private int closeVideoEncryptfd = -1;
	private int modifyPwdfd = -1;
	/**
	 * Set after a successful caption change and read when leaving, to choose result code 1 and
	 * return the updated channel.
	 */
	private boolean isChannelNameChange = false;
	
	/**
	 * Read from the intent; when true, enableArray holds the alarm states in the order motion,
	 * lost, cover (block button), smart, and set replies keep it updated for the caller.
	 */
	private boolean isNewWgVersion ;
	private boolean[] enableArray;  
	private int enableArrayNum;

	/**
	 * The order of steps matters: views must be bound before listeners are attached and before
	 * getBundleDate writes the caption into the edit box, and getBundleDate must run before any
	 * query because it sets channel, logonHostfd and devTypeId.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_channel_info);

		// Created first because it is passed to every device request as the receiver of its reply.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		
		initVaraible();
		addListener();
		getBundleDate();	
		// Smart cameras only query the encryption state (step 4); other devices take their alarm
		// states from the intent or from the device.
		if(devTypeId == com.mobile.util.Enum.DevType.SmartCamera.getValue()) {
			channelGetConfig(getEncryptEnable);
		} else {
			getChannelConfigByWgVersion();
		}					
		// Shows or hides rows by device type after the queries are started; the password row for
		// smart cameras is shown later, from the encryption reply.
		showSmartChannelInfo();
	}

	/**
	 * Uses the intent's array when it has exactly four entries, setting each switch image and flag
	 * directly. Otherwise it starts the device query chain at step 0; each query's reply then
	 * starts the next one.
	 */
	private void getChannelConfigByWgVersion() {
		// A shorter, longer or missing array falls back to querying the device even when
		// isNewWgVersion is true.
		if(isNewWgVersion && enableArray != null && enableArray.length == 4) {
			if(enableArray[0]) {
				MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
				moveWaring = true;
			} else {
				MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
				moveWaring = false;
			}
			if(enableArray[1]) {
				LostWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
				lostWarning = true;
			} else {
				LostWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
				lostWarning = false;
			}
			if(enableArray[2]) {
				blockWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
				blockWarning = true;
			} else {
				blockWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
				blockWarning = false;
			}
			if(enableArray[3]) {
				SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
				smartWarning = true;
			} else {
				SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
				smartWarning = false;
			}
		} else {
			// Post-increment: step 0 is sent and the counter becomes 1. Traced: the motion reply
			// sends 1, the lost reply sends 2, the cover reply sends 3, and the smart-alarm reply
			// sends nothing, so the chain ends with the counter at 4.
			channelGetConfig(getAlarmEnabledStep++);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		if(getMotionAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getMotionAlarmEnabledfd);
			getMotionAlarmEnabledfd = -1;
		}
		if(getCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getCoverAlarmEnabledfd);
			getCoverAlarmEnabledfd = -1;
		}
		if(getIntelAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getIntelAlarmEnabledfd);
			getIntelAlarmEnabledfd = -1;
		}
		if(getLostAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getLostAlarmEnabledfd);
			getLostAlarmEnabledfd = -1;
		}
		if(getVideoEncryptEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getVideoEncryptEnabledfd);
			getVideoEncryptEnabledfd = -1;
		}
		if(setMotionAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}
		if(setCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
		if(setIntelAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setIntelAlarmEnabledfd);
			setIntelAlarmEnabledfd = -1;
		}
		if(setLostAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setLostAlarmEnabledfd);
			setLostAlarmEnabledfd = -1;
		}
		if(setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		
	}

	/* get bundle date: channel and its settings from the intent */
	private void getBundleDate() {
		// Reads nothing else when the extras or the channel are missing, which leaves logonHostfd
		// and devTypeId at -1; later actions then stop at their checks.
		Intent intent = getIntent();
		if (null != intent && null != intent.getExtras()) {
			channel = (Channel) intent.getSerializableExtra("channel");
			if (channel == null) {
				Log.e(TAG, "channel ==null");
			} else {
				setChannelEdt.setText(channel.getStrCaption());
				logonHostfd = intent.getIntExtra("logonHostfd", -1);
				// Bundle.getInt and getBoolean return 0 and false when the key is absent, so a
				// missing device type counts as 0 and a missing version flag takes the query path.
				devTypeId = intent.getExtras().getInt("devTypeId");
				isNewWgVersion = intent.getExtras().getBoolean("isNewWgVersion");
				if(isNewWgVersion) {
					enableArray = intent.getBooleanArrayExtra("enablesArray");
					enableArrayNum = intent.getExtras().getInt("enablesArrayNum");
				} else {
					// The spinner is shown only for the device query path, since the intent's
					// array needs no waiting; the smart-alarm reply, the last in the chain, hides
					// it.
					if(circleProgressBarView != null) {
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
				}				
			}
		} else {
			Log.e(TAG, "intent == null || intent.getExtras() == null");
		}
	}

	/**
	 * Sends one configuration query and returns true once its task has started. Steps 0 to 3 ask
	 * for one alarm type each with command 2; step 4 asks for the encryption state with command
	 * 27. A false return ends the alarm chain, because the next step is only sent from a reply
	 * handler.
	 */
	private boolean channelGetConfig(int getStep) {

		// Steps 5 and up are rejected before any other check; negative steps reach the default
		// case.
		if(getStep >= 5) return false;
		
		if (channel == null) {
			Log.e(TAG, "channel == null");
			return false;
		}

		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}

		// One request object per call; only its type is set for the alarm queries.
		ConfigAlarmEnable obj = new ConfigAlarmEnable();
		// Device calls use a channel number one above getiNum(); for example getiNum() 0 is sent
		// as 1.
		int ichannelNo = channel.getiNum() + 1;

		switch (getStep) {		
		// Each case stops an older request of the same kind before reusing its field, so a late
		// reply to the old handle no longer matches.
		case 0:
			obj.setType(1);
			if(getMotionAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(getMotionAlarmEnabledfd);
				getMotionAlarmEnabledfd = -1;
			}
			// Command 2 with type 1; scrollBarView carries the reply to MessageCallBack.
			getMotionAlarmEnabledfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, ichannelNo, 2, obj,scrollBarView);
			// A -1 handle means the request could not be created; the user sees a toast and no
			// further alarm queries are sent.
			if (getMotionAlarmEnabledfd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.move_warning_fail), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			// A nonzero startTask result is only logged; the handle stays stored, but no reply is
			// expected, so the chain stops here.
			if(BusinessController.getInstance().startTask(getMotionAlarmEnabledfd) != 0) {
				Log.e(TAG, "!startTask");
				return false;
			}
			break;
		case 1:
			// Type 2 is answered in the getLostAlarmEnabledfd branch and drives the lost-alarm
			// switch.
			obj.setType(2);
			if(getLostAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(getLostAlarmEnabledfd);
				getLostAlarmEnabledfd = -1;
			}
			getLostAlarmEnabledfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, ichannelNo, 2, obj,scrollBarView);
			if (getLostAlarmEnabledfd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.lost_warning_fail), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			if(BusinessController.getInstance().startTask(getLostAlarmEnabledfd) != 0) {
				Log.e(TAG, "!startTask");
				return false;
			}
			break;
		case 2:
			// Type 3 is stored in the cover field and drives the block-alarm switch.
			obj.setType(3);
			if(getCoverAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(getCoverAlarmEnabledfd);
				getCoverAlarmEnabledfd = -1;
			}
			getCoverAlarmEnabledfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, ichannelNo, 2, obj,scrollBarView);
			if (getCoverAlarmEnabledfd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.bloc_warning_fail), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			if(BusinessController.getInstance().startTask(getCoverAlarmEnabledfd) != 0) {
				Log.e(TAG, "!startTask");
				return false;
			}
			break;
		case 3:
			// Type 4 drives the smart-alarm switch; its reply is the last in the chain and does
			// not start another query.
			obj.setType(4);
			if(getIntelAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(getIntelAlarmEnabledfd);
				getIntelAlarmEnabledfd = -1;
			}
			getIntelAlarmEnabledfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, ichannelNo, 2, obj,scrollBarView);
			if (getIntelAlarmEnabledfd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.smart_warning_fail), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			if(BusinessController.getInstance().startTask(getIntelAlarmEnabledfd) != 0) {
				Log.e(TAG, "!startTask");
				return false;
			}
			break;
		case 4:
			// The encryption query goes out with type 1 and an empty password; the reply
			// overwrites both in parseVideoEncrypt.
			videoEncrypt.setType(1);
			videoEncrypt.setPassword("");
			if(getVideoEncryptEnabledfd != -1) {
				BusinessController.getInstance().stopTask(getVideoEncryptEnabledfd);
				getVideoEncryptEnabledfd = -1;
			}
			getVideoEncryptEnabledfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd, ichannelNo, 27, videoEncrypt,scrollBarView);
			if (getVideoEncryptEnabledfd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.video_encrypt_fail), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			if(BusinessController.getInstance().startTask(getVideoEncryptEnabledfd) != 0) {
				Log.e(TAG, "!startTask");
				return false;
			}
			break;
		// Reached only for negative steps, since steps 5 and up return earlier.
		default:
			Log.d(TAG, "default");
			return false;
		}
		return true;
	}

	/* binding the ui element */
	private void initVaraible() {
		// Created here, before any query or dialog, because channelGetConfig step 4 and the
		// password callbacks write into it without a null check.
		videoEncrypt = new VideoEncrypt();
		setChannelInfoBackImgView = (ImageView) findViewById(R.id.setChannelInfoBackImgView);
		setChanelConfirmImgView = (Button) findViewById(R.id.setChanelConfirmImgView);
		setChannelEdt = (EditText) findViewById(R.id.setChannelEdt);
		SmartWarningImgBtn = (ImageButton) findViewById(R.id.SmartWarningImgBtn);
		MoveWarningImgBtn = (ImageButton) findViewById(R.id.MoveWarningImgBtn);
		LostWarningImgBtn = (ImageButton) findViewById(R.id.LostWarningImgBtn);
		blockWarningImgBtn = (ImageButton) findViewById(R.id.blockWarningImgBtn);
		videoEncryptImgBtn = (ImageButton) findViewById(R.id.videoEncryptImgBtn);
		modifyEncryptPasswordImgBtn = (ImageButton) findViewById(R.id.modifyEncryptPasswordImgBtn);
		turnLayout = (RelativeLayout) findViewById(R.id.turnLayout);
		moveWarningLayout = (RelativeLayout) findViewById(R.id.moveWarningLayout);
		lostWarningLayout = (RelativeLayout) findViewById(R.id.lostWarningLayout);
		blockWarningLayout = (RelativeLayout) findViewById(R.id.blockWarningLayout);
		smartWarningLayout = (RelativeLayout) findViewById(R.id.smartWarningLayout);
		videoEncryptLayout = (RelativeLayout) findViewById(R.id.videoEncryptLayout);
		modifyEncryptPasswordLayout = (RelativeLayout) findViewById(R.id.modifyEncryptPasswordLayout);
		setChannelNameLayout = (RelativeLayout) findViewById(R.id.setChannelNameLayout);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		turnBtn = (Button) findViewById(R.id.turnBtn);	
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

	}

	/**
	 * Smart cameras see only the encryption row; the password row stays as laid out until the
	 * encryption reply shows or hides it. Other devices see the caption, flip and four alarm rows,
	 * with both encryption rows hidden.
	 */
	private void showSmartChannelInfo() {
		if (devTypeId == com.mobile.util.Enum.DevType.SmartCamera.getValue()) {
			turnLayout.setVisibility(View.GONE);
			moveWarningLayout.setVisibility(View.GONE);
			lostWarningLayout.setVisibility(View.GONE);
			blockWarningLayout.setVisibility(View.GONE);
			smartWarningLayout.setVisibility(View.GONE);
			videoEncryptLayout.setVisibility(View.VISIBLE);
			setChannelNameLayout.setVisibility(View.GONE);
		} else {
			setChannelNameLayout.setVisibility(View.VISIBLE);
			turnLayout.setVisibility(View.VISIBLE);
			moveWarningLayout.setVisibility(View.VISIBLE);
			lostWarningLayout.setVisibility(View.VISIBLE);
			blockWarningLayout.setVisibility(View.VISIBLE);
			smartWarningLayout.setVisibility(View.VISIBLE);
			videoEncryptLayout.setVisibility(View.GONE);
			modifyEncryptPasswordLayout.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			imageView3.setVisibility(View.VISIBLE);
			imageView4.setVisibility(View.VISIBLE);
		}			
	}

	/**
	 * Each button gets its own OnClick instance; they share no state of their own and dispatch on
	 * the view id.
	 */
	private void addListener() {
		setChannelInfoBackImgView.setOnClickListener(new OnClick());
		setChanelConfirmImgView.setOnClickListener(new OnClick());
		SmartWarningImgBtn.setOnClickListener(new OnClick());
		MoveWarningImgBtn.setOnClickListener(new OnClick());
		LostWarningImgBtn.setOnClickListener(new OnClick());
		blockWarningImgBtn.setOnClickListener(new OnClick());
		videoEncryptImgBtn.setOnClickListener(new OnClick());
		modifyEncryptPasswordImgBtn.setOnClickListener(new OnClick());
		turnBtn.setOnClickListener(new OnClick());
		checkInputData();
	}

	/* text editor listener, check if have illegal characters */
	private void checkInputData() {
		// Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
		setChannelEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// If the text fails CheckSpecAsc, the last character is removed. That edit fires
				// this callback again, so characters keep being cut from the end until the text
				// passes or is empty; for example, a rejected character typed at the end is
				// removed at once.
				if (!CheckInput.CheckSpecAsc(s.toString()) && s.length() > 0) {
					s.delete((s.length() - 1), s.length());
				}
			}
		});
	}

	/* the click response of system back key */
	public void onBackPressed() {		
		// Result code 1 carries the renamed channel; code 2 means the caption was not changed.
		Bundle mBundle = new Bundle();
		Intent intent = new Intent();
		int result;
		if (isChannelNameChange) {
			mBundle.putSerializable("channel", channel);
			result = 1;
		} else {
			result = 2;
		}
		// The array returned here includes every switch changed by a successful set reply, so the
		// caller can keep its own copy in step; enableArrayNum is passed back as received.
		if(isNewWgVersion) {
			mBundle.putBooleanArray("enableArray",enableArray);
			mBundle.putInt("enableArrayNum",enableArrayNum);			
			intent.putExtras(mBundle);
		}	
		intent.putExtras(mBundle);
		setResult(result, intent);
		finish();		
		super.onBackPressed();
	}
	/* message process class */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int mId, String buf, int len, int user) {
			try {
				if (modifyChannelCaptionfd == mId) {
					/* modify channel caption response */
					circleProgressBarView.hideProgressBar();
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							// The caption stored locally is read from the edit box when the reply
							// arrives, trimmed as when it was sent.
							channel.setStrCaption(setChannelEdt.getText().toString().trim());					
							// Also updates the caption through BusinessController by the channel's
							// string id; a nonzero result is only logged, and the success toast
							// still shows.
							if (BusinessController.getInstance().modifyChannelCaption(
									channel.getStrId(),
									setChannelEdt.getText().toString().trim()) != 0) {
								Log.e(TAG, "!startTask");
							}
							Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.modify_channel_success), Toast.LENGTH_SHORT)
							.show();
							// Makes leaving the screen return result code 1 with this channel.
							isChannelNameChange = true;
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.modify_channel_fail), Toast.LENGTH_SHORT);
							toast.show();
						}					
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (getMotionAlarmEnabledfd == mId) {
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							// An "enabled" value of 1 means on; any other value turns the switch
							// off.
							int enable = contentObject.getInt("enabled");

							if (enable == 1) {
								MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
								moveWaring = true;
							} else {
								MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
								moveWaring = false;
							}
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.move_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}	
						// The chain moves on after either result code, so a failed motion query
						// still leads to the lost-alarm query.
						channelGetConfig(getAlarmEnabledStep++);						
					} else {
						Log.e(TAG, "MessageNotify buf == null");
						// An empty reply also moves the chain on, so one missing answer does not
						// stop the other queries.
						channelGetConfig(getAlarmEnabledStep++);
					}										
				}  else if (getLostAlarmEnabledfd == mId) {					
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							int enable = contentObject.getInt("enabled");
							if (enable == 1) {
								LostWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
								lostWarning = true;
							} else {
								LostWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
								lostWarning = false;
							}
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.lost_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
						channelGetConfig(getAlarmEnabledStep++);
					} else {
						Log.e(TAG, "MessageNotify buf == null");
						channelGetConfig(getAlarmEnabledStep++);
					}							
				} else if (getCoverAlarmEnabledfd == mId) {					
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							int enable = contentObject.getInt("enabled");
							if (enable == 1) {
								blockWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
								blockWarning = true;
							} else {
								blockWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
								blockWarning = false;
							}
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.bloc_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
						channelGetConfig(getAlarmEnabledStep++);
					} else {
						Log.e(TAG, "MessageNotify buf == null");
						channelGetConfig(getAlarmEnabledStep++);
					}										
				} else if (getIntelAlarmEnabledfd == mId) {					
					// The smart-alarm query is the last link of the chain, so this is where the
					// spinner shown in getBundleDate is hidden; no further query is started.
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							int enable = contentObject.getInt("enabled");							
							if (enable == 1) {
								SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
								smartWarning = true;
							} else {
								SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
								smartWarning = false;
							}
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.smart_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (getVideoEncryptEnabledfd == mId) {	
					// Reply to the step 4 encryption query; parsing and the UI update are in
					// parseVideoEncrypt.
					parseVideoEncrypt(buf);
				} else if (setIntelAlarmEnabledfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							// On success the image is set from the old flag before the flag is
							// flipped. For example, smartWarning false means enable 1 was sent, so
							// the image turns on and the flag becomes true.
							if (!smartWarning) {
								SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
							} else {
								SmartWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
							}
							smartWarning = smartWarning ? false : true;
							if(isNewWgVersion) {
								// Mirrors the new state into slot 3 of the array returned to the
								// caller; the array exists when isNewWgVersion is true, since it
								// came from the intent.
								enableArray[3] = smartWarning;
							}								
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_smart_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}						
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}					 
				} else if (setMotionAlarmEnabledfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							if (!moveWaring) {
								MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
							} else {
								MoveWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
							}
							moveWaring = moveWaring ? false : true;	
							if(isNewWgVersion) {
								// Slot 0 holds the motion alarm state.
								enableArray[0] = moveWaring;
							}	
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_move_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}	
				} else if (setLostAlarmEnabledfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							if (!lostWarning) {
								LostWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
							} else {
								LostWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
							}
							lostWarning = lostWarning ? false : true;	
							if(isNewWgVersion) {
								// Slot 1 holds the lost alarm state.
								enableArray[1] = lostWarning;
							}	
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_lost_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (setCoverAlarmEnabledfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							if (!blockWarning) {
								blockWarningImgBtn.setBackgroundResource(R.drawable.turn_on);
							} else {
								blockWarningImgBtn.setBackgroundResource(R.drawable.turn_off);
							}
							blockWarning = blockWarning ? false : true;				
							if(isNewWgVersion) {
								// Slot 2 holds the cover alarm, which the block switch shows.
								enableArray[2] = blockWarning;
							}	
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_bloc_warning_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (setvideoEncryptfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							// After encryption is turned on, the password change row is shown and
							// the switch set on; videoEncrypt already holds the new password.
							showModifyVideoEncryptPassword();
							videoEncryptImgBtn.setBackgroundResource(R.drawable.turn_on);
							encryptEnable = true;					
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_vedio_encrypt_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (closeVideoEncryptfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							// After encryption is turned off, the password change row is hidden
							// and the switch set off.
							hideModifyVideoEncryptPassword();
							videoEncryptImgBtn.setBackgroundResource(R.drawable.turn_off);
							encryptEnable = false;						
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.close_video_encrypt_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (modifyPwdfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0) {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.modify_password_successed), Toast.LENGTH_SHORT);
							toast.show();						
						} else {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_vedio_encrypt_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				}  else if (setVideoFlipfd == mId) {
					if(circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if(buf != null && !"".equals(buf) ) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret != 0) {
							Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_turnvedio_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else {
					// A handle matching no stored field is only logged.
					Log.d(TAG, "else");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
			}
		}
	}

	/* button click listener */
	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The intent is used only by the back case, and obj only by the four alarm cases; both
			// are created on every click.
			Intent intent = new Intent();
			ConfigAlarmEnable obj = new ConfigAlarmEnable();
			switch (v.getId()) {
			case R.id.setChannelInfoBackImgView:
				// Builds the same result as onBackPressed, so both ways of leaving report the
				// caption change and alarm array alike.
				Bundle mBundle = new Bundle();
				int result;
				if (isChannelNameChange) {
					mBundle.putSerializable("channel", channel);
					result = 1;
				} else {
					result = 2;
				}
				if(isNewWgVersion) {
					mBundle.putBooleanArray("enableArray",enableArray);
					mBundle.putInt("enableArrayNum",enableArrayNum);			
					intent.putExtras(mBundle);
				}
				intent.putExtras(mBundle);
				setResult(result, intent);				
				finish();
				break;
			case R.id.setChanelConfirmImgView:
				// Each device action checks, in this order, that a channel was passed, that a
				// login handle exists and that sdkIsLogon reports 0 for it; the last two show the
				// cannot_set toast.
				if (channel == null) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}

				channel.getStrId();
				String caption = setChannelEdt.getText().toString().trim();
				
			    // The untrimmed text is checked here as well, since the text watcher only removes
			    // characters from the end.
			    if(!CheckInput.CheckSpecAsc(setChannelEdt.getText().toString())) {
			    	Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources()
							.getString(R.string.inputed_illegal_characters), Toast.LENGTH_LONG);
					toast.show();
			    	return;
			    }
				
				// A caption of only spaces trims to empty and is rejected.
				if (caption == null || "".equals(caption)) {
					Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.channel_Empty),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Stops any earlier caption request so its reply cannot be taken for this one.
				if(modifyChannelCaptionfd != -1) {
					BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
					modifyChannelCaptionfd = -1;
				}
				ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
				try {
					// UTF-8 is a charset every Java platform must support, so the catch is not
					// expected to run; the caption is sent as bytes in ConfigOsdInfo.
					configOsdInfo.caption_byte = caption.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Command 8 carries the caption, with the channel number one above getiNum().
				modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1, 8, configOsdInfo,scrollBarView);
				if(modifyChannelCaptionfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.modify_channel_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				} 
				// The spinner appears only after the task has started; the reply branch hides it.
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}
				break;
			case R.id.turnBtn:
				if (null == channel) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				ConfigVideoFlip congfigVideoFlip = new ConfigVideoFlip();
				// Sends flip value 2 on every press; no local flag is toggled, so each press sends
				// the same request.
				congfigVideoFlip.setFlip(2L);
				int nChnNo = channel.getiNum();
				nChnNo++;
				if(setVideoFlipfd != -1) {
					BusinessController.getInstance().stopTask(setVideoFlipfd);
					setVideoFlipfd = -1;
				}
				setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, nChnNo, 4, congfigVideoFlip,scrollBarView);					
				if(setVideoFlipfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_turnvedio_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				} 
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}
				break;
			case R.id.MoveWarningImgBtn:
				if (null == channel) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				obj.setType(1);
				// Requests the opposite of the current state: with moveWaring false, enable 1 is
				// sent. The flag flips only in the success reply, so a failed request leaves the
				// switch unchanged.
				if (!moveWaring) {
					obj.setEnable(1);
				} else {
					obj.setEnable(0);
				}
				// Declared in the switch's shared scope, so the later alarm cases reuse it without
				// redeclaring.
				int nChannelNo = channel.getiNum();
				nChannelNo++;
				if(setMotionAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
					setMotionAlarmEnabledfd = -1;
				}
				// Alarm switches are set with command 1; the type set above says which alarm.
				setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
						nChannelNo, 1, obj,scrollBarView);				
				if(setMotionAlarmEnabledfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_move_warning_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				} 
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}
				break;
			case R.id.LostWarningImgBtn:
				if (null == channel) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// Type 2 matches the lost-alarm query type in channelGetConfig.
				obj.setType(2);
				if (!lostWarning) {
					obj.setEnable(1);
				} else {
					obj.setEnable(0);
				}
				nChannelNo = channel.getiNum();
				nChannelNo++;
				if(setLostAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(setLostAlarmEnabledfd);
					setLostAlarmEnabledfd = -1;
				}
				setLostAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
						nChannelNo, 1, obj, scrollBarView);
				if(setLostAlarmEnabledfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_lost_warning_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(setLostAlarmEnabledfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				} 
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}					
				break;
			case R.id.blockWarningImgBtn:
				if (null == channel) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// Type 3 is the cover alarm, shown by the block switch, and its reply arrives on
				// setCoverAlarmEnabledfd.
				obj.setType(3);
				if (!blockWarning) {
					obj.setEnable(1);
				} else {
					obj.setEnable(0);
				}
				nChannelNo = channel.getiNum();
				nChannelNo++;
				if(setCoverAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
					setCoverAlarmEnabledfd = -1;
				}
				setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
						nChannelNo, 1, obj, scrollBarView);	
				if(setCoverAlarmEnabledfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_bloc_warning_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				}
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}	
				break;
			case R.id.SmartWarningImgBtn:
				if (null == channel) {
					Log.e(TAG, "channel == null");
					return;
				}

				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// Type 4 is the smart alarm, as in the query.
				obj.setType(4);
				if (!smartWarning) {
					obj.setEnable(1);
				} else {
					obj.setEnable(0);
				}
				nChannelNo = channel.getiNum();
				nChannelNo++;
				if(setIntelAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(setIntelAlarmEnabledfd);
					setIntelAlarmEnabledfd = -1;
				}
				setIntelAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
						nChannelNo, 1, obj, scrollBarView);
				if(setIntelAlarmEnabledfd == -1) {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_smart_warning_fail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(setIntelAlarmEnabledfd) != 0) {
					Log.e(TAG, "!startTask");
					return;
				}
				if(circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}
				break;
			case R.id.videoEncryptImgBtn:
				// The switch opens a dialog instead of sending at once: closing when encryption is
				// on, opening when it is off. The device is contacted only from the delegate
				// callbacks.
				if(encryptEnable) {
					onClickCloseVideoEncrypt();
				} else {
					onClickOpenVideoEncrypt();
				}
				break;
			case R.id.modifyEncryptPasswordImgBtn:
				// The password change button is visible only while encryption is on, since the
				// password row follows the switch state.
				onClickModifyEncryptPwd();
				break;
			}
		}

	}

	/**
	 * Hides the spinner, then on ret 0 applies "type" to the switch and password row and stores
	 * both type and password in videoEncrypt, so later old-password checks compare against the
	 * device's password. A JSON error is only printed, leaving the previous state.
	 */
	private void parseVideoEncrypt(String buf) {
		try {
			if(circleProgressBarView != null) {
				circleProgressBarView.hideProgressBar();
			}
			if(buf != null && !"".equals(buf) ) {
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0) {
					JSONObject contentObject = (JSONObject) jsonObject.get("content");
					int type = contentObject.getInt("type");
					String password = contentObject.getString("password");
					updateVideoEncryptEnable(type);
					videoEncrypt.setPassword(password);
					videoEncrypt.setType(type);					
				} else {
					Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.video_encrypt_fail), Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				Log.e(TAG, "MessageNotify buf == null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only type 1 counts as enabled; any other value turns the switch off and hides the password
	 * row.
	 */
	private void updateVideoEncryptEnable(int enable){
		if(enable == 1) {						
			showModifyVideoEncryptPassword();
			videoEncryptImgBtn.setBackgroundResource(R.drawable.turn_on);
			encryptEnable = true;					
		} else {
			hideModifyVideoEncryptPassword();
			videoEncryptImgBtn.setBackgroundResource(R.drawable.turn_off);
			encryptEnable = false;
		}
	}
	
	/**
	 * The divider image and the password row are shown and hidden together.
	 */
	private void showModifyVideoEncryptPassword() {
		imageView6.setVisibility(View.VISIBLE);
		modifyEncryptPasswordLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideModifyVideoEncryptPassword() {
		modifyEncryptPasswordLayout.setVisibility(View.GONE);
		imageView6.setVisibility(View.GONE);
	}
	
	private void onClickOpenVideoEncrypt() {
		// Dialog mode 1 is used to turn encryption on, 2 to change the password and 0 to turn it
		// off; this controller replaces any earlier one.
		encryptController = new MdlgVideoEncryptController(this, 1);
		encryptController.setDelegate(this);
		encryptController.showDialog();
	}
	
	private void onClickModifyEncryptPwd() {
		encryptController = new MdlgVideoEncryptController(this, 2);
		encryptController.setDelegate(this);
		encryptController.showDialog();
	}
	
	private void onClickCloseVideoEncrypt() {
		encryptController = new MdlgVideoEncryptController(this, 0);
		encryptController.setDelegate(this);
		encryptController.showDialog();
	}
	
	/* MdlgVideoEncryptDelegate */
	@Override
	public void onClickCancle() {
		// Closes the dialog that was opened last, held in encryptController.
		encryptController.dismiss();
	}

	@Override
	public void onClickSetNewPwd(String newPwd) {
		if (newPwd == null || "".equals(newPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_input_empty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if(CheckInput.checkChinese(newPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_format_error), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		encryptController.dismiss();
		if (channel == null) {
			Log.e(TAG, "channel == null");
			return;
		}
		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// videoEncrypt gets type 1 and the new password before the request is sent, and command 19
		// carries it; the switch turns on only in the setvideoEncryptfd reply.
		videoEncrypt.setType(1);
		videoEncrypt.setPassword(newPwd);
		int nChannelNo = channel.getiNum();
		 nChannelNo++;
		if(setvideoEncryptfd != -1) {
			BusinessController.getInstance().stopTask(setvideoEncryptfd);
			setvideoEncryptfd = -1;
		}
		setvideoEncryptfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,nChannelNo, 19, videoEncrypt, scrollBarView);
		if(setvideoEncryptfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.set_vedio_encrypt_fail), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().startTask(setvideoEncryptfd) != 0)  {
			Log.e(TAG, "!startTask");
			return;
		} 
		if(circleProgressBarView != null) {
			circleProgressBarView.hideTextView();
			circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onClickSetOldPwd(String oldPwd) {
		if (oldPwd == null || "".equals(oldPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_input_empty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if(CheckInput.checkChinese(oldPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_format_error), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		String pwd = videoEncrypt.getPassword();
		if(!oldPwd.equals(pwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.old_password_error), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		encryptController.dismiss();
		if (channel == null) {
			Log.e(TAG, "channel == null");
			return;
		}
		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// Type 0 with the confirmed old password asks the device to turn encryption off; the reply
		// on closeVideoEncryptfd updates the switch.
		videoEncrypt.setType(0);
		videoEncrypt.setPassword(oldPwd);
		int nChannelNo = channel.getiNum();
		 nChannelNo++;
		 if(closeVideoEncryptfd != -1) {
				BusinessController.getInstance().stopTask(closeVideoEncryptfd);
				closeVideoEncryptfd = -1;
			}
		closeVideoEncryptfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,nChannelNo, 19, videoEncrypt, scrollBarView);
		if(closeVideoEncryptfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.close_video_encrypt_fail), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().startTask(closeVideoEncryptfd) != 0)  {
			Log.e(TAG, "!startTask");
			return;
		} 
		if(circleProgressBarView != null) {
			circleProgressBarView.hideTextView();
			circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onClickModifyPwd(String newPwd, String oldPwd) {
		if (newPwd == null || "".equals(newPwd)
				|| oldPwd == null || "".equals(oldPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_input_empty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if(CheckInput.checkChinese(newPwd)|| CheckInput.checkChinese(oldPwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_format_error), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		String pwd = videoEncrypt.getPassword();
		if(!oldPwd.equals(pwd)) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.old_password_error), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		encryptController.dismiss();
		if (channel == null) {
			Log.e(TAG, "channel == null");
			return;
		}
		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// The change is sent as type 1 with the new password through command 19, the same form as
		// turning encryption on; the reply only shows a toast.
		videoEncrypt.setType(1);
		videoEncrypt.setPassword(newPwd);
		int nChannelNo = channel.getiNum();
		 nChannelNo++;
		 if(modifyPwdfd != -1) {
				BusinessController.getInstance().stopTask(modifyPwdfd);
				modifyPwdfd = -1;
			}
		modifyPwdfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,nChannelNo, 19, videoEncrypt, scrollBarView);
		if(modifyPwdfd == -1) {
			Toast toast = Toast.makeText(MfrmSetChannelInfo.this, getResources().getText(R.string.password_modify_fail), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (BusinessController.getInstance().startTask(modifyPwdfd) != 0)  {
			Log.e(TAG, "!startTask");
			return;
		}
		if(circleProgressBarView != null) {
			circleProgressBarView.hideTextView();
			circleProgressBarView.showProgressBar();
		}

	}
}
