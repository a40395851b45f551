/*
 * Shows a per-device long-click menu, hides or shows its entries from the device's connection
 * type, the login state, ownership and public-share state, and acts on the entry tapped. Rename,
 * details and channel-info taps go to the listener given to setDialogListener. Share-with-others
 * opens another activity carrying the host. Share-to-public, cancel-share and delete each ask for
 * confirmation, then create and start a BusinessController task whose handle is kept in a field.
 * Replies arrive later through MessageCallBack, which matches the reply id against those handles.
 * mainframeMineView must be assigned before any tap or dismiss.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmChannelShareOtherController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.po.Host;
import com.mobile.util.CustomUtils;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MdlgLongClickMenu extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	public List<Map<String, Object>> list;
	// mainframeMineView的实例化对象
	public MainframeMineView mainframeMineView;

	// 声明各个按钮
	private TextView modifyName;
	private TextView deviceDetails;
	private TextView sharePublic;
	private TextView cancelSharePublic;
	private TextView shareOthers;
	private TextView modifyInfo;
	private TextView deleteDevice;
	private TextView deleteDevice_t;
	// 按钮之间的分隔符
	private ImageView sharePublicLine;
	private ImageView cancelSharePublicLine;
	private ImageView shareOthersLine;
	private ImageView deviceDetailsLine;
	private static final int CANCEL_SHARE_DEVICE = 0;
	private static final int SHARE_DEVICE = 1;

	/**
	 * Message types passed to DialogMessageCallBackListener.DialogMessageNotify: 0 for rename, 1
	 * for device details, 2 for channel info.
	 */
	private final static int MODIFY_DEVICE = 0;
	private final static int DEVICE_INFO = 1;
	private final static int MODIFY_INFO = 2;
	
	/**
	 * Static, so each newly constructed menu overwrites the position seen by every instance.
	 */
	private static int childer;

	public static int count = -1;
	/**
	 * Handles of the running share, cancel-share and delete tasks, with -1 meaning none;
	 * MessageCallBack compares each reply id against them.
	 */
	private int confirmShareToPubilcfd = -1;
	private int cancelShareToPubilcfd = -1;
	private int deleteDialogfd = -1;

	private Host host = null;
	private String TAG = "MdlgLongClickMenu";
	public ListView listView;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> mineAdapter;
	private MdlgLongClickMenu menu;

	private int Foreign = 2;

	private ScrollBarView scrollBarView;

	/**
	 * Stays null until setDialogListener is called, and the rename, details and channel-info taps
	 * call it without a null check.
	 */
	private DialogMessageCallBackListener mListener = null;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private int selectedIndex;

	/**
	 * theme is the dialog style resource; host is the device whose actions are offered; position
	 * is stored in the static childer.
	 */
	public MdlgLongClickMenu(Context context, int theme, Host host, int position) {
		super(context, theme);
		this.context = context;
		this.host = host;
		childer = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mineviewdialog);
		// The callback is built here and handed to every business task started later, so replies
		// for this menu's tasks come back through MessageCallBack.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		Varaible();
		addlistener();

	}

	/**
	 * Binds the entries, then picks their visibility. The first matching branch wins: DDNS, then
	 * logged out, then not the owner, then public state. The SmartCamera and P2P checks run
	 * afterwards and can hide entries that branch showed.
	 */
	private void Varaible() {

		modifyName = (TextView) findViewById(R.id.modifyName);
		deviceDetails = (TextView) findViewById(R.id.deviceDetails);
		sharePublic = (TextView) findViewById(R.id.sharePublic);
		shareOthers = (TextView) findViewById(R.id.shareOthers);
		modifyInfo = (TextView) findViewById(R.id.modifyInfo);
		cancelSharePublic = (TextView) findViewById(R.id.cancelSharePublic);
		deleteDevice = (TextView) findViewById(R.id.deleteDevice);
		deleteDevice_t = (TextView) findViewById(R.id.deleteDevice_t);

		// 初始化分割线
		sharePublicLine = (ImageView) findViewById(R.id.sharePublicLine);
		cancelSharePublicLine = (ImageView) findViewById(R.id.cancelSharePublicLine);
		shareOthersLine = (ImageView) findViewById(R.id.shareOthersLine);
		deviceDetailsLine = (ImageView) findViewById(R.id.deviceDetailsLine);

		// The current user's JSON from the native layer gives owner_id from its "id" key; on a
		// parse error owner_id stays null.
		String user_info = BusinessJNIAPI.GetInstance().buss_get_user_info();
		String owner_id = null;
		try {
			JSONObject userInfo = new JSONObject(user_info);
			owner_id = userInfo.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (host.getiConnType() == ConnType.DDNS.getValue()) {
			modifyName.setVisibility(View.GONE);
			deviceDetails.setVisibility(View.VISIBLE);
			shareOthers.setVisibility(View.GONE);
			shareOthersLine.setVisibility(View.GONE);
			cancelSharePublic.setVisibility(View.GONE);
			cancelSharePublicLine.setVisibility(View.GONE);
			sharePublic.setVisibility(View.GONE);
			sharePublicLine.setVisibility(View.GONE);
			modifyInfo.setVisibility(View.VISIBLE);
			deleteDevice.setVisibility(View.VISIBLE);
			deleteDevice_t.setVisibility(View.GONE);
		}
		// 在未登陆的情况下
		else if (!CustomUtils.isUserLogin()) {
			modifyName.setVisibility(View.GONE);
			deviceDetails.setVisibility(View.GONE);
			shareOthers.setVisibility(View.GONE);
			shareOthersLine.setVisibility(View.GONE);
			cancelSharePublic.setVisibility(View.GONE);
			cancelSharePublicLine.setVisibility(View.GONE);
			sharePublic.setVisibility(View.GONE);
			sharePublicLine.setVisibility(View.GONE);
			modifyInfo.setVisibility(View.VISIBLE);
			deleteDevice.setVisibility(View.VISIBLE);
			deleteDevice_t.setVisibility(View.GONE);
		}
		// 登陆的时候分享设备
		else if (!host.getStrOwnerId().toString().equals(owner_id)) {
			modifyName.setVisibility(View.GONE);
			deviceDetails.setVisibility(View.GONE);
			deviceDetailsLine.setVisibility(View.GONE);
			shareOthers.setVisibility(View.GONE);
			shareOthersLine.setVisibility(View.GONE);
			modifyInfo.setVisibility(View.VISIBLE);
			cancelSharePublic.setVisibility(View.GONE);
			sharePublic.setVisibility(View.GONE);
			deleteDevice.setVisibility(View.VISIBLE);
			deleteDevice_t.setVisibility(View.GONE);
		}
		// 判断是否分享所有人
		else if (host.isPublic() == 0) {
			cancelSharePublic.setVisibility(View.GONE);
			cancelSharePublicLine.setVisibility(View.GONE);
			deleteDevice_t.setVisibility(View.GONE);
			modifyInfo.setVisibility(View.GONE);
			shareOthersLine.setVisibility(View.GONE);
		} else {
			sharePublic.setVisibility(View.GONE);
			modifyInfo.setVisibility(View.GONE);
			deviceDetailsLine.setVisibility(View.GONE);
			deleteDevice_t.setVisibility(View.GONE);
		}
		// Smart cameras never get the channel-info entry, whichever branch ran above.
		if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			modifyInfo.setVisibility(View.GONE);
		}
		// Outside area version 1, P2P devices lose both public-share entries even for the owner.
		if (1 != Values.COUNTRY_AREA_VERSION){
			if (host.getiConnType() == ConnType.P2P.getValue()){
				shareOthersLine.setVisibility(View.GONE);
				cancelSharePublic.setVisibility(View.GONE);
				cancelSharePublicLine.setVisibility(View.GONE);
				sharePublic.setVisibility(View.GONE);
				sharePublicLine.setVisibility(View.GONE);
			}
		}
	}

	// 添加监听
	private void addlistener() {
		modifyName.setOnClickListener(this);
		deviceDetails.setOnClickListener(this);
		sharePublic.setOnClickListener(this);
		cancelSharePublic.setOnClickListener(this);
		shareOthers.setOnClickListener(this);
		modifyInfo.setOnClickListener(this);
		deleteDevice.setOnClickListener(this);
		deleteDevice_t.setOnClickListener(this);
	}

	/**
	 * Every tap, including one on an unlisted id, ends with mainframeMineView.destroyMyDialog().
	 * This holds even when a confirmation dialog has just been shown.
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 修改名称
		case R.id.modifyName:
			mListener.DialogMessageNotify(MODIFY_DEVICE);
			break;
		// 设备详情
		case R.id.deviceDetails:
			mListener.DialogMessageNotify(DEVICE_INFO);
			break;
		// 分享给所有人
		case R.id.sharePublic:
			sharePublic();
			break;
		// 取消共享
		case R.id.cancelSharePublic:
			cancelSharePublic();
			break;
		// 分享其他通道给对方
		case R.id.shareOthers:
			// The host travels as the Serializable extra "host" for
			// MfrmChannelShareOtherController to read.
			Bundle bundel = new Bundle();
			bundel.putSerializable("host", host);
			intent.putExtras(bundel);
			intent.setClass(context, MfrmChannelShareOtherController.class);
			context.startActivity(intent);
			break;
		// 修改通道信息
		case R.id.modifyInfo:
			mListener.DialogMessageNotify(MODIFY_INFO);
			break;
		// 删除设备
		case R.id.deleteDevice:
		case R.id.deleteDevice_t:
			deleteDialog();
			break;
		}
		mainframeMineView.destroyMyDialog();
	}

	/**
	 * Clears the long-click flag on mainframeMineView before the platform dismiss, so
	 * mainframeMineView must be set here too.
	 */
	@Override
	public void dismiss() {
		mainframeMineView.setLongClick(false);
		super.dismiss();
	}

	/**
	 * On confirm, any earlier delete task is stopped, and a new one is created with scrollBarView
	 * as its reply route. A handle of -1 means creation failed and shows a toast. Otherwise the
	 * task is started, and a nonzero start result is only logged. The confirmation is dismissed on
	 * every path.
	 */
	@SuppressLint("NewApi") private void deleteDialog() {
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(linearLayout);
		builder.setMessage(context.getResources().getString(
				R.string.mine_deleteHintContent));
		builder.setNegativeButton(
				context.getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(
				context.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host == null) {
							Log.e(TAG, "host == null");
							dialog.dismiss();
							return;
						}
						String host_id = host.getStrId();
						// Stopping and resetting the old handle first means a late reply for the
						// previous task no longer matches deleteDialogfd.
						if (deleteDialogfd != -1) {
							BusinessController.getInstance()
									.stopTask(deleteDialogfd);
							deleteDialogfd = -1;
						}
						deleteDialogfd = BusinessController.getInstance()
								.deleteHost(host_id, scrollBarView);
						// The result reply is handled in MessageCallBack, not here; this only
						// covers failure to create the task.
						if (deleteDialogfd == -1) {
							Toast toast = Toast.makeText(
									context,
									getContext().getText(
											R.string.delete_device_fail),
									Toast.LENGTH_SHORT);
							toast.show();
							dialog.dismiss();
						} else {
							int ret = BusinessController.getInstance().startTask(deleteDialogfd);
							if (ret != 0) {
								Log.e(TAG, "starTask != 0");
								dialog.dismiss();
								return;
							}
							dialog.dismiss();
						}
					}

				});
		builder.create().show();
	}
	
	/**
	 * Same confirm, stop, create, start sequence as deleteDialog, using disshareHostToPubilc and
	 * cancelShareToPubilcfd. A reply with ret 0 later sets the host's public status to 0.
	 */
	@SuppressLint("NewApi") private void cancelSharePublic() {
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(linearLayout);
		builder.setMessage(context.getResources().getString(
				R.string.mine_cancelShareHintContent));
		builder.setPositiveButton(context.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host == null) {
							Log.e(TAG, "host == null");
							dialog.dismiss();
							return;
						}
						String host_id = host.getStrId();
						if (cancelShareToPubilcfd != -1) {
							BusinessController.getInstance()
									.stopTask(cancelShareToPubilcfd);
							cancelShareToPubilcfd = -1;
						}
						cancelShareToPubilcfd = BusinessController
								.getInstance()
								.disshareHostToPubilc(host_id, scrollBarView);
						if (cancelShareToPubilcfd == -1) {
							Toast toast = Toast.makeText(
									context,
									getContext().getText(
											R.string.mine_cancelSharePublic_failed),
									Toast.LENGTH_SHORT);
							toast.show();
							dialog.dismiss();
						} else {
							int ret = BusinessController.getInstance()
									.startTask(cancelShareToPubilcfd);
							if (ret != 0) {
								Log.e(TAG,
										"cancelShareToPubilcfd starTask != 0");
								dialog.dismiss();
								return;
							}
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}
	
	/**
	 * Same sequence with shareHostToPubilc and confirmShareToPubilcfd. A reply with ret 0 later
	 * sets the host's public status to 1.
	 */
	private void sharePublic() {
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(linearLayout);
		builder.setMessage(context.getResources().getString(
				R.string.mine_shareHintContent));
		builder.setPositiveButton(
				context.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host == null) {
							Log.e(TAG, "host == null");
							dialog.dismiss();
							return;
						}
						String host_id = host.getStrId();
						if (confirmShareToPubilcfd != -1) {
							BusinessController.getInstance()
									.stopTask(confirmShareToPubilcfd);
							confirmShareToPubilcfd = -1;
						}
						confirmShareToPubilcfd = BusinessController
								.getInstance().shareHostToPubilc(host_id, scrollBarView);
						if (confirmShareToPubilcfd == -1) {
							Toast toast = Toast.makeText(
									context,
									getContext().getText(
											R.string.share_device_fail),
									Toast.LENGTH_SHORT);
							toast.show();
							dialog.dismiss();
						} else {
							int ret = BusinessController.getInstance()
									.startTask(confirmShareToPubilcfd);
							if (ret != 0) {
								Log.e(TAG, "starTask != 0");
								dialog.dismiss();
								return;
							}
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Receives task replies as JSON text with an integer "ret" and checks the id against the
	 * delete, share and cancel handles in that order.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int id, String msg, int size, int user) {

			try {
				if (deleteDialogfd == id) {
					// An empty delete reply returns from the whole method, so the later checks and
					// the public-view refresh are skipped.
					if(msg == null || "".equals(msg)){
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jsonObject = new JSONObject(msg);
					int ret = jsonObject.getInt("ret");

					// On success the thread sleeps 100 ms before posting. Logged-in users get
					// MESSAGE_REFRESH on MainframeMineView.handler; otherwise MESSAGE_GETALLHOST
					// is posted.
					if (ret == 0) {
						Toast toast = Toast.makeText(
								context,
								getContext().getText(
										R.string.delete_device_success),
								Toast.LENGTH_LONG);
						toast.show();
						
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (CustomUtils.isUserLogin()) {
							Message m = new Message();
							m.what = MainframeMineView.MESSAGE_REFRESH;
							MainframeMineView.handler.sendMessage(m);
						} else {
							Message msgg = new Message();
							msgg.what = MainframeMineView.MESSAGE_GETALLHOST;
							MainframeMineView.handler.sendMessage(msgg);
						}
					} else {
						Toast toast = Toast.makeText(context,
								getContext().getText(R.string.delete_device_fail),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				if (confirmShareToPubilcfd == id) {
					// Unlike the delete and cancel paths, an empty share reply also shows a
					// share-failure toast before returning.
					if (msg == null || msg.equals("")) {
						Log.e(TAG, "MessageNotify buf == null");
						Toast toast = Toast.makeText(context,
								context.getResources().getString(R.string.shareFail), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					JSONObject jsonObject = new JSONObject(msg);
					int ret = jsonObject.getInt("ret");

					// For example, the reply {"ret":0} marks the host public with status 1; any
					// other ret is only logged.
					if (ret == 0) {
						host.setPublicStatus(1);
						Toast toast = Toast.makeText(
								context,
								context.getResources().getString(
										R.string.mine_sharePublicSuccess),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Log.e(TAG, "mdlgLongClickMenufd ret ==" + ret);
					}
				}
				if (cancelShareToPubilcfd == id) {
					if(msg == null || "".equals(msg)){
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jsonObject = new JSONObject(msg);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						host.setPublicStatus(0);
					} else {
						Toast toast = Toast.makeText(
								context,
								getContext().getText(
										R.string.mine_cancelSharePublic_failed),
								Toast.LENGTH_SHORT);
						toast.show();

					}
				} else {
					// This else belongs only to the cancel check, so it logs for every reply that
					// is not the cancel task, delete and share replies included.
					Log.e(TAG, "cancelShareToPubilcfd != fd");
				}
				// Runs for any reply that got this far, whatever its id, when logged in and a
				// MainframePublicView instance exists. It posts message code 172 to that view's
				// static handler.
				if(CustomUtils.isUserLogin() && MainframePublicView.getInstance() != null) {
					Message mm = new Message();
					mm.what = 172;
					MainframePublicView.getInstance();
					MainframePublicView.handler.sendMessage(mm);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(context,
						getContext().getText(R.string.delete_device_fail),
						Toast.LENGTH_SHORT);
				toast.show();
			}

		}

	}
	
	public void setDialogListener(DialogMessageCallBackListener l) {
		mListener = l;
	}
	
	/**
	 * Receives MODIFY_DEVICE (0), DEVICE_INFO (1) or MODIFY_INFO (2) from onClick.
	 */
	public interface DialogMessageCallBackListener {
		void DialogMessageNotify(int messageType);
	}

}
