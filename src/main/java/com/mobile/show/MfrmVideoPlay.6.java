package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
@SuppressLint({"NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat"})
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {

	/* 显示设备的宽和高 */
	private int iScreenWidth = 320;
	private int iScreenHeight = 480;
	private int iSurfaceViewWidth;
	private int iSurfaceViewHeight;
	private SurfaceView surfaceview;
	private RelativeLayout layout_Parent;
	private RelativeLayout layout_Hori;
	private RelativeLayout layout_Vert;
	private RelativeLayout layout_Title;
	private LinearLayout lay_PTZZone_Btn;
	private ImageView PTZ_Btn_Land;
	private ImageView recoder_Btn_Land;
	private ImageView shortCut_Btn_Land;
	private LinearLayout lay_Talkback_Btn;
	private ImageButton voice_Btn_port;
	private ImageButton voice_Btn_land;

	private LinearLayout showmore_LayoutFromXml;
	private ImageView showmore_Btn9;
	private ImageView showmore_Btn16;

	private TextView separate2Text;
	private TextView separate3Text;

	private LinearLayout playBack_Layout;
	private Button playBack_Btn_Port;
	private ImageButton talkbackOnlineBtn;
	private Button timePlayBack_Btn_Port;
	private TextView talkbackOnline_LoadingText;

	// 1 = landscape, 2 = portrait
	private int orientation = 2;
	private GIFView gif_View;
	private boolean PTZIsOpen = false;
	private boolean voiceIsOpen;
	private boolean ZoomisOpen = false;
	private boolean m_blScaleFactor = false;
	private GestureDetector m_gestureDetector;
	private ScaleGestureDetector m_scaleDetector;
	private int PTZ_Speed = 2;

	private LinearLayout btn_LayoutFromXml;
	private LinearLayout PTZControl_LayoutFromXml;

	private LinearLayout sharpness_LayoutFromXml;
	private RelativeLayout sharpness_SmartCardLayoutFromXml;
	private LinearLayout talkback_LayoutFromXml;

	private boolean sharpnessChoosing = false;
	private boolean showmoreChoosing = false;
	private boolean talkbackChoosing = false;
	private boolean settingSharpnessing = false;

	public static int flag = -1;

	private String TAG = "MfrmVideoPlay";

	private int x_Down = 0;
	private int y_Down = 0;
	private int x_Space = 0;
	private int y_Space = 0;

	private int logonHostfd = -1;

	private Host host = null;

	private Timer timers;

	private Channel firstScreenPlayChannel = null;

	private Timer tmrPTZInterval;

	private Handler handler;

	// 当前屏数
	private int curScreenCount;

	// 当前播放视频数量
	private int curPlayChanNum;

	private boolean isFromPublic;

	private void reShowTalkbackBtnsLoading() {
		flag = 0;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		talkbackChoosing = true;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		settingSharpnessing = false;
		talkback_LayoutFromXml.setVisibility(View.VISIBLE);
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		talkbackOnline_LoadingText.setVisibility(View.VISIBLE);
		talkbackOnlineBtn.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(Values.SCREEN_WIDTH, DensityUtil.dip2px(this, 100));
		talkback_LayoutFromXml.setLayoutParams(param);
	}

	private void reShowShowmoreBtns() {
		sharpnessChoosing = false;
		showmoreChoosing = true;
		talkbackChoosing = false;
		settingSharpnessing = false;
		talkback_LayoutFromXml.setVisibility(View.GONE);
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.VISIBLE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				DensityUtil.dip2px(this, 120));
		showmore_Btn9.setVisibility(View.VISIBLE);
		showmore_Btn16.setVisibility(View.VISIBLE);
		separate2Text.setVisibility(View.VISIBLE);
		separate3Text.setVisibility(View.VISIBLE);
		showmore_LayoutFromXml.setLayoutParams(param);
	}

	private void reShowPTZControlBtns() {
		flag = 0;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		settingSharpnessing = false;
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.VISIBLE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT);
		PTZControl_LayoutFromXml.setLayoutParams(param);

	}

	public boolean rightSlip() {

		boolean blReturn = false;

		if (host == null) {
			Log.d(TAG, "host == null");
			return blReturn;
		}

		if (host.getChannels().size() == 0) {
			Log.d(TAG, "host.getChannels().size() == 0");
			return blReturn;
		}

		if (firstScreenPlayChannel == null) {
			Log.d(TAG, "firstScreenPlayChannel == null");
			return blReturn;
		}

		if (firstScreenPlayChannel.getIndex() == 0) {// 已经到第一页
			Toast toast = Toast.makeText(this, getResources().getString(R.string.cur_is_first_page),
					Toast.LENGTH_SHORT);
			toast.show();
			return true;
		}

		if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue() || stopPlay()) {

			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
					return blReturn;
				}
				return blReturn;
			}

			if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.host_not_online),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			if (host.getiChannelCount() <= curScreenCount) {
				curPlayChanNum = host.getiChannelCount();
				firstScreenPlayChannel = host.getChannels().get(0);
			} else {
				curPlayChanNum = curScreenCount;
				if (firstScreenPlayChannel.getIndex() - curScreenCount < 0) {
					firstScreenPlayChannel = host.getChannels().get(0);
				} else {
					firstScreenPlayChannel = host.getChannels().get(
							firstScreenPlayChannel.getIndex() - curScreenCount);
				}
			}

			if (firstScreenPlayChannel == null) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.get_channel_err),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue()) {
				if (!setChannelMix(curScreenCount)) {
					Log.d(TAG, "!setChannelMix");
					return false;
				}
			} else {
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
					return blReturn;
				}
				if (!startPlay(firstScreenPlayChannel)) {
					Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
				}
			}

			blReturn = true;

		} else {
			Log.e(TAG, "!stopPlay()");
		}

		return blReturn;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean leftSlip() {

		boolean blReturn = false;

		if (host == null) {
			Log.d(TAG, "host == null");
			return blReturn;
		}

		if (host.getChannels().size() == 0) {
			Log.d(TAG, "host.getChannels().size() == 0");
			return blReturn;
		}

		if (firstScreenPlayChannel == null) {
			Log.d(TAG, "firstScreenPlayChannel == null");
			return blReturn;
		}

		if (firstScreenPlayChannel.getIndex() + curPlayChanNum >= host.getiChannelCount()) {// 已经最后一页
			Toast toast = Toast.makeText(this, getResources().getString(R.string.cur_is_last_page),
					Toast.LENGTH_SHORT);
			toast.show();
			return true;
		}

		if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue() || stopPlay()) {

			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
					return blReturn;
				}
				return blReturn;
			}

			if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.host_not_online),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			if (host.getiChannelCount() <= curScreenCount) {
				curPlayChanNum = host.getiChannelCount();
				firstScreenPlayChannel = host.getChannels().get(0);
			} else {
				curPlayChanNum = curScreenCount;
				if (firstScreenPlayChannel.getIndex() + curScreenCount + curScreenCount > host.getiChannelCount()) {
					firstScreenPlayChannel = host.getChannels().get(host.getiChannelCount() - curScreenCount);
				} else {
					firstScreenPlayChannel = host.getChannels().get(
							firstScreenPlayChannel.getIndex() + curScreenCount);
				}
			}

			if (firstScreenPlayChannel == null) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.get_channel_err),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue()) {
				if (!setChannelMix(curScreenCount)) {
					Log.d(TAG, "!setChannelMix");
					return false;
				}
			} else {
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
					return blReturn;
				}
				if (!startPlay(firstScreenPlayChannel)) {
					Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
				}
			}

			blReturn = true;

		} else {
			Log.e(TAG, "!stopPlay()");
		}

		return blReturn;
	}

	public boolean sharpnessOnTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			if (host != null) {
				setFluent(getProgress, host.getStrId());
			}
			break;
		}
		return true;
	}
	private int getProgress;
	@SuppressLint({ "ClickableViewAccessibility", "ShowToast" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean blReturn = false;
		switch (v.getId()) {
		case R.id.realplay_layout:
			
			boolean blContinue = false;
			
			m_scaleDetector.onTouchEvent(event);
			blContinue = m_gestureDetector.onTouchEvent(event);
				
			if(blContinue) {
				return true;
			}
				
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				Log.i(TAG, "ONTOUCH_DOWN");
				x_Down = (int) event.getX();
				y_Down = (int) event.getY();

				break;
			case MotionEvent.ACTION_UP: {
				Log.i(TAG, "ONTOUCH_UP");
				if (ZoomisOpen) {
					return blReturn;
				}

				if (PTZIsOpen) {
					if (m_blScaleFactor) {
						m_blScaleFactor = false;
					}

					if (orientation != 2) {
						if (firstScreenPlayChannel == null) {
							Log.e(TAG, "playingChannel == null");
							break;
						}
						int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
						GIFView.oritation = 0;
					}

					return blReturn;
				}

				if (m_blScaleFactor) {
					m_blScaleFactor = false;
					return blReturn;
				}
				x_Space = (int) (event.getX() - x_Down);
				y_Space = (int) (event.getY() - y_Down);

				if (x_Space > 180) {

					rightSlip();
					if (firstScreenPlayChannel != null) {
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}
				} else if (x_Space < -180) {
					leftSlip();
					if (firstScreenPlayChannel != null) {
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}
				}

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				Log.i(TAG, "ONTOUCH_MOVE");
				x_Space = (int) (event.getX() - x_Down);
				y_Space = (int) (event.getY() - y_Down);
				if (y_Space == 0) {
					y_Space = 1;
				}
				if (PTZIsOpen) {
					if (orientation == 2) {
						return blReturn;
					}

					if (m_blScaleFactor) {
						return blReturn;
					}

					if (firstScreenPlayChannel == null) {
						Log.e(TAG, "playingChannel == null");
						break;
					}

					int iChannelNo = firstScreenPlayChannel.getiNum() +1;

					if (Math.abs(x_Space) > 50 | Math.abs(y_Space) > 50) {
						if (Math.abs(x_Space) / Math.abs(y_Space) > iScreenWidth / iScreenHeight) {
							if (x_Space > 0) {
								GIFView.oritation = 3;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed, 0);

							} else {
								GIFView.oritation = 1;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed, 0);
							}
						} else {
							if (y_Space > 0) {
								GIFView.oritation = 4;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed, 0);
							} else {
								GIFView.oritation = 2;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed, 0);
							}
						}
					}
					return blReturn;
				}
				break;
			}
			default:
				Log.d(TAG, "default " + event.getAction());
				break;
			}
			break;
		default:
			Log.d(TAG, "default" + v.getId());
			break;
		}
		return true;
	}

	@SuppressLint("NewApi")
	public void ZoomMove(int xMove, int yMove) {
		SurfaceViewEx ower = BusinessController.getInstance().getSurfaceViewEx(surfaceview.getId());

		if (ower != null) {
			int x_limit = iSurfaceViewWidth - ower.getWidth();
			int y_limit = iSurfaceViewHeight - ower.getHeight();
			int x_Pre = ower.getX();
			int y_Pre = ower.getY();
			int x_After = x_Pre + xMove;
			int y_After = y_Pre + yMove;
			x_After = x_After >= 0 ? 0 : x_After;
			y_After = y_After >= 0 ? 0 : y_After;
			x_After = x_After <= x_limit ? x_limit : x_After;
			y_After = y_After <= y_limit ? y_limit : y_After;
			ower.setX(x_After);
			ower.setY(y_After);
		}
	}

	public void setOrientation_Port() {
		ZoomisOpen = false;
		setSurfaceviewLayoutSize(ZoomisOpen);
		ZoomSet(ZoomisOpen, 0, 0);
		changeFULLSCREEN(false);
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		layout_Hori.setVisibility(View.VISIBLE);
		layout_Vert.setVisibility(View.INVISIBLE);
		layout_Title.setVisibility(View.VISIBLE);

		orientation = 2;
		gif_View.setVisibility(View.INVISIBLE);

		PTZ_Close();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 40), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		if (host.getiConnType() == ConnType.P2P.getValue() && !host.isTalkEnable()) {
			lay_Talkback_Btn.setVisibility(View.GONE);
		}
		if (voiceIsOpen) {
			voice_Btn_port.setBackgroundResource(R.drawable.sound);
		} else {
			voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
		}
		changeOrientationSet();
		closeTalkback();
	}

	public void setOrientation_Land() {
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}
		ZoomisOpen = false;
		setSurfaceviewLayoutSize(ZoomisOpen);
		ZoomSet(ZoomisOpen, 0, 0);
		changeFULLSCREEN(true);
		if (timers != null) {
			timers.cancel();
			timers = null;
		}

		/* 标题栏是否显示 */
		layout_Title.setVisibility(View.GONE);

		PTZ_Close();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_Parent.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.setMargins(0, 0, 0, 0);
		layout_Parent.setLayoutParams(lp);

		layout_Hori.setVisibility(View.INVISIBLE);
		layout_Vert.setVisibility(View.VISIBLE);

		orientation = 1;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 40), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);

		if (firstScreenPlayChannel != null && host != null) {
			if (firstScreenPlayChannel.getiNum() > host.getChannels().size()) {
				shortCut_Btn_Land.setVisibility(View.INVISIBLE);
				recoder_Btn_Land.setVisibility(View.INVISIBLE);
			} else {
				shortCut_Btn_Land.setVisibility(View.VISIBLE);
				recoder_Btn_Land.setVisibility(View.VISIBLE);
			}
		} else {
			shortCut_Btn_Land.setVisibility(View.VISIBLE);
			recoder_Btn_Land.setVisibility(View.VISIBLE);
		}

		if (isFromPublic) {
			lay_Talkback_Btn.setVisibility(View.GONE);
		} else {
			lay_Talkback_Btn.setVisibility(View.VISIBLE);
		}

		if (host.getiConnType() == ConnType.P2P.getValue() && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			PTZControl_LayoutFromXml.setVisibility(View.GONE);
			lay_PTZZone_Btn.setVisibility(View.GONE);
			PTZ_Btn_Land.setVisibility(View.GONE);
		} else {
			if (isFromPublic) {
				lay_PTZZone_Btn.setVisibility(View.GONE);
			} else {
				lay_PTZZone_Btn.setVisibility(View.VISIBLE);
			}
		}

		/* 语音通道 */
		if (voiceIsOpen) {
			voice_Btn_land.setBackgroundResource(R.drawable.sound);
		} else {
			voice_Btn_land.setBackgroundResource(R.drawable.sound_d);
		}

		changeOrientationSet();
		closeTalkback();
	}

	private void PTZ_Open() {
		if (orientation == 1) {
			gif_View.setVisibility(View.VISIBLE);
		} else if (orientation == 2) {
			reShowPTZControlBtns();
		}
		PTZIsOpen = true;
		if (tmrPTZInterval == null) {
			tmrPTZInterval = new Timer();
			tmrPTZInterval.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 200, 200);
		}
	}

}
