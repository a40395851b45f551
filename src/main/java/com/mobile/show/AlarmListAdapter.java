/*
 * Feeds a list view with alarm rows, each showing a thumbnail, time, type text, source caption, an
 * unread marker and a selection box, and keeps the multi-select state used for deleting alarms.
 * getView binds a row and records in mapChildImage which thumbnail and unread views currently
 * belong to each position. Later calls such as updateImage, updateAlarmImage and
 * setAlarmNewMsgToRead use that map to change a visible row without rebinding it. Selection lives
 * in each alarm's isSelect value and in the static counter selecteNum. longOnClick enters
 * selection mode, onItemClick toggles one row, selectAll and hideMenu set or clear all rows, and
 * each asks MainframeAlarmView to reload its list. The adapter holds the caller's own list object
 * and edits it in place.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.controller.BusinessController;
import com.mobile.po.Alarm;
import com.mobile.po.AlarmImageEntity;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmListAdapter extends BaseAdapter {

	@SuppressLint("UseSparseArrays")
	public AlarmListAdapter(Context context, List<Alarm> alarms) {
		this.context = context;
		alarmsList = alarms;
		// Keyed by list position rather than alarm id, because entries are written in getView for
		// the position being bound.
		mapChildImage = new HashMap<Integer, AlarmImageEntity>();
	}
	
	/**
	 * Hides the unread marker of the row last bound at this position; does nothing if that
	 * position has not been bound.
	 */
	public void setAlarmNewMsgToRead(int chlid){
		if (mapChildImage.get(chlid) == null || mapChildImage.get(chlid).getIsReadImage() == null) {
			return;
		}
		mapChildImage.get(chlid).getIsReadImage().setVisibility(View.GONE);
	}
	
	public void updateImage(int position, String URL) {
		// A null or empty URL leaves the stored image as it was.
		if (mapChildImage == null || alarmsList == null || URL == null || URL.equals("")) {
			Log.e(TAG, "mapChildImage == null || alarmsList == null");
			return;
		}
		
		try {
			if (position < 0
					|| position >= alarmsList.size()) {
				return;
			}
			// The URL is stored on the alarm before the view check, so a row not yet on screen
			// still shows the new image when getView binds it later.
			alarmsList.get(position).setStrImage(URL);
			if (mapChildImage.get(position) == null
					|| mapChildImage.get(position).getImage() == null) {
				return;
			}
			ImageView image = mapChildImage.get(position).getImage();
			ImageLoader.getInstance().loadImage(URL, context,
					R.drawable.local_view_bg, image);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the first alarm whose id equals alarmId, marks its image as loaded, stores the URL
	 * and, if that row's view is known, loads it at once; the search stops at the first match.
	 */
	public void updateAlarmImage(String alarmId, String URL) {
		try {
			for (int i = 0; i < alarmsList.size(); i++) {
				if (alarmsList.get(i).getStrId().equals(alarmId)) {
					alarmsList.get(i).setImageIsLoad(true);
					alarmsList.get(i).setStrImage(URL);
					if (mapChildImage.get(i)== null || mapChildImage.get(i).getImage() == null) {
						return;
					}
					ImageView image = mapChildImage.get(i).getImage();
					ImageLoader.getInstance().loadImage(URL, context,
							R.drawable.local_view_bg, image);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		if (alarmsList == null) {
			Log.e(TAG, "alarmsList == null");
			return 0;
		}
		return alarmsList.size();
	}

	@Override
	public Object getItem(int position) {
		if (alarmsList == null) {
			Log.e(TAG, "alarmsList == null");
			return null;
		}
		return alarmsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static, so one count is shared by every adapter instance; onItemClick, longOnClick,
	 * selectAll and deleteAll change it, but deleteSelectedAlarm and hideMenu leave it unchanged.
	 */
	public static int selecteNum = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (alarmsList == null || alarmsList.size() <= 0) {
			Log.e(TAG, "alarmsList == null || alarmsList.size() <= 0");
			return null;
		}
		
		AlarmHolderChild alarmHolder = null;
		// Rows are recycled: a new row inflates the layout and caches its views in a holder tag,
		// while a reused row takes them back from the tag. Every field below must therefore be set
		// on both paths.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.alarmchild_item, null);
			TextView alarmTime = (TextView) convertView.findViewById(R.id.alarmChild_TimeText);
			ImageView alarmImage = (ImageView) convertView.findViewById(R.id.alarmChild_imageView);
			TextView alarmMsg = (TextView) convertView.findViewById(R.id.alarmChild_msgTitleText);
			TextView alarmFrom = (TextView) convertView.findViewById(R.id.alarmChild_msgFromText);
			ImageView alarmIsReadImage = (ImageView) convertView.findViewById(R.id.alarmChild_newMsgImage);
			ImageView alarmCheckBoxImage = (ImageView) convertView.findViewById(R.id.alarmChild_checkBoxImg);
			
			alarmHolder = new AlarmHolderChild();
			alarmHolder.alarmImage = alarmImage;
			alarmHolder.alarmTime = alarmTime;
			alarmHolder.alarmMsg = alarmMsg;
			alarmHolder.alarmFrom = alarmFrom;
			alarmHolder.alarmIsReadImage = alarmIsReadImage;
			alarmHolder.alarmCheckBoxImage = alarmCheckBoxImage;
			convertView.setTag(alarmHolder);
		}else{
			alarmHolder = (AlarmHolderChild) convertView.getTag();
		}
		
		String img = alarmsList.get(position).getStrImage();
		try {
			ImageLoader.getInstance().loadImage(img, context, R.drawable.local_view_bg, alarmHolder.alarmImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		alarmHolder.alarmTime.setText(alarmsList.get(position).getDtTime());
		
		// Type ids 1 to 11 each map to a text; any other id clears the text so a recycled row does
		// not keep its old label.
		switch (alarmsList.get(position).getiAlarmTypeId()) {
			case 1:
				alarmHolder.alarmMsg.setText(R.string.type_motion_alarm);
				break;
			case 2:
				alarmHolder.alarmMsg.setText(R.string.type_lost_alarm);
				break;
			case 3:
				alarmHolder.alarmMsg.setText(R.string.type_cover_alarm);
				break;
			case 4:
				alarmHolder.alarmMsg.setText(R.string.type_intel_alarm);
				break;
			case 5:
				alarmHolder.alarmMsg.setText(R.string.type_alarmport_alarm);
				break;
			case 6:
				alarmHolder.alarmMsg.setText(R.string.type_human_body_induction_alarm);
				break;
			case 7:
				alarmHolder.alarmMsg.setText(R.string.type_temperature_anomaly_alarm);
				break;
			case 8:
				alarmHolder.alarmMsg.setText(R.string.type_door_alarm);
				break;
			case 9:
				alarmHolder.alarmMsg.setText(R.string.type_smoke_alarm);
				break;
			case 10:
				alarmHolder.alarmMsg.setText(R.string.type_human_infrared_sensor_alarm);
				break;
			case 11:
				alarmHolder.alarmMsg.setText(R.string.extDecWaterOutAlarm);
				break;
			default:
				alarmHolder.alarmMsg.setText("");
				break;
		}
		
		String alarmTitle = context.getResources().getString(R.string.alarmDescriptionTitle);
		// Example: host "Gate" with channel "Cam1" gives the title prefix plus "Gate-Cam1"; with
		// an empty channel caption the prefix is followed by "Gate" alone.
		if ("".equals(alarmsList.get(position).getChannelCaption())) {
			alarmTitle +=  alarmsList.get(position).getHostCaption();
		} else {
			alarmTitle +=  (alarmsList.get(position).getHostCaption() + "-"
							+ alarmsList.get(position).getChannelCaption());
		}
		
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			// The channel number is passed one higher because getExternalName matches external
			// device numbers, so channel 0 is looked up as device number 1.
			String msg = getExternalName(alarmsList.get(position).getStrHostId(),
											alarmsList.get(position).getiChannelNum() +1);
			if (msg != "") {
				alarmTitle += "-" + msg;
			}
		} 
				
		alarmHolder.alarmFrom.setText(alarmTitle);
		
		if (isLongClick){
			alarmHolder.alarmCheckBoxImage.setVisibility(View.VISIBLE);
		}else{
			alarmHolder.alarmCheckBoxImage.setVisibility(View.GONE);
		}
				
		//判断是否已读
		if (alarmsList.get(position).getiHaveRead() == 0) {
			alarmHolder.alarmIsReadImage.setVisibility(View.VISIBLE);
		}else{
			alarmHolder.alarmIsReadImage.setVisibility(View.GONE);
		}
		
		// An isSelect of 0 draws the empty box; any other value draws the filled one.
		if (alarmsList.get(position).getIsSelect() == 0) {
			alarmHolder.alarmCheckBoxImage.setBackgroundResource(R.drawable.list_box_empty);
		}else{
			alarmHolder.alarmCheckBoxImage.setBackgroundResource(R.drawable.list_box_full);
		}
		
		// A recycled row's views may still be recorded under the position it showed before. Those
		// entries are dropped so an update for the old position cannot draw into the row that now
		// shows this one.
		Iterator<Map.Entry<Integer, AlarmImageEntity>> it = mapChildImage.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, AlarmImageEntity> e = it.next();
			if (e.getKey().intValue() != position && e.getValue() != null
					&& e.getValue().getImage() == alarmHolder.alarmImage) {
				it.remove();
			}
		}
		
		AlarmImageEntity entity = null;
		// Reuses the entry for this position if there is one, then points it at the current row's
		// views.
		if (mapChildImage.get(position) == null) {
			entity = new AlarmImageEntity();
			mapChildImage.put(position, entity);			
		}else{
			entity = mapChildImage.get(position);
		}
		
		entity.setImage(alarmHolder.alarmImage);
		entity.setIsReadImage(alarmHolder.alarmIsReadImage);
		
		return convertView;
	}
	
	/**
	 * Returns the caption of the first external device on the given host whose number equals num,
	 * or an empty string when the host or device is not found.
	 */
	private String getExternalName(String hostid, int num) {
		Host host = BusinessController.getInstance().getHostById(hostid);
		if (host != null) {
			List<ExternalDeviceInfo> extDevList = host.getExtDevInfos();
			for (int i = 0; i < extDevList.size(); i++) {
				if (extDevList.get(i).getiNum() == num) {
					return extDevList.get(i).getStrCaption();
				}
			}
		}
		return "";
	}
	
	/**
	 * Toggles selection only between 0 and 1 and keeps selecteNum in step; an out-of-range
	 * position returns false and changes nothing.
	 */
	public boolean onItemClick(int position) {
		if (position < 0 || position >= alarmsList.size()) {
			return false;
		}
		int isSelected = alarmsList.get(position).getIsSelect();
		if (isSelected == 0) {
			alarmsList.get(position).setIsSelect(1);
			selecteNum += 1;
		}else if (isSelected == 1) {
			alarmsList.get(position).setIsSelect(0);
			selecteNum -= 1;
		}
		MainframeAlarmView.getInstance().loadHostListView();
		return true;
	}
	
	private boolean isLongClick = false;
	/**
	 * Entering selection mode resets the count to 0 but leaves each alarm's isSelect as it was;
	 * calls made while already in the mode change nothing.
	 */
	public boolean longOnClick(){
		if(!isLongClick){
			selecteNum = 0;
			MainframeAlarmView.getInstance().loadHostListView();
			isLongClick = true;
		}
		return true;
	}
	
	/**
	 * Clears every alarm's selection, leaves selection mode and reloads the list.
	 */
	public void hideMenu() {
		for (int i=0; i<alarmsList.size(); i++) {
			alarmsList.get(i).setIsSelect(0);
		}
		isLongClick = false;
		MainframeAlarmView.getInstance().loadHostListView();
	}
	
	/**
	 * Example: with 7 alarms, selecting all sets the count to 7 and every isSelect to 1; clearing
	 * sets both to 0.
	 */
	public void selectAll(boolean _isSelectAll) {
		if(_isSelectAll){
			selecteNum = alarmsList.size();
			for (int i=0; i<alarmsList.size(); i++) {
				alarmsList.get(i).setIsSelect(1);
			}
		}else{
			selecteNum = 0;
			for (int i=0; i<alarmsList.size(); i++) {
				alarmsList.get(i).setIsSelect(0);
			}
		}
		MainframeAlarmView.getInstance().loadHostListView();
	}
	
	public int getSelectNum() {
		return selecteNum;
	}
		
	public void deleteAll() {
		int itemCount = 0;
		// Empties the caller's list itself, then leaves selection mode and hides the menu.
		alarmsList.clear();
		selecteNum = itemCount;
		hideMenu();
		MainframeAlarmView.getInstance().HideMenu();
	}
		
	public void deleteSelectedAlarm() {
		
		// Walks from the end so that removing an item does not shift the indexes still to be
		// checked.
		for (int i=alarmsList.size()-1; i>=0; i--) {
			if (alarmsList.get(i).getIsSelect() == 1) {
				alarmsList.remove(i);
			}
		}
		MainframeAlarmView.getInstance().HideMenu();
	}

	/**
	 * Builds a bracketed, comma-separated list of the selected alarms' ids in reverse list order;
	 * for ids 3 and 5 at positions 0 and 1 it gives "[5,3]".
	 */
	public String getAlarmSelectedIds() {
		String json_config = "[";
		for (int i=alarmsList.size()-1; i>=0; i--) {
			if (alarmsList.get(i).getIsSelect() == 1) {
				json_config += (alarmsList.get(i).getId() + ",");
			}
		}
		
		// The trailing comma is cut and the bracket closed only when at least one id was added.
		if (!json_config.equals("[")) {
			json_config = json_config.substring(0, json_config.length() - 1);
			json_config += "]";
		}
		
		return json_config;
	}
	
	private Map<Integer, AlarmImageEntity> mapChildImage = null;

	private List<Alarm> alarmsList;
	private Context context;
	/**
	 * Views of one row, stored as the row's tag so a recycled row skips the lookups.
	 */
	private class AlarmHolderChild {
		ImageView alarmImage;
		TextView alarmTime;
		TextView alarmMsg;
		TextView alarmFrom;
		// 是否已读标志图片
		ImageView alarmIsReadImage;
		
		ImageView alarmCheckBoxImage;
	}
	private final String TAG = "AlarmListAdapter";
}
