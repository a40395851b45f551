/*
 * Splash screen that shows a welcome or advertisement background, settles which area version the
 * app runs as, initialises the BusinessController, and then opens the next screen. For the
 * smart-home app type it shows the advertisement image cached on disk and downloads a newer copy
 * on a background thread. Control then reaches MyHandler either through the area check or through
 * a direct message with what 22. Background wait threads poll shared flags in 50 ms steps and then
 * post message 1 or 2, which starts the helper, login or main-frame activity. Taps on the skip
 * text or the background change those flags to cut the wait short or to abandon it.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mobile.controller.BusinessController;
import com.mobile.util.AreaUtils;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ExitApplication;
import com.mobile.util.SaveMessage;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class MfrmWelcome extends Activity {

	/**
	 * 欢迎页面ImageView
	 */
	private ImageView mImageView;
	private RelativeLayout relativeLayout;
	private TextView skipTv;
	private SaveMessage saveMessage;
	private String mSaveMessage;
	/**
	 * Marker stored through SaveMessage after the first launch; any other stored value counts as a
	 * first start.
	 */
	private final String MSG = "HAD";
	/**
	 * Wait length in milliseconds; with perSleepTime of 50 a wait loop sleeps at most 60 times.
	 */
	private final int DELAYED_TIME = 3000;
	private final int WAIT_FIRST = 1;
	private final int LOGIN_WAIT = 2;
	/**
	 * Lets onWindowFocusChanged record the screen size only once, on the first focus gain.
	 */
	private boolean isFirstStart = true;

	private static final String TAG = "MfrmWelcome";
	/**
	 * Name of the cached advertisement file under Values.ADVERTISING_PATH; fileNameString is the
	 * matching path appended to the trimmed server URL.
	 */
	private String mFileName = "AppAd.dranonix";
	private String fileNameString = "download/AppAd.dranonix";
	/**
	 * Substring bounds for the server URL: keep from index start and drop end characters from the
	 * tail.
	 */
	private int start = 0;
	private int end = 5;
	/**
	 * Set by the skip text; the wait loops read it each 50 ms step and stop early once it is true.
	 */
	private boolean skipIsClicked;

	/**
	 * Elapsed wait in milliseconds; every wait thread adds to this one counter, so waits started
	 * later resume from its current value.
	 */
	private int currentTime = 0;
	private int perSleepTime = 50;

	private Handler handler;
	/**
	 * Set when the background is tapped; wait threads then post no navigation message, because
	 * AdvertisementSkip has already been started.
	 */
	private boolean advertisementSkip = false;
	private Bitmap mBitmap;

	/**
	 * Downloads the advertisement image and writes it to the cache file; the UI is not updated
	 * here, so the new image is shown on the next launch, when onCreate reads the cached file.
	 */
	private Runnable connectNet = new Runnable() {

		@Override
		public void run() {
			String file;
			try {
				file = BusinessController.getInstance().getServerUrl();
				// For example, a 30-character server URL keeps its first 25 characters, and
				// "download/AppAd.dranonix" is then appended.
				String spilt = file.substring(start, file.length() - end);
				String filePath = spilt + fileNameString;
				InputStream inputStrem = getImageStream(filePath);
				if (inputStrem != null) {
					// The decoded bitmap is re-encoded by saveFile rather than written as raw
					// bytes; failures are only logged.
					mBitmap = BitmapFactory.decodeStream(inputStrem);
					try {
						saveFile(mBitmap, mFileName);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.d(TAG, "set image ...");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns the response body only for HTTP 200; any other status or any exception gives
		// null, and the caller then skips decoding.
		public InputStream getImageStream(String path) {
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Only the connect phase has a 5 second timeout; reads have no timeout set here.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					return conn.getInputStream();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	};
	private View.OnClickListener clickListener;
	/**
	 * Area codes compared with Values.COUNTRY_AREA_VERSION; firstStartCheck and MyHandler also use
	 * the literal 1, which equals Domestic.
	 */
	private int Intranet = 0; // 内网版
	private int Domestic = 1;// 国内版本
	private int Foreign = 2; // 外网版

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Registers the activity with ExitApplication.
		ExitApplication.getInstance().addActivity(this);
		initVaraible();
		addListener();

		// 判断APP的版本是否属于智能家居，如果是则展示广告图片并在后台下载最新图片
		// 如果不是，直接显示欢迎背景
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			// Uses the copy cached by an earlier download; if that file is missing or cannot be
			// decoded, createFromPath gives null and the default background is shown without the
			// skip text.
			Drawable drawable = Drawable.createFromPath(Values.ADVERTISING_PATH
					+ mFileName);
			if (drawable != null) {
				relativeLayout.setBackgroundDrawable(drawable);
				skipTv.setVisibility(View.VISIBLE);
			} else {
				mImageView.setBackgroundResource(R.drawable.welcome_bg);
				skipTv.setVisibility(View.GONE);
			}
			// Started after the cached image is read, so this launch always shows the previous
			// copy.
			new Thread(connectNet).start();
		} else {
			mImageView.setBackgroundResource(R.drawable.welcome_bg);
			skipTv.setVisibility(View.GONE);
		}
		// 非国内版和内网版时先检测地区设置，否则直接初始化
		if (Values.COUNTRY_AREA_VERSION != Domestic
				&& Values.COUNTRY_AREA_VERSION != Intranet) {
			// Passes handler so that the area result can arrive as message 21, whose arg1 carries
			// the area code from the network.
			BusinessController.getInstance().checkAreaSet(this, handler);
		} else {
			BusinessController.getInstance().init(
					Values.DATABASE_PATH + "easycloud.db",
					Values.APP_PATH);
			// Domestic and intranet builds skip the area dialog and go straight to the login check
			// in message 22.
			Message msg = Message.obtain();
			msg.what = 22;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * 初始化变量
	 */
	private void initVaraible() {
		skipIsClicked = false;
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		mImageView = (ImageView) findViewById(R.id.welcomeView);
		skipTv = (TextView) findViewById(R.id.skipTv);
		handler = new MyHandler();
		saveMessage = new SaveMessage(MfrmWelcome.this);
	}

	/**
	 * 添加点击监听
	 */
	private void addListener() {
		clickListener = new SkipTextViewClickListener();
		skipTv.setOnClickListener(clickListener);
		relativeLayout.setOnClickListener(clickListener);
	}

	/**
	 * 判断是否为第一次启动：首次启动且为国内版或内网版时跳转到说明页面，否则等待一定时间后进入主界面
	 */
	private void firstStartCheck() {
		// 如果是第一次启动
		if (!saveMessage.getMsg().equals(MSG)) {
			// First start on a domestic or intranet build opens MfrmHelper at once; every other
			// case waits, then posts message 1.
			if (1 == Values.COUNTRY_AREA_VERSION
					|| Values.COUNTRY_AREA_VERSION == Intranet) {
				Intent intent = new Intent(MfrmWelcome.this,
						MfrmHelper.class);
				startActivity(intent);
				finish();
			} else {
				// Sleeps in 50 ms steps until the shared counter reaches 3000 or skip is tapped;
				// an interrupt ends the wait early instead of cancelling navigation.
				new Thread() {
					public void run() {
						try {
							while (currentTime < DELAYED_TIME
									&& !skipIsClicked) {
								Thread.sleep(perSleepTime);
								currentTime += perSleepTime;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!advertisementSkip) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}

				}.start();
			}
		} else {
			new Thread(){
				public void run() {
					try {
						while (currentTime < DELAYED_TIME
								&& !skipIsClicked) {
							Thread.sleep(perSleepTime);
							currentTime += perSleepTime;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!advertisementSkip) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}.start();
		}
		// Runs on every path, including right after finish(), so a later launch is never treated
		// as first.
		saveMessage.saveMsg(MSG);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including Back, so the splash cannot be dismissed with a key press.
		return true;
	}

	private boolean isUserLogin() {
		return BusinessController.getInstance().isUserLogin();
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// mkdir creates only the last directory level, so the parent of ADVERTISING_PATH must
		// already exist.
		File dirFile = new File(Values.ADVERTISING_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(Values.ADVERTISING_PATH + fileName);
		FileOutputStream out = new FileOutputStream(myCaptureFile);
		// Quality 100 JPEG; this overwrites any earlier cached image with the same name.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
	}

	/**
	 * Runs on the main thread; 21 shows the area dialog, 22 runs the login check, and any other
	 * value (1 or 2 from the wait threads) navigates.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both buttons set COUNTRY_AREA_VERSION, may turn off further notices through the
			// checkbox, initialise the controller, and then follow the same login branch as
			// message 22.
			if (msg.what == 21) {
				/*****************************
				 * 对话框内容准备
				 *******************************/
				final int netAreaCode = msg.arg1; // 网络返回地区码
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						MfrmWelcome.this);
				alertDialog.setCancelable(false);
				alertDialog.setTitle(getResources().getString(
						R.string.area_notice_title));

				View view = LayoutInflater.from(MfrmWelcome.this).inflate(
						R.layout.dlg_area_notice, null);
				TextView text_dlg_area_notice_last = (TextView) view
						.findViewById(R.id.text_dlg_area_notice_last);
				TextView text_dlg_area_notice_this = (TextView) view
						.findViewById(R.id.text_dlg_area_notice_this);
				final CheckBox check_dlg_area_notice = (CheckBox) view
						.findViewById(R.id.check_dlg_area_notice);
				text_dlg_area_notice_last.setText(AreaUtils
						.getNameCNByAreaCode(MfrmWelcome.this,
								AreaUtils.getArea(MfrmWelcome.this)));
				text_dlg_area_notice_this.setText(AreaUtils
						.getNameCNByAreaCode(MfrmWelcome.this, netAreaCode));

				alertDialog.setView(view);

				alertDialog.setPositiveButton(getResources().getString(
						R.string.area_notice_change),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Adopts the area reported by the network and saves it locally for
								// later launches.
								Values.COUNTRY_AREA_VERSION = netAreaCode;
								// 本地保存
								AreaUtils.setArea(MfrmWelcome.this, netAreaCode);
								if (check_dlg_area_notice.isChecked()) {
									AreaUtils.closeNotice(MfrmWelcome.this);
								}
								BusinessController
										.getInstance()
										.init(Values.DATABASE_PATH
														+ "easycloud.db",
												Values.APP_PATH);
								/****************************************
								 * 地区版本跳转相关
								 **********************************/
								if (isUserLogin()) {
									try {
										new Thread(){
											public void run() {
												try {
													while (currentTime < DELAYED_TIME
															&& !skipIsClicked) {
														Thread.sleep(perSleepTime);
														currentTime += perSleepTime;
													}
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												if (!advertisementSkip) {
													Message message = new Message();
													message.what = 2;
													handler.sendMessage(message);
												}
											}
										}.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									firstStartCheck();
								}
							}
						});

				alertDialog.setNegativeButton(getResources().getString(
						R.string.area_notice_no_change),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Keeps the locally saved area and discards netAreaCode.
								Values.COUNTRY_AREA_VERSION = AreaUtils
										.getArea(MfrmWelcome.this);
								if (check_dlg_area_notice.isChecked()) {
									AreaUtils.closeNotice(MfrmWelcome.this);
								}
								BusinessController
										.getInstance()
										.init(Values.DATABASE_PATH
														+ "easycloud.db",
												Values.APP_PATH);

								if (isUserLogin()) {
									try {
										new Thread(){
											public void run() {
												try {
													while (currentTime < DELAYED_TIME
															&& !skipIsClicked) {
														Thread.sleep(perSleepTime);
														currentTime += perSleepTime;
													}
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												if (!advertisementSkip) {
													Message message = new Message();
													message.what = 2;
													handler.sendMessage(message);
												}
											}
										}.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									firstStartCheck();
								}
							}
						});
				alertDialog.show();

			} else if (msg.what == 22) {
				// A logged-in user waits and then gets message 2; otherwise firstStartCheck
				// decides between the helper screen and a wait that posts message 1.
				if (isUserLogin()) {
					try {
						new Thread(){
							public void run() {
								try {
									while (currentTime < DELAYED_TIME
											&& !skipIsClicked) {
										Thread.sleep(perSleepTime);
										currentTime += perSleepTime;
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!advertisementSkip) {
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				} else {
					firstStartCheck();
				}
			} else {
				Intent intent = new Intent();
				// Only the smart-home type with no logged-in user goes to MfrmLogin; every other
				// combination opens MfrmMainframe.
				if (1 == Values.COUNTRY_AREA_VERSION
						|| Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart
								.getValue()) {
					if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart
							.getValue()) {
						if (isUserLogin()) {
							intent.setClass(MfrmWelcome.this,
									MfrmMainframe.class);
						} else {
							intent.setClass(MfrmWelcome.this, MfrmLogin.class);
						}
					} else {
						intent.setClass(MfrmWelcome.this, MfrmMainframe.class);
					}
				} else {
					intent.setClass(MfrmWelcome.this, MfrmMainframe.class);
				}
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Screen size is read at focus time rather than in onCreate, and only on the first call.
		if (isFirstStart) {
			Values.SCREEN_WIDTH = getWindowManager().getDefaultDisplay()
					.getWidth();
			Values.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay()
					.getHeight();
			isFirstStart = false;
		}
	}

	private class SkipTextViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.skipTv:
				// Ends the wait loops early, so navigation follows within about 50 ms.
				skipIsClicked = true;
				break;
			case R.id.relativeLayout:
				if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart
						.getValue()) {
					// Only the smart-home type reacts to background taps; the flag keeps the wait
					// threads from also starting the next screen.
					advertisementSkip = true;
					Intent intent = new Intent(MfrmWelcome.this,
							AdvertisementSkip.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		}

	}

}
