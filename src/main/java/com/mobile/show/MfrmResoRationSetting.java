/*
 * Builds a video-quality panel from four ItemPickerView wheels for resolution, frame rate, bit
 * rate and stream type, fills them in the constructor, and forwards the confirm button's click to
 * the listener stored by setListener. Callers first seed the wheels with setCurrentItem. After the
 * click they read the choice back through the getters. Resolution passes through RESOLUTION_CODES
 * in both directions, so each label in RESOLUTIONS must sit at the same position as its code.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频清晰度设置面板：分辨率、帧率、码率、码流类型四个滚轮，点确定时回调监听者
 */
public class MfrmResoRationSetting extends LinearLayout {

	/** 分辨率选项，及同一位置上设置给设备的分辨率值（BusinessController.setVideoQualityEx 的 video_size） */
	private static final String[] RESOLUTIONS = { "CIF", "4CIF", "1080P", "D1PP", "720P", "VGA", "QVGA", "QCIF", "QQVGA",
			"HD1", "960H", "1.3M" };
	/**
	 * Parallel to RESOLUTIONS: index i of one list pairs with index i of the other, e.g. "1080P"
	 * at index 2 pairs with 4; adding to one list without the other shifts every later pairing.
	 */
	private static final List<Integer> RESOLUTION_CODES = Arrays.asList(2, 3, 4, 5, 6, 7, 8, 16, 17, 64, 65, 66);
	/** 码率选项（kbps） */
	private static final String[] BIT_RATES = { "32", "48", "64", "80", "96", "128", "160", "192", "224", "256", "320",
			"384", "448", "512", "640", "768", "896", "1024", "1280", "1536", "1792", "2048", "3072", "4096", "6144",
			"8192" };
	/**
	 * The frame-rate wheel lists 1 through this value; a current frame rate above it, e.g. "60",
	 * is added to the end by selectValue.
	 */
	private static final int MAX_FRAME_RATE = 30;

	private ItemPickerView resoRatioWV;
	private ItemPickerView frameRateWV;
	private ItemPickerView codeRateWV;
	private ItemPickerView settingType;
	private View.OnClickListener listener;

	public static MfrmResoRationSetting getInstance(Context context, AttributeSet attrs) {
		return new MfrmResoRationSetting(context, attrs);
	}

	public MfrmResoRationSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_resorationsetting, this);
		resoRatioWV = (ItemPickerView) findViewById(R.id.resoRatioWV);
		frameRateWV = (ItemPickerView) findViewById(R.id.frameRateWV);
		codeRateWV = (ItemPickerView) findViewById(R.id.codeRateWV);
		settingType = (ItemPickerView) findViewById(R.id.settingType);

		resoRatioWV.setData(new ArrayList<String>(Arrays.asList(RESOLUTIONS)));
		List<String> frameRates = new ArrayList<String>();
		for (int i = 1; i <= MAX_FRAME_RATE; i++) {
			frameRates.add(String.valueOf(i));
		}
		frameRateWV.setData(frameRates);
		codeRateWV.setData(new ArrayList<String>(Arrays.asList(BIT_RATES)));
		List<String> types = new ArrayList<String>();
		types.add(getResources().getString(R.string.Main_stream));
		types.add(getResources().getString(R.string.Deputy_stream));
		settingType.setData(types);

		findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * 显示当前的设置
	 * 
	 * @param resolution 分辨率值
	 * @param frameRate 帧率
	 * @param bitRate 码率
	 * @param streamType 码流类型 0主码流 1子码流
	 */
	public void setCurrentItem(int resolution, String frameRate, String bitRate, String streamType) {
		// Turns the device code into a wheel position, e.g. 6 is at index 4 of RESOLUTION_CODES,
		// which selects "720P".
		resoRatioWV.setSelected(RESOLUTION_CODES.indexOf(resolution));
		selectValue(frameRateWV, frameRate);
		selectValue(codeRateWV, bitRate);
		try {
			// The stream type text is used directly as the wheel index ("0" main, "1" sub);
			// non-numeric text falls back to the main stream at index 0.
			settingType.setSelected(Integer.parseInt(streamType));
		} catch (NumberFormatException e) {
			settingType.setSelected(0);
		}
	}

	/** 选中数值value，列表中没有时按大小插入 */
	private static void selectValue(ItemPickerView picker, String value) {
		// A value missing from the list is inserted into the list returned by getData, and that
		// list is handed back through setData so the wheel shows the new entry.
		List<String> data = picker.getData();
		int index = data.indexOf(value);
		if (index < 0) {
			int number;
			try {
				number = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// A value that is neither in the list nor numeric leaves the current selection
				// unchanged.
				return;
			}
			// Linear scan for the first entry not smaller than the value; every existing entry
			// must parse as an integer. E.g. bit rate "100" lands at index 5, after "96" and
			// before "128".
			index = 0;
			while (index < data.size() && Integer.parseInt(data.get(index)) < number) {
				index++;
			}
			data.add(index, String.valueOf(number));
			picker.setData(data);
		}
		picker.setSelected(index);
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public int getResoRationIndex() {
		// Maps the selected label back to its code through its position, e.g. "720P" is at index
		// 4, which gives 6.
		return RESOLUTION_CODES.get(resoRatioWV.getData().indexOf(resoRatioWV.getSelectedText()));
	}

	public String getframeRateValue() {
		return frameRateWV.getSelectedText();
	}

	public String getCodeRateValue() {
		return codeRateWV.getSelectedText();
	}

	public String getType() {
		// The position of the selected label, so "0" is the main stream and "1" the sub stream,
		// matching the input of setCurrentItem.
		return String.valueOf(settingType.getData().indexOf(settingType.getSelectedText()));
	}
}
