/*
 * A fragment that lists recorded files in an expandable list grouped by the adapter. It offers
 * pull-to-refresh, a long-press edit mode for selecting and deleting files, and playback in
 * MfrmLocalPlay on a plain tap. isDisplay marks edit mode, and isSelectAll marks that the whole
 * list was selected through selctAll; clicks and deletes read both flags. Selection changes are
 * reported to MfrmMainframe as numbered messages sent to its static handler. onCreateView sets up
 * in order: views, listeners, the data load, then an adapter built from the data just loaded.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.RecodeFile;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MainframeMediaView extends Fragment implements
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "MainframeMediaView";
	
	/**
	 * Set in onCreate so other screens can reach the most recently created fragment; it is null
	 * until then.
	 */
	private static MainframeMediaView instance = null;
	
	private MediaViewListAdapter adapter = null;
	private ArrayList<RecodeFile> recodeFiles = null;
	private GestureDetector mGestureDetector;

	private final int MESSAGE_REFRESH = 0;
	/**
	 * Milliseconds a failed refresh waits before its spinner is closed.
	 */
	private final int REFRESH_TIME = 1000;

	private View footerView;
	
	private ExpandableListView expandableListView;
	
	private RefreshView refreshableView;
	
	private RelativeLayout deleteVideo = null;
	
	private RelativeLayout delete = null;
	
	private boolean isDisplay = false;
	
	/**
	 * page_size and page_index are only checked for being non-negative; the load itself always
	 * fetches every record.
	 */
	private int page_size = 100;
	
	private int page_index = 1;
	
	private MyHandler handler;
	
	private boolean isSelectAll = false;
	
	/**
	 * True only after the gesture detector reports a long press; a scroll or fling clears it
	 * again.
	 */
	private boolean allowLongClcik = false;
	
	public static MainframeMediaView getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new MyHandler();
		
		View v = inflater.inflate(R.layout.mainframe_media_view,
				container, false);
		
		// Each setup step logs its failure, and setup goes on either way.
		if (!initVaraible(v)) {
			Log.e(TAG, "!initVaraible()");
		}
		
		if (!addListener()) {
			Log.e(TAG, "!addListener()");
		}
		
		if (!getRecordFiles(page_size, page_index)) {
			Log.d(TAG, "!getRecordFiles()");
		}
		
		if (!operateListView()) {
			Log.e(TAG, "!operateListView()");
		}
		
		// Created last, so onTouch works only once the view exists.
		mGestureDetector = new GestureDetector(new OnGestureListener());
		
		return v;
	}
	
	/**
	 * The caller must feed this the list's touch events; without them allowLongClcik never becomes
	 * true, and long clicks do nothing.
	 */
	public boolean onTouch(MotionEvent ev) {
		boolean result =  mGestureDetector.onTouchEvent(ev);
		return result;
	}
	
	private boolean isUserLogin() {
		return BusinessController.getInstance().isUserLogin();
	}

	public boolean getRecordFiles(int page_size, int page_index) {
		boolean blRet = false;
		
		// With the defaults 100 and 1 the check passes; a negative value skips the load and
		// returns false without a toast.
		if (page_size >= 0 && page_index >= 0) {
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
			// On a null result recodeFiles stays null and the caller gets false.
			if (recodeFiles == null) {
				Toast toast = Toast.makeText(MfrmMainframe.con, getResources().getString(R.string.getDataFail),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				blRet = true;
			}
		} else {
			Log.e(TAG, "page_size < 0 || page_index < 0");
		}
		
		return blRet;
	}

	public void loadHostListView() {
		Message msg = new Message();
		// Code 3 goes to MfrmMainframe before the list is redrawn.
		msg.what = 3;
		MfrmMainframe.handler.sendMessage(msg);
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// Recounting after the redraw keeps getAllChildNum matched to deletions, which the
			// select-all checks compare against.
			adapter.countAllChildren();
		}
		
		// Any reload ends edit mode.
		isDisplay = false;
	}

	boolean initVaraible(View v) {
		boolean blRet = true;
		
		if (v == null) {
			Log.e(TAG, "v == null");
			blRet = false;
		}
		else {
			expandableListView = (ExpandableListView) v.findViewById(R.id.list);
			
			expandableListView.setFastScrollEnabled(false);
			refreshableView = (RefreshView) v
					.findViewById(R.id.mediaRefreshView);
			delete = (RelativeLayout) v.findViewById(R.id.delete);

			deleteVideo = (RelativeLayout) v.findViewById(R.id.deleteVideo);
			if (deleteVideo == null) {
				Log.e(TAG, "deleteVideo == null");
				blRet = false;
			}
			else {
				deleteVideo.setVisibility(View.GONE);
				footerView = LayoutInflater.from(MfrmMainframe.con).inflate(R.layout.mine_list_footer, null);
				// The footer is added here, before operateListView sets an adapter, as older
				// ListView versions require.
				expandableListView.addFooterView(footerView);
			}
		}
		
		return blRet;
	}

	boolean addListener() {
		boolean blRet = false;
		
		// Needs initVaraible to have found all three views first.
		if (delete == null || refreshableView == null || expandableListView == null) {
			Log.e(TAG, "delete == null || refreshableView == null || expandableListView == null");
		}
		else {
			delete.setOnClickListener(new Onclick());
			refreshableView.setOnRefreshListener(new RefreshListener(), 0);
			// Removing the indicator hides the expand arrows; operateListView keeps the groups
			// open.
			expandableListView.setGroupIndicator(null);
			expandableListView.setOnChildClickListener(new OnChildClick());
			expandableListView.setOnItemLongClickListener(this);
			blRet = true;
		}
		
		return blRet;
	}

	public boolean operateListView() {
		boolean blRet = false;
		
		if (expandableListView != null) {
			// A new adapter is built on every call, including each successful refresh, so any
			// selection held in the old one is dropped.
			adapter = new MediaViewListAdapter();
			adapter.Adddate(recodeFiles);
			expandableListView.setAdapter(adapter);
	
			// Every group is expanded at once so all records show.
			for (int i = 0; i < adapter.groupSize(); i++) {
				expandableListView.expandGroup(i);
			}
	
			expandableListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
	
							// A group header acts only when the adapter reports that it handled
							// the click; any single change ends the select-all state.
							if (adapter.OnGroupClickListener(groupPosition)) {
								if(isSelectAll)
									isSelectAll = false;
								// Code 13 means every child is now selected and 14 means not. Then
								// 4 is sent if at least one child is selected, or 2 if none is.
								// For example, 3 of 5 selected sends 14, then 4.
								if (adapter.getSelectNum() == adapter
										.getAllChildNum()) {
									Message msg = new Message();
									msg.what = 13;
									MfrmMainframe.handler.sendMessage(msg);
								} else if (adapter.getSelectNum() != adapter
										.getAllChildNum()) {
									Message msg = new Message();
									msg.what = 14;
									MfrmMainframe.handler.sendMessage(msg);
								}
								if (adapter.getSelectNum() != 0) {
									Message msg = new Message();
									msg.what = 4;
									MfrmMainframe.handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 2;
									MfrmMainframe.handler.sendMessage(msg);
								}
	
								adapter.notifyDataSetChanged();
							}
	
							// Returning true consumes the click, so groups never collapse.
							return true;
						}
					});
			blRet = true;
		}
		else {
			Log.e(TAG, "expandableListView == null");
		}
		
		return blRet;
	}

	private class OnChildClick implements ExpandableListView.OnChildClickListener {

		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			boolean blRet = false;
			
			if (adapter == null) {
				Log.e(TAG, "adapter == null");
			}
			else {
				// Outside edit mode a tap plays the file; in edit mode it toggles that child's
				// selection.
				if (!isDisplay) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The player gets the adapter's whole child list plus both positions; its
					// result, under request code 0, comes back in onActivityResult.
					bundle.putSerializable("bundle_Record", adapter.getListChild());//Key：标识  value：记录
					bundle.putInt("bundle_groupPosition", groupPosition);
					bundle.putInt("bundle_childPosition", childPosition);
					intent.putExtras(bundle);
					intent.setClass(MfrmMainframe.con, MfrmLocalPlay.class);
					startActivityForResult(intent, 0);
				} else {
					adapter.onChildClick(groupPosition, childPosition);
					 
					if(isSelectAll)
						isSelectAll = false;
					
					// The same message sequence as a group click.
					if (adapter.getSelectNum() == adapter.getAllChildNum()) {
						Message msg = new Message();
						msg.what = 13;
						MfrmMainframe.handler.sendMessage(msg);
					} else if (adapter.getSelectNum() != adapter
							.getAllChildNum()) {
						Message msg = new Message();
						msg.what = 14;
						MfrmMainframe.handler.sendMessage(msg);
					}
	
					if (adapter.getSelectNum() != 0) {
						Message msg = new Message();
						msg.what = 4;
						MfrmMainframe.handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						MfrmMainframe.handler.sendMessage(msg);
					}
				}
				
				blRet = true;
			}
			
			return blRet;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		boolean blRet = true;
		
		// Returning false lets the list treat a long press that the gesture detector did not
		// recognise as unhandled.
		if (!allowLongClcik) {
			blRet = false;
		}
		else {
			if (deleteVideo == null || adapter == null) {
				Log.e(TAG, "deleteVideo == null || adapter == null");
			}
			else {
				// Edit mode is entered only once; code 2 is sent because nothing is selected yet.
				if (!isDisplay) {
					adapter.longOnClick();
					isDisplay = true;
					Message msg = new Message();
					msg.what = 2;
					MfrmMainframe.handler.sendMessage(msg);
				}
			}
		}
		
		return blRet;
	}

	public void HideMenu() {
		if (adapter == null || deleteVideo == null) {
			Log.e(TAG, "adapter == null || deleteVideo == null");	
		}
		else {
			// Leaving edit mode clears every selection first.
			if (isDisplay) {
				adapter.selectAll(false);
				adapter.hideMenu();
				isDisplay = false;
			}
		}
	}

	public void selctAll(boolean SelectedAll) {
		if (adapter == null) {
			Log.e(TAG, "adapter == null");
		}
		else {
			adapter.selectAll(SelectedAll);
			// isSelectAll follows which method ran, not the flag passed to the adapter.
			isSelectAll = true;
		}
	}

	public void cancelAll(boolean SelectedAll) {
		if (adapter == null) {
			Log.e(TAG, "adapter == null");
		}
		else {
			adapter.selectAll(SelectedAll);
			isSelectAll = false;
		}
	}

	public boolean getDisplay() {
		return isDisplay;
	}

	public void setDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

	private class Onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (adapter == null || v == null || deleteVideo == null) {
				Log.e(TAG, "adapter == null || v == null || deleteVideo == null");
			}
			else {
				switch (v.getId()) {
				case R.id.delete:
					confirmDelete();
					break;

				default:
					break;
				}

				// The deleteVideo panel is hidden after any handled click, whether it was delete
				// or not.
				deleteVideo.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	protected void confirmDelete() {
		RelativeLayout.LayoutParams viewFlipperParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(MfrmMainframe.con);
		builder.setCustomTitle(relativeLayout);
		builder.setMessage(getResources().getString(R.string.deletefile_HintContent));
		builder.setPositiveButton(
				getResources().getString(R.string.setting_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// After selctAll the whole list goes through deleteAll with no toast;
						// otherwise only the selected files are deleted, and a toast reports the
						// result.
						if(isSelectAll){
							adapter.deleteAll();
								
						}else {
							if (adapter.delete()) {
								Toast toast = Toast.makeText(MfrmMainframe.con, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT);
								toast.show();
							} else {
								Toast toast = Toast.makeText(MfrmMainframe.con, getResources().getString(R.string.delete_shareFail), Toast.LENGTH_SHORT);
								toast.show();
							}
						}
							
						// Both paths reload the list and end edit mode.
						loadHostListView();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private class RefreshListener implements RefreshView.PullToRefreshListener {

		@Override
		public void onRefresh() {
			// Long clicks are off while a refresh runs, so edit mode cannot start during a reload.
			expandableListView.setLongClickable(false);
			// In edit mode the refresh ends at once without reloading, which keeps the current
			// selection.
			if (isDisplay) {
				refreshableView.finishRefreshing();
				expandableListView.setLongClickable(true);
			} else {
				try {
					boolean blRet = getRecordFiles(page_size, page_index);
					if (blRet && handler != null) {
						Message msg = new Message();
						// Posting to handler runs the list rebuild on the thread that created the
						// handler in onCreateView.
						msg.what = MESSAGE_REFRESH;
						handler.sendMessage(msg);
					}
					else {
						// After a failed load it waits REFRESH_TIME, 1000 ms, before closing the
						// spinner.
						Thread.sleep(REFRESH_TIME);	
						refreshableView.finishRefreshing();
						expandableListView.setLongClickable(true);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// A scroll or fling withdraws the long-click permission set by an earlier long press.
			allowLongClcik = false;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			allowLongClcik = false;
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
		public void onLongPress(MotionEvent e) {
			allowLongClcik = true;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The player returns the names of files it deleted under deletefiles; they are removed
		// from the adapter and the list is reloaded. requestCode is not checked.
		if (data != null) {
			ArrayList<String> deletefiles = data.getStringArrayListExtra("deletefiles");
			if (deletefiles != null) {
				adapter.deleteViews(deletefiles);
				loadHostListView();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Only MESSAGE_REFRESH is handled: it rebuilds the list from the recodeFiles loaded by
			// onRefresh, closes the spinner and allows long clicks again.
			switch(msg.what) {
			case MESSAGE_REFRESH:
				operateListView();
				refreshableView.finishRefreshing();
				expandableListView.setLongClickable(true);
				break;
			}
		}
		
	}
}
