/*
 * Adapts a list of ShareOther users into rows that show a user name and a selection button whose
 * background follows the item's select flag. getView builds a row per call and attaches a listener
 * that flips that user's flag, repaints the button and tells the delegate whether every user is
 * now selected. selectAll sets the flag on every item at once.
 */
package com.mobile.show;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.po.ShareOther;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelShareInfoListAdapter extends BaseAdapter {
	private static final String TAG = "ChannelShareInfoListAdapter";
	private LayoutInflater inflater;
	private ArrayList<ShareOther> list;
	/**
	 * Gets the button of each row built by getView; one is appended on every call, so rows rebuilt
	 * while scrolling add further entries.
	 */
	public List<ImageButton> chexkBoxsImage = new ArrayList<ImageButton>();
	/**
	 * Stays false, so in the click handler any unselected item makes the reported result false.
	 */
	private boolean isSelect = false;
	private Context context;
	private MfrmChannelShareInfoAdapterDelegate delegate;
	public ChannelShareInfoListAdapter(Context context,
			ArrayList<ShareOther> shareUserInfoslist) {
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
		// Returns the position itself, boxed, not the ShareOther stored there.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		if (null == list || ((list != null) && (index >= list.size()))) {
			Log.e(TAG, "list == null || position >= list.size()");
			return null;
		}
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call; the recycled convertView passed in is overwritten.
		convertView = inflater.inflate(
				R.layout.channel_share_info_layout,
				null);
		viewHolder.checkbox1 = (ImageButton) convertView
				.findViewById(R.id.checkbox1);
		viewHolder.userName = (TextView) convertView
				.findViewById(R.id.userName);
		
		
		
		ShareOther userShareOther = list.get(index);
		
		viewHolder.userName.setText(userShareOther.getUserName());
		
		if (!userShareOther.getSelect()) {
			viewHolder.checkbox1.setBackgroundResource(R.drawable.select_no);
		} else {
			viewHolder.checkbox1.setBackgroundResource(R.drawable.select_yes);
		}
		chexkBoxsImage.add(viewHolder.checkbox1);
		viewHolder.checkbox1.setOnClickListener(new OnChannelClick(
				userShareOther, index));
		return convertView;
	}

	private class OnChannelClick implements View.OnClickListener {
		private ShareOther shareUserInfo;

		public OnChannelClick(ShareOther shareUserInfo, int position) {
			this.shareUserInfo = shareUserInfo;
		}

		@Override
		public void onClick(View v) {
			ImageButton mImageButton = (ImageButton) v;
			if (!shareUserInfo.getSelect()) {
				mImageButton.setBackgroundResource(R.drawable.select_yes);
			} else {
				mImageButton.setBackgroundResource(R.drawable.select_no);
			}
			// The flag is flipped only after the background was chosen from its old value, so
			// button and model stay in step.
			shareUserInfo.setSelect(!shareUserInfo.getSelect());
			boolean is = true;
			// Example: three users, two selected after this click, and the delegate gets false;
			// once all three are selected it gets true.
			for (int i = 0; i < list.size(); i++) {
				ShareOther shareUserInfo = list.get(i);
				if (shareUserInfo.getSelect() == isSelect)
					is = false;
			}
			// The delegate is called with no null check, so setDelegate has to run before any
			// button is clicked.
			delegate.onClickSelect(is);
		}
	}

	public class ViewHolder {
		public TextView userName;
		public ImageButton checkbox1;
	}

	public void selectAll(boolean isSelectAll) {
		// Changes only the model flags; buttons on screen keep their background until getView
		// rebuilds their rows.
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				ShareOther shareUserInfo = list.get(i);
				shareUserInfo.setSelect(isSelectAll);
			}
		}
	}

	public void setDelegate(MfrmChannelShareInfoAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MfrmChannelShareInfoAdapterDelegate {
		public void onClickSelect(boolean selectAll);
	}
}
