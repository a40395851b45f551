/*
 * Adapts a list of hosts for an expandable list: each group is a host, and each child is one of
 * that host's external devices with model 0, shown with an on/off image button. Adddata stores the
 * hosts and builds listHostExts, whose index i holds host i's filtered devices, then marks every
 * group expanded. A child button reads and writes the enable flag of the PMMode whose host id and
 * mode id match the row. It writes straight into the template object passed to Adddata. Group drop
 * buttons flip the stored expand state and pass it to the delegate. Adddata must run before views
 * are requested, because it supplies the Context used for inflation.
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

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.po.PMMode;
import com.mobile.po.PMTemplate;
import com.mobile.po.ProtectionModeTemplate;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectionModeTemplateAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "ExtdevListAdapter";
	private Context context = null;
	/**
	 * Group data; list index equals group position.
	 */
	private ArrayList<Host> listHosts = new ArrayList<Host>();					// host info
	/**
	 * Runs parallel to listHosts by index; an entry is null when that host's device list was null.
	 */
	private ArrayList<ArrayList<ExternalDeviceInfo>> listHostExts = new ArrayList<ArrayList<ExternalDeviceInfo>>(); // host ext info
	/**
	 * Expanded state keyed by group position; reads unbox the value, so each shown position needs
	 * an entry.
	 */
	private Map<Integer, Boolean> groupExpandMap = new HashMap<Integer, Boolean>();
	private ProtectionModeTemplate template = null;
	private ProtectionModeTemplateAdapterDelegate delegate;
	
	/**
	 * If hostList or template is null, the method only logs and returns, leaving every field
	 * unchanged.
	 */
	public void Adddata(ArrayList<Host> hostList, ProtectionModeTemplate template, Context context) {
		if (hostList == null) {
			Log.e(TAG, "hostList == null");
			return;
		}
	
		if (template == null) {
			Log.e(TAG, "template == null");
			return;
		}
		
		this.context = context;
		this.listHosts = hostList;
		this.template = template;
		
		// Child lists are added in host order so that listHostExts.get(i) belongs to
		// listHosts.get(i).
		for (int i = 0; i < listHosts.size(); i++) {
			ArrayList<ExternalDeviceInfo> extDevListAll = getHostExtInfo(listHosts.get(i).getExtDevInfos());
		
			listHostExts.add(extDevListAll);
		}

		// Every group starts expanded, which matches the button_ex drawable chosen in
		// getGroupView.
		for (int i = 0; i < listHosts.size(); i++) {
			groupExpandMap.put(i, true);
		}
	}
	
	/**
	 * Returns null instead of throwing for any out-of-range index or a null child list.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		Object info = null;

		if (listHostExts == null) {
			Log.e(TAG, "listHosts == null");
		} else if (groupPosition < 0 || groupPosition >= listHostExts.size()) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= listHosts.size()");
		} else if (listHostExts.get(groupPosition) == null) {
			Log.e(TAG, "listHostExts.get(groupPosition) == null");
		} else if (childPosition < 0 || childPosition >= listHostExts.get(groupPosition).size()) {
			Log.e(TAG, "childPosition < 0 || childPosition >= listHostExts.get(groupPosition).size()");
		} else {
			info = listHostExts.get(groupPosition).get(childPosition);
		}

		return info;
	}
	
	/**
	 * Always 0; hasStableIds returns false, so the list does not rely on these ids.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		
		Object obj = getGroup(groupPosition);
		if (obj == null) {
			Log.e(TAG, "getGroup(groupPosition) == null");
			return view;
		}
		
		ArrayList<ExternalDeviceInfo> extDevInfos = listHostExts.get(groupPosition);
		ExternalDeviceInfo info = extDevInfos.get(childPosition);
		
		ExternalDeviceInfo extinfo = (ExternalDeviceInfo) getChild(groupPosition, childPosition);
		String extCaption = extinfo.getStrCaption();
	
		Host host = (Host) getGroup(groupPosition);
		String hostId = host.getStrId();
		int iNum = info.getiNum();
		// The result is 0 when no matching mode exists, so rows without template data show as off.
		int getEnable = getTemplateEnable(hostId, iNum);
		
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.protectionmode_childview, null);
			
			TextView textview = (TextView) convertView.findViewById(R.id.extText);
			ImageButton mImageButton = (ImageButton) convertView.findViewById(R.id.extEnable);
			
			holder.textview = textview;
			holder.mImageButton = mImageButton;
			
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		holder.textview.setText(extCaption); 
		
		// Any other value leaves the background the recycled view already had.
		if (getEnable == 0) {
			holder.mImageButton.setBackgroundResource(R.drawable.turn_off);
		} else if (getEnable == 1) {
			holder.mImageButton.setBackgroundResource(R.drawable.turn_on);
		}

		// Keeps the current state on the button so the click listener can toggle it without
		// reading the template again.
		holder.mImageButton.setTag(getEnable);
		// A new listener is bound on every call because recycled rows can show a different host
		// and device.
		holder.mImageButton.setOnClickListener(new OnClickListener(hostId, iNum));

		view = convertView;
		
		return view;
	}

	/**
	 * Returns 0 for a group position out of range.
	 */
	public int getChildrenCount(int groupPosition) {
		int childrenCount = 0;
		
		if (listHostExts == null) {
			Log.e(TAG, "listHosts == null");
		} else if (groupPosition < 0 || groupPosition >= listHostExts.size()) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= listHosts.size()");
		} else {		
			childrenCount = listHostExts.get(groupPosition).size();
		}
		
		return childrenCount;
	}

	public Object getGroup(int groupPosition) {	
		Object obj = null;
		
		if (listHosts == null) {
			Log.e(TAG, "listHosts == null");
		} else if (groupPosition < 0 || groupPosition >= listHosts.size()) {
			Log.e(TAG, "groupPosition < 0 || groupPosition >= listHosts.size()");
		} else {
			obj = listHosts.get(groupPosition);
		}
		
		return obj;
	}

	public int getGroupCount() {
		return listHosts.size();
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = null;
		
		Object obj = getGroup(groupPosition);
		if (obj == null) {
			Log.e(TAG, "(getGroupView)getGroup(groupPosition) == null");
			return view;
		}
	
		Host host = (Host) getGroup(groupPosition);
		String hostName = host.getStrCaption();
		// A host without a caption gets no view; null is returned.
		if (hostName == null) {
			Log.e(TAG, "hostName == null");
			return view;
		}
	
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.protectionmode_groupview, null);
			
			TextView textview = (TextView) convertView.findViewById(R.id.hostname);
			ImageButton dropbtn = (ImageButton) convertView.findViewById(R.id.dropbtn);
			
			holder.textview = textview;
			holder.dropbtn = dropbtn;
			
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.textview.setText(hostName);
		
		// Drives the drop-button drawable only; the adapter never expands or collapses the list
		// itself.
		boolean isExpand = groupExpandMap.get(groupPosition);
		if (isExpand) {
			holder.dropbtn.setBackgroundResource(R.drawable.button_ex);
		} else {
			holder.dropbtn.setBackgroundResource(R.drawable.button);
		}
		
		holder.dropbtn.setOnClickListener(new OnDropBtnClickListener(groupPosition, delegate));

		view = convertView;
		
		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are not selectable, so input reaches them only through the image button.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public class OnDropBtnClickListener implements View.OnClickListener {
		private int groupPosition;
		private ProtectionModeTemplateAdapterDelegate delegate;
		
		public OnDropBtnClickListener(int groupPosition, ProtectionModeTemplateAdapterDelegate delegate) {
			this.groupPosition = groupPosition;
			this.delegate = delegate;
		}
		
		/**
		 * Stores the inverted state first, then tells the delegate; a delegate must be set by the
		 * time of the click.
		 */
		public void onClick(View arg0) {	
			boolean isExpand = groupExpandMap.get(groupPosition);
			isExpand = isExpand ? false : true;
			groupExpandMap.put(groupPosition, isExpand);
			delegate.onClickGroup(groupPosition, isExpand);
		}
	}

	private class OnClickListener implements android.view.View.OnClickListener {
		private String hostId;
		private int iNum;
		
		public OnClickListener(String hostId, int iNum) {
			this.hostId = hostId;
			this.iNum = iNum;
		}

		/**
		 * Toggles the tag: 0 becomes 1 and any other value becomes 0. For example, a tag of 1
		 * becomes 0, shows turn_off and writes 0 to the template.
		 */
		public void onClick(View v) {
			ImageButton mImageButton = (ImageButton) v;
			Integer getEnable = (Integer) mImageButton.getTag();

			
			getEnable = (getEnable == 0) ? 1 : 0;
		
			mImageButton.setTag(getEnable);
			
			if (getEnable == 1) {
				mImageButton.setBackgroundResource(R.drawable.turn_on);
			} else if (getEnable == 0) {
				mImageButton.setBackgroundResource(R.drawable.turn_off);
			}
			
			// modify protection mode template data
			setTemplateEnable(hostId, iNum, getEnable);
		}
	}
	
	private class GroupViewHolder {
		TextView textview;
		ImageButton dropbtn;
	}
	
	private class ChildViewHolder {
		TextView textview;
		ImageButton mImageButton;
	}

	/**
	 * Scans the templates in order. Within each template whose host id matches, it returns the
	 * enable value of the first mode whose id equals iNum, moving on to later templates if none
	 * does. It returns 0 when template is null, when nothing matches, or when a null template, a
	 * null mode list or a null mode turns up before a match.
	 */
	public int getTemplateEnable(String hostId, int iNum) {
		if (template == null) {
			Log.e(TAG, "template == null");
			return 0;
		}
		
		ArrayList<PMTemplate> pmTemplateList = template.getTemplates();
		
		for (int j = 0; j < pmTemplateList.size(); j++) {
			PMTemplate pmTemplate = pmTemplateList.get(j);
			if (pmTemplate == null) {
				Log.e(TAG, "pmTemplate == null");
				return 0;
			}
			
			if (hostId.equals(pmTemplate.getHostId())) {
				ArrayList<PMMode> modes = pmTemplate.getModes();
				if (modes == null) {
					Log.e(TAG, "modes == null");
					return 0;
				}
				
				for (int k = 0; k < modes.size(); k++) {
					PMMode mode = modes.get(k);
					if (mode == null) {
						Log.e(TAG, "mode == null");
						return 0;
					}
					if (iNum == mode.getId()) {
						return mode.getEnable();
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Unlike the getter, this does not stop at the first match: it sets enable on every mode with
	 * id iNum in every template for hostId. A null element stops the scan, but values set before
	 * it stay set. The return value is always 0.
	 */
	public int setTemplateEnable(String hostId, int iNum, int enable) {
		if (template == null) {
			Log.e(TAG, "template == null");
			return 0;
		}
		
		ArrayList<PMTemplate> pmTemplateList = template.getTemplates();
		for (int j = 0; j < pmTemplateList.size(); j++) {
			PMTemplate pmTemplate = pmTemplateList.get(j);
			if (pmTemplate == null) {
				Log.e(TAG, "pmTemplate == null");
				return 0;
			}
			
			if (hostId.equals(pmTemplate.getHostId())) {

				ArrayList<PMMode> modes = pmTemplate.getModes();
				if (modes == null) {
					Log.e(TAG, "modes == null");
					return 0;
				}
				
				for (int k = 0; k < modes.size(); k++) {
					PMMode mode = modes.get(k);
					if (mode == null) {
						Log.e(TAG, "mode == null");
						return 0;
					}
					if (iNum == mode.getId()) {
						mode.setEnable(enable);

					}
				}
			}
			
		}
		
		return 0;
	}
	
	/**
	 * Returns null for a null input; otherwise it returns a new list holding the matching elements
	 * in their original order.
	 */
	private ArrayList<ExternalDeviceInfo> getHostExtInfo(List<ExternalDeviceInfo> list) {
		ArrayList<ExternalDeviceInfo> extDevListAll = null;
		
		if (list == null) {
			Log.e(TAG, "list == null");
			return extDevListAll;
		}
		extDevListAll = new ArrayList<ExternalDeviceInfo>();
		// keep only ext devices of model 0
		for (int p = 0; p < list.size(); p++) {
			if (list.get(p).getiModel() == 0) {
				extDevListAll.add(list.get(p));
			}
		}
		
		return extDevListAll;
	}
	
	/**
	 * Called after groupExpandMap already holds the new state, so the listener can expand or
	 * collapse the group to match isExpand.
	 */
	public interface ProtectionModeTemplateAdapterDelegate {
		public void onClickGroup(int groupPosition, boolean isExpand);
	}
	
	public void setDelegate(ProtectionModeTemplateAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
