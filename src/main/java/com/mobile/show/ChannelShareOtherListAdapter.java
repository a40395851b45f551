/*
 * Adapts ChannelSharePeopleInfo entries into rows that show the channel name, the comma-joined
 * names of its users, a selection button and a show button. Clicking the selection button flips
 * the entry's isselect flag, repaints the button and tells the delegate whether every entry is now
 * selected. selectAll sets all flags at once. The show button opens MfrmChannelShareInfoController
 * with the entry attached as a serializable extra under "shareinfo".
 */
package com.mobile.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.controller.MfrmChannelShareInfoController;
import com.mobile.po.ChannelSharePeopleInfo;
import com.mobile.po.ShareOther;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelShareOtherListAdapter extends BaseAdapter {
	private static final String TAG = "ChannelShareOtherListAdapter";
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ChannelSharePeopleInfo> list;
	public List<ImageButton> chexkBoxsImage = new ArrayList<ImageButton>();
	private boolean isSelect = false;
	private MfrmShareOtherAdapterDelegate delegate;
	public ChannelShareOtherListAdapter(Context context,
			ArrayList<ChannelSharePeopleInfo> shareUserInfoslist) {
		inflater = LayoutInflater.from(context);
		this.list = shareUserInfoslist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position, boxed, rather than the entry at that position.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	/**
	 * Returns the same list object the adapter reads, so callers see and change the live entries.
	 */
	public ArrayList<ChannelSharePeopleInfo> getChanneList(){
		return list;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		// A null list or a position past the end is logged and yields no view.
		if (null == list || ((list != null) && (index >= list.size()))) {
			Log.e(TAG, "list == null || position >= list.size()");
			return null;
		}
		ViewHolder viewHolder = new ViewHolder();
		String userNames = "";
		// A new row is inflated for every call; convertView is not reused.
		convertView = inflater.inflate(
				R.layout.channel_share_others_layout, null);
		viewHolder.show = (Button) convertView.findViewById(R.id.show);
		viewHolder.userName = (TextView) convertView
				.findViewById(R.id.userName);
		viewHolder.channelNum = (TextView) convertView
				.findViewById(R.id.channelNum);
		viewHolder.checkbox1 = (ImageButton) convertView
				.findViewById(R.id.checkbox1);

		ChannelSharePeopleInfo channelSharePeopleInfo = list.get(index);
		viewHolder.channelNum.setText(channelSharePeopleInfo.getChannelName());
		ArrayList<ShareOther> userArrayList = channelSharePeopleInfo
				.getUsersArrayList();
		// Each user but the last adds its name plus a comma. Users a, b, c add "a,", "b," and "c",
		// so the text reads "a,b,c". With one user a, the size check below overrides the comma and
		// leaves "a".
		String userName = "";
		for (int i = 0; i < userArrayList.size(); i++) {
			ShareOther userShareOther = userArrayList.get(i);
			// One user with a null name stops the row, and getView returns null for it.
			if (userShareOther.getUserName() == null)
				return null;
			if (i == 0)
				userName = userShareOther.getUserName() + ",";
			if (i == 0 || i != userArrayList.size() - 1) {
				userName = userShareOther.getUserName() + ",";
			} else if (i == userArrayList.size() - 1) {
				userName = userShareOther.getUserName();
			}
			if (userArrayList.size() == 1) {
				userName = userShareOther.getUserName();
			}
			userNames += userName;
			// The text is set after each append, so the row ends with the full joined string; with
			// no users the field keeps its layout text.
			viewHolder.userName.setText(userNames);
		}
		if (!channelSharePeopleInfo.getIsselect()) {

			viewHolder.checkbox1.setBackgroundResource(R.drawable.select_no);
		} else {
			viewHolder.checkbox1.setBackgroundResource(R.drawable.select_yes);
		}
		// Appended on every getView call, so rebuilt rows add more buttons.
		chexkBoxsImage.add(viewHolder.checkbox1);
		viewHolder.show.setOnClickListener(new OnShowChannelClick(
				channelSharePeopleInfo));
		viewHolder.checkbox1.setOnClickListener(new OnSelectAllClick(
				channelSharePeopleInfo, index));

		return convertView;
	}

	private class OnSelectAllClick implements View.OnClickListener {
		private ChannelSharePeopleInfo shareUserInfo;

		public OnSelectAllClick(ChannelSharePeopleInfo shareUserInfo, int index) {
			this.shareUserInfo = shareUserInfo;
		}

		@Override
		public void onClick(View v) {
			ImageButton mImageButton = (ImageButton) v;
			if (!shareUserInfo.getIsselect()) {
				mImageButton.setBackgroundResource(R.drawable.select_yes);
			} else {
				mImageButton.setBackgroundResource(R.drawable.select_no);
			}
			// The flag flips only after the background was picked from its previous value.
			shareUserInfo.setIsselect(!shareUserInfo.getIsselect());
			boolean is = true;
			// No flag can equal the false isSelect when every entry is selected, so the delegate
			// then gets true; one unselected entry makes it false.
			for (int i = 0; i < list.size(); i++) {
				ChannelSharePeopleInfo shareUserInfo = list.get(i);
				if (shareUserInfo.getIsselect() == isSelect)
					is = false;
			}
			// Called without a null check; setDelegate must run before the first click.
			delegate.onClickSelect(is);
		}
	}

	private class OnShowChannelClick implements View.OnClickListener {
		private ChannelSharePeopleInfo channelSharePeopleInfo;

		public OnShowChannelClick(
				ChannelSharePeopleInfo channelSharePeopleInfo) {
			this.channelSharePeopleInfo = channelSharePeopleInfo;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putSerializable("shareinfo", channelSharePeopleInfo);
			intent.putExtras(bundle);
			intent.setClass(context , MfrmChannelShareInfoController.class);
			try{
				// Any exception thrown here is only printed, and the click does nothing more.
				context.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public class ViewHolder {
		public TextView channelNum;
		public TextView userName;
		public ImageButton checkbox1;
		public Button show;
	}

	public void selectAll(boolean isSelectAll) {
		// Only model flags change; visible buttons repaint when getView rebuilds their rows.
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				ChannelSharePeopleInfo shareUserInfo = list.get(i);
				shareUserInfo.setIsselect(isSelectAll);
			}
		}
	}

	public void setDelegate(MfrmShareOtherAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MfrmShareOtherAdapterDelegate {
		public void onClickSelect(boolean selectAll);
	}
}
