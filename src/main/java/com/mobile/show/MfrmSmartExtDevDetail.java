/*
 * Builds a settings screen for one external alarm device, shows its type, name and alarm
 * configuration, and turns taps into delegate callbacks. Callers are expected to call setDelegate,
 * then setExtDevInfo, then setAlarmConfig, because initDevConfig reads extDevInfo and the
 * temperature fields set earlier. Each on/off switch keeps a Boolean flag that is mirrored by a
 * turn_on or turn_off background. A tap flips the flag, redraws the switch and reports 1 or 0 to
 * the delegate. The public setXxxBtnStatus methods change flags and images without calling the
 * delegate. Turning warning mode on locks the light-up and tone controls and clears the light
 * flag.
 */
package com.mobile.show;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.controller.MdlgSmartChangeNameController;
import com.mobile.po.AlarmTimeSegment;
import com.mobile.po.ExtDevAlarmConfig;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.LinkInfo;
import com.dranonix.EasyCloud.R;

public class MfrmSmartExtDevDetail extends LinearLayout{
	
	private View view;
	
	/**
	 * Callbacks raised by this view; every int isOn argument is 1 for on and 0 for off, taken from
	 * the matching switch flag after it has been flipped.
	 */
	public static interface MfrmSmartExtDevDetailDelegate {
		void onClickBack();				//返回
		void onClickModifyExtName(String name);
		void onClickCheck(int isOn);
		void onClickTemperatureCheck();
		void onClickLandLock(int lockType , int isOn);
		void onClickDisarmEffect(int isOn);
		void onClickRecord(int isOn);
		void onClickCapture(int isOn);
		void onClickWhiteLightOpen(int isOn);
		void onClickWarningModelOpen(int isOn);
		void onClickAlarmSoundCheck();
		void onClickTakeEffectTime();
		}
	
	private Context context;
	private MfrmSmartExtDevDetailDelegate delegate;
	public TextView devTypeText;
	private TextView checkTypeHuman;
	private TextView warningTone;
	private TextView warningToneName;
	private TextView title_text;
	private TextView checkTypeTemperature;
	private TextView alarmTimeContext;
	private ImageButton humanDetectionBtn ;
	/**
	 * Boxed flags start as false in initVaraible and are unboxed by changeImageButtonStatus, so
	 * they must never be set to null.
	 */
	private Boolean humanDetectionBtnFlag ;
	private ImageButton temperatureAnomalyImgBtn;
	private ImageButton cancelDefenseStillTakeEffectBtn;
	private Boolean cancelDefenseStillTakeEffectBtnFlag ;
	private ImageButton recordBtn ;
	private Boolean recordBtnFlag ;
	private ImageButton captureBtn ;
	private Boolean captureBtnFlag ;
	private ImageButton lightUpBtn ;
	private Boolean lightUpBtnFlag ;
	private ImageButton warningmodelBtn ;
	private Boolean warningmodelBtnFlag ;
	private ImageButton extDevTypeEidtor;
	public ImageButton cancelButton;
	private ImageButton alarmTimeImgBtn;
	private ImageButton alarmSoundImgBtn;
	private RelativeLayout settingWarningTone;
	private ImageView imageLine;
	private RelativeLayout checkHumanLayout;
	private RelativeLayout checkTemperatureLayout;
	private RelativeLayout settingAlarmTime;
	private RelativeLayout settingTemperatureAnomaly;
	private RelativeLayout settingWarningModel;
	public String devTypeTextValue;
	/**
	 * Indexed like AlarmTimeSegment.getDay_list(): index 0 is Sunday through index 6 Saturday,
	 * which transTimeSegment relies on.
	 */
	private String week[];
	private ExtDevAlarmConfig alarmConfig= null;
	private ExternalDeviceInfo extDevInfo= null;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Last upper temperature limit shown; checkTypeTemperature replaces any out-of-range or null
	 * value with 125.
	 */
	private Integer upLimit;
	/**
	 * Temperature enable value that initDevConfig passes to checkTypeTemperature for type-2
	 * devices; only setEnable writes it.
	 */
	private int enable;
	
	@SuppressWarnings("deprecation")
	public MfrmSmartExtDevDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Inflating with this as the root attaches the layout's children to this view, which is
		// what lets the findViewById calls in initVaraible resolve.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_ext_dev_detail, this);
		
		// Must run before addListener, which dereferences the views found here.
		initVaraible();
		addListener();
		
	}
	
	/**
	 * Caches localized weekday names and looks up every child view; each switch flag is reset to
	 * false so later toggles start from off.
	 */
	private void initVaraible() {
		
		week = new String[7];
		week[0] = getResources().getString(R.string.sunday);
		week[1] = getResources().getString(R.string.monday);
		week[2] = getResources().getString(R.string.tuesday);
		week[3] = getResources().getString(R.string.wednesday);
		week[4] = getResources().getString(R.string.thursday);
		week[5] = getResources().getString(R.string.friday);
		week[6] = getResources().getString(R.string.saturday);

		settingWarningTone = (RelativeLayout) findViewById(R.id.settingWarningTone);
		settingAlarmTime = (RelativeLayout) findViewById(R.id.settingAlarmTime);
		settingTemperatureAnomaly= (RelativeLayout) findViewById(R.id.settingTemperatureAnomaly);
		
		title_text = (TextView) findViewById(R.id.title_text);
		cancelButton = (ImageButton) findViewById(R.id.backImgBtn);
		devTypeText = (TextView) findViewById(R.id.extDevType);
		checkTypeHuman = (TextView) findViewById(R.id.humanDetection);
		extDevTypeEidtor = (ImageButton) findViewById(R.id.extDevTypeEidtor);
		checkTypeTemperature = (TextView) findViewById(R.id.temperatureAnomaly);
		temperatureAnomalyImgBtn = (ImageButton) findViewById(R.id.temperatureAnomalyImgBtn);
		checkHumanLayout = (RelativeLayout) findViewById(R.id.settingHumanDetection);
		checkTemperatureLayout = (RelativeLayout) findViewById(R.id.settingTemperatureAnomaly);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		humanDetectionBtn = (ImageButton) findViewById(R.id.humanDetectionBtn);
		humanDetectionBtnFlag = false;
		cancelDefenseStillTakeEffectBtn = (ImageButton) findViewById(R.id.cancelDefenseStillTakeEffectBtn);
		cancelDefenseStillTakeEffectBtnFlag = false;
		alarmTimeContext = (TextView) findViewById(R.id.alarmTimeContext);
		recordBtn = (ImageButton) findViewById(R.id.recordBtn);
		recordBtnFlag = false;
		captureBtn = (ImageButton) findViewById(R.id.captureBtn);
		captureBtnFlag = false;
		lightUpBtn = (ImageButton) findViewById(R.id.lightUpBtn);
		lightUpBtnFlag = false;
		warningmodelBtn = (ImageButton) findViewById(R.id.warningmodelBtn);
		warningmodelBtnFlag = false;
		warningTone = (TextView) findViewById(R.id.warningTone);
		warningToneName = (TextView) findViewById(R.id.warningToneName);
		alarmTimeImgBtn =  (ImageButton) findViewById(R.id.alarmTimeImgBtn);
		alarmSoundImgBtn =  (ImageButton) findViewById(R.id.alarmSoundImgBtn);
		imageLine = (ImageView) findViewById(R.id.imageLine);
		settingWarningModel = (RelativeLayout) findViewById(R.id.settingWarningModel);
	}
	
	public void setExtDevType( String extDevType ){
		devTypeText.setText(extDevType);
	}
	
	/**
	 * Each row layout and its image button share one handler, so a tap on the whole row does the
	 * same as a tap on the button.
	 */
	private void addListener(){
		cancelButton.setOnClickListener(new OnClick());
		extDevTypeEidtor.setOnClickListener(new OnClick());
		humanDetectionBtn.setOnClickListener(new OnClick());
		temperatureAnomalyImgBtn.setOnClickListener(new OnClick());
		cancelDefenseStillTakeEffectBtn.setOnClickListener(new OnClick());
		recordBtn.setOnClickListener(new OnClick());
		captureBtn.setOnClickListener(new OnClick());
		lightUpBtn.setOnClickListener(new OnClick());
		warningmodelBtn.setOnClickListener(new OnClick());
		alarmTimeImgBtn.setOnClickListener(new OnClick());
		alarmSoundImgBtn.setOnClickListener(new OnClick());
		settingWarningTone.setOnClickListener(new OnClick());
		settingAlarmTime.setOnClickListener(new OnClick());
		settingTemperatureAnomaly.setOnClickListener(new OnClick());
	}

	/**
	 * Routes a click by view id to the matching handler; ids not listed are ignored.
	 */
	private class OnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.backImgBtn:
				if(delegate != null){
					delegate.onClickBack();
				}
				break;
			case R.id.extDevTypeEidtor:
				onClickDevTypeEidtor();
				break;
			case R.id.humanDetectionBtn:
				onClickHumanDetectionBtn();
				break;
			case R.id.temperatureAnomalyImgBtn:
			case R.id.settingTemperatureAnomaly:
				onClickTemperatureAnomalyImgBtn();
				break;
			case R.id.cancelDefenseStillTakeEffectBtn:
				onClickCancelDefenseStillTakeEffectBtn();
				break;
			case R.id.recordBtn:
				onClickRecordBtn();
				break;
			case R.id.captureBtn:
				onClickCaptureBtn();
				break;
			case R.id.lightUpBtn:
				onClickLightUpBtn();
				break;
			case R.id.warningmodelBtn:
				onClickWarningModelBtn();
				break;					
			case R.id.alarmTimeImgBtn:
			case R.id.settingAlarmTime:
				onClickAlarmTimeImgBtn();
				break;					
			case R.id.alarmSoundImgBtn:
			case R.id.settingWarningTone:
				onClickAlarmSoundImgBtn();
				break;
			}
			
		}
	}
	
	/**
	 * Sets titles by device type code: 1 also shows the warning-model row and its divider, 2 swaps
	 * the human-detection row for the temperature row, and 3, 4, 5 and 8 only relabel the
	 * detection row. An unknown code is logged, but the caption is still shown. A null extDevInfo
	 * changes nothing.
	 */
	private void initExtDevType(){
		if (extDevInfo != null) {
			int devType = extDevInfo.getiType();
			switch (devType) {
			case 1:
				title_text.setText(getResources().getString(R.string.extDevHumanDetection));
				checkTypeHuman.setText(getResources().getString(R.string.extDevHumanDetectionAlarm));
				settingWarningModel.setVisibility(View.VISIBLE);
				imageLine.setVisibility(View.VISIBLE);
				break;
			case 2:
				title_text.setText(getResources().getString(R.string.extDevtemperature));
				checkTypeTemperature.setText(getResources().getString(R.string.extDevtemperatureAnomalyAlarm));
				checkTemperatureLayout.setVisibility(View.VISIBLE);
				checkHumanLayout.setVisibility(View.GONE);
				break;
			case 3:
				title_text.setText(getResources().getString(R.string.extDevMagnetism));
				checkTypeHuman.setText(getResources().getString(R.string.extDevMagnetismAlarm));
				break;
			case 4:
				title_text.setText(getResources().getString(R.string.extDevSmoke));
				checkTypeHuman.setText(getResources().getString(R.string.extDevSmokeAlarm));
				break;
			case 5:
				title_text.setText(getResources().getString(R.string.extDecBodyRed));
				checkTypeHuman.setText(getResources().getString(R.string.extDecBodyRedAlarm));
				break;
			case 8:
				title_text.setText(getResources().getString(R.string.extDecWaterOut));
				checkTypeHuman.setText(getResources().getString(R.string.extDecWaterOutAlarm));
				break;
			default:
				Log.d("CXY", "initExtDevType unknow type");
				break;
			}
			devTypeText.setText(extDevInfo.getStrCaption());
		}
	}
	
	/**
	 * Pads to two digits for clock text, e.g. 7 gives "07" and 12 gives "12".
	 */
	private String appendPrefix(int time) {
		if (time < 10) 
			return "0" + time;
		else 
			return time + "";     
	}
	
	/**
	 * Formats a segment as "HH:MM-HH:MM" plus a newline and the days enabled in day_list. For
	 * example, 8:05 to 18:30 with day_list {0,1,1,0,0,0,0} gives "08:05-18:30" then "Monday
	 * Tuesday" in the localized names. When no day is 1, the not_set string is used instead. A
	 * null segment returns null. day_list must not be longer than week's seven entries.
	 */
	private String transTimeSegment(AlarmTimeSegment timeSegment) {
		
		if ( timeSegment!=null ) {
			String start_time = appendPrefix(timeSegment.getStart_hour())+":"+appendPrefix(timeSegment.getStart_minute());
			String end_time = appendPrefix(timeSegment.getStop_hour())+":"+appendPrefix(timeSegment.getStop_minute());

			String weektmp = "";
			 for(int i = 0; i< timeSegment.getDay_list().length; i++) {
				 if ( timeSegment.getDay_list()[i] ==1 ) 
					 weektmp += (" "+week[i]);
			 }
			if("".equals(weektmp.trim())){
				return start_time+"-"+end_time+"\n"+getResources().getString(R.string.not_set);
			}else{
				return start_time+"-"+end_time+"\n"+weektmp.trim();
			}
		}
		return null;
	}
	
	/**
	 * A null button is skipped; the status must be non-null because it is unboxed.
	 */
	private void changeImageButtonStatus(ImageButton imageButton,Boolean status){
		if(imageButton != null){
			if(status){
				imageButton.setBackgroundResource(R.drawable.turn_on);
			}else{
				imageButton.setBackgroundResource(R.drawable.turn_off);
			}
		}
	}
	
	/**
	 * Applies a loaded config to the switches. Flags are flipped rather than assigned, so starting
	 * from the initial false values an enabled item ends up on. Requires extDevInfo to be set,
	 * since its type is read.
	 */
	private void initDevConfig(){
		if(alarmConfig.getAlarm_enable() == 1){
			humanDetectionBtnFlag = !humanDetectionBtnFlag;
			changeImageButtonStatus(humanDetectionBtn, humanDetectionBtnFlag);
		}
		// Uses the upLimit and enable fields, so setTemperatureContext or setEnable should have
		// been called before the config is applied.
		if(extDevInfo.getiType() == 2){
			checkTypeTemperature(upLimit , enable);
		}
		if(alarmConfig.getDisarm_enable() == 1){
			cancelDefenseStillTakeEffectBtnFlag = !cancelDefenseStillTakeEffectBtnFlag;
			changeImageButtonStatus(cancelDefenseStillTakeEffectBtn, cancelDefenseStillTakeEffectBtnFlag);
		}

		AlarmTimeSegment timeSegment = alarmConfig.getTime_seg();
		alarmTimeContext.setText(transTimeSegment(timeSegment));
		// Link entry types map as 1 record, 2 capture, 3 light-up, 4 warning tone and 6 warning
		// mode. The entries are handled in list order, so an enabled type-6 entry that follows a
		// type-3 entry switches the light flag back off.
		for(int i = 0 ;i<alarmConfig.getInfo().size() ;i++){
			LinkInfo info = alarmConfig.getInfo().get(i);
			if(info.getType() == 1 && info.getEnable() == 1){
				recordBtnFlag = !recordBtnFlag;
				changeImageButtonStatus(recordBtn, recordBtnFlag);
			}
			if(info.getType() == 2 && info.getEnable() == 1){
				captureBtnFlag = !captureBtnFlag;
				changeImageButtonStatus(captureBtn, captureBtnFlag);
			}
			if(info.getType() == 3 && info.getEnable() == 1){
				lightUpBtnFlag = !lightUpBtnFlag;
				changeImageButtonStatus(lightUpBtn, lightUpBtnFlag);
			}
			if(info.getType() == 6 ){
				if(info.getEnable() == 1){
					warningmodelBtnFlag = !warningmodelBtnFlag;
				}
				// Called for every type-6 entry, even a disabled one, so the light and tone
				// controls are re-enabled when warning mode is off.
				initWarningModelBtn(warningmodelBtnFlag);
			}
			// Tone label: enable 1 shows the link name, 0 shows the no-tone string, and any other
			// value clears the text.
			if(info.getType() == 4){
				if(info.getEnable() == 1){
					warningToneName.setText(info.getName());
				}else if(info.getEnable() == 0){
					warningToneName.setText(getResources().getString(R.string.audioRecordNoeTone));
				}else{
					warningToneName.setText("");
				}
			}
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public void checkTypeTemperature(Integer upLimit , int enable){
		String tmp;
		// accepted upper limit range is -55..125 degrees; anything else falls back to 125
		if(upLimit != null && upLimit <= 125 && upLimit >= -55){
			if(enable == 1){
				tmp =  getResources().getString(R.string.extDevtemperatureAnomalyAlarm)+" ("+getResources().getString(R.string.greater_than)+upLimit+"\u00b0 "+
						getResources().getString(R.string.temperature_anomaly_detection_alarm)+" )";
			}else{
				tmp = getResources().getString(R.string.extDevtemperatureAnomalyAlarm)+" ("+getResources().getString(R.string.not_enabled)+" )";
			}
			checkTypeTemperature.setText(tmp);
			// Only an accepted limit is stored here; the fallback branch stores 125 instead.
			this.upLimit = upLimit;
		}else{
			if(enable == 1){
				tmp =  getResources().getString(R.string.extDevtemperatureAnomalyAlarm)+" ("+getResources().getString(R.string.less_than)+" "+-55+"\u00b0 "+
						getResources().getString(R.string.or)+" "+getResources().getString(R.string.greater_than)+125+"\u00b0 "+
						getResources().getString(R.string.temperature_anomaly_detection_alarm)+" )";
			}else{
				tmp = getResources().getString(R.string.extDevtemperatureAnomalyAlarm)+" ("+getResources().getString(R.string.not_enabled)+" )";
			}
			checkTypeTemperature.setText(tmp);
			this.upLimit = 125;
		}
	}
	
	/**
	 * Opens the rename dialog prefilled with the current caption and uses the string showDialog
	 * returns. A null result reports nothing. The caption text itself is not changed here; only
	 * devTypeTextValue keeps the new name.
	 */
	private void onClickDevTypeEidtor(){
		MdlgSmartChangeNameController dlgChangeName = new MdlgSmartChangeNameController(context);
		dlgChangeName.setDevName(devTypeText.getText().toString());
		String devName = dlgChangeName.showDialog();
		if(devName != null){
			delegate.onClickModifyExtName(devName);
			devTypeTextValue = devName;
		}
	}
	/**
	 * Flips, redraws and reports the detection switch; like the other tap handlers except back, it
	 * needs a delegate already set.
	 */
	private void onClickHumanDetectionBtn(){
		humanDetectionBtnFlag = !humanDetectionBtnFlag;
		changeImageButtonStatus(humanDetectionBtn, humanDetectionBtnFlag);
		if(humanDetectionBtnFlag){
			delegate.onClickCheck(1);
		}else{
			delegate.onClickCheck(0);
		}
		
	}
	/**
	 * No local state is kept for temperature; the delegate decides what to show and can later call
	 * setTemperatureContext.
	 */
	private void onClickTemperatureAnomalyImgBtn(){
		delegate.onClickTemperatureCheck();
	}
	private void onClickCancelDefenseStillTakeEffectBtn(){
		cancelDefenseStillTakeEffectBtnFlag = !cancelDefenseStillTakeEffectBtnFlag;
		changeImageButtonStatus(cancelDefenseStillTakeEffectBtn, cancelDefenseStillTakeEffectBtnFlag);
		if(cancelDefenseStillTakeEffectBtnFlag){
			delegate.onClickDisarmEffect(1);
		}else{
			delegate.onClickDisarmEffect(0);
		}
	}
	private void onClickRecordBtn(){
		recordBtnFlag = !recordBtnFlag;
		changeImageButtonStatus(recordBtn, recordBtnFlag);
		if(recordBtnFlag){
			delegate.onClickRecord(1);
		}else{
			delegate.onClickRecord(0);
		}
	}
	private void onClickCaptureBtn(){
		captureBtnFlag = !captureBtnFlag;
		changeImageButtonStatus(captureBtn, captureBtnFlag);
		if(captureBtnFlag){
			delegate.onClickCapture(1);
		}else{
			delegate.onClickCapture(0);
		}
	}
	private void onClickLightUpBtn(){
		lightUpBtnFlag = !lightUpBtnFlag;
		changeImageButtonStatus(lightUpBtn, lightUpBtnFlag);
		if(lightUpBtnFlag){
			delegate.onClickWhiteLightOpen(1);
		}else{
			delegate.onClickWhiteLightOpen(0);
		}
		
	}
	
	/**
	 * The parameter shadows the field, so the flag is only read here. When it is on, the light
	 * switch and tone row are made unclickable and the tone labels grey. A light that was on is
	 * switched off locally, without an onClickWhiteLightOpen callback.
	 */
	private void initWarningModelBtn(boolean warningmodelBtnFlag){
		if(warningmodelBtnFlag){
			warningmodelBtn.setBackgroundResource(R.drawable.turn_on);
			lightUpBtn.setClickable(false);
			settingWarningTone.setClickable(false);
			alarmSoundImgBtn.setClickable(false);
			warningTone.setTextColor(Color.GRAY);
			warningToneName.setTextColor(Color.GRAY);
			if(lightUpBtnFlag){
				lightUpBtn.setBackgroundResource(R.drawable.turn_off);
				lightUpBtnFlag = !lightUpBtnFlag;
			}
		}else{
			warningmodelBtn.setBackgroundResource(R.drawable.turn_off);
			lightUpBtn.setClickable(true);
			settingWarningTone.setClickable(true);
			alarmSoundImgBtn.setClickable(true);
			warningTone.setTextColor(Color.BLACK);
			warningToneName.setTextColor(Color.BLACK);
		}
		
	}
	/**
	 * The delegate is told about warning mode before the light is adjusted, and the forced
	 * light-off is never reported separately. When warning mode is turned off, the light image
	 * returns to on only if lightUpBtnFlag is true at that moment. Because turning warning mode on
	 * clears that flag, this needs something like setLightUpBtnStatus(1) to have been called in
	 * between.
	 */
	private void onClickWarningModelBtn(){
		warningmodelBtnFlag = !warningmodelBtnFlag;
		changeImageButtonStatus(warningmodelBtn, warningmodelBtnFlag);
		if(warningmodelBtnFlag){
			delegate.onClickWarningModelOpen(1);
			lightUpBtn.setClickable(false);
			settingWarningTone.setClickable(false);
			alarmSoundImgBtn.setClickable(false);
			warningTone.setTextColor(Color.GRAY);
			warningToneName.setTextColor(Color.GRAY);
			if(lightUpBtnFlag){
				lightUpBtn.setBackgroundResource(R.drawable.turn_off);
				lightUpBtnFlag = !lightUpBtnFlag;
			}
		}else{
			delegate.onClickWarningModelOpen(0);
			lightUpBtn.setClickable(true);
			settingWarningTone.setClickable(true);
			alarmSoundImgBtn.setClickable(true);
			warningTone.setTextColor(Color.BLACK);
			warningToneName.setTextColor(Color.BLACK);
			if(lightUpBtnFlag){
				lightUpBtn.setBackgroundResource(R.drawable.turn_on);
			}
		}
		
	}
	/**
	 * Both the time row and its button only ask the delegate; the shown text changes through
	 * setAlarmTimeContext.
	 */
	private void onClickAlarmTimeImgBtn(){
		delegate.onClickTakeEffectTime();
	}
	/**
	 * Ignored while warning mode is on, because initWarningModelBtn and onClickWarningModelBtn
	 * make the row and button unclickable.
	 */
	private void onClickAlarmSoundImgBtn(){
		delegate.onClickAlarmSoundCheck();
	}

	public void setDelegate(MfrmSmartExtDevDetailDelegate _delegate) {
		delegate = _delegate;
	}
	
	/**
	 * A null info is stored, but the labels keep their previous text.
	 */
	public void setExtDevInfo(ExternalDeviceInfo info){
		this.extDevInfo = info;
		initExtDevType();
	}

	/**
	 * A null config is stored without touching the switches; a non-null one is applied through
	 * initDevConfig.
	 */
	public void setAlarmConfig(ExtDevAlarmConfig alarmConfig){
		this.alarmConfig = alarmConfig;
		if(alarmConfig != null){
			initDevConfig();
		}
	}

	/**
	 * Syncs the switch from outside without a delegate callback; any value other than 1 counts as
	 * off.
	 */
	public void setHumanDetectionBtnStatus(int isOn){
		humanDetectionBtnFlag = (1 == isOn);
		if(1 == isOn){
			changeImageButtonStatus(humanDetectionBtn , true);
		}else{
			changeImageButtonStatus(humanDetectionBtn , false);
		}
	}
	public void setRecordBtnStatus(int isOn){
		recordBtnFlag = (1 == isOn);
		if(1 == isOn){
			changeImageButtonStatus(recordBtn , true);
		}else{
			changeImageButtonStatus(recordBtn , false);
		}
	}
	public void setCaptureBtnStatus(int isOn){
		captureBtnFlag = (1 == isOn);
		if(1 == isOn){
			changeImageButtonStatus(captureBtn , true);
		}else{	
			changeImageButtonStatus(captureBtn , false);
		}
	}
	public void setLightUpBtnStatus(int isOn){
		lightUpBtnFlag = (1 == isOn);
		if(1 == isOn){
			changeImageButtonStatus(lightUpBtn , true);
		}else{	
			changeImageButtonStatus(lightUpBtn , false);
		}
	}
	/**
	 * Redraws only the warning-mode switch; unlike initWarningModelBtn, it leaves the light and
	 * tone controls' clickability and colours as they are.
	 */
	public void setWarningModelBtnStatus(int isOn){
		warningmodelBtnFlag = (1 == isOn);
		if(1 == isOn){
			changeImageButtonStatus(warningmodelBtn , true);
		}else{	
			changeImageButtonStatus(warningmodelBtn , false);
		}
	}
	public void setAlarmTimeContext(AlarmTimeSegment alarmTimeContext){
		this.alarmTimeContext.setText(transTimeSegment(alarmTimeContext));
	}

	/**
	 * Stores the raw limit first; checkTypeTemperature then replaces it with 125 when it falls
	 * outside -55..125. The enabled argument is only used for the text and is not written to the
	 * enable field.
	 */
	public void setTemperatureContext(int upLimit, int enabled){
		this.upLimit = upLimit;
		checkTypeTemperature(upLimit, enabled);
	}

	/**
	 * Only read when a later setAlarmConfig applies a config for a type-2 device.
	 */
	public void setEnable(int enable) {
		this.enable = enable;
	}

	/**
	 * Sets the tone label directly and keeps whatever colour warning mode last applied.
	 */
	public void setToneName(String name){
		warningToneName.setText(name);
	}

}
