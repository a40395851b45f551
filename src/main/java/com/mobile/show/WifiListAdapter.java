/*
 * Adapts a list of WLANInfo entries for a list view. Each row shows the SSID and a signal icon
 * picked from the level. getItem returns the position rather than the entry.
 */
package com.mobile.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.po.WLANInfo;
import com.dranonix.EasyCloud.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter{
	private List<WLANInfo> list;
	private Context context;
	private LayoutInflater inflater;
	
	public WifiListAdapter(Context context,List<WLANInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call.
		View view = inflater.inflate(R.layout.wifi_list_item, null);
		WLANInfo r = list.get(position);
		TextView wifiName = (TextView)view.findViewById(R.id.wifiName);
		wifiName.setText(r.getSSID());
		ImageView imageView = (ImageView)view.findViewById(R.id.signal_strenth) ; 
		int level = r.getLevel() ;
		// The level is divided by 25 into four icons: 0–24, 25–49, 50–74 and 75–99. Any other
		// value, such as 100, leaves the layout's default image.
		switch(level/25){
		case 0 :imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_strength_level1));;break;
		case 1 :imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_strength_level2));break ;
		case 2 :imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_strength_level3));break ;
		case 3 :imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_strength_level4));break ;
		}
		return view;
	}

}
