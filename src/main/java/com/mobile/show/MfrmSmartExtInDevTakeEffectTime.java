/*
 * Lets the user edit one alarm time segment: a start and an end time shown as "HH:mm" labels,
 * seven day check boxes and a select-all box. initData copies a segment into the widgets. Tapping
 * a time label or its button opens a time dialog, whose DialogClickListener writes the chosen time
 * back into that label. Confirm reads the labels and boxes back into the same segment through
 * getAlarmTimeInfo and hands it to the delegate. setDelegate must be called before back or confirm
 * is tapped, because onClick calls the delegate without a null check.
 */
package com.mobile.show;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.po.AlarmTimeSegment;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmSmartExtInDevTakeEffectTime extends LinearLayout implements View.OnClickListener{

	public CircleProgressBarView circleProgressBarView;
	private ImageButton m_imgBtnBack;
	private Button m_btnConfirm;
	private TextView m_lblStartTime;
	private TextView m_lblEndTime;
	private ImageButton m_imgBtnStartTime;
	private ImageButton m_imgBtnEndTime;
	/**
	 * Ordered Sunday to Saturday, so index i matches getDay_list()[i]; initData and
	 * getAlarmTimeInfo both depend on this order.
	 */
	private ArrayList<CheckBox> m_arrayDays;
	private CheckBox m_chkBoxSunday;
	private CheckBox m_chkBoxMonday;
	private CheckBox m_chkBoxTuesday;
	private CheckBox m_chkBoxWednesday;
	private CheckBox m_chkBoxThursday;
	private CheckBox m_chkBoxFriday;
	private CheckBox m_chkBoxSaturday;
	private CheckBox allChkBox;
	
	/**
	 * Set by initData, or created empty in getAlarmTimeInfo if still null; confirm writes into
	 * this same object and passes it to the delegate.
	 */
	private AlarmTimeSegment m_alarmTimeSegment; 
	private MfrmTimeSelectDialog timeDialog = null;
	/**
	 * Used to split a label when opening the dialog and to join the dialog result; initData and
	 * getAlarmTimeInfo use a literal ":", so the two must stay equal.
	 */
	private String  splitStr = ":";
	private Context context;
	private MfrmSmartEffectTimeDelegate smartEffectTimeDelegate;
	private View view;
	
	public MfrmSmartExtInDevTakeEffectTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// view is this layout itself.
		view = layoutInflater.inflate(R.layout.activity_smart_effect_time, this);
		// Binding failures are printed and swallowed, so a missing id leaves later fields null
		// rather than failing construction.
		try {
			initVaraible();
			addListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each time has a label and an image button, and both open the dialog for the same label.
		switch (v.getId()) {
		case R.id.backImgBtn: {
			smartEffectTimeDelegate.onClickBack();
			break;
		}
		case R.id.effectTimeBeginTimeBtn: {
			timeClick(m_lblStartTime);
			break;
		}
		case R.id.effectTimeBeginTime: {
			timeClick(m_lblStartTime);
			break;
		}
		case R.id.effectTimeEndTimeBtn: {
			timeClick(m_lblEndTime);
			break;
		}
		case R.id.effectTimeEndTime: {
			timeClick(m_lblEndTime);
			break;
		}
		case R.id.allChkBox: {
			// The click arrives after the box has toggled, so its new state is copied to all seven
			// days.
			for (CheckBox chkBox : m_arrayDays) {
				chkBox.setChecked(allChkBox.isChecked());
			}
			break;
		}
		case R.id.effectTimeConfirmBtn: {
			getAlarmTimeInfo();
			smartEffectTimeDelegate.onClickConfirm(m_alarmTimeSegment);
			break;
		}
		default:
			// Any day box lands here; the select-all box is recomputed from the count, e.g. 6 of 7
			// checked unchecks it and 7 of 7 checks it.
			if(v instanceof CheckBox){
				int chkCount = 0;
				for (CheckBox chkBox : m_arrayDays) {
					if (chkBox.isChecked()) {
						chkCount++;
					}
				 }
				 if (chkCount == m_arrayDays.size()) {
										allChkBox.setChecked(true);
										
				}else{
					allChkBox.setChecked(false);
				}
			}
			break;
		}
	}
	
	private void timeClick(final TextView textView){
		String timeString = textView.getText().toString();
		
		// The dialog opens only for text like "08:30", which splits into "08" and "30"; text
		// without the separator does nothing.
		if(timeString.contains(splitStr)){
		String[] strArray = timeString.split(splitStr);
		if(strArray.length>1){
		String hour = strArray[0];
		String minute = strArray[1];
		try {
			// A new dialog is built on every tap; the listener keeps its own reference to that
			// dialog.
			timeDialog = new MfrmTimeSelectDialog(context);
			timeDialog.setCurrentHour(hour);
			timeDialog.setCurrentMinute(minute);
			timeDialog.setIsShowSecond(false);
			timeDialog.setOnSettingClickListener(new DialogClickListener(textView, timeDialog));
			timeDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		}
	}
	
	
	
	
	private void initVaraible() {
		m_arrayDays = new ArrayList<CheckBox>();
		
		m_imgBtnBack = (ImageButton ) view.findViewById(R.id.backImgBtn);
		m_lblStartTime = (TextView ) view.findViewById(R.id.effectTimeBeginTime);
		m_lblEndTime = (TextView ) view.findViewById(R.id.effectTimeEndTime);
		m_imgBtnStartTime = (ImageButton ) view.findViewById(R.id.effectTimeBeginTimeBtn);
		m_imgBtnEndTime = (ImageButton ) view.findViewById(R.id.effectTimeEndTimeBtn);
		m_chkBoxSunday = (CheckBox ) view.findViewById(R.id.effectTimeSundayChkBox);
		m_chkBoxMonday = (CheckBox ) view.findViewById(R.id.effectTimeMondayChkBox);
		m_chkBoxTuesday = (CheckBox ) view.findViewById(R.id.effectTimeTuesdayChkBox);
		m_chkBoxWednesday = (CheckBox ) view.findViewById(R.id.effectTimeWednesdayChkBox);
		m_chkBoxThursday = (CheckBox ) view.findViewById(R.id.effectTimeThursdayChkBox);
		m_chkBoxFriday = (CheckBox ) view.findViewById(R.id.effectTimeFridayChkBox);
		m_chkBoxSaturday = (CheckBox ) view.findViewById(R.id.effectTimeSaturdayChkBox);
		
		m_arrayDays.add(m_chkBoxSunday);
		m_arrayDays.add(m_chkBoxMonday);
		m_arrayDays.add(m_chkBoxTuesday);
		m_arrayDays.add(m_chkBoxWednesday);
		m_arrayDays.add(m_chkBoxThursday);
		m_arrayDays.add(m_chkBoxFriday);
		m_arrayDays.add(m_chkBoxSaturday);
		
		allChkBox = (CheckBox) view.findViewById(R.id.allChkBox);
		
		m_btnConfirm = (Button ) view.findViewById(R.id.effectTimeConfirmBtn);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}
	
	private void addListener() {
		m_imgBtnBack.setOnClickListener(this);
		m_btnConfirm.setOnClickListener(this);
		m_imgBtnStartTime.setOnClickListener(this);
		m_imgBtnEndTime.setOnClickListener(this);
		m_lblStartTime.setOnClickListener(this);
		m_lblEndTime.setOnClickListener(this);
		allChkBox.setOnClickListener(this);
		m_chkBoxSunday.setOnClickListener(this);
		m_chkBoxMonday.setOnClickListener(this);
		m_chkBoxTuesday.setOnClickListener(this);
		m_chkBoxWednesday.setOnClickListener(this);
		m_chkBoxThursday.setOnClickListener(this);
		m_chkBoxFriday.setOnClickListener(this);
		m_chkBoxSaturday.setOnClickListener(this);
	}
	
	/**
	 * Zero-pads each part to two digits, e.g. start 7:5 becomes "07:05"; a null segment throws
	 * here.
	 */
	public void initData(AlarmTimeSegment alarmTimeSegment){
		m_alarmTimeSegment = alarmTimeSegment;
		
		int start_hour = alarmTimeSegment.getStart_hour();
		String start_hour_Str = "";
		if(start_hour < 10){
			start_hour_Str = "0"+String.valueOf(start_hour);
		}else{
			start_hour_Str = String.valueOf(start_hour);
		}
		int start_minute = alarmTimeSegment.getStart_minute();
		String start_minute_Str = "";
		if(start_minute < 10){
			start_minute_Str = "0"+String.valueOf(start_minute);
		}else{
			start_minute_Str = String.valueOf(start_minute);
		}
		alarmTimeSegment.getStart_second();
		int stop_hour = alarmTimeSegment.getStop_hour();
		String stop_hour_Str = "";
		if(stop_hour < 10){
			stop_hour_Str = "0"+String.valueOf(stop_hour);
		}else{
			stop_hour_Str = String.valueOf(stop_hour);
		}
		int stop_minute = alarmTimeSegment.getStop_minute();
		String stop_minute_Str = "";
		if(stop_minute < 10){
			stop_minute_Str = "0"+String.valueOf(stop_minute);
		}else{
			stop_minute_Str = String.valueOf(stop_minute);
		}
		alarmTimeSegment.getStop_second();
		
		m_lblStartTime.setText(start_hour_Str+":"+start_minute_Str);
		m_lblEndTime.setText(stop_hour_Str+":"+stop_minute_Str);
		
		// Each day whose entry is 1 is checked, and any other value unchecks it. The select-all
		// box is only set when all seven are checked; otherwise it keeps its earlier state.
		if(m_arrayDays.size()>=7){
			int totalchecked = 0;
			for (int i = 0; i < 7; i++) {
				boolean isChecked = false;
				if(alarmTimeSegment.getDay_list()[i] == 1){
					isChecked = true;
				}
				m_arrayDays.get(i).setChecked(isChecked);
				if(isChecked)
				{
					totalchecked +=1;
				}
			}
			if(totalchecked==7)
			{
				allChkBox.setChecked(true);
			}
		}
	}
	
	
	
	/**
	 * Parses the labels back into the segment; "08" parses to 8. Without a separator in either
	 * label it returns early with the times unchanged, and non-numeric parts throw
	 * NumberFormatException.
	 */
	private void getAlarmTimeInfo(){
		if(m_alarmTimeSegment == null){
			m_alarmTimeSegment = new AlarmTimeSegment();
		}
		
		String strStartTime  = m_lblStartTime.getText().toString();
		String strEndTime = m_lblEndTime.getText().toString();
		
		String[] strArrayStart = strStartTime.split(":");
		String[] strArrayEnd = strEndTime.split(":");
		
		if(strArrayStart.length < 2 || strArrayEnd.length < 2){
			return;
		}
		
		int start_hour = Integer.parseInt(strArrayStart[0]);
		int start_minute = Integer.parseInt(strArrayStart[1]);
		int stop_hour = Integer.parseInt(strArrayEnd[0]);
		int stop_minute = Integer.parseInt(strArrayEnd[1]);
		
		m_alarmTimeSegment.setStart_hour(start_hour);
		m_alarmTimeSegment.setStart_minute(start_minute);
		m_alarmTimeSegment.setStop_hour(stop_hour);
		m_alarmTimeSegment.setStop_minute(stop_minute);
		
		int whole = 7;
		if(m_arrayDays.size()>=whole){
			// A missing day list is created as seven zeros, and then every entry is set to 1 or 0
			// from its box.
			if(m_alarmTimeSegment.getDay_list() == null){
				m_alarmTimeSegment.setDay_list(new int[whole]);
			}
			for (int i = 0; i < whole; i++) {
				m_alarmTimeSegment.getDay_list()[i] = (m_arrayDays.get(i).isChecked())?1:0;
			}
		}
		
	}
	
	// 代理回调
	public void setDelegate(MfrmSmartEffectTimeDelegate smartEffectTimeDelegate) {
		this.smartEffectTimeDelegate = smartEffectTimeDelegate;
	}
		
	public interface MfrmSmartEffectTimeDelegate{
		void onClickBack();
		void onClickConfirm(AlarmTimeSegment alarmTimeSegment);
	}
	
	/**
	 * Inner (non-static) class so it can use the outer splitStr; e.g. hour "09" and minute "15"
	 * set the label to "09:15" before the dialog closes.
	 */
	public class DialogClickListener implements DialogInterface.OnClickListener
	{
		private TextView textView;
		private MfrmTimeSelectDialog timeDialog;
		public DialogClickListener(TextView textView, MfrmTimeSelectDialog timeDialog){
			this.textView = textView;
			this.timeDialog = timeDialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String hour = timeDialog.getSelectHour();
			String minute = timeDialog.getSelectMinute();
			timeDialog.getSelectSecond();
			String time = hour+splitStr+minute;
			textView.setText(time);
			dialog.dismiss();
		}
		
		
	} 

}
