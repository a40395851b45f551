/*
 * Untitled modal time picker with hour wheels 00–23 and minute and second wheels 00–59; the second
 * wheel's container can be hidden. Confirm passes the dialog itself to the listener with
 * BUTTON_POSITIVE so it can read the getters, and the listener then owns dismissing. With no
 * listener set, confirm just dismisses, and cancel always dismisses.
 */
package com.mobile.show;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择对话框：时、分（可选秒）三个滚轮，确定时回调监听者（参数为本对话框）
 */
public class MfrmTimeSelectDialog extends Dialog implements View.OnClickListener {

	private ItemPickerView hourWV;
	private ItemPickerView minuteWV;
	private ItemPickerView secondWV;
	private View secondRL;
	private DialogInterface.OnClickListener settingClickListener;

	public MfrmTimeSelectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_selected);
		hourWV = (ItemPickerView) findViewById(R.id.hourWV);
		minuteWV = (ItemPickerView) findViewById(R.id.minuteWV);
		secondWV = (ItemPickerView) findViewById(R.id.secondWV);
		secondRL = findViewById(R.id.secondRL);
		hourWV.setData(numbers(24));
		minuteWV.setData(numbers(60));
		secondWV.setData(numbers(60));
		hourWV.setSelected(0);
		minuteWV.setSelected(0);
		secondWV.setSelected(0);
		findViewById(R.id.sureBtn).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
	}

	/** "00"到count-1的两位数字 */
	private static List<String> numbers(int count) {
		// E.g. count 24 gives "00" to "23"; the zero padding makes entries match the two-digit
		// keys that select looks up.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(String.format("%02d", i));
		}
		return list;
	}

	private static void select(ItemPickerView picker, String value) {
		try {
			// Input is trimmed, parsed and reformatted to two digits before lookup, so " 7" and
			// "07" both select "07"; null or non-numeric text throws and falls back to index 0.
			picker.setSelected(picker.getData().indexOf(String.format("%02d", Integer.parseInt(value.trim()))));
		} catch (Exception e) {
			picker.setSelected(0);
		}
	}

	public void setCurrentHour(String hour) {
		select(hourWV, hour);
	}

	public void setCurrentMinute(String minute) {
		select(minuteWV, minute);
	}

	public void setIsShowSecond(boolean isShow) {
		// Only hides the container; getSelectSecond still returns the second wheel's text, "00"
		// unless it was changed.
		secondRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setOnSettingClickListener(DialogInterface.OnClickListener listener) {
		this.settingClickListener = listener;
	}

	public String getSelectHour() {
		return hourWV.getSelectedText();
	}

	public String getSelectMinute() {
		return minuteWV.getSelectedText();
	}

	public String getSelectSecond() {
		return secondWV.getSelectedText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			if (settingClickListener != null) {
				// The dialog is not dismissed on this path, so the listener must call dismiss
				// itself.
				settingClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
			break;
		case R.id.cancelBtn:
			dismiss();
			break;
		default:
			break;
		}
	}
}
