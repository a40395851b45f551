/*
 * Backs a list of hosts, each row showing a thumbnail, caption and online or offline text, with
 * online and offline rows drawn in different colours. Rows reuse inflated views through a
 * ViewHolder kept as the view tag. Both update methods find a host by id and redraw through
 * notifyDataSetChanged, which reruns getView and reloads thumbnails from getImagePath.
 * updateOnlineHost also changes the host's flag. The list given to the constructor is held by
 * reference, so edits made elsewhere show up on the next redraw.
 */
package com.mobile.show;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.List;

/**
 * 公共设备列表adapter：缩略图、设备名、在线状态
 */
public class PublicListAdapter extends BaseAdapter {
	private final String TAG = "PublicListAdapter";
	private Context context;
	private List<Host> hosts;

	public PublicListAdapter(Context context, List<Host> hosts) {
		this.context = context;
		this.hosts = hosts;
	}

	@Override
	public int getCount() {
		return hosts == null ? 0 : hosts.size();
	}

	@Override
	public Object getItem(int position) {
		return hosts == null ? null : hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publicview_listitem, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When hosts is null, getCount returns 0, so getView is not reached with a null list.
		Host host = hosts.get(position);
		// A null host returns the view unchanged, so a recycled row keeps showing the previous
		// row's content.
		if (host == null) {
			Log.e(TAG, "host == null");
			return convertView;
		}
		holder.name.setText(host.getStrCaption());
		// Any nonzero value counts as online.
		boolean online = host.getIsOnline() != 0;
		int color = context.getResources().getColor(online ? R.color.black : R.color.mine_font);
		holder.name.setTextColor(color);
		holder.status.setTextColor(color);
		holder.status.setText(context.getResources().getString(
				online ? R.string.host_status_online : R.string.host_status_offline));

		int defaultRes = online ? R.drawable.local_view_bg_online : R.drawable.local_view_bg;
		// Clearing the bitmap and resetting the background keeps a recycled row from showing
		// another host's thumbnail while loading or when there is no path.
		holder.image.setImageBitmap(null);
		holder.image.setBackgroundResource(defaultRes);
		String imagePath = getImagePath(host);
		if (imagePath != null) {
			try {
				// A loader exception is printed and the row keeps the default background.
				ImageLoader.getInstance().loadImage(imagePath, context, defaultRes, holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/** 第一个通道的缩略图路径 */
	private String getImagePath(Host host) {
		if (host.getChannels() == null || host.getChannels().size() == 0) {
			return null;
		}
		Channel channel = host.getChannels().get(0);
		if (channel == null) {
			return null;
		}
		String path = channel.getStrThumbnailPath();
		// With no stored thumbnail path, the path falls back to Values.IMAGE_PATH + id + "-c.jpg",
		// e.g. id "abc" gives IMAGE_PATH + "abc-c.jpg".
		if (TextUtils.isEmpty(path) && channel.getStrId() != null) {
			path = Values.IMAGE_PATH + channel.getStrId() + "-c.jpg";
		}
		return path;
	}

	/**
	 * 更新设备在线状态
	 */
	public void updateOnlineHost(String hostId, int isOnline) {
		if (hosts == null || hostId == null) {
			return;
		}
		// Only the first host with a matching id is updated; the loop stops there.
		for (Host host : hosts) {
			if (hostId.equals(host.getStrId())) {
				host.setIsOnline(isOnline);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 设备缩略图已更新，重新加载
	 */
	public void updateImage(String hostId) {
		if (hosts == null || hostId == null) {
			return;
		}
		// Redraws only when the id is in the list; getView then reloads the thumbnail from the
		// same path.
		for (Host host : hosts) {
			if (hostId.equals(host.getStrId())) {
				notifyDataSetChanged();
				break;
			}
		}
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView status;
	}
}
