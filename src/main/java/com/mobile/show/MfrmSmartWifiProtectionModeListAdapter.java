/*
 * Backs a two-group expandable list: group 0 is an auto-mode header with an on/off switch, and
 * group 1 is a "home wifi" header whose children are network rows, each with a select button. Both
 * switches read and write the same Boolean map passed to setData, keyed by network name plus the
 * reserved "autoEnable" key, so the caller's map holds the user's choices as they click. setData
 * must run before the list draws, because every view method reads the context and the map it
 * stores. Expanding and collapsing group 1 is passed back to the host through the delegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.util.DensityUtil;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MfrmSmartWifiProtectionModeListAdapter extends BaseExpandableListAdapter{

	private static final String TAG = "ExtdevListAdapter";
	private Context context = null;

	private OnClickListener onClickListener = new OnClickListener();
	private OnDropBtnClickListener onDropClickListener = new OnDropBtnClickListener();
	public boolean isAutoModeOpen;
	/**
	 * Held by reference after setData, so the click listener's puts change the caller's map
	 * directly; values are the switch or selection state for each key.
	 */
	private Map<String, Boolean> wifiMaps = new HashMap<String, Boolean>();
	/**
	 * Child rows of group 1, in the map's iteration order at the time setData ran; "autoEnable" is
	 * left out so the switch never appears as a network row.
	 */
	private List<String> wifiList = new ArrayList<String>();
	private MfrmSmartWifiProtectionModeListAdapterDelegate delegate;

	/**
	 * The adapter has no reference to the list view, so the host implements these to expand or
	 * collapse the given group on it.
	 */
	public interface MfrmSmartWifiProtectionModeListAdapterDelegate{
		public void expandGroup(int groupPosition);
		public void collapseGroup(int groupPosition);
	}
    
	/**
	 * Example: a map {autoEnable=true, A=false, B=true} gives wifiList [A, B], in the order the
	 * HashMap happens to iterate.
	 */
	public void setData(Context context,boolean isAutoModeOpen,Map<String, Boolean> wifiMaps,MfrmSmartWifiProtectionModeListAdapterDelegate delegate) {

		this.context = context;
		this.isAutoModeOpen = isAutoModeOpen;
		this.wifiMaps = wifiMaps;
		this.delegate = delegate;
	    Set<Map.Entry<String, Boolean>> entrySet = wifiMaps.entrySet();
	    for (Map.Entry<String, Boolean> entry : entrySet) {
	    	if(!"autoEnable".equals(entry.getKey()))
	    		wifiList.add(entry.getKey());
	    }
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Object wifiName = null;
		// Only group 1 has children; any other group gets null, which getChildView passes on as a
		// null view.
		if (groupPosition < 1 || groupPosition >= 2) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= 2");
		} else if (wifiList == null) {
			Log.e(TAG, "wifiList == null");
		} else if (childPosition < 0 || childPosition >= wifiMaps.size()) {
			Log.e(TAG, "childPosition < 0 || childPosition >= wifiMaps.size()");
		} else {
			// Indexes wifiList, not the map, so child 0 is the first key that is not "autoEnable".
			wifiName = wifiList.get(childPosition);;
		}
		return wifiName;
	}

	/**
	 * Every child and group id is 0; hasStableIds returns false, so the list does not rely on
	 * them.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View childView = null;
		ChildViewHolder holder = null;

		Object obj = getChild(groupPosition, childPosition);
		if (obj == null) {
			Log.e(TAG, "wifiName == null");
		} else {
			String wifiName = (String) obj;
			Boolean enable = wifiMaps.get(wifiName);
			if (convertView == null) {
				holder = new ChildViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.smart_wifi_select_sub_row_style, null);

				TextView textview = (TextView) convertView.findViewById(R.id.textView);
				ImageButton mImageButton = (ImageButton) convertView.findViewById(R.id.imgBtn);

				// The listener is attached only when a row is inflated; recycled rows keep it, and
				// only their text, image and tag are rebound below.
				mImageButton.setOnClickListener(onClickListener);

				holder.textview = textview;
				holder.mImageButton = mImageButton;
				
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			holder.textview.setText(wifiName);
	    	// The image mirrors the stored Boolean: false shows select_no, true shows select_yes.
	    	if(!enable)
	    		holder.mImageButton.setBackgroundResource(R.drawable.select_no);
	    	else if(enable)
	    		holder.mImageButton.setBackgroundResource(R.drawable.select_yes);

	    	// The tag carries the network name so the shared OnClickListener knows which map entry
	    	// to flip.
	    	holder.mImageButton.setTag(wifiName);

			childView = convertView;
		}
		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	
		int size = 0;
		// Group 0 never expands. For group 1 the count is wifiList's size; a map of autoEnable
		// plus two networks has size 3, so group 1 passes the range check and yields 2 children.
		if (groupPosition == 0) {
			return 0;
		} else if (wifiMaps == null) {
			Log.e(TAG, "listHosts == null");
		} else if (groupPosition < 0 || groupPosition >= wifiMaps.size()) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= listHosts.size()");
		} else {
			size =  wifiList.size();
		}

		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {

		Object obj = null;
		// Returns the Integer 0 for the header and for out-of-range positions, and the whole map
		// for group 1.
		if (groupPosition == 0) {
			obj = 0;
		} else if (wifiMaps == null) {
			Log.e(TAG, "listHosts == null");
			obj = 0;
		} else if (groupPosition < 0 || groupPosition >= wifiMaps.size()) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= wifiList.size()");
			obj = 0;
		} else {
			obj = wifiMaps;
		}
		return obj;
	}

	@Override
	public int getGroupCount() {
		// Fixed at two: the auto-mode header and the home wifi group.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		boolean enable = false;
		TextView textview = null;
		ImageButton dropbtn = null;

		// The auto-mode header is built only when a new view is inflated; a recycled convertView
		// is returned as it was, without re-reading autoEnable.
		if (groupPosition == 0) {
       		if (convertView == null) 
       		{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.smart_wifi_select_header_row_style, null);
				textview = ((TextView) convertView.findViewById(R.id.textView));
				textview.setText(R.string.auto_mode_open);
       			// The value is unboxed, so the map must hold an "autoEnable" entry before this
       			// header is drawn.
       			enable = wifiMaps.get("autoEnable");

       			dropbtn = (ImageButton) convertView.findViewById(R.id.imgBtn);
       			
        		// The switch button is resized in place to 50 wide by 30 high, both converted
        		// through DensityUtil.dip2px.
        		ViewGroup.LayoutParams layoutParams = dropbtn.getLayoutParams();
        		layoutParams.height = DensityUtil.dip2px(context, 30);
        		layoutParams.width = DensityUtil.dip2px(context, 50);

				if(enable)
					dropbtn.setBackgroundResource(R.drawable.turn_on);
				else
					dropbtn.setBackgroundResource(R.drawable.turn_off);

				// Tagging with the reserved key makes the shared listener flip the "autoEnable"
				// entry and use the turn_on and turn_off images.
				dropbtn.setTag("autoEnable");
       			dropbtn.setOnClickListener(onClickListener);
       		}
		} else if (groupPosition == 1) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.smart_wifi_select_header_row_style, null);
				textview = ((TextView) convertView.findViewById(R.id.textView));
				textview.setText(R.string.home_wifi);

				dropbtn = (ImageButton) convertView.findViewById(R.id.imgBtn);
				dropbtn.setBackgroundResource(R.drawable.button_ex);
				// The tag holds the expanded flag; starting it at true with the button_ex image
				// treats the group as expanded, so the first tap asks the delegate to collapse it.
				dropbtn.setTag(true);

				GroupViewHolder holder = new GroupViewHolder();
				holder.textview = textview;
				holder.dropbtn = dropbtn;
				convertView.setTag(holder);

				holder.dropbtn.setOnClickListener(onDropClickListener);
			} else {

				// On reuse the image is repainted from the flag in the tag, not from isExpanded,
				// so it matches what the drop listener last recorded.
				Object obj = convertView.getTag();
				if (obj == null) {

				} else {
					GroupViewHolder holder = (GroupViewHolder) obj;

					Boolean isExpaned = (Boolean) holder.dropbtn.getTag();
					if (isExpaned) {
						holder.dropbtn.setBackgroundResource(R.drawable.button_ex);
					} else {
						holder.dropbtn.setBackgroundResource(R.drawable.button);
					}
				}
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows never take selection; state changes only through their image buttons.
		return false;
	}

	/**
	 * Flips the map entry named in the button's tag and repaints from the old value: a network
	 * stored false becomes true and shows select_yes, while autoEnable true becomes false and
	 * shows turn_off.
	 */
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			ImageButton mImageButton =(ImageButton) v;
			String wifiName = (String) mImageButton.getTag();
			
			Boolean enable = wifiMaps.get(wifiName);
			wifiMaps.put(wifiName, !enable);

			mImageButton.setTag(wifiName);
			if("autoEnable".equals(wifiName))
			{
				if(!enable)
					mImageButton.setBackgroundResource(R.drawable.turn_on);
				else
					mImageButton.setBackgroundResource(R.drawable.turn_off);
			}
			else
			{
				if(!enable)
					mImageButton.setBackgroundResource(R.drawable.select_yes);
				else
					mImageButton.setBackgroundResource(R.drawable.select_no);
			}
		}
	}

	/**
	 * A true tag means expanded, so a tap calls collapseGroup(1) and shows button; a false tag
	 * calls expandGroup(1) and shows button_ex. Without a delegate only the image and flag change.
	 */
	public class OnDropBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Boolean isExpand = ((Boolean) v.getTag()).booleanValue();
			if (isExpand) {
				if(delegate != null)
					delegate.collapseGroup(1);
				v.setBackgroundResource(R.drawable.button);
			} else {
				if(delegate != null)
					delegate.expandGroup(1);
				v.setBackgroundResource(R.drawable.button_ex);
			}

			// Storing the inverted flag keeps the next tap and the recycled-view repaint in
			// getGroupView in step.
			v.setTag(!isExpand);
		}
	}

	/**
	 * Used only for the group 1 header; the auto-mode header is given no holder tag.
	 */
	private class GroupViewHolder {
		TextView textview;
		ImageButton dropbtn;
	}

	private class ChildViewHolder {
		TextView textview;
		ImageButton mImageButton;
	}
}
