package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener,
		View.OnClickListener, MdlgVideoEncrypt.MdlgVideoDecryptDelegate {

	private int orientation = Configuration.ORIENTATION_LANDSCAPE;

	private boolean isStartPlay = false;

	private boolean PTZIsOpen = false;
	private boolean sharpnessChoosing = false;
	private boolean showmoreChoosing = false;
	private boolean talkbackChoosing = false;
	private boolean settingSharpnessing = false;

	private String TAG = "MfrmVideoPlay";
	private int logonHostfd = -1;
	private int ownerFd = -1;

	private Configuration newConfig;

	/**
	 * 所要播放的主机
	 */
	private Host host = null;
	/**
	 * 当前正在播放的第一个通道
	 */
	private Channel firstScreenPlayChannel = null;

	private int curScreenCount;
	private Channel curChannel;

	private boolean talkbackIsOpen;

	private float zoomScale;
	private int SurfaceviewLayoutWidth;
	private int SurfaceviewLayoutHeight;

	private int iSurfaceViewWidth;
	private int iSurfaceViewHeight;

	private boolean isDecryptDialog;
	private boolean isFirstGetChannelInfo;

	private MdlgVideoEncryptController mdlgVideoDecrypt;

	private int[] playfdGroup;

	private int curSelectScreenNum;

	public static int flag = -1;

	private int startplayfd;

	private SurfaceView surfaceview;

	private ScrollBarView scrollBarView;

	private Timer timers;

	private Timer sipRegTimer;

	private LinearLayout videopwdlinear;

	private ImageView stop_Btn_Land;
	private ImageView stop_Btn_Port;

	private void getChannelCount() {
		if (0 == host.getiChannelCount()) {
			if (startplayfd != -1) {
				BusinessController.getInstance().stopTaskEx(startplayfd);
				startplayfd = -1;
			}
			String hostId = host.getStrId();
			// 获得设备通道个数
			startplayfd = BusinessController.getInstance().getHostChannelCount(
					hostId, scrollBarView);
			if (-1 == startplayfd) {
				Toast.makeText(this,
						getResources().getString(R.string.saveDataFail), 0)
						.show();
			} else {
				if (0 != BusinessController.getInstance()
						.startTask(startplayfd)) {
					Toast.makeText(this,
							getResources().getString(R.string.saveDataFail), 0)
							.show();
				}
			}
		}
	}

	/**
	 * 为主机设置通道
	 * @param contentObject
	 */
	private void setHostChannles(JSONObject contentObject) {
		JSONArray jsonArray;
		JSONObject jsonObject;
		Channel channel;
		int j;
		try {
			jsonArray = contentObject.getJSONArray("channelList");
			host.setiChannelCount(Integer.parseInt(contentObject.getString(
					"channelCount").toString()));
			List<Channel> list = new ArrayList<Channel>();
			for (j = 0; j < jsonArray.length(); j++) {
				channel = new Channel();
				jsonObject = (JSONObject) jsonArray.get(j);
				channel.setStrId(jsonObject.getString("id"));
				channel.setStrCaption(jsonObject.getString("caption"));
				channel.setiNum(jsonObject.getInt("num"));
				channel.setIndex(j);
				channel.setStrThumbnailPath(Values.IMAGE_PATH
						+ channel.getStrId() + "-c.jpg");
				list.add(channel);
			}
			host.setChannels(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void ZoomSet(boolean Flag, float click_x, float click_y) {
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
				.getSurfaceViewEx(surfaceview.getId());
		if (surfaceViewEx != null) {
			if (Flag) {
				int width = (int) (iSurfaceViewWidth * zoomScale);
				int height = (int) (iSurfaceViewHeight * zoomScale);
				int x = 0;
				int y = 0;
				surfaceViewEx.setX(x);
				surfaceViewEx.setY(y);
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(height);

				float center_x = iSurfaceViewWidth / 2;
				float center_y = iSurfaceViewHeight / 2;
				float distanceX = center_x - zoomScale * click_x;
				float distanceY = center_y - zoomScale * click_y;

				ZoomMove((int) distanceX, (int) distanceY);
				surfaceViewEx.setOpenZoom(true);
			} else {
				int width = iSurfaceViewWidth;
				int height = iSurfaceViewHeight;
				int x = 0;
				int y = 0;
				surfaceViewEx.setX(x);
				surfaceViewEx.setY(y);
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(height);
				surfaceViewEx.setOpenZoom(false);
			}
		}
	}

	/**
	 * 通过点击坐标获取通道号
	 * @param x
	 * @param y
	 * @return
	 */
	private Channel getFocusChannelByDoubleClick(float x, float y) {
		Channel tempChannel = null;
		if (host == null) {
			Log.d(TAG, "host == null");
			return tempChannel;
		}
		tempChannel = firstScreenPlayChannel;
		int w, h;
		int colNum, rowNum;
		int _iScreenWidth;
		int _iScreenHeight;
		int channelIndex;
		switch (curScreenCount) {
		case 4:
		case 9:
		case 16:
			int x1 = 0;
			int y1 = 0;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				_iScreenHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				_iScreenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				w = _iScreenWidth / (int) Math.sqrt(curScreenCount);
				h = _iScreenHeight / (int) Math.sqrt(curScreenCount);
			} else {
				w = SurfaceviewLayoutWidth / (int) Math.sqrt(curScreenCount);
				h = SurfaceviewLayoutHeight / (int) Math.sqrt(curScreenCount);
				int[] location = new int[2];
				surfaceview.getLocationOnScreen(location);
				x1 = location[0];
				y1 = location[1];
			}
			rowNum = ((int) y - y1) / h;
			colNum = ((int) x - x1) / w;
			channelIndex = (int) Math.sqrt(curScreenCount) * rowNum
					+ (colNum + 1);
			tempChannel = host.getChannels().get(
					firstScreenPlayChannel.getiNum() + channelIndex - 1);
			break;
		default:
			break;
		}
		return tempChannel;
	}

	void changeOrientationSet() {
		timers = new Timer();
		timers.schedule(new TimerTask() {

			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 2000);
	}

	/**
	 * 切换全屏显示状态
	 * @param fullscreen
	 */
	private void changeFULLSCREEN(boolean fullscreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	// 系统方向改变时的回调
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.newConfig = newConfig;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setOrientation_Port();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setOrientation_Land();
		}
	}

	/**
	 * 发送消息更新主机的图片
	 */
	private void SendMessageToUpdatePicture() {
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}
		Bundle data = new Bundle();
		data.putString("hostID", host.getStrId());
		Message msg = new Message();
		msg.what = 15;
		msg.setData(data);
		if (null != MfrmMainframe.handler) {
			MfrmMainframe.handler.sendMessage(msg);
		}
	}

	/**
	 * 注册失败后延时通知网络变化
	 */
	 void sipRegFailedTimer() {

		if (sipRegTimer != null) {
			sipRegTimer.cancel();
			sipRegTimer = null;
		}
		sipRegTimer = new Timer();
		sipRegTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (0 != BusinessController.getInstance().netChangeNotify(0)) {
					Log.e("MfrmVideoPlay", "netChangeNotify != 0");
				}
			}
		}, 1000 * 10);
	}

	/**
	 * 关闭对讲确认对话框
	 */
	@SuppressLint("NewApi")
	protected void userNotes() {
		new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCustomTitle(relativeLayout);
		builder.setMessage(getResources().getString(
				R.string.Talkback_AlreadyOpen));
		builder.setPositiveButton(
				getResources().getString(R.string.setting_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeTalkback();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onClickDialogCancle() {
		stopPlay();
		stop_Btn_Land
				.setBackgroundResource(R.drawable.localpaly_button_selector);
		stop_Btn_Port
				.setBackgroundResource(R.drawable.localpaly_button_selector);
		mdlgVideoDecrypt.dismiss();
		videopwdlinear.setVisibility(View.VISIBLE);
		isDecryptDialog = true;
	}

	@Override
	public void onClickDialogConfirm(String pwd) {
		if (pwd != null && !"".equals(pwd)) {
			mdlgVideoDecrypt.dismiss();
			isDecryptDialog = false;
			String channel_id = firstScreenPlayChannel.getStrId();
			int devVideoPwd = BusinessController.getInstance()
					.sdkVideoDecrypt(playfdGroup[curSelectScreenNum], pwd);
			if (devVideoPwd != 0) {
				Toast toast = Toast.makeText(this, getResources()
						.getString(R.string.decryptionfail), Toast.LENGTH_SHORT);
				toast.show();
				Log.e(TAG, "devVideoPwd !=0");
				return;
			} else {
				videopwdlinear.setVisibility(View.INVISIBLE);
				int setVideoPwd = BusinessController.getInstance()
						.setVideoDecrypt(0, channel_id, pwd);
				if (setVideoPwd != 0) {
					Log.e(TAG, "setVideoPwd !=0");
					Toast toast = Toast.makeText(this, getResources()
							.getString(R.string.pwderror), 0);
					toast.show();
					return;
				}
			}
		} else {
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.passwordnotnull), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 关闭声音
	 */
	private boolean closeVoice() {
		boolean flag = false;
		if (playfdGroup[curSelectScreenNum] == -1 || !isStartPlay) {
			Toast toast = Toast
					.makeText(this, getResources()
							.getString(R.string.close_voice_failed), 0);
			toast.show();
		} else {
			BusinessController.getInstance().sdkRealplayCloseSound(
					playfdGroup[curSelectScreenNum]);

			for (int i = 0; i < curScreenCount; i++) {
				SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
						.getSurfaceViewEx(surfaceview.getId() + i);
				surfaceViewEx.setOpenSound(false);
			}

			flag = true;
		}
		return flag;
	}

	/**
	 * 打开声音
	 */
	private boolean openVoice() {
		boolean flag = true;
		if (playfdGroup[curSelectScreenNum] == -1 || !isStartPlay) {
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.open_voice_failed), 0);
			toast.show();
			return false;
		} else {
			BusinessController.getInstance().sdkRealplayOpenSound(
					playfdGroup[curSelectScreenNum]);

			for (int i = 0; i < curScreenCount; i++) {
				SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
						.getSurfaceViewEx(surfaceview.getId() + i);
				surfaceViewEx.setOpenSound(true);
			}

		}
		return flag;
	}

	/**
	 * 判断主机拥有者
	 */
	private void isOwner() {
		String userId = getUserId_2();
		// 停止获取主机拥有者
		if (ownerFd != -1) {
			if (isStartPlay) {
				if (0 != BusinessController.getInstance().stopTaskEx(ownerFd)) {
					Log.e(TAG, "!stopTaskEx");
				}
			}
		}
		ownerFd = BusinessController.getInstance().deviceIsBelongUser(
				this.host.getStrId(), userId, this.scrollBarView);
		if (-1 == ownerFd) {
			Log.e(TAG, "!sdkSetconfigEx error");
		} else {
			if (0 != BusinessController.getInstance().startTask(ownerFd)) {
				Log.e(TAG, "!startTask");
			}
		}
	}

	/**
	 * 获取客户端用户UserID
	 * @return
	 */
	private String getUserId_2() {
		String strUserId = null;
		String jsonString = BusinessJNIAPI.GetInstance().buss_get_user_info();

		JSONObject jObj;
		try {
			jObj = new JSONObject(jsonString);
			strUserId = jObj.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strUserId;
	}

	/**
	 * 返回：先收起已打开的面板，否则注销设备并退出
	 */
	private void goback(){
		        flag = -1;
				if (PTZIsOpen) {
					PTZ_Close();
				} else if (sharpnessChoosing) {
					reShowBtns();
				} else if (showmoreChoosing) {
					reShowBtns();
				} else if (settingSharpnessing) {
					reShowSharpnessPanel();
				} else if (talkbackChoosing) {
					closeTalkback();
					reShowBtns();
				} else {
					if (talkbackIsOpen) {
						closeTalkback();
					}
					if (!stopPlay()) {
						Log.e(TAG, "!stopPlay()");
					}
					// 注销设备
					if (logonHostfd != -1) {
						if (0 != BusinessController.getInstance().sdkLogoffHost(
								logonHostfd)) {
							Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
						}
						logonHostfd = -1;
					}
					// 发送消息更新主机的图片
					Bundle data = new Bundle();
					data.putString("hostID", host.getStrId());
					Message msg = new Message();
					msg.what = 15;
					msg.setData(data);
					if (null != MfrmMainframe.handler) {
						MfrmMainframe.handler.sendMessage(msg);
					}
					ExitApplication.getInstance().finishall();
				}
	}
	/**
	 * 保存到对应的通道号
	 * @param resolution 质量等级
	 * @param frame 帧率
	 * @param Bitrate 比特率
	 * @param type
	 * @param iCurChanNo 通道号
	 */
	private void saveSharpness1(int resolution, int frame, int Bitrate,
			int type, int iCurChanNo) {
		Log.d(TAG, "saveSharpness1  resolution:" + resolution);
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}

		int channelNoToSet = BusinessController.getInstance()
				.setVideoQualityEx(logonHostfd, iCurChanNo, type, 0,
						resolution, frame, Bitrate, frame);

		if (-1 == channelNoToSet) {
			Log.d(TAG, "setVideoQuality ERROR");

		}

	}

	/**
	 * 切换通道播放图像响应函数
	 */
	private class ChannelOnClickListener implements View.OnClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			isFirstGetChannelInfo = true;
			boolean isPlay = isStartPlay;

			if (host == null || host.getChannels().size() == 0) {
				Log.d(TAG, "host == null || host.getChannels().size() == 0");
				return;
			}
			if (firstScreenPlayChannel == null) {
				Log.d(TAG, "firstScreenPlayChannel == null");
				return;
			}
			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
				}
				return;
			} else {
				if (0 != BusinessController.getInstance().sdkIsLogon(
						logonHostfd)) {
					Log.e(TAG, "BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0");
					return;
				}
			}
			curChannel = host.getChannels().get(v.getId());
			if (curChannel == null) {
				Toast toast = Toast.makeText(MfrmVideoPlay.this,
						getResources().getString(R.string.get_dev_failed), 0);
				toast.show();
				return;
			}
			if (isPlay) {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()
						&& curChannel.getiNum() < firstScreenPlayChannel
								.getiNum() + curScreenCount) {
					return;
				}
			}
			if (!isPlay) {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()) {
					int tem = curChannel.getIndex() - curScreenCount + 1;
					if (tem <= 0) {
						tem = 0;
					}
					firstScreenPlayChannel = host.getChannels().get(tem);
				} else {
					if (curChannel.getiNum() >= firstScreenPlayChannel
							.getiNum()) {
						Log.d(TAG, "else");
						return;
					} else {
						firstScreenPlayChannel = curChannel;
					}
				}
			} else {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()
						+ curScreenCount) {
					firstScreenPlayChannel = host.getChannels().get(
							curChannel.getIndex() - curScreenCount + 1);
				} else {
					if (curChannel.getiNum() >= firstScreenPlayChannel
							.getiNum()) {
						Log.d(TAG, "else");
						return;
					} else {
						firstScreenPlayChannel = curChannel;
					}
				}
			}
			if (!stopPlay()) {
				Log.e(TAG, "!stopPlay()");
				return;
			}
			if (!startPlay(firstScreenPlayChannel)) {
				Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
			}
			drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
		}
	}

}
