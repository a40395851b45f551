/*
 * Lists recorded audio clips as rows with a name, a preview button and a selection mark, and
 * reports preview clicks and the preselected clip's position to a delegate. The selected row is
 * found by name: drawing a row whose clip name equals selectedAudioName sets selectedPos and tells
 * the delegate, and only the row at selectedPos shows the selected mark. setSelectedAudioName must
 * be called before any row is drawn, and setDelegate before a row with that name is drawn, because
 * getView uses both directly.
 */
package com.mobile.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.po.RecordingAudio;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 外设选择录音数据
 * 
 */
public class AudioRecordListAdapter extends BaseAdapter {

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPos = -1;
	private Context context;
	private LayoutInflater inflater; // 动态加载布局
	private List<RecordingAudio> list; // 本地列表的值
	private String selectedAudioName;

	public AudioRecordListAdapter(Context context, List<RecordingAudio> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	private AudioRecordListAdapterDelegate delegate;

	public void setDelegate(AudioRecordListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public String getSelectedAudioNAME() {
		return selectedAudioName;
	}

	public void setSelectedAudioName(String selectedAudioName) {
		this.selectedAudioName = selectedAudioName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the clip.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (list != null && list.size() > position) {
			// A fresh row is inflated on every call, so the holder tag read next is always empty
			// and convertView is never reused.
			view = inflater.inflate(R.layout.activity_smart_audio_list_cell, null);
			RecordingAudio audioRecord = list.get(position);

			AudioListCellHolder itemHolder = (AudioListCellHolder) view.getTag();

			if (itemHolder == null) {

				itemHolder = new AudioListCellHolder(view);
			}

			itemHolder.titleText.setText(audioRecord.getAudio_name());
			itemHolder.bt.setOnClickListener(new OnAuditionBtnClick(position));

			// The no-tone entry gets an invisible preview button, which keeps its space in the
			// row.
			if (audioRecord.getAudio_name().equals(context.getResources().getString(R.string.audioRecordNoeTone))) {
				itemHolder.bt.setVisibility(View.INVISIBLE);
			}
			// Example: if the saved name belongs to the clip at position 2, drawing row 2 sets
			// selectedPos to 2 and passes 2 to the delegate, so that row shows the selected image.
			if (selectedAudioName.equals(audioRecord.getAudio_name())) {
				selectedPos = position;
				delegate.setSelectedPos(position);
			}

			if (selectedPos == position) {
				itemHolder.selectedImage.setBackgroundResource(R.drawable.extdev_record_select);
			} else {
				itemHolder.selectedImage.setBackgroundResource(R.drawable.extdev_record);
			}

			view.setTag(itemHolder);
		}

		return view;
	}

	// 试听点击响应
	public class OnAuditionBtnClick implements View.OnClickListener {

		private int position;

		/**
		 * Captures the row position so the delegate learns which clip to preview.
		 */
		public OnAuditionBtnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (delegate != null) {
				delegate.onClickAudition(position);
			}
		}
	}

	public class AudioListCellHolder {
		public TextView titleText;
		// 试听按钮
		public TextView bt;
		public ImageView selectedImage;

		public AudioListCellHolder(View v) {
			selectedImage = (ImageView) v.findViewById(R.id.audioSelectImageView);
			titleText = (TextView) v.findViewById(R.id.audioNameTextView);
			bt = (TextView) v.findViewById(R.id.auditionBtn);
		}
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	/**
	 * Replaces the list reference and redraws, keeping selectedPos and selectedAudioName as they
	 * were.
	 */
	public void updateAudioRecordList(ArrayList<RecordingAudio> recordingAudioList) {
		list = recordingAudioList;
		notifyDataSetChanged();
	}

	public interface AudioRecordListAdapterDelegate {
		void onClickAudition(int pos);

		void setSelectedPos(int selectedPos);
	}
}
