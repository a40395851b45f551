/*
 * Backs the device list on the Mine screen, one row per Host, showing the name, online status,
 * first-channel thumbnail, an optional upgrade button and an expandable grid of external devices.
 * getView inflates each position once, caches it in views and ignores convertView, so every row
 * keeps its own widgets and expanded state. OnDropBtnClick opens the upgrade screen or toggles the
 * grid through MfrmSmartExternalDevControl, and expandPosition records the single open row.
 * getExpandControl, deleteExtDev, refreshExtDev and refreshExtDevList act only on that row, so a
 * row must be expanded first. updateImage and updateOnlineHost patch cached rows in place by host
 * id.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.controller.MfrmDeviceVersionController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.po.Channel;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.po.TableControlInfo;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mine主界面设备列表adapter
 *
 */
public class MineListAdapter extends BaseAdapter {
	private final String TAG = "MineListAdapter";
	/**
	 * Replaced in the constructor by the caller's list itself, not a copy, so entries the caller
	 * adds, removes or edits show up here.
	 */
	private List<Host> hosts = new ArrayList<Host >();
	private Context context;
	/**
	 * Host of the row most recently expanded by a click; stays null until the first expand and is
	 * returned by getHost.
	 */
	private Host host;
	/**
	 * Position-to-row cache that every method here reads widgets from; a position with no entry
	 * has never been shown, and update calls skip it.
	 */
	private Map<Integer, View> views = null;
	/**
	 * Position of the single expanded row, or -1 when none is open.
	 */
	private int expandPosition = -1;
    /**
     * Last grid control obtained while expanding a row; the per-row copy lives in
     * ViewHolder.control.
     */
    public MfrmSmartExternalDevControl control = null;

    /**
     * A HashMap keyed by Integer is used where lint would suggest SparseArray, hence the
     * suppression.
     */
    @SuppressLint("UseSparseArrays")
	public MineListAdapter(Context context, List<Host >hosts) {
		this.context = context;
		this.hosts = hosts;
		views = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
		return hosts == null ? 0 : hosts.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, after logging, instead of throwing when there is no list.
		Object object = null;
		if(hosts == null) {
			Log.e(TAG, "hosts == null");
		} else {
			object = hosts.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int ItemId) {
		// The position doubles as the item id.
		return ItemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		View view = null ;
		if (views != null && hosts != null) {
			// Each position is inflated only on its first call; later calls return the same cached
			// view, so an open grid and its arrow icon survive scrolling.
			if (views.get(position) == null) {
				view = LayoutInflater.from(context).inflate(R.layout.mineview_listitem, null);
				Host host = hosts.get(position);
				// A null entry yields a null row, and nothing is cached for that position.
				if (host == null) {
					Log.e(TAG, "host ==null");
					return null;
				}
				ImageView img = (ImageView) view.findViewById(R.id.img);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView status = (TextView) view.findViewById(R.id.status);
	
				ImageView dropBtn = (ImageView) view.findViewById(R.id.dropBtn);
                ImageButton upgradeImgBtn = (ImageButton) view.findViewById(R.id.ib_upgrade);
				LinearLayout itemsList = (LinearLayout) view.findViewById(R.id.itemsList);
				LinearLayout imgLinearLayout = (LinearLayout) view.findViewById(R.id.imgLinearLayout);
				
				holder = new ViewHolder();
				holder.image = img;
				holder.name = name;
				holder.status = status;
                holder.upgradeImgBtn =upgradeImgBtn;
				holder.dropBtn = dropBtn;
				holder.itemsList = itemsList;
				holder.position = position;
				holder.imgLinearLayout = imgLinearLayout;

				// The holder rides on the view's tag, which is how the click listener and update
				// methods reach these widgets later.
				view.setTag(holder);
	
				views.put(position, view);
			} else {
				view = views.get(position);
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				}
			}
	
			// Data is rebound on every call, cached or new, so the row always reflects the current
			// Host at this position.
			if (holder != null && position < hosts.size()) {
				// A value of 0 means offline: grey text, offline background and no upgrade button.
				if (hosts.get(position).getIsOnline() == 0) {
					holder.name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
					holder.image.setBackgroundResource(R.drawable.local_view_bg);
					holder.status.setText(context.getResources().getString(R.string.host_status_offline));
					holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
                    holder.upgradeImgBtn.setVisibility(View.GONE);
				} else {
					holder.image.setBackgroundResource(R.drawable.local_view_bg_online);
					holder.name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
					holder.status.setText(context.getResources().getString(R.string.host_status_online));
					holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
                    // All four conditions must hold for the button to show, e.g. an online host
                    // needing an update, owned by the current user, in the smart app type with
                    // COUNTRY_AREA_VERSION 1; if any one fails, the button is hidden.
                    if(hosts.get(position).isNeedUpdate()&&getUserId().equals(hosts.get(position).getStrOwnerId())
                            && Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()&&1 == Values.COUNTRY_AREA_VERSION) {//只在线的设备才显示升级按钮
                        holder.upgradeImgBtn.setVisibility(View.VISIBLE);
                        holder.upgradeImgBtn.setOnClickListener(new OnDropBtnClick(position));
                    } else {
                        holder.upgradeImgBtn.setVisibility(View.GONE);
                    }
				}
	
				// The expand controls are only set for P2P hosts; for other connection types their
				// visibility stays as inflated.
				if (hosts.get(position).getiConnType() == ConnType.P2P.getValue()) {
					if (hosts.get(position).getiDevTypeId() == DevType.SmartCamera.getValue()
							&& getUserId().equals(hosts.get(position).getStrOwnerId()) ) {

		                if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
							holder.dropBtn.setVisibility(View.VISIBLE);	
							holder.imgLinearLayout.setVisibility(View.VISIBLE);
							// The arrow follows itemsList visibility, which persists because the
							// row is cached.
							if (holder.itemsList.getVisibility() == View.VISIBLE) {
								holder.dropBtn.setBackgroundResource(R.drawable.button_ex);
							} else {
								holder.dropBtn.setBackgroundResource(R.drawable.img_btn);
							}
							
							// The whole image area opens the grid; OnDropBtnClick tells it apart
							// from the upgrade button by view id.
							holder.imgLinearLayout.setOnClickListener(new OnDropBtnClick(position));
						 } else {
							holder.dropBtn.setVisibility(View.INVISIBLE);
							holder.imgLinearLayout.setVisibility(View.INVISIBLE);
						 }
					} else {
						holder.dropBtn.setVisibility(View.INVISIBLE);
						holder.imgLinearLayout.setVisibility(View.INVISIBLE);
					}
				 }
				
				// The thumbnail comes from the first channel; the offline or online background
				// drawable is passed to the loader alongside it.
				if (hosts.get(position).getChannels() != null
						&& hosts.get(position).getChannels().size() > 0) {
					
					String imagePath = hosts.get(position).getChannels().get(0).getStrThumbnailPath();

					if (hosts.get(position).getIsOnline() == 0) {
						try {
							// Loader errors are caught and printed, and the name is still set
							// after the try block.
							ImageLoader.getInstance().loadImage(imagePath, MfrmMainframe.con, R.drawable.local_view_bg, holder.image);
							holder.status.setText(context.getResources().getString(R.string.host_status_offline));
							holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							ImageLoader.getInstance().loadImage(imagePath, MfrmMainframe.con, R.drawable.local_view_bg_online, holder.image);
							holder.status.setText(context.getResources().getString(R.string.host_status_online));
							holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					holder.name.setText(hosts.get(position).getStrCaption());
				} else {
					// Without channels, no thumbnail is loaded and only the status background is
					// shown.
					if (hosts.get(position).getIsOnline() == 0) {
						holder.image.setBackgroundResource(R.drawable.local_view_bg);
						holder.status.setText(context.getResources().getString(R.string.host_status_offline));
						holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
					} else {
						holder.image.setBackgroundResource(R.drawable.local_view_bg_online);
						holder.status.setText(context.getResources().getString(R.string.host_status_online));
						holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
					}
					holder.name.setText(hosts.get(position).getStrCaption());
				}
			} else {
				Log.d(TAG, "holder == null || position >= hosts.size()");
			}
		} else {
			Log.e(TAG, "views == null || hosts == nul");
		}

		return view ;
	}
	
	public Host getHost(){
		return host;
	}
	
	/**
	 * Click handler for both the upgrade button and the expand area; it captures the row position
	 * at bind time and resolves widgets from views when clicked.
	 */
	public class OnDropBtnClick implements View.OnClickListener{

		private int position;
		
		public OnDropBtnClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (views != null) {
				// The row at the captured position must already be cached, since this listener is
				// only attached inside getView.
				ViewHolder holder = (ViewHolder) views.get(position).getTag();
                //如果是点击了升级按钮
                if (v.getId() == holder.upgradeImgBtn.getId()){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("host",hosts.get(position));
                    intent.putExtras(bundle);
                    intent.setClass(context,MfrmDeviceVersionController.class);
                    context.startActivity(intent);
                }else {
                    if (holder != null) {
                        // A second click on an open row closes it, removes its tiles and marks no
                        // row as expanded.
                        if (holder.itemsList.getVisibility() == View.VISIBLE) {
                            holder.dropBtn.setBackgroundResource(R.drawable.img_btn);
                            holder.itemsList.removeAllViews();
                            holder.itemsList.setVisibility(View.GONE);
                            expandPosition = -1;
                        } else {
                            // Before opening this row, any other open row is closed and its
                            // control dropped, so at most one grid is visible.
                            if (expandPosition != -1 && expandPosition != position) {
                                ViewHolder viewHolder = (ViewHolder) views.get(expandPosition).getTag();
                                if (viewHolder != null) {
                                    viewHolder.itemsList.setVisibility(View.GONE);
                                    viewHolder.itemsList.removeAllViews();
                                    viewHolder.control = null;
                                    viewHolder.dropBtn.setBackgroundResource(R.drawable.img_btn);
                                }
                            }

                            expandPosition = position;

                            holder.dropBtn.setBackgroundResource(R.drawable.button_ex);

                            holder.itemsList.setVisibility(View.VISIBLE);
                            // Also published through getHost for callers that need the expanded
                            // host.
                            host = hosts.get(position);
                            if (host != null) {
                                ArrayList<TableControlInfo> list = new ArrayList<TableControlInfo>();
                                List<ExternalDeviceInfo> extDevInfos = host.getExtDevInfos();
                                // With no external devices, all hosts are refreshed, and this
                                // click shows an empty grid, since the settings tile below is only
                                // added when the list is non-empty.
                                if ((extDevInfos == null || extDevInfos.size() == 0) && MainframeMineView.getInstance() != null) {
                                    MainframeMineView.getInstance().refreshAllHosts();
                                }
                                if (extDevInfos != null && extDevInfos.size() > 0) {
                                    for (ExternalDeviceInfo info : extDevInfos) {
                                        // Entries whose model is 1 get no tile; each other entry
                                        // becomes a tile with ID set to its number, e.g. iNum 4
                                        // gives ID "4", host id in object1 and the info in
                                        // object2.
                                        if (info.getiModel() != 1) {
                                            TableControlInfo controlInfo = new TableControlInfo();
                                            controlInfo.setResid(getResidByType(info.getiType()));
                                            controlInfo.setID(String.valueOf(info.getiNum()));
                                            controlInfo.setName(info.getStrCaption());
                                            controlInfo.setObject1(host.getStrId());
                                            controlInfo.setObject2(info);
                                            list.add(controlInfo);
                                        }
                                    }

                                    // A settings tile goes last, with ID Values.SMART_IPC_SET and
                                    // long click off, so it cannot be removed by the long-press
                                    // delete path.
                                    TableControlInfo controlInfo = new TableControlInfo();
                                    controlInfo.setResid(R.drawable.ext_output_set_normal_selector);
                                    controlInfo.setID(String.valueOf(Values.SMART_IPC_SET) );
                                    controlInfo.setName(context.getResources().getString(R.string.outsetting));
                                    controlInfo.setObject1(host.getStrId());
                                    controlInfo.setObject2(null);
                                    controlInfo.setLongClick(false);
                                    list.add(controlInfo);
                                }
                                // The control comes from getInstance(context), reports to
                                // MainframeMineView and is tagged with this host id before tiles
                                // are loaded.
                                control = MfrmSmartExternalDevControl.getInstance(context);
                                control.setDelegate(MainframeMineView.getInstance());
                                control.setArg1(host.getStrId());

                                boolean isShowAdd = true;
                                boolean isLongDelete = true;
                                // Only the owner gets the add tile and long-press delete; for
                                // other users, both are turned off.
                                if (!getUserId().equals(host.getStrOwnerId())) {
                                    isShowAdd = false;
                                    isLongDelete = false;
                                }
                                control.setIsShowAdd(isShowAdd);
                                control.setIsLongDelete(isLongDelete);
                                // Tiles are laid out three per row, so 5 device tiles plus the
                                // settings tile fill two rows.
                                control.setColumnCount(3);
                                try {
                                    control.loadControl(list, holder.itemsList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Kept on the holder so getExpandControl and the refresh methods
                                // can find this row's control later.
                                holder.control = control;
                            }
                        }
                    }
                }
			}
		}
		
	}
	
	/**
	 * Widgets of one cached row, plus the grid control attached while that row is expanded.
	 */
	private class ViewHolder {
        ImageButton upgradeImgBtn;
		ImageView image;
		TextView name;
		TextView status;
		ImageView dropBtn;
		LinearLayout itemsList;
		int position;
		LinearLayout imgLinearLayout;
		MfrmSmartExternalDevControl control;
	}

	/**
	 * Maps an external device type to its tile drawable: 1 through 9 each have their own selector,
	 * and any other value, including 0 or negatives, gets ext_videoalarm_selector.
	 */
	public static int getResidByType(int iType) {
		switch (iType) {
		case 1:
			return R.drawable.ext_body_selector;
		case 2:
			return R.drawable.ext_temperature_selector;
		case 3:
			return R.drawable.ext_door_selector;
		case 4:
			return R.drawable.ext_smoth_selector;
		case 5:
			return R.drawable.ext_body_red_selector;	
		case 6:
			return R.drawable.ext_whitelight_selector;	
		case 7:
			return R.drawable.ext_redlight_selector;
		case 8:
			return R.drawable.ext_water_out_selector;
		case 9:
			return R.drawable.ext_output_set_normal_selector;
		default:
			return R.drawable.ext_videoalarm_selector;
		}
	}
	
	/**
	 * Parses the user-info JSON from the native business layer and returns its "id" field; on a
	 * JSONException, it prints the trace and returns null.
	 */
	private String getUserId() {
		String result = BusinessJNIAPI.GetInstance().buss_get_user_info();
		String id = null;
		try {
			JSONObject o = new JSONObject(result);
			id = o.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}  
		
		return id;
	}
	
	/**
	 * Returns null when no row is expanded; otherwise returns the control stored on the expanded
	 * row's holder.
	 */
	public MfrmSmartExternalDevControl getExpandControl() {
		MfrmSmartExternalDevControl control = null;
		if (expandPosition != -1) {
			ViewHolder holder = (ViewHolder) views.get(expandPosition).getTag();
			control = holder.control;
		}
		
		return control;
	}
	
	/**
	 * Hides the open grid and resets its arrow, but leaves the tiles in itemsList and the holder's
	 * control in place, unlike the click path; expandPosition is cleared in every case.
	 */
	public void collapseView(){
		if (expandPosition != -1 && views != null) {
			View view = views.get(expandPosition);
			if (view != null) {
				ViewHolder expandHolder = (ViewHolder) view.getTag();
				if (expandHolder != null && expandHolder.itemsList.getVisibility() == View.VISIBLE) {
					expandHolder.itemsList.setVisibility(View.GONE);
					expandHolder.dropBtn.setBackgroundResource(R.drawable.img_btn);	
				}
			}
		}
		
		expandPosition = -1;
	}
	
	/**
	 * Removes the tile selected for deletion: matches its ID against each device number, e.g. ID
	 * "3" matches iNum 3, drops the first match from the host's list, then tells the control to
	 * delete its data.
	 */
	public void deleteExtDev(){
		if (expandPosition != -1) {
			Host host = hosts.get(expandPosition);
			if (host != null) {
				MfrmSmartExternalDevControl control = getExpandControl();
				String selDelID = control.getSelDelControl().getID();
				List<ExternalDeviceInfo> list = host.getExtDevInfos();
				for (ExternalDeviceInfo extDevInfo : list) {
					if (String.valueOf(extDevInfo.getiNum()).equals(selDelID)) {
						list.remove(extDevInfo);
						// Leaving the for-each right after the removal keeps the iterator from
						// advancing over the modified list.
						break;
					}
				}
				
				try {
					control.deleteData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
	}
	
	/**
	 * Copies every field of the given device onto each entry of the expanded host with the same
	 * number, then rebuilds the tiles as a click would and reloads them into the open grid.
	 */
	public boolean refreshExtDev(ExternalDeviceInfo extDevInfo) {
		// False is returned when no valid row is expanded, the host is null or there is no
		// control; e.g. expandPosition 2 with 2 hosts fails the range check.
		boolean result = false;
		if (hosts != null && expandPosition != -1 && expandPosition < hosts.size()) {
			Host host = hosts.get(expandPosition);
			if (host != null) {
				List<ExternalDeviceInfo> list = host.getExtDevInfos();
				for (ExternalDeviceInfo info : list) {
					if (info.getiNum() == extDevInfo.getiNum()) {
						info.setFd(extDevInfo.getFd());
						info.setiModel(extDevInfo.getiModel());
						info.setiNum(extDevInfo.getiNum());
						info.setIsDefault(extDevInfo.getIsDefault());
						info.setiType(extDevInfo.getiType());
						info.setStatus(extDevInfo.getStatus());
						info.setStrCaption(extDevInfo.getStrCaption());
						info.setStrId(extDevInfo.getStrId());
					}
				}
				
				// Same tile rules as the click path, but the settings tile is added here even when
				// the host has no devices.
				ArrayList<TableControlInfo> listTable = new ArrayList<TableControlInfo>();
				for (ExternalDeviceInfo info : list) {
					if (info.getiModel() != 1) {
						TableControlInfo controlInfo = new TableControlInfo();
						controlInfo.setResid(MineListAdapter.getResidByType(info.getiType()));
						controlInfo.setID(String.valueOf(info.getiNum()));
						controlInfo.setName(info.getStrCaption());
						controlInfo.setObject1(host.getStrId());
						controlInfo.setObject2(info);
						listTable.add(controlInfo);
					}
				}
				
				TableControlInfo controlInfo = new TableControlInfo();
				controlInfo.setResid(R.drawable.ext_output_set_normal_selector);
				controlInfo.setID(String.valueOf(Values.SMART_IPC_SET) );
				controlInfo.setName(context.getResources().getString(R.string.outsetting));
				controlInfo.setObject1(host.getStrId());
				controlInfo.setObject2(null);
				controlInfo.setLongClick(false);
				listTable.add(controlInfo);

				try {
					MfrmSmartExternalDevControl control = getExpandControl();
					if (control == null) {
						Log.e(TAG, "control == null");
						return result;
					}
					
					control.loadControl(listTable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.e(TAG, "host == null");
				return result;
			}
		} else {
			Log.e(TAG, "hosts == null");
			return result;
		}
		
		// True is also returned when loadControl threw, since that exception is only printed.
		return true;
	}
	
	/**
	 * Appends every given device to the expanded host's list, with no check for existing numbers,
	 * then rebuilds and reloads the grid the same way refreshExtDev does.
	 */
	public boolean refreshExtDevList(ArrayList<ExternalDeviceInfo> extDevList) {
		boolean result = false;
		if (hosts != null && expandPosition != -1 && expandPosition < hosts.size()) {
			Host host = hosts.get(expandPosition);
			if (host == null) {
				Log.e(TAG, "host == null");
				return result;
			}
			
			List<ExternalDeviceInfo> list = host.getExtDevInfos();
			// A host whose device list is null returns false and leaves the grid untouched.
			if (list != null) {
				for (int i = 0; i < extDevList.size();i++) {
					list.add(extDevList.get(i));
				}
				
				ArrayList<TableControlInfo> listTable = new ArrayList<TableControlInfo>();
				for (ExternalDeviceInfo info : list) {
					if (info.getiModel() != 1) {
						TableControlInfo controlInfo = new TableControlInfo();
						controlInfo.setResid(MineListAdapter.getResidByType(info.getiType()));
						controlInfo.setID(String.valueOf(info.getiNum()));
						controlInfo.setName(info.getStrCaption());
						controlInfo.setObject1(host.getStrId());
						controlInfo.setObject2(info);
						listTable.add(controlInfo);
					}
				}
				
				TableControlInfo controlInfo = new TableControlInfo();
				controlInfo.setResid(R.drawable.ext_output_set_normal_selector);
				controlInfo.setID(String.valueOf(Values.SMART_IPC_SET) );
				controlInfo.setName(context.getResources().getString(R.string.outsetting));
				controlInfo.setObject1(host.getStrId());
				controlInfo.setObject2(null);
				controlInfo.setLongClick(false);
				listTable.add(controlInfo);
				
				try {
					MfrmSmartExternalDevControl control = getExpandControl();
					if (control == null) {
						Log.e(TAG, "control == null");
						return result;
					}
					
					control.loadControl(listTable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.e(TAG, "list == null");
				return result;
			}
		} else {
			Log.e(TAG, "hosts == null");
			return result;
		}	
		
		return true;
	}
	
	/**
	 * Reloads the thumbnail for the first host with this id, but only if its row is cached; a host
	 * with no channels or a zero channel count stops here after logging.
	 */
	public void updateImage(String hostid) {
		if (hosts != null && views != null) {
			for (int i = 0; i < hosts.size(); i++) {
				if (hosts.get(i).getStrId().equals(hostid)) {
					String imagePath = "";
					Host host = hosts.get(i);
					if (host == null) {
						Log.e(TAG, "host == null");
						return;
					}
					// The first channel's thumbnail is used, and a null first channel leaves
					// imagePath as the empty string passed to the loader.
					if (host.getChannels() != null && host.getiChannelCount() > 0) {
						Channel channelTemp = host.getChannels().get(0);
						if (channelTemp != null) {
							imagePath = channelTemp.getStrThumbnailPath();
						}
					} else {
						Log.e(TAG, "host.getChannels() == null || host.getiChannelCount() <= 0");
						return;
					}
					
					ViewHolder holder = null;
					if (views.get(i) != null) {
						holder = (ViewHolder) views.get(i).getTag();
					}
					if (holder != null) {
						if (hosts.get(i).getIsOnline() == 0) {
							ImageLoader.getInstance().loadImage(imagePath, MfrmMainframe.con, R.drawable.local_view_bg, holder.image);
						} else {
							ImageLoader.getInstance().loadImage(imagePath, MfrmMainframe.con, R.drawable.local_view_bg_online, holder.image);
						}
					}
					
					// Only the first matching host is handled.
					break;
				}
			}
		} else {
			Log.e(TAG, "hosts == null || views == null");
			return;
		}
	}
	
	/**
	 * Stores the new online flag on the first host with this id and recolors its cached name and
	 * status; the image background and upgrade button wait for the next getView.
	 */
	public void updateOnlineHost(String hostid, int isOnline) {
		if (hosts != null && views != null) {
			for (int i = 0; i < hosts.size(); i++) {
				if (hosts.get(i).getStrId().equals(hostid)) {
					hosts.get(i).setIsOnline(isOnline);
					ViewHolder holder = null;
					if (views.get(i) != null) {
						holder = (ViewHolder) views.get(i).getTag();
						
					}
					if (holder != null) {
						if (hosts.get(i).getIsOnline() == 0) {	
							holder.name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
							holder.status.setText(context.getResources().getString(R.string.host_status_offline));
							holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.mine_font));
						} else {
							holder.name.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
							holder.status.setText(context.getResources().getString(R.string.host_status_online));
							holder.status.setTextColor(MfrmMainframe.con.getResources().getColor(R.color.black));
						}
					}
					
					break;
				}
			}
		} else {
			Log.e(TAG, "hosts == null || views == null");
			return;
		}
	}
}
