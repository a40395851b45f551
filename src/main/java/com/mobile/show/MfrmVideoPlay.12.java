package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.P2PClientTypes;
import com.dranonix.EasyCloud.R;

@SuppressLint({"NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat"})
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener, MdlgVideoEncrypt.MdlgVideoDecryptDelegate{

	public static int REDUCE_GESTURE = 1;
	public static int ZOOM_GESTURE = 2;
	private ImageButton PTZCruise;
	private SeekBar sharpnessBar;
	private int orientation = 2;
	private boolean PTZIsOpen = false;
	private float m_flScaleFactor = 1.0f;
	private float m_flBeginScaleFactor = 1.0f;
	private boolean m_blScaleFactor = false;
	private boolean PTZCruiseIsOpen = false;
	private int PTZ_Speed = 2;
	private String TAG = "MfrmVideoPlay";
	private int talkfd = -1;
	private Host host = null;
	private Channel firstScreenPlayChannel = null;
	private int curScreenCount;
	private boolean talkbackIsOpen;
	private int getProgress;
	private int ProgressMax;
	private int[] playfdGroup;
	private int curSelectScreenNum;

	private class PTZBtnOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (firstScreenPlayChannel == null) {
				Log.e(TAG, "firstScreenPlayChannel == null");
				return false;
			}
			int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
			switch (v.getId()) {
			case R.id.PTZ_Up:// 云台向上移动
				if (firstScreenPlayChannel == null) {
					Log.e(TAG, "playingChannel == null");
					break;
				}
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Left:// 云台向左移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Cruise:// 云台巡航
				if (event.getAction() != MotionEvent.ACTION_UP) {
					break;
				}

				if (PTZCruiseIsOpen) {
					if (PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0)) {
						PTZCruise.setBackgroundResource(R.drawable.ptz_change);
						PTZCruiseIsOpen = false;
					}
				} else {
					if (PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_AUTO_SCAN, PTZ_Speed, 0)) {
						PTZCruise.setBackgroundResource(R.drawable.ptz_change_s);
						PTZCruiseIsOpen = true;
					}
				}
				break;

			case R.id.PTZ_Right:// 云台向右移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Down:// 云台向下移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_decrease:// 缩小
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_OUT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_increase:// 放大
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_IN, PTZ_Speed, 0);

				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_focusDown:// 后焦
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_FOCUS_OUT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_focusUp:// 前焦
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_FOCUS_ON, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;
			}
			return false;
		}
	}

	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			m_flScaleFactor *= detector.getScaleFactor();
			m_blScaleFactor = true;
			if (PTZIsOpen && (orientation != 2)) {
				int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
				if (m_flScaleFactor - m_flBeginScaleFactor > 0) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_IN, PTZ_Speed, 0);
				} else if (m_flScaleFactor - m_flBeginScaleFactor < 0) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_OUT, PTZ_Speed, 0);
				}
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// 取出detector的缩放系数
			m_flScaleFactor *= detector.getScaleFactor();
			if (PTZIsOpen) {
				if (orientation != 2) {
					int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
			} else {
				if ((null == host || host.getiDevTypeId() == DevType.NetVideoServer.getValue() || host.getiConnType() == ConnType.DDNS.getValue()) && host.getChannels().size() >= 2) {
					if ((null != host) && (!host.isVcEnable())) {
						return;
					}
					if (m_flScaleFactor - m_flBeginScaleFactor > 0) {
						onGesture(ZOOM_GESTURE);
					}
					if (m_flScaleFactor - m_flBeginScaleFactor < 0) {
						onGesture(REDUCE_GESTURE);
					}
				}
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// 取出detector的缩放系数
			m_flBeginScaleFactor *= detector.getScaleFactor();
			m_flScaleFactor = m_flBeginScaleFactor;
			m_blScaleFactor = true;
			return true;
		}
	}


	private class SharpnessBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			getProgress = progress;
			updateFluentStatus(getProgress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (host != null) {
				if (curScreenCount == 1) {
					setFluent(getProgress, host.getStrId());
				} else {
					if (getProgress == 5) {
						setFluent(getProgress - 1, host.getStrId());
						updateFluentStatus(getProgress - 1);
						Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.more_channel_not_supported_hd), 0);
						toast.show();
					} else {
						setFluent(getProgress, host.getStrId());
					}
				}
			}
		}
	}
	
	public class SharpnessBarDetectorListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			Log.d(TAG, "onDown e.getX():" + e.getX() + " e.getX():" + e.getX());
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (distanceX > 5 || distanceX < -5) {
				float progessFactor = (float) (-distanceX / (float) (sharpnessBar.getWidth() - 50));
				getProgress = (int) (getProgress + ProgressMax * progessFactor);
				if (getProgress >= ProgressMax) {
					getProgress = ProgressMax;
				} else if (getProgress <= 0) {
					getProgress = 0;
				}
				sharpnessBar.setProgress(getProgress);
			}
			return true;
		}
	}


	private class TalkbackOnlineBtnOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/*
			 * description:监听实时视频区按钮触摸操作
			 */

			if (v.getId() == R.id.talkbackOnline_Btn) {
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_MOVE:
					break;
				
				case MotionEvent.ACTION_DOWN:
					if (talkbackIsOpen) {
						if (talkfd == -1) {
							Log.e(TAG, "talkfd == -1");
							break;
						}
						if (host.getiConnType() == ConnType.DDNS.getValue()) {
							if ((host.getiDevTypeId() == DevType.IpCamera.getValue()) && (playfdGroup[curSelectScreenNum] != -1)) {
								BusinessController.getInstance().sdkRealplayCloseSound(playfdGroup[curSelectScreenNum]);
							}
						}
						BusinessController.getInstance().sdkTalkControl(talkfd, 1, 0);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (talkbackIsOpen) {
						if (talkfd == -1) {
							Log.e(TAG, "talkfd == -1");
							break;
						}
						if (host.getiConnType() == ConnType.DDNS.getValue()) {
							if ((host.getiDevTypeId() == DevType.IpCamera.getValue()) && (playfdGroup[curSelectScreenNum] != -1)) {
								BusinessController.getInstance().sdkRealplayOpenSound(playfdGroup[curSelectScreenNum]);
							}
						}
						BusinessController.getInstance().sdkTalkControl(talkfd, 0, 1);
					}
					break;
				}
			}
			return false;
		}
	}



}
