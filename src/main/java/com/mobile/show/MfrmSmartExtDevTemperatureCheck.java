/*
 * Screen for an upper temperature limit, with an on/off switch and a wheel picker of whole degrees
 * from -55 to 125. initData takes the enable flag and the limit. It falls back to 125 when a value
 * is missing or out of range, then selects that value on the picker and shows it. Picking a value
 * updates upLimit and its label. Taps on the switch, confirm and back reach the delegate only when
 * it implements the nested interface.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度界面
 */
public class MfrmSmartExtDevTemperatureCheck extends BaseView{

	private final static String TAG = MfrmSmartExtDevTemperatureCheck.class.getSimpleName();

	private ImageButton temperatureBtn,backImgBtn;
	private Button confirmBtn;
	private ItemPickerView upTemperature;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayoutTemp;
	private TextView normalTemperatureRangeTv;
	/**
	 * Current upper limit in degrees. It stays null until initData or a picker selection sets it,
	 * and confirm unboxes it, so one of them must run first.
	 */
	private Integer upLimit;
	public boolean isOpen;
	public CircleProgressBarView circleProgressBarView;


	public MfrmSmartExtDevTemperatureCheck(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_extdev_temperature_check, this);		
	}

	@Override
	public void initData(Object... params) {
		if (params == null || params.length != 2) {
			return;
		}
		Integer enble = (Integer)params[0];
		upLimit = (Integer)params[1];

		// A missing value or a limit outside -55..125 resets the limit to 125.
		if (enble == null || upLimit == null || upLimit > 125 || upLimit < -55) {
			upLimit = 125; //默认
		}
		
		if(upTemperature != null){			
			String value = null;
			// Uses the same format as setListData so that indexOf finds the entry: a single digit
			// gets a leading zero, so 7 becomes "07" and -3 becomes "-03".
			if(Math.abs(upLimit)<10){
				if (upLimit<0) {
					value = "-"+"0"+Math.abs(upLimit) ;
				} else {
					value = "0"+Math.abs(upLimit) ;
				}
			}	
			else{
				value = upLimit+"";
			}
			// indexOf returns a position in the first of the three copies (0..180). Adding 181,
			// the length of one copy, selects the same value in the middle copy. For example, 125
			// is at index 180 and is selected at 361.
			int index=upTemperature.getData().indexOf(value);
			upTemperature.setSelected(index+181);
		}
		
		if (temperatureBtn != null) {
			isOpen = (enble == 1);
			setTemperatureBtnBackground();
		}

		if (normalTemperatureRangeTv != null) {
			normalTemperatureRangeTv.setText(upLimit + "");
		}
	}

	@Override
	protected void initVaraible() {	
		upTemperature = (ItemPickerView)findViewById(R.id.temperature1);
		temperatureBtn = (ImageButton) this.findViewById(R.id.temperatureBtn);
		confirmBtn = (Button) this.findViewById(R.id.confirmBtn);
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		normalTemperatureRangeTv = (TextView) findViewById(R.id.normalTemperatureRange);
		// Shows the full range until a limit is known. initData and the picker replace it with a
		// single value.
		normalTemperatureRangeTv.setText("-55-125");

		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayoutTemp = (RelativeLayout) findViewById(R.id.relativeLayoutTemp);

		// isOpen is still false here, so the switch starts off and both panels start hidden. This
		// call needs the panel lookups above to have run.
		setTemperatureBtnBackground();

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		// Three consecutive copies of -55..125, 543 entries in all. initData always selects within
		// the middle copy.
		List<String>  list = new ArrayList<String>();
		for (int j = 0; j < 3; j++) {
			for(int i=-55; i<=125; i++) {
				setListData(list,i);	
			}
		}
		upTemperature.setData(list);
		
	}

	public void setListData(List<String> list,int i){
		if(Math.abs(i)<10){
			if(i<0){
				list.add("-"+"0"+Math.abs(i));
			}
			else{
				list.add("0"+Math.abs(i));
			}
		}
		else{
			list.add(i+"");
		}
		
	}
	
	/**
	 * 温度启用、不启用背景图切换
	 */
	public void setTemperatureBtnBackground() {
		if (isOpen) {
			temperatureBtn.setBackgroundResource(R.drawable.turn_on);
			relativeLayout1.setVisibility(View.VISIBLE);
			relativeLayoutTemp.setVisibility(View.VISIBLE);
		} else {
			temperatureBtn.setBackgroundResource(R.drawable.turn_off);
			relativeLayout1.setVisibility(View.INVISIBLE);
			relativeLayoutTemp.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 重置开关按钮状态
	 */
	public void resetTemperatureBtnBackground() {
		// Flips isOpen and the switch image only. Unlike setTemperatureBtnBackground, it leaves
		// the panel visibility unchanged.
		isOpen = !isOpen;
		if (isOpen) {
			temperatureBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			temperatureBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	@Override
	protected void addListener() {
		temperatureBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		upTemperature.setOnSelectListener(new ItemPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Labels with padding parse back to plain numbers, so "-03" gives -3 and "07"
				// gives 7.
				upLimit = Integer.parseInt(text);
				if (upLimit != null){
					int lastLimit = upLimit;
					normalTemperatureRangeTv.setText(lastLimit + "");
				}
			}
		});
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.temperatureBtn:
				// The switch flips and the panels update locally first, then the delegate receives
				// 1 for on or 0 for off.
				isOpen = !isOpen;
				setTemperatureBtnBackground();
				if (delegate instanceof MfrmSmartExtTemperatureCheckDelegate)
					((MfrmSmartExtTemperatureCheckDelegate) delegate).onClickTemperatureChec(isOpen ? 1 : 0);
				break;
			case R.id.confirmBtn:
				if (delegate instanceof MfrmSmartExtTemperatureCheckDelegate) {
					int lastLimit = upLimit;
					((MfrmSmartExtTemperatureCheckDelegate) delegate).onClickConfirm(lastLimit);
				}
				break;
			case R.id.backImgBtn:
				if (delegate instanceof MfrmSmartExtTemperatureCheckDelegate)
					((MfrmSmartExtTemperatureCheckDelegate) delegate).onClickBack();
				break;
			default:
				break;
		}
	}

	public interface MfrmSmartExtTemperatureCheckDelegate {
		public void onClickTemperatureChec(int bEnable);

		public void onClickConfirm(int up);

		public void onClickBack();
	}
}
