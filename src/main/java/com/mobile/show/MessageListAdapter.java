/*
 * Backs an expandable list with one group whose children are the alarms in alarmsList. Each row
 * shows an alarm's image, time, type text, source and an unread marker. Rows reuse inflated views
 * through AlarmHolderChild, and mapChildMap records which views currently show each child
 * position. updateImage and setAlarmNewMsgToRead use that map to change a visible row in place
 * without rebuilding the list. The list is kept as the same reference the caller passed.
 */
package com.mobile.show;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.controller.BusinessController;
import com.mobile.po.Alarm;
import com.mobile.po.AlarmImageEntity;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "MessageListAdapter";
	/**
	 * Always 1; getChildrenCount and getGroup return data only for group 0.
	 */
	private int groupCount = 1;
	private Context context;
	private List<Alarm> alarmsList;
	/**
	 * Keys are child positions. Each value holds the image view and unread-marker view last bound
	 * to that position.
	 */
	private Map<Integer, AlarmImageEntity> mapChildMap = null;

	public MessageListAdapter(Context context, List<Alarm> alarms) {
		this.context = context;
		alarmsList = alarms;
		mapChildMap = new HashMap<Integer, AlarmImageEntity>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because only group 0 holds children; childPosition indexes
		// alarmsList directly.
		return alarmsList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	//获取子项View
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AlarmHolderChild holder;
		// A null convertView means there is no recycled row. The row is inflated and its subviews
		// are cached in a holder stored as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_push_child, null);
			ImageView pushImageView = (ImageView) convertView
					.findViewById(R.id.PushImg);
			TextView PushMessage = (TextView) convertView
					.findViewById(R.id.PushMessage);
			TextView PushSource = (TextView) convertView
					.findViewById(R.id.PushSource);
			TextView PushDateTime = (TextView) convertView
					.findViewById(R.id.PushDateTime);
			ImageView PushState = (ImageView) convertView
					.findViewById(R.id.PushState);
			holder = new AlarmHolderChild();
			holder.alarmImage = pushImageView;
			holder.alarmTime = PushDateTime;
			holder.alarmMsg = PushMessage;
			holder.alarmFrom = PushSource;
			holder.alarmIsReadImage = PushState;
			convertView.setTag(holder);
		} else {
			holder = (AlarmHolderChild) convertView.getTag();
		}

		String imagePath = alarmsList.get(childPosition).getStrImage();
		ImageLoader.getInstance().loadImage(imagePath, context,
				R.drawable.local_view_bg, holder.alarmImage);

		holder.alarmTime.setText(alarmsList.get(childPosition).getDtTime());

		// 按报警类型显示报警信息
		switch (alarmsList.get(childPosition).getiAlarmTypeId()) {
		case 1:
			holder.alarmMsg.setText(R.string.type_motion_alarm);
			break;
		case 2:
			holder.alarmMsg.setText(R.string.type_lost_alarm);
			break;
		case 3:
			holder.alarmMsg.setText(R.string.type_cover_alarm);
			break;
		case 4:
			holder.alarmMsg.setText(R.string.type_intel_alarm);
			break;
		case 5:
			holder.alarmMsg.setText(R.string.type_alarmport_alarm);
			break;
		case 6:
			holder.alarmMsg.setText(R.string.type_human_body_induction_alarm);
			break;
		case 7:
			holder.alarmMsg.setText(R.string.type_temperature_anomaly_alarm);
			break;
		case 8:
			holder.alarmMsg.setText(R.string.type_door_alarm);
			break;
		case 9:
			holder.alarmMsg.setText(R.string.type_smoke_alarm);
			break;
		case 10:
			holder.alarmMsg.setText(R.string.type_human_infrared_sensor_alarm);
			break;
		case 11:
			holder.alarmMsg.setText(R.string.extDecWaterOutAlarm);
			break;
		default:
			holder.alarmMsg.setText("");
			break;
		}
		
		String alarmDescriptionString = context.getResources().getString(R.string.alarmDescriptionTitle);
		// The source is the title resource followed by the host caption, plus "-" and the channel
		// caption when that caption is not empty. For example, host "Home" and channel "Door" give
		// the title followed by "Home-Door".
		if ("".equals(alarmsList.get(childPosition).getChannelCaption())) {
			alarmDescriptionString = alarmDescriptionString + alarmsList.get(childPosition).getHostCaption();
		}else {
			alarmDescriptionString = alarmDescriptionString +alarmsList.get(childPosition).getHostCaption() + "-" + alarmsList.get(childPosition).getChannelCaption();
		}
		
		// Only the smart app type appends a peripheral name. The lookup passes channel number + 1,
		// so channel 0 matches the external device numbered 1.
		if (Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()) {
			String peripheralName = getExternalName(alarmsList.get(childPosition).getStrHostId(), alarmsList.get(childPosition).getiChannelNum()+1);
			if(!"".equals(peripheralName)){
				alarmDescriptionString = alarmDescriptionString + "-"+ peripheralName;
			}
		}
		
		holder.alarmFrom.setText(alarmDescriptionString);
		// A read flag of 0 means unread and shows the marker; any other value hides it.
		if (alarmsList.get(childPosition).getiHaveRead() == 0) {
			holder.alarmIsReadImage.setVisibility(View.VISIBLE);
		} else {
			holder.alarmIsReadImage.setVisibility(View.GONE);
		}

		// When a recycled holder moves to a new position, the old position's entry is dropped only
		// if it still points at this holder's image view. This stops updates for the old position
		// from reaching a view that now shows another alarm. For example, a holder bound to 3 and
		// reused for 10 removes entry 3, then entry 10 is created or reused.
		if (holder.position != childPosition && mapChildMap.get(holder.position) != null
				&& mapChildMap.get(holder.position).getImage() == holder.alarmImage) {
			mapChildMap.remove(holder.position);
		}
		holder.position = childPosition;

		AlarmImageEntity alarmImageEntity = null;
		if (mapChildMap.get(childPosition) == null) {
			alarmImageEntity = new AlarmImageEntity();
			mapChildMap.put(childPosition, alarmImageEntity);
		} else {
			alarmImageEntity = mapChildMap.get(childPosition);
		}
		
		// The views are stored again even when the entry already existed, because the holder bound
		// to a position can change between calls.
		alarmImageEntity.setImage(holder.alarmImage);
		alarmImageEntity.setIsReadImage(holder.alarmIsReadImage);
		return convertView;
	}

	/**获取外设名称
	 * @param hostid
	 * @param num
	 * @return
	 */
	private String getExternalName(String hostid, int num) {
		// Returns the caption of the first external device whose number equals num. Returns ""
		// when the host is unknown or no device matches.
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

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return alarmsList.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition == 0) {
			return alarmsList;
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	public int groupSize() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//获取组item
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_push_group, null);
			TextView PushDate = (TextView) convertView
					.findViewById(R.id.PushDate);
			// The text is set only on inflation. A reused group view keeps it, and the label never
			// changes.
			PushDate.setText(R.string.time_day);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when alarmsList changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void OnGroupClickListener(int groupPosition) {
	}

	public void onChildClick(int groupPosition, int childPosition) {
	}

	/**
	 * Returns early for a null map or list, a null or empty path, or a position outside the list.
	 * Otherwise the path is stored on the alarm first, so a row drawn later loads it even when no
	 * view is mapped now. A mapped view is reloaded at once.
	 */
	public void updateImage(int position, String strImageFilePath) {
		if (mapChildMap == null || alarmsList == null) {
			Log.e(TAG, "mapChildMap == null || alarmsList == null");
			return;
		} else if (strImageFilePath == null || strImageFilePath.equals("")) {
			Log.e(TAG, "mapChildMap == null || alarmsList == null");
			return;
		} else if (position < 0 || position >= alarmsList.size()) {
			return;
		} else {
			alarmsList.get(position).setStrImage(strImageFilePath);
			if (mapChildMap.get(position) == null
					|| mapChildMap.get(position).getImage() == null) {
				return;
			}

			ImageView imageView = mapChildMap.get(position).getImage();
			ImageLoader.getInstance().loadImage(strImageFilePath, context,
					R.drawable.local_view_bg, imageView);

		}
	}

	public void setAlarmNewMsgToRead(int position) {
		// Hides the unread marker of the row mapped at this position. The alarm's read flag is not
		// changed here, so a later redraw shows the marker again unless the caller updates that
		// flag.
		if (mapChildMap.get(position) != null
				&& mapChildMap.get(position).getIsReadImage() != null) {
			mapChildMap.get(position).getIsReadImage()
					.setVisibility(View.GONE);
		}

	}

	private class AlarmHolderChild {
		/**
		 * -1 marks a holder that has not been bound yet, so its first bind never matches the
		 * removal check in getChildView.
		 */
		int position = -1;
		ImageView alarmImage;
		ImageView alarmIsReadImage;
		TextView alarmTime;
		TextView alarmMsg;
		TextView alarmFrom;
	}

}
