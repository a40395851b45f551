/*
 * Lists external devices as rows that show each device's caption and an icon chosen from its
 * numeric type. getView inflates a new row per position, sets the caption from getStrCaption and
 * passes the drawable id from getResidByType to the shared ImageLoader. The loader places that
 * drawable in the row's image view.
 */
package com.mobile.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.util.ImageLoader;
import com.dranonix.EasyCloud.R;

import java.util.List;

public class DevTypeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ExternalDeviceInfo> list;
	private Context context;
	
	public DevTypeListAdapter(Context context, List<ExternalDeviceInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the ExternalDeviceInfo.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;

		viewHolder = new ViewHolder();
		// Each call inflates a new row; the convertView passed in is discarded.
		convertView = inflater.inflate(R.layout.devtype_list_item, null);
		ExternalDeviceInfo scanResult = list.get(index);
		viewHolder.text = (TextView) convertView.findViewById(R.id.devTypeName);
		viewHolder.text.setText(scanResult.getStrCaption());
		
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
		// The icon is picked from getiType and loaded through the ImageLoader singleton into this
		// row's image view.
		ImageLoader.getInstance().loadImage(null, context, getResidByType(scanResult.getiType()), imageView);
		return convertView;

	}
	
	/**
	 * Gives each type from 1 to 9 its own drawable; any other value, including 0 or negatives,
	 * falls back to ext_videoalarm_normal. Example: type 3 gives ext_door_normal and type 12 gives
	 * ext_videoalarm_normal.
	 */
	private static int getResidByType(int type) {
		int resid;
		switch (type) {
		case 1:
			resid = R.drawable.ext_body_normal;
			break;

		case 2:
			resid = R.drawable.ext_temperature_normal;
			break;

		case 3:
			resid = R.drawable.ext_door_normal;
			break;
		case 4:
			resid = R.drawable.ext_smoth_normal;
			break;
		case 5:
			resid = R.drawable.ext_body_red_normal;
			break;
		case 6:
			resid = R.drawable.ext_whitelight_normal;
			break;
		case 7:
			resid = R.drawable.ext_redlight_normal;
			break;
		case 8:
			resid = R.drawable.ext_water_out_normal;
			break;
		case 9:
			resid = R.drawable.ext_output_set_normal_selector;// 输出
			break;

		default:
			resid = R.drawable.ext_videoalarm_normal;
			break;
		}

		return resid;
	}

	public final class ViewHolder {
		public TextView title;
		public Button bt;
		public TextView text;
	}
}
