/*
 * Scans device QR codes from a live camera preview using ZBar. The camera is opened and previewed
 * in the SurfaceHolder callbacks, each preview frame is cropped to the finder view's rectangle and
 * decoded on an AsyncTask, and the stoped flag skips frames while a decode is still running. A
 * valid code has exactly 30 digits: it is returned to the caller when the user is logged out and
 * the app type is not AppTypeSmart, and otherwise opens MfrmQRCodeDeviceInfos. The scanresult flag
 * blocks further results until onActivityResult re-enables it, and invalid codes raise a toast
 * through the static handler after a three-second pause.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * @ClassName: MfrmQRCode
 * @Description: 添加设备二维码扫描
 */
public class MfrmQRCode extends Activity implements SurfaceHolder.Callback {

	public static final String TAG = "MfrmQRCode";
	/**
	 * Result code returned to the caller together with the scanned "Code" extra.
	 */
	private static final int ACTIVE_RET_SCAN_CODE = 3;
	/**
	 * Created once on the UI thread and shared by all instances, so messages sent from the decode
	 * thread are handled, and toasts shown, on the main thread.
	 */
	public static Handler handler;
	public final static int handlerMessage = 0;
	/**
	 * Milliseconds the decode thread sleeps after an invalid code before raising the prompt.
	 */
	public static final int sleepTime = 3000;
	private SurfaceView surfaceView;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	ImageScanner scanner;
	/**
	 * True while a decoded code may be acted on; set false once a valid code is handed on, set
	 * true again in onActivityResult.
	 */
	private Boolean scanresult;
	private QRCodeFinderView findView;
	private Handler autoFocusHandler;
	private RelativeLayout layoutAddDevice;
	private RelativeLayout layoutLight;
	private ImageButton BtnBack;
	private TextView light_BtnText;
	private Boolean openLight = false;
	private String QRcode;
	private final static int DOAUTOFOCUSDELAY = 1000;

	private AsyncDecode asyncDecode;
	/**
	 * Request code for MfrmQRCodeDeviceInfos; at 0 it matches the value tested in
	 * onActivityResult.
	 */
	private static int isSettingView = 0;
	private final static int QrcodeResultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initVaraible();
		addListener();
		ExitApplication.getInstance().addQrcodeActivity(this);
	}

	private boolean isUserLogin() {
		return BusinessController.getInstance().isUserLogin();
	}

	private void addListener() {
		layoutAddDevice.setOnClickListener(new OnClick());
		layoutLight.setOnClickListener(new OnClick());
		BtnBack.setOnClickListener(new OnClick());
	}

	private void initVaraible() {
		findView = (QRCodeFinderView) findViewById(R.id.findView);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		autoFocusHandler = new Handler();
		scanner = new ImageScanner();
		// Sets the scan density for symbol type 0 on both axes.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		asyncDecode = new AsyncDecode();

		layoutAddDevice = (RelativeLayout) findViewById(R.id.qrcode_adddevice);
		layoutLight = (RelativeLayout) findViewById(R.id.qrcodeLight);
		BtnBack = (ImageButton) findViewById(R.id.qrcode_back);
		light_BtnText = (TextView) findViewById(R.id.light_BtnText);

		scanresult = true;
		if (handler == null || "".equals(handler))
			handler = new MyHandler();
		// Manual add is hidden for a logged-out user unless the app type is AppTypeSmart, the same
		// test that picks the result path in AsyncDecode.
		if (!isUserLogin()&&Values.APP_VERSION_TYPE!=com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()) {
			layoutAddDevice.setVisibility(View.GONE);
		}

	}

	/** Opens the default camera, or returns null if it cannot be opened */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int hight) {
		// Does nothing until surfaceCreated has opened a camera; stopPreview errors are ignored
		// because no preview may be running yet.
		if (mHolder.getSurface() == null || mCamera == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (Exception e) {

		}
		try {
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Starts the focus loop: each finished autofocus schedules doAutoFocus after
			// DOAUTOFOCUSDELAY (1000 ms), which focuses again while a camera is open.
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			Log.d(TAG, "Error starting canera preview:" + e.getMessage());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case QrcodeResultCode:
			scanresult = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				// The preview size is changed only when the default width exceeds 1920. The
				// supported list is walked in its own order and the first entry matching
				// 1920x1080, 1280x720 or 640x480 wins, so a 640x480 listed before 1920x1080 is the
				// one chosen.
				if (parameters.getPreviewSize().width > 1920) {
					List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
					for (int i = 0; i < supportedPreviewSizes.size(); i++) {
						if (supportedPreviewSizes.get(i).width == 1920 && supportedPreviewSizes.get(i).height == 1080) {
							parameters.setPreviewSize(1920, 1080);
							mCamera.setParameters(parameters);
							break;
						} else if (supportedPreviewSizes.get(i).width == 1280 && supportedPreviewSizes.get(i).height == 720) {
							parameters.setPreviewSize(1280, 720);
							mCamera.setParameters(parameters);
							break;
						} else if (supportedPreviewSizes.get(i).width == 640 && supportedPreviewSizes.get(i).height == 480) {
							parameters.setPreviewSize(640, 480);
							mCamera.setParameters(parameters);
							break;
						}
					}
				}
				mCamera.setDisplayOrientation(90);
				mCamera.setPreviewDisplay(mHolder);
				mCamera.setPreviewCallback(previewCallback);
				mCamera.startPreview();
			}
		} catch (Exception e) {
			Log.d(TAG, "JSONException :" + e);
			// On any failure the camera is released and nulled so surfaceChanged and the focus
			// loop leave it alone.
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = null;
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The preview callback is detached before release so no frame arrives for a released
			// camera; nulling mCamera also ends the autofocus loop at its next run.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] date, Camera camera) {

			// A new decode starts only after the previous one has finished, so frames arriving
			// meanwhile are dropped.
			if (asyncDecode.stoped) {

				Camera.Parameters parameters = camera.getParameters();
				Camera.Size size = parameters.getPreviewSize();
				// Y800 is single-channel grey; the preview frame begins with its luminance bytes,
				// which is all the scanner reads.
				Image barcodeImage = new Image(size.width, size.height, "Y800");
				// Height and width are passed in swapped order, matching the 90-degree display
				// rotation set on the camera.
				Rect scanImageRect = findView.getScanImageRect(size.height, size.width);
				barcodeImage.setCrop(scanImageRect.top, scanImageRect.left, scanImageRect.bottom, scanImageRect.right);
				barcodeImage.setData(date);
				asyncDecode = new AsyncDecode();
				asyncDecode.execute(barcodeImage);
			}
		}
	};
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocusHandler.postDelayed(doAutoFocus, DOAUTOFOCUSDELAY);
		}
	};

	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (mCamera != null && autoFocusCallback != null) {
				mCamera.autoFocus(autoFocusCallback);
			}
		}
	};

	private class AsyncDecode extends AsyncTask<Image, Void, Void> {
		private boolean stoped = true;

		@Override
		protected Void doInBackground(Image... params) {
			// Cleared when the background work starts and set again in onPostExecute, so
			// previewCallback skips frames until this decode returns.
			stoped = false;
			Image barcode = params[0];

			int result = scanner.scanImage(barcode);
			if (result != 0) {
				SymbolSet syms = scanner.getResults();
				System.out.println(syms);
				if (syms.iterator().hasNext()) {
					Symbol sym = syms.iterator().next();
					// With scanresult false the frame is still decoded, but its result is ignored.
					if (scanresult) {
						QRcode = sym.getData();
						if (checkQRCODE()) {
							if (!isUserLogin()&&Values.APP_VERSION_TYPE!=com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()) {
								Bundle bundle=new Bundle();
								bundle.putString("Code", sym.getData());
								Intent intent=new Intent();
								intent.putExtras(bundle);
								setResult(ACTIVE_RET_SCAN_CODE, intent);
								scanresult = false;
								MfrmQRCode.this.finish();

							} else {
								Bundle bundle = new Bundle();
								bundle.putString("Code", sym.getData());
								bundle.putString("type", "qrcode");

								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(MfrmQRCode.this, MfrmQRCodeDeviceInfos.class);
								startActivityForResult(intent, isSettingView);
								scanresult = false;
							}
						} else {
							try {
								// Sleeping here keeps stoped false, so no other frame is decoded
								// for these three seconds, which limits the invalid-code prompt to
								// about one every sleepTime.
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.what = handlerMessage;
							handler.sendMessage(msg);
						}
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stoped = true;
		}

		public boolean isStoped() {
			return stoped;
		}
	}

	public void LightControl(boolean OpenFlag) {
		if (mCamera != null) {
			Camera.Parameters parameter = mCamera.getParameters();
			if (OpenFlag) {
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}

			mCamera.setParameters(parameter);
		}
	}

	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.qrcodeLight:
				if (openLight) {
					light_BtnText.setText(getResources().getString(R.string.qrcode_light));
				} else {
					light_BtnText.setText(getResources().getString(R.string.qrcode_light_close));
				}
				LightControl(!openLight);
				openLight = !openLight;
				break;
			case R.id.qrcode_adddevice:
				intent.setClass(MfrmQRCode.this, MfrmManualAddDevice.class);
				startActivity(intent);
				break;
			case R.id.qrcode_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A new Message starts with arg1 0, so each message from the decode thread shows the
			// prompt.
			if (msg.arg1 == 0) {
				Toast toast = Toast.makeText(MfrmQRCode.this, getResources().getString(R.string.pls_scanEquipment_Qrcode), Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	/**
	 * Valid only when the code is exactly 30 characters and every one is a digit; for example
	 * "123" fails on length and 29 digits plus a letter fails in the loop.
	 */
	private boolean checkQRCODE() {
		boolean result = false;
		if (QRcode.length() == 30) {
			for (int i = 0; i < QRcode.length(); i++) {
				if (!Character.isDigit(QRcode.charAt(i))) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the label and flag are reset here, so the next tap on the light button sends
		// torch-on again.
		if (openLight) {
			light_BtnText.setText(getResources().getString(R.string.qrcode_light));
			openLight = !openLight;
		}
	}
}
