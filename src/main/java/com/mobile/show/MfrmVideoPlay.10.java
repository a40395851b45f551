package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak",
		"SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	private boolean isStartPlay = false;
	private String TAG = "MfrmVideoPlay";
	private int talkfd = -1;
	private int logonHostfd = -1;
	private int maintainFd = -1;
	private boolean isInitlogonMsg = true;
	private Host host = null;
	private Channel firstScreenPlayChannel = null;
	private boolean talkbackIsOpen;
	private Channel currentSelectChannel;
	private int curFluentPos = 2;
	private int curScreenCount;
	private CircleProgressBarView videoLoading;
	private boolean isOldDevice;
	private boolean isRecvRealDate;
	private boolean isOldVersion;
	private CircleProgressBarView circleProgressBarView;
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	private boolean isDecryptDialog;
	private LinearLayout videopwdlinear;
	private boolean isAllowReLogin;
	private boolean isFirstGetChannelInfo;
	
	private int[] playfdGroup;
	private int curSelectScreenNum;
	private ScrollBarView scrollBarView;
	private Handler handler;

	private class MainNotifyCallback implements BusinessController.MainNotifyListener {

		@Override
		public void MainNotifyFun(int fd, int MainNotifyMsyType, String MainNotifyBuf, int MainNotifySize, Object MainUserData) {
			if (host == null) {
				Log.d(TAG, "host == null");
				return;
			}

			switch (MainNotifyMsyType) {
			// server asks to reconnect
			case 0:
				if (logonHostfd == -1) {
					if (!loginHost()) {
						Log.d(TAG, "!loginHost()");
					}
				}
				break;

			// login succeeded
			case 3:
				if (fd == logonHostfd) {
					if (MainNotifyBuf == null) {
						isOldVersion = true;
					} else if (MainNotifyBuf.indexOf("DVRS_V7") != -1) {
						isOldDevice = true;
					}

					host.setIsOnline(1);
					Bundle b = new Bundle();
					b.putString("hostID", host.getStrId());
					b.putInt("isOnLine", 1);

					Message msg = new Message();
					msg.what = 8;
					msg.setData(b);
					if (MfrmMainframe.handler != null) {
						MfrmMainframe.handler.sendMessage(msg);
						BusinessController.getInstance().modifyHostIsOnline(
								host.getStrId(), 1);
					} else {
						Log.e(TAG, "MfrmMainframe.handler = null");
					}

					if (isInitlogonMsg) {
						isInitlogonMsg = false;
						if (circleProgressBarView != null) {
							circleProgressBarView.hideProgressBar();
							circleProgressBarView.hideTextView();
						}

						if ((host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue())&& (host.getiChannelCount() == 0)) {
							getChannelCount();
						} else if ((host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue())&& (host.getiChannelCount() > 0)) {
							showChannels(getChannels());
							if (playfdGroup[curSelectScreenNum] != -1) {
								Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
							} else if (firstScreenPlayChannel != null) {
                                startPlay(firstScreenPlayChannel);
                                drawFocusRect(
                                				firstScreenPlayChannel.getIndex(),
                                				curScreenCount);
							} else {
								if (host.getiChannelCount() > 0) {
									firstScreenPlayChannel = host.getChannels().get(0);
									startPlay(firstScreenPlayChannel);
									drawFocusRect(firstScreenPlayChannel.getIndex(),curScreenCount);
								}
							}
						} else if (host.getiConnType() == com.mobile.util.Enum.ConnType.DDNS.getValue()) {
							if (MainNotifyBuf != null) {
								try {
									JSONObject jsonObject = new JSONObject(
											MainNotifyBuf);
									int product_type = jsonObject
											.getInt("product_type");
									host.setiDevTypeId(product_type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if (getDDNSChannels(host) != null) {
								showChannels(getDDNSChannels(host));
								if (playfdGroup[curSelectScreenNum] != -1) {
									Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
								} else {
									if (host.getiChannelCount() > 0) {
										firstScreenPlayChannel = host.getChannels().get(0);
									}

									startPlay(firstScreenPlayChannel);
									drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
								}
							} else {
								Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.get_channel_err),0).show();
								Log.e(TAG, "getDDNSChannels(host) == null");
							}
						}
					}
				}
				break;
			// host went offline
			case 4:
				if (fd == logonHostfd) {
					host.setIsOnline(0);
					Bundle b = new Bundle();
					b.putString("hostID", host.getStrId());
					b.putInt("isOnLine", 0);

					Message msg = new Message();
					msg.what = 9;
					msg.setData(b);
					if (MfrmMainframe.handler != null) {
						MfrmMainframe.handler.sendMessage(msg);
						BusinessController.getInstance().modifyHostIsOnline(
								host.getStrId(), 0);
					} else {
						Log.e(TAG, "MfrmMainframe.handler = null");
					}

					if ((MainNotifyBuf != null) && !"".equals(MainNotifyBuf)) {
						if (MainNotifyBuf.equals("406") || MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else {
							if (!isAllowReLogin) {
								if (maintainFd != -1) {
									BusinessController.getInstance().stopTask(maintainFd);
									maintainFd = -1;
								}
								maintainFd = BusinessController.getInstance().getMaintenance(scrollBarView);
								if (maintainFd != -1) {
									if (BusinessController.getInstance().startTask(maintainFd) != 0) {
										Log.e(TAG, "!starTask()");
									}
								}
							}
						}
					}

					if (isInitlogonMsg) {
						if(BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0){
							Log.e(TAG, "!sdkLogoffHost fd:"+logonHostfd);
						}
						logonHostfd = -1;
						isInitlogonMsg = false;
						timer();
					}

				}
				break;
			// login failed
			case 5:
				if ((fd == logonHostfd)&& (playfdGroup[curSelectScreenNum] == -1)) {
					if ((MainNotifyBuf != null)&& !"".equals(MainNotifyBuf)) {
						if (MainNotifyBuf.equals("406")&& !MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else if (MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.login_disconnect),Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				if (talkbackIsOpen) {
					reShowBtns();
					closeTalkback();
					Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.talk_failed),0).show();
				}
				break;

			// video data received
			case 13:
				boolean findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					isRecvRealDate = true;
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
				} else {
					Log.e(TAG, "!playfd fd:" + fd);
				}
				break;
			case 14:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
					}
				} else {
					Log.e(TAG, "!playfd fd:" + fd);
				}
				break;
			// talkback connected
			case 17:
				if ((fd == logonHostfd) || (talkfd == fd)) {
					if (talkbackIsOpen) {
						reShowTalkbackBtns();
					}
				}
				break;
			// talkback failed
			case 18:
				if ((fd == logonHostfd) || (fd == talkfd)) {
					if (talkbackIsOpen) {
						reShowBtns();
						closeTalkback();
					}
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.talk_failed),Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 21:
				if (fd == logonHostfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
					}
					if (!isNeedLinkMixChannel()) {
						if (curScreenCount == 1) {
							if (isFirstGetChannelInfo) {
								isFirstGetChannelInfo = false;
								losefocus(false);
							}
						}
					}
				}
				break;
			// no free connection on the device
			case 32:
				int findNum = 0;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findNum++;
					}
				}
				if (findNum >= curScreenCount) {
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
					toast.show();
                    
					if(BusinessController.getInstance().sdkLogoffHost(logonHostfd)!= 0){
						Log.e(TAG, "!sdkLogoffHost fd:"+logonHostfd);
					}
					logonHostfd = -1;
					isInitlogonMsg = false;

					ExitApplication.getInstance().finishall();
				}
				break;
			// video format not supported
			case 29:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.Not_Support_Video_format),Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			// maximum number of connections reached
			case 22:
				if (fd == logonHostfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
					if (isFirstGetChannelInfo) {
						isFirstGetChannelInfo = false;
						Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.Max_Connect_Num),Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				break;
			// video is encrypted: try the stored password, otherwise prepare the password dialog
			case 26:
				if (!isDecryptDialog) {
					String channel_id = firstScreenPlayChannel.getStrId();
					String password = BusinessController.getInstance().getVideoDecrypt(0,channel_id);
					if ((password == null) || "".equals(password)) {
						isDecryptDialog = true;
						mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmVideoPlay.this,3);
						mdlgVideoDecrypt.setDecryptDelegate(MfrmVideoPlay.this);
					} else {
						int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playfdGroup[curSelectScreenNum], password);
						if (devVideoPwd != 0) {
							Log.e(TAG, "devVideoPwd !=0");
						}
					}
				}
				break;
			// show the video password dialog
			case 27:
				if (!isDecryptDialog) {
					isDecryptDialog = true;
					videopwdlinear.setVisibility(View.VISIBLE);
					mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmVideoPlay.this,3);
					mdlgVideoDecrypt.setDecryptDelegate(MfrmVideoPlay.this);
					mdlgVideoDecrypt.showDialog();
				}
				break;
			// selected channel changed: update screen number, fluency and record status
			case 25:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					if ((MainNotifyBuf != null) && !"".equals(MainNotifyBuf)) {
						try {
							JSONObject jsonObject = new JSONObject(MainNotifyBuf);
							Log.d(TAG, "buf" + MainNotifyBuf);
							int status = jsonObject.getInt("status");
							int ch = jsonObject.getInt("ch");
							curSelectScreenNum = jsonObject.getInt("num");
							if (curSelectScreenNum < 0) {
								curSelectScreenNum = 0;
							} else if (curSelectScreenNum > 16) {
								curSelectScreenNum = 16;
							}

							for (int i = 0; i < host.getChannels().size(); i++) {
								Channel channel = host.getChannels().get(i);
								if (channel.getiNum() == ch) {
									currentSelectChannel = channel;
									getFluent(currentSelectChannel.getiNum() + 1);
									updateFluentStatus(curFluentPos);
									break;
								}
							}
							setRecordBtnStatus(status);
						} catch (JSONException e) {
							e.printStackTrace();
						}                            
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
