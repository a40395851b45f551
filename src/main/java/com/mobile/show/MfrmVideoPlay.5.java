package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mobile.controller.BusinessController;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.DensityUtil;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {

	/** 屏幕宽度 */
	private int iScreenWidth = 320;

	/** 左下角小画面布局 */
	private HorizontalScrollView channel_Layout_Hor;
	/** 小画面列表 */
	private LinearLayout channel_Layout_Port;
	/** 小画面列表宽度 */
	private static int list_W = 0;
	/** 小画面列表滚动的纵向位置 */
	private static int y = 0;
	private RelativeLayout sharpness_DDNSLayoutFromXml;
	private RelativeLayout sharpness_SmartCardLayoutFromXml;

	/** 底部按钮点击按钮点击标识 */
	public static int flag = -1;

	// 图像清晰布局
	/** 清晰度页面 */
	private LinearLayout sharpness_LayoutFromXml;
	private LinearLayout showmore_LayoutFromXml;
	/** 清晰度图片按钮 */
	private LinearLayout lay_Sharpness_Btn;
	/** 更多键图片按钮 */
	private LinearLayout lay_Showmore_Btn;

	/** 专业云台布局 */
	private LinearLayout PTZControl_LayoutFromXml;

	/** 语音输出页面 */
	private LinearLayout talkback_LayoutFromXml;
	private LinearLayout btn_LayoutFromXml;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout playBack_Layout;
	private ImageButton talkbackOnlineBtn;
	private TextView talkbackOnline_LoadingText;
	private boolean sharpnessChoosing = false;
	private boolean showmoreChoosing = false;
	private boolean talkbackChoosing = false;
	private boolean settingSharpnessing = false;// 高低分辩率
	private Button timePlayBack_Btn_Port;
	private Button playBack_Btn_Port;

	private String TAG = "MfrmVideoPlay";

	public MfrmResoRationSetting setting;
	private LinearLayout sharpnessConsole_Layout;
	private ImageButton sharpnessImgBtn_Low;
	private ImageButton sharpnessImgBtn_High;
	private SeekBar sharpnessBar;

	/** 与底层连接的句柄 */
	private int logonHostfd = -1;

	/** 登录的设备 */
	private Host host = null;

	/** 第一画面播放的通道 */
	private Channel firstScreenPlayChannel = null;
	/** 设置通道流畅模式 */
	private int curFluentStream = 1;
	private int curFluentQuality = 2;
	/** 流畅模式的类型 */
	private int curFluentPos = 2;
	/** 流畅模式分辩率 */
	private int curFluentVideoSize = 0;
	private int curFluentFrameRate = 0;
	private int curFluentBitRate = 0;


	/** 当前的分画面数 */
	private int curScreenCount;

	/** 录像按钮 */
	private LinearLayout lay_Recoder_Btn;
	/** 语音输出图片按钮 */
	private LinearLayout lay_Talkback_Btn;
	/** 图像抓拍图片按钮 */
	private LinearLayout lay_Capture_Btn;
	/** 云台图片按钮 */
	private LinearLayout lay_PTZZone_Btn;

	/** 当前选中的小画面号 */
	private int curSelectScreenNum;

	/** 小画面父视图单元 */
	private Map<Integer, RelativeLayout> channelViewParents;

	/** 播放句柄组，实际上存放指标为:0, 1, 2, ... , n, 允许存在-1，表示对应的通道为空 */
	private int[] playfdGroup;

	/** 播放画面 */
	private SurfaceView surfaceview;

	/** 画面宽度 */
	private int iSurfaceViewWidth;

	/** 画面高度 */
	private int iSurfaceViewHeight;

	/**
	 * 加载小画面
	 * 
	 * @param list
	 *            channel列表
	 */
	@SuppressLint("NewApi") 
	private boolean showChannels(List<Channel> list) {

		// 首先判断channel列表是否有值
		if (list != null) {

			for (int i = 0; i < list.size(); i++) {

				Channel channel = list.get(i);
				if (channel == null) {
					Log.e(TAG, "channel == null)");
				} else {
					// 相对布局
					RelativeLayout layout = new RelativeLayout(this);
					layout.setGravity(Gravity.CENTER_HORIZONTAL);

					// 小画面通道背景
					ImageView view = new ImageView(this);

					String imagePath = channel.getStrThumbnailPath();

					ImageLoader imgLoad = ImageLoader.getInstance();
					imgLoad.loadImage(imagePath, this, R.drawable.channelbg_def, view);

					view.setId(i);
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					view.setOnClickListener(new ChannelOnClickListener());

					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 89), DensityUtil.dip2px(this, 60));

					viewParams.setMargins(DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 1),
							DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 0));
					layout.addView(view, viewParams);
					// 设置channel背景
					ImageView statusView = new ImageView(this);

					statusView.setBackgroundResource(R.drawable.channel_bg);
					if (i == 0) {

						statusView.setBackgroundResource(R.drawable.channel_bg_s);

					}

					statusView.setScaleType(ImageView.ScaleType.FIT_XY);

					RelativeLayout.LayoutParams statusViewParams = new RelativeLayout.LayoutParams(

					DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 60));

					viewParams.setMargins(DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 0), DensityUtil.dip2px(
							this, 0), DensityUtil.dip2px(this, 0));
					layout.addView(statusView, statusViewParams);

					// 添加描述
					TextView text = new TextView(this);
					RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 89), DensityUtil.dip2px(this, 20));
					textParams.setMargins(DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 61), DensityUtil.dip2px(
							this, 0), DensityUtil.dip2px(this, 0));
					text.setText(channel.getStrCaption());
					text.setTextSize(14);// 设置字体大小
					text.setTextColor(getResources().getColor(R.color.video_font_color));// 设置字体颜色
					text.setSingleLine();
					text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

					text.setGravity(Gravity.CENTER_HORIZONTAL);
					layout.addView(text, textParams);

					// 添加到小画面列表线性布局
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 90), LayoutParams.MATCH_PARENT);

					channel_Layout_Port.addView(layout, layoutParam);

					channelViewParents.put(i, layout);

				}
			}
			return true;
		} else {

			Log.d(TAG, "list == null");
			return false;
		}
	}

	/** 改变小画面状态 */
	private void changeChanellLayout(final int position) {
		try {
			list_W = DensityUtil.dip2px(this, 90);
			int maxScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
			int currentChannelSum = maxScreenWidth / list_W;

			int cur_first_ch = channel_Layout_Hor.getScrollX() / list_W;
			int cur_last_ch = cur_first_ch + currentChannelSum;

			if (position < cur_first_ch) {

				channel_Layout_Hor.scrollTo(list_W * position, y);

			} else {
				// 判断是否是最后一个
				if (curScreenCount + position - 1 < cur_last_ch) {
				} else {
					channel_Layout_Hor.scrollTo(list_W * position, y);
				}
			}
		} catch (Exception e) {

			Log.i("changeChanellLayout\u2026\u2026\u2026\u2026\u2026\u2026" ,"" + e.getMessage());
		}

	}

	/**
	 * 更改分辩率值
	 * 
	 * @param resolution
	 *            分辩率对应选项
	 */
	private void saveSharpness(int resolution, int frame, int Bitrate, int type) {
		if (playfdGroup[curSelectScreenNum] == -1) {
			// 当前通道是否为空
			Log.d(TAG, "playfd == -1");
		} else if (host == null) {
			Log.d(TAG, "host == null");
		} else {

			// 当前通道流畅度
			int iPlayQuality = 0;
			int iPlayStream = type;
			// 当前通道通道号
			if (firstScreenPlayChannel == null) {
				Log.d(TAG, "firstScreenPlayChannel == null");
			} else {
				int iCurChanNo = firstScreenPlayChannel.getiNum() + 1;
				int iCurCid = 0;

				// 设置(流畅)质量
				if (BusinessController.getInstance().setFluentEx(host.getStrId(), iCurChanNo, iPlayStream, iPlayQuality,
						resolution, frame, Bitrate, iCurCid) != 0) {
					Log.d(TAG, "setFluentConfig ERROR");
				}
				curFluentQuality = iPlayQuality;
				curFluentPos = iCurCid;
				curFluentVideoSize = resolution;
				curFluentFrameRate = frame;
				curFluentBitRate = Bitrate;

				// 刷新或者重新设置当前请求高清还是标清
				if (BusinessController.getInstance().setVideoQualityEx(
						logonHostfd, 0, iPlayStream, 0, resolution, frame, Bitrate, frame) == -1) {
					Log.d(TAG, "setVideoQuality ERROR");
				}
				if (curFluentStream != iPlayStream) {
					changeStreamType(iPlayStream);
				}
				curFluentStream = iPlayStream;
				// 刷新清晰度按钮状态
				if (curFluentStream == 0) {
					this.updateSharpnessBtn(2);
				} else if (curFluentStream == 1) {
					this.updateSharpnessBtn(0);
				}
			}
		}
	}
	/**
	 * 窗口焦点改变触发
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){

		super.onWindowFocusChanged(hasFocus);

		if (Values.SCREEN_WIDTH != 0) {
			iScreenWidth = Values.SCREEN_WIDTH;
		}

		// 调整图像清晰度布局大小
		android.widget.LinearLayout.LayoutParams sharpnessParams = new LinearLayout.LayoutParams(
				iScreenWidth, DensityUtil.dip2px(getApplicationContext(), 150));
		sharpness_LayoutFromXml.setLayoutParams(sharpnessParams);

		int tempSeparationPX = (iScreenWidth - DensityUtil.dip2px(this, 70) * 4) / 5;

		if (host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue()
				&& host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue()) {

			// P2P连接的智能摄像机不显示云台和更多按钮
			PTZControl_LayoutFromXml.setVisibility(View.GONE);
			lay_PTZZone_Btn.setVisibility(View.GONE);
			lay_Showmore_Btn.setVisibility(View.GONE);

			android.widget.LinearLayout.LayoutParams talkbackParams = (LinearLayout.LayoutParams) lay_Talkback_Btn
					.getLayoutParams();
			talkbackParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Talkback_Btn.setLayoutParams(talkbackParams);

			android.widget.LinearLayout.LayoutParams captureParams = (LinearLayout.LayoutParams) lay_Capture_Btn
					.getLayoutParams();
			captureParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Capture_Btn.setLayoutParams(captureParams);

			android.widget.LinearLayout.LayoutParams recoderParams = (LinearLayout.LayoutParams) lay_Recoder_Btn
					.getLayoutParams();
			recoderParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Recoder_Btn.setLayoutParams(recoderParams);

			android.widget.LinearLayout.LayoutParams sharpnessBtnParams = (LinearLayout.LayoutParams) lay_Sharpness_Btn
					.getLayoutParams();
			sharpnessBtnParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Sharpness_Btn.setLayoutParams(sharpnessBtnParams);

		} else {

			// 调整云台布局大小
			android.widget.LinearLayout.LayoutParams cloudTableParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), -1));
			PTZControl_LayoutFromXml.setLayoutParams(cloudTableParams);

			if (host.isTalkEnable() == false) {// 对讲不可用时隐藏语音按钮

				lay_Talkback_Btn.setVisibility(View.GONE);

			} else {

				android.widget.LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) lay_Talkback_Btn
						.getLayoutParams();
				layoutParams3.setMargins(tempSeparationPX, 10, 0, 10);
			}

			// 调整云台按钮边距
			android.widget.LinearLayout.LayoutParams moreCloudTableParams = (LinearLayout.LayoutParams) lay_PTZZone_Btn
					.getLayoutParams();
			moreCloudTableParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_PTZZone_Btn.setLayoutParams(moreCloudTableParams);

			android.widget.LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) lay_Capture_Btn
					.getLayoutParams();
			layoutParams5.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Capture_Btn.setLayoutParams(layoutParams5);

			android.widget.LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) lay_Showmore_Btn
					.getLayoutParams();
			layoutParams9.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Showmore_Btn.setLayoutParams(layoutParams9);

			android.widget.LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) lay_Recoder_Btn
					.getLayoutParams();
			layoutParams7.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Recoder_Btn.setLayoutParams(layoutParams7);

			android.widget.LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) lay_Sharpness_Btn
					.getLayoutParams();
			layoutParams11.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Sharpness_Btn.setLayoutParams(layoutParams11);

			this.iSurfaceViewWidth = surfaceview.getWidth();
			this.iSurfaceViewHeight = surfaceview.getHeight();
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void showBtns() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		LinearLayout btnLayoutFromXml = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.videoplay_btns_layout, null)
				.findViewById(R.id.btnLayoutFromXml);
		horizontalScrollView.addView(btnLayoutFromXml, params);
	}

	private void reShowBtns() {
		flag = -1;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		btn_LayoutFromXml.setVisibility(View.VISIBLE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.VISIBLE);

		timePlayBack_Btn_Port.setVisibility(View.VISIBLE);
		playBack_Layout.setVisibility(View.VISIBLE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
	}

	private void reShowSharpnessSmartCard() {
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_SmartCardLayoutFromXml.setVisibility(View.VISIBLE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_SmartCardLayoutFromXml.setLayoutParams(param);
	}

	private void reShowSharpnessBtns() {
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.VISIBLE);
		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_LayoutFromXml.setLayoutParams(param);

		android.widget.LinearLayout.LayoutParams paramBar = new LinearLayout.LayoutParams(this
				.getWindowManager().getDefaultDisplay().getWidth() - 20, LayoutParams.WRAP_CONTENT);

		sharpnessBar.setLayoutParams(paramBar);

	}

	private void reShowSharpnessPanel() {
		this.getSharpnessConsoleParam();
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);
		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.VISIBLE);

		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_DDNSLayoutFromXml.setLayoutParams(param);

	}

	private void reShowSharpnessConsole() {
		flag = 0;
		settingSharpnessing = true;
		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		sharpnessChoosing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);

		sharpness_LayoutFromXml.setVisibility(View.GONE);
		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.VISIBLE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
	}

	private void getSharpnessConsoleParam() {
		if (curFluentStream == 1) {
			if (checkLanguage() == false) {
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.sharpness_low_s);
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.sharpness_bg);
			} else {
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.e_sharpness_low_s);
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.e_sharpness_bg);
			}
		} else if (curFluentStream == 0) {
			if (checkLanguage() == false) {
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.sharpness_bg_s);
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.sharpness_low);
			} else {
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.e_sharpness_bg_s);
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.e_sharpness_low);
			}
		}
	}

	private void showSharpnessConsole(int resolution, int frame, int Bitrate, int type) {

		this.reShowSharpnessConsole();

		try {

			setting = MfrmResoRationSetting.getInstance(this, null);

			setting.setCurrentItem(resolution, String.valueOf(frame), String.valueOf(Bitrate),
					String.valueOf(type));

			sharpnessConsole_Layout.removeAllViews();

			sharpnessConsole_Layout.addView(setting);
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			sharpnessConsole_Layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));

			setting.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					int resolution = setting.getResoRationIndex();
					int frame = Integer.parseInt(setting.getframeRateValue());
					int Bitrate = Integer.parseInt(setting.getCodeRateValue());
					int type = Integer.parseInt(setting.getType());
					saveSharpness(resolution, frame, Bitrate, type);
					reShowSharpnessPanel();
				}
			});
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	private void reShowTalkbackBtns() {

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
		talkbackOnline_LoadingText.setVisibility(View.GONE);
		talkbackOnlineBtn.setVisibility(View.VISIBLE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		// 设置语音对讲LayoutParams
		new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 120));
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Values.SCREEN_WIDTH
				, DensityUtil.dip2px(this, 100));
		talkback_LayoutFromXml.setLayoutParams(param);// 加载语音对讲布局

	}

}
