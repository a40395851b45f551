/*
 * Shows the signed-in user's hosts in a pull-to-refresh list, opens video playback when a row is
 * tapped, and offers a long-press menu to rename a host, view its details or edit it. A refresh is
 * posted to the static handler, which either starts an asynchronous BusinessController task or
 * reads the controller's cached host list. Task results come back through ScrollBarView into
 * MessageCallBack, which matches the task handle (refreshFd, maintainFd or deleteFd) and then
 * reloads the shared hosts list that backs the adapter. Deleting an external device runs as a
 * chain: a confirmation dialog, then loginHost, then MainNotifyCallback, then the deleteExtDev
 * task, and finally the host is logged off. A handle of -1 means no task is running, and onDestroy
 * stops any handle that is still set.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmDDNSDeviceController;
import com.mobile.controller.MfrmDDNSDeviceDetailsController;
import com.mobile.controller.MfrmLocalP2PDeviceController;
import com.mobile.controller.MfrmSmartExtDevDetailController;
import com.mobile.controller.MfrmSmartExtDevOutputSetController;
import com.mobile.controller.MfrmSmartExtDevTypeGuideController;
import com.mobile.controller.MfrmSmartOutExtDevDetailController;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.po.TableControlInfo;
import com.mobile.util.CustomUtils;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 我的界面 */
public class MainframeMineView extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, MfrmSmartExternalDevControl.MfrmSmartExternalDevControlDelegate {
	
	/**
	 * Menu codes that the long-press dialog passes back to DialogMessageNotify.
	 */
	private static final int MODIFY_INFO = 2;
	private static final int DEVICE_INFO = 1;
	private static final int MODIFY_DEVICE = 0;

	/**
	 * Assigned in initVaraible, so it is null until the first onCreateView has run;
	 * RefreshListener and refreshMine post to it from outside the instance.
	 */
	public static MyHandler handler;
	/**
	 * Set in onCreate, so getInstance returns null until a fragment has been created, and
	 * afterwards returns the most recently created one.
	 */
	private static MainframeMineView instance=null;
	public static MainframeMineView getInstance(){
		return instance;
	}
	public MainframeMineView() {
		super();
	}
	/** 刷新消息 */
	public static int MESSAGE_REFRESH = 0;
	
	/**
	 * Asks the handler to read the controller's current host list without starting a server
	 * refresh.
	 */
	public static int MESSAGE_GETALLHOST=1;

	/** 刷新控件 */
	private RefreshView refreshableView = null;

	private ListView mineList = null;

	private String TAG = "MainframeMineView";

	/**
	 * Built over the same hosts list object that getAllHosts refills in place.
	 */
	public MineListAdapter mineAdapter;
	ArrayAdapter<String> adapter;

	/** 列表底部布局 */
	private View footerView;

	/**
	 * Passed to every BusinessController task started here; task results arrive in
	 * MessageCallBack.MessageNotify.
	 */
	private ScrollBarView scrollBarView;

	private MdlgLongClickMenu myDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null, and is returned as null, when no inflater is supplied.
		View v=null;
		if (inflater == null) {
			Log.e(TAG, "inflater == null");
		}else{
		v = inflater.inflate(R.layout.mainframe_mine_view,
				container, false);
		if (!initVaraible(v)) {
			Log.e(TAG, "!initVaraible()");
		}

		if (!addListener()) {
			Log.e(TAG, "!addListener()");
		}

		// A signed-out user gets the cached list through the handler; the message is delivered
		// after onCreateView returns. A signed-in user starts a server refresh instead.
		if (!isUserLogin()) {
			Message msg = new Message();
			msg.what = MESSAGE_GETALLHOST;
			handler.sendMessage(msg);
			Log.d(TAG, "!isUserLogin()");
		} else {
			// Bundle.getInt returns 0 when the key is absent, so only an explicit firstLogin of 1
			// sends code 5 to the main frame.
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				int firstLogin = bundle.getInt("firstLogin");
				if (1 == firstLogin) {
					Message msg = new Message();
					msg.what = 5;
					MfrmMainframe.handler.sendMessage(msg);
				}
			}		
			if (!refreshAllHosts()) {
				Log.e(TAG, "!refreshAllHosts()");
			}
		}}
		return v;
	}
	
	
	private boolean isUserLogin() {
		BusinessController control=BusinessController.getInstance();
        return control.isUserLogin();
    }

	
	
	/**
	 * Created in addListener; until then onTouch reports the event as not handled.
	 */
	private GestureDetector mGestureDetector;
	
	/**
	 * Forwards a touch event to the gesture detector so that OnGestureListener can update
	 * allowLongClcik; returns false before addListener has run.
	 */
	public boolean onTouch(MotionEvent ev) {
		if( mGestureDetector == null )
			return false;

		boolean ret = mGestureDetector.onTouchEvent(ev);
		return ret;
	}

	/** 
	 * MainframeMineView初始化
	 * 
	 * @return
	 */
	@SuppressLint("InflateParams") 
	private boolean initVaraible(View v) {
		if (v == null) {
			Log.e(TAG, "v == null");
			return false;
		}
		// Both views must exist in the layout; addListener checks them again and gives up if
		// either is missing.
		refreshableView = (RefreshView) v.findViewById(R.id.mineRefreshView);
	
		mineList = (ListView) v.findViewById(R.id.mineViewList);
		mineList.setFastScrollEnabled(false);
		
		// The footer is inflated without a parent and added before setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		footerView = LayoutInflater.from(MfrmMainframe.con).inflate(
				R.layout.mine_list_footer, null);

		// The adapter keeps this list reference, so hosts must be cleared and refilled, never
		// reassigned.
		mineAdapter = new MineListAdapter(getActivity(), hosts);
		mineList.addFooterView(footerView);
		mineList.setAdapter(mineAdapter);

		scrollBarView = new ScrollBarView(new MessageCallBack());

		// The handler is created on the thread running onCreateView, the UI thread, so every
		// handled message runs there.
		handler = new MyHandler();
		return true;
	}

	/** 刷新控制句柄 */
	private int refreshFd = -1;
	/** 维护控制句柄 */
	private int maintainFd = -1;

	/**
	 * Row of the last long press; onActivityResult overwrites this index with the renamed host.
	 */
	private int longClickedID = -1;

	private Host host;

	/**
	 * Host from the last tap or long press; the dialog callback reads it to build its intents.
	 */
	private Host clickHost = null;
	
	/**
	 * Handles three codes. For MESSAGE_REFRESH the spinner is stopped only when the task could not
	 * start; otherwise MessageNotify stops it. MESSAGE_GETALLHOST always stops it after the list
	 * reloads. Code 16 is checked on its own: it refreshes and shows a long toast.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_REFRESH) {
				if (!refreshAllHosts()) {
					refreshableView.finishRefreshing();
					Log.d(TAG, "!refreshAllHosts()");
				}
			} else if (msg.what == MESSAGE_GETALLHOST) { // 查询设备列表
				if (!getAllHosts()) {
					Log.d(TAG, "!refreshAllHosts()");
				}
				refreshableView.finishRefreshing();
			}
			if(msg.what == 16){
				if(!refreshAllHosts()){
					refreshableView.finishRefreshing();
				}
				Toast.makeText(getActivity(), getResources().getString(R.string.device_belong_user), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 刷新所有设备
	 * 
	 * @return 是否成功
	 */
	public boolean refreshAllHosts() {

		// Returns true only when a task handle was obtained and startTask returned 0. For example,
		// handle 7 with startTask returning 0 gives true, while handle -1 shows the refresh_fail
		// toast and gives false.
		boolean ret = false;

		// 如果refreshFd != -1连续点击刷新按钮时有可能多次刷新
		if (refreshFd != -1) {
			BusinessController control=BusinessController.getInstance();
			control.stopTask(refreshFd);
			refreshFd = -1;
		}

		// Any earlier refresh is stopped first, so only the newest handle can match in
		// MessageNotify.
		BusinessController control=BusinessController.getInstance();
		refreshFd = control.
				refreashHosts(scrollBarView);
		if (refreshFd == -1) {
			Toast toast = Toast.makeText(getActivity(), getResources()
					.getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			
			if(BusinessController.getInstance().startTask(refreshFd)!=0)
			{
				Log.e(TAG, "!starTask()");
			}
			else{
				ret = true;
			}
		}
		
		return ret;
	}

	/** 添加控件点击事件 */
	private boolean addListener() {
		// Fails when initVaraible did not find the list or the refresh view, and then no listeners
		// are attached.
		if (refreshableView == null || mineList == null) {
			Log.e(TAG, "refreshableView == null || mineList == null");
			return false;
		}
		refreshableView.setOnRefreshListener(new RefreshListener(), 0);

		mineList.setOnItemClickListener(this);

		mineList.setOnItemLongClickListener(this);

		mGestureDetector = new GestureDetector(new OnGestureListener());
		return true;
	}

	/** 获取所有设备 */
	public boolean getAllHosts() {
		Message msg = new Message();
		msg.what = 6;
		MfrmMainframe.handler.sendMessage(msg);
		boolean ret = true;
		mineAdapter.collapseView();

		// Flipping this flag limits retries on an empty list. Starting from false, the first empty
		// result sets it to true and triggers one server refresh. A second empty result flips it
		// back to false, so no further retry happens. Any non-empty result resets it to false.
		isCanRefreshAgain = !isCanRefreshAgain;

		List<Host> hosts2 =  BusinessController.getInstance().getAllHosts();
		if (hosts2 == null || hosts2.size() == 0) {
			// 登录时异常刷新，最多刷新两次
			if (isCanRefreshAgain) {
				if (isUserLogin()) {
					try {
						// Blocks the calling thread for 500 ms before the retry; when the call
						// comes from MyHandler, that thread is the UI thread.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					refreshAllHosts();
				}
			}
			Log.d(TAG, "hosts == null || hosts.size() == 0");
			// An empty result still clears the shown list, so hosts that are no longer returned
			// disappear.
			hosts.clear();
			loadHostListView();
			ret = false;
		} else {
			isCanRefreshAgain = false;
			hosts.clear();
			hosts.addAll(hosts2);
			if (!loadHostListView()) {
				Log.d(TAG, "!loadHostListView()");
			}
		}

		return ret;
	}

	private List<Host> hosts = new ArrayList<Host>();

	/**
	 * 刷新设备列表视图
	 * 
	 * @return 是否成功
	 */
	private boolean loadHostListView() {
		// Only tells the adapter that the shared hosts list has changed; the adapter reads its
		// rows from that list.
		if (mineAdapter == null) {
			Log.e(TAG, "mineAdapter == null");
			return false;
		}
		mineAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * 更新设备图标
	 * 
	 * @param img
	 *            图标绝对路径
	 * @param position
	 *            更新的设备位置
	 * @return 是否成功
	 */
	private boolean updateHostImage(String img, int position) {

		if (mineAdapter == null || img == null) {
			Log.e(TAG, "mineAdapter == null || img == null");
			return false;
		}

		int currentStatus = refreshableView.currentStatus;

		return true;
	}

	/** 刷新监听器 */
	private class RefreshListener implements RefreshView.PullToRefreshListener {
		/**
		 * Posts to the static handler instead of working directly, so the refresh runs on the
		 * handler's thread.
		 */
		@Override
		public void onRefresh() {
			try {
				//如果用户登录，调用带刷新功能的接口，否则刷新本地缓存数据
				if (isUserLogin()) {
					Message msg = new Message();
					msg.what = MESSAGE_REFRESH;
					MainframeMineView.handler.sendMessage(msg);
				} else {
					// The 100 ms pause runs on the thread that called onRefresh and only applies
					// to the offline path.
					Thread.sleep(100);
					Message msg = new Message();
					msg.what = MESSAGE_GETALLHOST;
					MainframeMineView.handler.sendMessage(msg);
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage().toString());
			}
		}
	};

	/**
	 * Dispatches a task result by comparing its handle with the current refreshFd, deleteFd and
	 * maintainFd; results from stopped or unknown tasks match none of them and are dropped.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if (refreshFd == fd) {
					// The spinner is stopped before the buffer is checked, so it also stops on an
					// empty or unparseable reply.
					refreshableView.finishRefreshing();
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject object = new JSONObject(buf);
					int ret = object.getInt("ret");
					if (ret == 0) {
						if (!getAllHosts()) {
							Log.d(TAG, "!getAllHosts()");
						}
					} else {
						Message msg = new Message();
						msg.what = 6;
						MfrmMainframe.handler.sendMessage(msg);
						PromotForUser.ToPromot(getActivity(), ret);
						if (maintainFd != -1) {
							BusinessController.getInstance().
									stopTaskEx(maintainFd);
							maintainFd = -1;
						}					
						maintainFd =  BusinessController.getInstance().
								getMaintenance(scrollBarView);
						// startTask is called only when a handle was obtained, and a start failure
						// is just logged.
						if (maintainFd != -1 && BusinessController.getInstance().
								startTask(maintainFd) != 0) {
							Log.e(TAG, "!starTask()");
						}
					}

				}else if(deleteFd == fd){
					// The host session opened by loginHost is logged off before the reply is
					// checked, so it ends whether the deletion succeeded or not.
					if (logonHostfd != -1) {
						BusinessController control=BusinessController.getInstance();
						int iRet = control.sdkLogoffHost(logonHostfd);//注消掉当前签入的设备
						if(iRet!=0){
							Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
						}
						
						logonHostfd = -1;
					}
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						Message msg = new Message();
						msg.what = 6;
						MfrmMainframe.handler.sendMessage(msg);
						return;
					}
					JSONObject object = new JSONObject(buf);
					int ret = object.getInt("ret");
					
					if(ret==0){
						// Only a ret of 0 removes the device from the adapter; any other value
						// just shows a failure toast.
						mineAdapter.deleteExtDev();
						Toast.makeText(getActivity(), getResources().getString(R.string.delete_peripheral_success), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), getResources().getString(R.string.delete_peripheral_fail), Toast.LENGTH_SHORT).show();
					}
					
					Message msg = new Message();
					msg.what = 6;
					MfrmMainframe.handler.sendMessage(msg);
				} else if (maintainFd == fd) {
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject object = new JSONObject(buf);
					int status = object.getInt("status");

					// A status of 1 opens a dialog whose only button ends the process; any other
					// status shows the refresh_fail toast.
					if (status == 1) {
						CustomUtils
								.ConfirmDlg(
										getActivity(),
										getResources().getString(
												R.string.being_maintained),
										new android.content.DialogInterface.OnClickListener() {

											@SuppressWarnings("deprecation")
											@Override
											public void onClick(DialogInterface arg0,
													int arg1) {
												System.exit(0);
											}
										});
					} else {
						Toast toast = Toast.makeText(getActivity(), getResources()
								.getString(R.string.refresh_fail), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, getResources().getString(R.string.refresh_fail));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the long-press menu is active; destroyMyDialog clears the flag.
		if (isLongClick) {
			return;
		}
		
		// The footer row sits at index hosts.size(), so this check also turns away taps on the
		// footer.
		if (position >= hosts.size() ) {
			Log.e(TAG, "position >= hosts.size()");
			return;
		}
		
		clickHost = hosts.get(position);
		if (clickHost == null) {
			Log.e(TAG, "clickHost == null");
			return;
		}

		Intent intent = new Intent();
		intent.setClass(MfrmMainframe.con, MfrmVideoPlay.class);
		Bundle vbundle = new Bundle();
		vbundle.putSerializable("videoplay", clickHost);
		intent.putExtras(vbundle);
		intent.putExtra("from", "mine");
		startActivity(intent);
	}

	private boolean allowLongClcik = false;

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Rows whose view is a RelativeLayout never open the menu.
		if (arg1 instanceof RelativeLayout) {
			return false;
		}
		
		// Long clicks count only after OnGestureListener has seen a long press or a near-still
		// scroll.
		if (!allowLongClcik) {
			return false;
		}
		isLongClick = true;

		// 点击主机相关菜单
		longClickedID = position;
		if (hosts == null || hosts.size() == 0) {
			Log.e(TAG, "hosts == null || hosts.size() == 0");
			return false;
		}

		clickHost = hosts.get(position);
		if (clickHost == null) {
			Log.e(TAG, "clickHost == null");
			return false;
		}
		myDialog(position);
		// Returning true consumes the event, so onItemClick is not also fired for this press.
		return true;
	}

	private void myDialog(int position) {
		// The dialog is given the host at the pressed position and a reference to this fragment in
		// its mainframeMineView field.
		myDialog = new MdlgLongClickMenu(getActivity(), R.style.dialog,
				hosts.get(position), position);

		myDialog.setDialogListener(new DialogMessageCallBack());
		myDialog.setContentView(R.layout.mineviewdialog);

		myDialog.mainframeMineView = this;

		myDialog.show();
	}

	public void destroyMyDialog() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		// Clearing the flag lets taps open playback again.
		setLongClick(false);
	}

	private class DialogMessageCallBack implements
			MdlgLongClickMenu.DialogMessageCallBackListener {
		@Override
		@SuppressWarnings("deprecation")
		public void DialogMessageNotify(int message) {
			Intent intent = new Intent();
			switch (message) {
			// 修改主机名
			case MODIFY_DEVICE:
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Host", clickHost);
				intent.putExtras(mBundle);
				intent.setClass(MfrmMainframe.con, MfrmModifyHostName.class);
				startActivityForResult(intent, ACTIVE_RET_MODIFY_HOST);
				break;
			// 显示主机设备信息
			case DEVICE_INFO:
				mBundle = new Bundle();
				mBundle.putSerializable("basic", clickHost);
				intent.putExtras(mBundle);
				if (clickHost.getiConnType() == ConnType.P2P.getValue()) {
					intent.setClass(MfrmMainframe.con,
							MfrmDeviceDetails.class);
					startActivityForResult(intent, ACTIVE_RET_Device_Details);
				} else {
					intent.setClass(MfrmMainframe.con,
							MfrmDDNSDeviceDetailsController.class);
					startActivity(intent);
				}
				break;
			// 修改主机信息
			case MODIFY_INFO:
				mBundle = new Bundle();
				if (clickHost.getiConnType() == ConnType.P2P.getValue()) {
					mBundle.putSerializable("Host", clickHost);
					// Tells MfrmLocalP2PDeviceController that it is opened to modify a host, using
					// value 2.
					mBundle.putInt("addp2p", ACTIVE_RET_OPERATE_MODIFY);
					intent.putExtras(mBundle);
					intent.setClass(MfrmMainframe.con, MfrmLocalP2PDeviceController.class);
					startActivity(intent);
				} else {
					mBundle.putSerializable("DDNSHost", clickHost);
					intent.putExtras(mBundle);
					intent.putExtra("type", type);
					intent.setClass(MfrmMainframe.con,
							MfrmDDNSDeviceController.class);
					startActivityForResult(intent, ACTIVE_DDNS);
				}
				break;
			}
		}
	}

	/**
	 * Request codes for startActivityForResult. ACTIVE_RET_OPERATE_MODIFY and
	 * ACTIVE_RET_Device_Details both equal 2, so a result from the device-details screen enters
	 * the requestCode 2 branch of onActivityResult.
	 */
	private static final int ACTIVE_RET_MODIFY_HOST = 0;
	private static final int ACTIVE_RET_REALPLAY = 1;
	private static final int ACTIVE_RET_OPERATE_MODIFY = 2;
	private static final int ACTIVE_RET_Device_Details = 2;
	private static final int ACTIVE_DDNS = 3;
	/**
	 * Sent as the type extra to MfrmDDNSDeviceController.
	 */
	private static final int type = -1;

	boolean isLongClick = false;

	public boolean isLongClick() {
		return isLongClick;
	}

	public void setLongClick(boolean isLongClick) {
		this.isLongClick = isLongClick;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == ACTIVE_RET_MODIFY_HOST) {
			// The rename screen must return result code 0 together with a host extra; that host
			// replaces the long-pressed row before a full refresh.
			if (resultCode == ACTIVE_RET_MODIFY_HOST) {
				Host host = (Host) intent
						.getSerializableExtra("host");
				hosts.set(longClickedID, host);
				refreshAllHosts();
			}
		} else if (requestCode == ACTIVE_RET_OPERATE_MODIFY) {
			// Any request-code-2 result with code 0 triggers a server refresh.
			if(resultCode==0){
				refreshAllHosts();
			}
		}
	}

	public void updateOnlineHost(String hostDeviceCode, int status) {
		mineAdapter.updateOnlineHost(hostDeviceCode, status);
	}

	public void updateBitmapForHost(String hostId) {
		mineAdapter.updateImage(hostId);
	}

	/** 文本信息集合 */
	List<TextView> texts = new ArrayList<TextView>();

	/** 是否允许再次刷新 */
	private boolean isCanRefreshAgain = false;

	/**
	 * Public entry for other screens; it makes the same online or offline choice as a pull, but
	 * uses CustomUtils for the login check and adds no delay.
	 */
	public void refreshMine() {
		if (CustomUtils.isUserLogin()) {
			Message msg = new Message();
			msg.what = MESSAGE_REFRESH;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_GETALLHOST;
			handler.sendMessage(msg);
		}
	}

	/**上下文菜单选择 */
	@Override 
	public boolean onContextItemSelected(MenuItem item){
    	// Only item id 0, delete, has an action, yet every item is reported as handled.
    	switch (item.getItemId()) {
		case 0:// 删除
			onClick_Delete();
			break;
		}
    	return true;
    }
	
	/**点击删除，删除设备 */
	@Override
	public void onClick_Delete() {
		// Acts only while an external-device row is expanded. A device whose isDefault is 1 is
		// refused. Otherwise, after the user confirms, code 5 goes to the main frame and the host
		// is logged on to carry out the deletion.
		MfrmSmartExternalDevControl expandControl = mineAdapter.getExpandControl();
		if(expandControl!=null){
			Object obj=expandControl.getSelDelControl().getObject2();
			if(obj instanceof ExternalDeviceInfo){
				ExternalDeviceInfo info=(ExternalDeviceInfo) obj;
				if(info.getIsDefault()==1){
					Toast.makeText(getActivity(), getResources().getString(R.string.extdev_delete_fail), Toast.LENGTH_LONG).show();
					return;
				}
			}
			CustomUtils.ConfirmMsg(getActivity(), getResources().getString(R.string.mine_deleteHintContent),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Message msg = new Message();
							msg.what = 5;
							MfrmMainframe.handler.sendMessage(msg);
							loginHost();
						}
					});
		}
	}
	/**登录主机 */
	private int logonHostfd;
	/**
	 * Logs off any earlier session, registers MainNotifyCallback as the controller's main
	 * listener, then logs on to the selected control's host id. Success is reported later through
	 * MainNotifyFun; a handle of -1 sends code 6 and shows login_failed.
	 */
	private void loginHost(){
		MfrmSmartExternalDevControl expandControl = mineAdapter.getExpandControl();
		if(expandControl!=null){
			String devId=expandControl.getSelDelControl().getObject1().toString();
			if (logonHostfd != -1) {
				BusinessController.getInstance().sdkLogoffHost(logonHostfd);
				logonHostfd = -1;
			}
			sdkNotifyCallback=new MainNotifyCallback();
			BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
			logonHostfd = BusinessController.getInstance().sdkLogonHost(devId);
			if(logonHostfd==-1 ){
				Message msg = new Message();
				msg.what = 6;
				MfrmMainframe.handler.sendMessage(msg);
				Toast.makeText(getActivity(), getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private int deleteFd=-1;
	/**
	 * Kept in a field so the registered listener stays referenced for as long as the fragment
	 * lives.
	 */
	private MainNotifyCallback sdkNotifyCallback=null;
	
	/** 主机登陆回调 */
	private class MainNotifyCallback implements BusinessController.MainNotifyListener {
		@Override
		public void MainNotifyFun(int fd,int iMessage,String strMessage, int iLen,Object arg) {
			// Message 3 continues the deletion only when it belongs to the current logon handle.
			// Message 4 sends code 6, logs the host off and shows network_full. Message 0x16 (22)
			// sends code 6 and shows Max_Connect_Num without logging off.
			switch (iMessage) {
			case 3:
				if (fd == logonHostfd) {
					deleteExtDev();
				}
				break;
			case 4:
				Message msg = new Message();
				msg.what = 6;
				MfrmMainframe.handler.sendMessage(msg);	
				
				if (logonHostfd != -1) {
					BusinessController control=BusinessController.getInstance();
					int iRet = control.sdkLogoffHost(logonHostfd);//注消掉当前签入的设备
					if(iRet!=0){
						Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
					}
					
					logonHostfd = -1;
				}
				
				Toast.makeText(getActivity(), getResources().getString(R.string.network_full), Toast.LENGTH_LONG).show();
				break;
			case 0x16:
				Message msg2 = new Message();
				msg2.what = 6;
				MfrmMainframe.handler.sendMessage(msg2);
				
				Toast.makeText(getActivity(), getResources().getString(R.string.Max_Connect_Num), Toast.LENGTH_LONG).show();
			
				break;
			}
		}
	}
	
	public class OnGestureListener extends
		GestureDetector.SimpleOnGestureListener
{

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Despite its name, this holds the absolute vertical step. For example, a distanceY of
		// -3.5 gives 3.5, which disables long clicks and consumes the scroll, while 0.4 enables
		// them.
		final float xdistance = Math.abs(distanceY);

		if( xdistance > 1 )	{
			allowLongClcik = false;
		}
		else {
			allowLongClcik = true;
		}


		return xdistance > 1;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A recognised long press always re-enables the list's long-click menu.
		allowLongClcik = true;
	}
};


	/** 删除扩展设备 */
	private void deleteExtDev(){
		// Stops any earlier delete task, then asks the controller to act on the selected external
		// device through the logged-on host, passing 2 as the operation argument. The outcome
		// arrives in MessageNotify's deleteFd branch. Code 6 and a failure toast follow when no
		// handle is returned or startTask fails.
		MfrmSmartExternalDevControl expandControl = mineAdapter.getExpandControl();
		if(expandControl!=null){
			Object obj=expandControl.getSelDelControl().getObject2();
			String devID=expandControl.getSelDelControl().getObject1().toString();
			if(obj instanceof ExternalDeviceInfo){
				ExternalDeviceInfo extDeviceInfo=(ExternalDeviceInfo) obj;
				Message msg = new Message();
				
				if(-1!=deleteFd){
					BusinessController.getInstance().stopTask(deleteFd);
					deleteFd=-1;
				}
				try{
					deleteFd = BusinessController.getInstance().
									manageExternalDevice(logonHostfd, 2, devID, 
									extDeviceInfo, scrollBarView);
					
					if (deleteFd == -1) {
						msg.what = 6;
						MfrmMainframe.handler.sendMessage(msg);
						Toast.makeText(getActivity(), getResources().getString(R.string.delete_shareFail), Toast.LENGTH_LONG).show();
						return;
					}
				}catch(Exception e){
					msg.what = 6;
					MfrmMainframe.handler.sendMessage(msg);
					e.printStackTrace();
				}
				
				if(BusinessController.getInstance().startTask(deleteFd)!=0) {
					msg.what = 6;
					MfrmMainframe.handler.sendMessage(msg);
					Toast toast = Toast.makeText(getActivity(), getResources()
							.getString(R.string.delete_shareFail), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}
	
	private MainframeAlarmView mainframeAlarmView = new MainframeAlarmView();

	@Override
	public void onClick_Add(Object obj1) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("hostid", obj1.toString());
		intent.putExtras(bundle);
		intent.setClass(getActivity(), MfrmSmartExtDevTypeGuideController.class);
		startActivity(intent);
	}
	
	private MainframeMediaView mainframeMediaView =new MainframeMediaView();
	private MainframePublicView mainframePublicView =new MainframePublicView();
	
	@Override
	public void onClick_Detail(Object obj1,TableControlInfo ci) {
		Object obj=ci.getObject2();
		if(obj instanceof ExternalDeviceInfo){
			ExternalDeviceInfo extDev=(ExternalDeviceInfo) obj;
			Intent intent=new Intent();
			String hostid=obj1.toString();
			Bundle bundle=new Bundle();
			bundle.putString("hostId", hostid);
			bundle.putSerializable("extDev", extDev);
			intent.putExtras(bundle);
			if(extDev.getiModel()==0){
				intent.setClass(getActivity(), MfrmSmartExtDevDetailController.class);
				startActivity(intent);
			}else if(extDev.getiModel()==1){
				intent.setClass(getActivity(), MfrmSmartOutExtDevDetailController.class);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "device model is empty", Toast.LENGTH_LONG).show();
			}
			
		}else if (ci.getID().equals(Values.SMART_IPC_SET)) {
			String hostid=obj1.toString();
			Bundle bundle=new Bundle();
			clickHost = mineAdapter.getHost();
			bundle.putSerializable("Host", clickHost);
			bundle.putString("hostId", hostid);
			Intent intent=new Intent();
			intent.putExtras(bundle);
			intent.setClass(getActivity(), MfrmSmartExtDevOutputSetController.class);
			startActivity(intent);
		}
	
	}

	/**更新扩展设备信息 */
	public boolean updateExtDevInfo(ExternalDeviceInfo info) {
		return mineAdapter.refreshExtDev(info);
	}

	/**刷新扩展设备列表 */
	public boolean refreshExtDevList(ArrayList<ExternalDeviceInfo> externalDeviceInfo) {

		// True only when a list was given and the adapter exists; otherwise nothing changes.
		boolean ret = false;

		if (externalDeviceInfo == null) {
			Log.e(TAG, "extDevList == null");
		} else if(mineAdapter == null){
			Log.e(TAG, "mineAdapter == null");
		} else {
			ret = true;
			mineAdapter.refreshExtDevList(externalDeviceInfo);
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops this fragment's three tasks and MfrmMainframe's static setting and logon tasks,
		// resetting each to -1, then destroys the alarm view and, if one exists, the public view.
		if(refreshFd!=-1){
			BusinessController control=BusinessController.getInstance();
			control.stopTask(refreshFd);
			refreshFd = -1;
		}
		
		if (deleteFd != -1) {
			BusinessController control=BusinessController.getInstance();
			control.stopTask(deleteFd);
			deleteFd = -1;
		}
		if(maintainFd!=-1){
			BusinessController control=BusinessController.getInstance();
			control.stopTask(maintainFd); 
			maintainFd = -1;
		}
		if(MfrmMainframe.mfrmSettingfd!=-1){
			BusinessController control=BusinessController.getInstance();
			control.stopTask(MfrmMainframe.mfrmSettingfd);
			MfrmMainframe.mfrmSettingfd = -1;
		}
		if(MfrmMainframe.logonFd!=-1){
			BusinessController control=BusinessController.getInstance();
			control.stopTask(MfrmMainframe.logonFd);
			MfrmMainframe.logonFd = -1;
		}

		MainframeAlarmView.getInstance().destroy();
		
		if(MainframePublicView.getInstance()!=null){
			MainframePublicView.getInstance().destroy();
		}
	}
	
	public static final String CODE="basics";
}
