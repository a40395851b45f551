/*
 * Records an AMR clip through BusinessController, lets the user play it back, and saves it by
 * uploading the file to the server and then registering it as an audio recording for the logged-in
 * session. The MfrmSmartAudioRecord view drives everything through the delegate callbacks.
 * recordFd, playFd and addAudiofd hold SDK handles and are -1 when nothing is active. Saving has
 * two stages, tracked by uploadStatus: the HTTP upload fills recordAudio with the values the
 * server returns, then addAudioRecord starts a task. That task's reply arrives in MessageNotify,
 * which hands recordAudio back to the caller and finishes the activity.
 */
package com.mobile.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.RecordingAudio;
import com.mobile.show.MfrmSmartAudioRecord;
import com.mobile.util.CustomUtils;
import com.mobile.util.ExitApplication;
import com.mobile.util.MultiUpload;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartAudioRecordController extends BaseController implements
		MfrmSmartAudioRecord.MfrmSmartAudioRecordDelegate {

	private static final String TAG = "MfrmSmartAudioRecordController";
	private MfrmSmartAudioRecord smartAudioRecord;

	/**
	 * Read from the bundle key "logonfd"; addAudioRecord refuses to run while it is still -1.
	 */
	private int loginfd = -1;
	/**
	 * Each of these three handles is reset to -1 only after its stop call succeeds, so a failed
	 * stop keeps the handle and the stop can be retried.
	 */
	private int recordFd = -1;
	private int playFd = -1;
	private int addAudiofd = -1;
	private ArrayList<RecordingAudio> recordingAudioList;

	public static String audioRecordListMark = "audioRecordList";
	private RecordingAudio recordAudio;
	private String audioFilePath;
	private String audioName;

	/** 0:no upload, 1:upload ftp sucess 2.upload dev sucess*/
	private int uploadStatus;
	/**
	 * uploadStatus moves from NO_UPLOAD to UPLOAD_PLATFORM_SUCESS after the upload succeeds, and
	 * to DEV_DOWNLOAD_SUCESS after MessageNotify gets a successful reply.
	 */
	private static final int NO_UPLOAD = 0;
	private static final int UPLOAD_PLATFORM_SUCESS = 1;
	private static final int DEV_DOWNLOAD_SUCESS = 2;
	
	/**
	 * Result code passed to setResult together with the saved recordAudio.
	 */
	private static final int RESULT_CODE_AUDIO = 1;
	
	
	/**
	 * Built in initVaraible, so it binds to the looper of the thread that runs onCreateFunc. The
	 * upload thread in onClickSave posts to it so that progress and toast changes run on that
	 * thread.
	 */
	public static MyHandler handler;
	private static final int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
	private static final int MESSAGE_SHOW_PROGRESSBAR = 1;
	private static final int MESSAGE_HIDE_PROGRESSBAR = 2;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_audio_record_controller);
		smartAudioRecord = (MfrmSmartAudioRecord) findViewById(R.id.smartAudioRecordMfrm);
		smartAudioRecord.setDelegate(this);
		smartAudioRecord.initData(recordingAudioList);
		initVaraible();
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Registering as the main notify listener is what routes commands to MainNotifyFun.
	 */
	protected void initVaraible() {
		BusinessController.getInstance().setMainNotifyListener(this);
		recordAudio = new RecordingAudio();
		uploadStatus = NO_UPLOAD;
		handler = new MyHandler();
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the view is missing, the message is dropped and only logged.
			if (smartAudioRecord == null) {
				Log.e(TAG, "smartAudioRecord == null");
			} else {
				switch (msg.what) {
				case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
					smartAudioRecord.hideCircleProgress();
					Toast.makeText(MfrmSmartAudioRecordController.this, MfrmSmartAudioRecordController.this.getResources().getText(
									R.string.add_amr_audio_fail), 
									Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_SHOW_PROGRESSBAR:
					smartAudioRecord.showCircleProgress();
					break;
				case MESSAGE_HIDE_PROGRESSBAR:
					smartAudioRecord.hideCircleProgress();
					break;
				}
			}
		}
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
		} else {
			loginfd = bundle.getInt("logonfd");
			recordingAudioList = (ArrayList) bundle.getSerializable(audioRecordListMark);
		}
	}

	@Override
	public boolean onClickBack() {
		// Stops any open recording before finishing so its handle is not left running; if none is
		// open this only logs.
		onClickStopRecord();
		finish();
		return true;
	}

	@Override
	public boolean onClickStartRecord() {
		boolean result = false;
		if (smartAudioRecord == null) {
			Log.e(TAG, "smartAudioRecord == null");
		} else {
			// The path is kept so that audition, cancel and save all act on the same file.
			audioFilePath = smartAudioRecord.getAudioRecordFileName();
			recordFd = BusinessController.getInstance().sdkStartRecordAMR(1, audioFilePath);
			if (recordFd == -1) {
				Toast.makeText(this, getResources().getString(R.string.amr_start_audio_record_fail),Toast.LENGTH_SHORT).show(); 
			} else {
				// A new recording resets the stage, so the next save uploads the new file instead
				// of reusing the previous server URL.
				uploadStatus = NO_UPLOAD;
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean onClickStopRecord() {
		boolean result = false;
		if (recordFd == -1) {
			Log.e(TAG, "recordFd == -1");
		} else {
			int ret = BusinessController.getInstance().sdkStopRecordAMR(recordFd);
			if (ret == -1) {
				Toast.makeText(this, getResources().getString(R.string.amr_stop_audio_record_fail),Toast.LENGTH_SHORT).show(); 
			} else {
				recordFd = -1;
				result = true;
			}

		}
		return result;
	}

	@Override
	public boolean onRecordTimerFinish() {
		// Timer expiry is handled the same way as a manual stop.
		return onClickStopRecord();
	}

	@Override
	public boolean onClickAudition(boolean playOrStop) {
		boolean result = false;
		if (playOrStop) {
			result = startAudioPlay();
		} else {
			result = stopAudioPlay();
		}
		return result;
	}

	@Override
	public boolean onClickCancle() {
		if (playFd != -1) {
			stopAudioPlay();
		}
		// Cancel removes the local file; audioFilePath keeps its value.
		deleteAudioRecordFile(audioFilePath);
		return true;
	}

	@Override
	public boolean onClickSave(final String name) {
		boolean result = false;
		if (recordAudio == null|| name == null || "".equals(name)) {
			Log.e(TAG, "name == null ");
		} else {
			// Stops any running playback before saving; if nothing is playing, stopAudioPlay only
			// logs.
			onClickAudition(false);
			audioName = name;
			// NO_UPLOAD runs both stages on a worker thread. UPLOAD_PLATFORM_SUCESS skips the
			// upload and retries only the registration on the calling thread. DEV_DOWNLOAD_SUCESS
			// does neither and returns true.
			if (uploadStatus == NO_UPLOAD) {
				// The network upload runs off the calling thread; only the handler touches the
				// view.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = MESSAGE_SHOW_PROGRESSBAR;
						handler.sendMessage(msg);

						boolean uploadSucess = uploadFiles(audioFilePath,
								audioName);
						if (!uploadSucess) {
							Message msg2 = new Message();
							msg2.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
							handler.sendMessage(msg2);
						} else {
							// Set before registration, so if registration fails, the next save
							// retries registration without uploading again.
							uploadStatus = UPLOAD_PLATFORM_SUCESS;
							// On success the progress indicator stays up until MessageNotify hides
							// it.
							boolean addAudioSucess = addAudioRecord(audioName);
							if (!addAudioSucess) {
								Message msg3 = new Message();
								msg3.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
								handler.sendMessage(msg3);
							}
						}
					}
				}).start();
			} else if (uploadStatus == UPLOAD_PLATFORM_SUCESS) {
				if (smartAudioRecord == null) {
					Log.e(TAG, "smartAudioRecord == null");
					return result;
				} else {
					smartAudioRecord.showCircleProgress();
					boolean addAudioSucess = addAudioRecord(audioName);
					if (!addAudioSucess) {
						Log.e(TAG, "addAudioRecord return false");
						smartAudioRecord.hideCircleProgress();
						Toast.makeText(this, getResources().getText(R.string.add_amr_audio_fail),
								Toast.LENGTH_SHORT).show();
						return result;
					}
				}
			}
			// true means the save was started, not finished; the outcome arrives later in
			// MessageNotify.
			result = true;
		}
		return result;
	}

	private boolean startAudioPlay() {
		boolean result = false;
		if (audioFilePath == null || "".equals(audioFilePath)) {
			Log.e(TAG, "audioFilePath == null ");
		} else if (!CustomUtils.isFileExists(audioFilePath)) {
			Log.e(TAG, "!CustomUtils.isFileExists(audioFilePath)");
		} else {
			// Returns -1 on failure, in which case playFd stays -1 and a toast is shown.
			playFd = BusinessController.getInstance().sdkStartAudioAMRPlay(
					1, audioFilePath);
			if (playFd == -1) {
				Toast.makeText(this, getResources().getString(R.string.amr_start_audio_play_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	private boolean stopAudioPlay() {
		boolean result = false;
		if (playFd == -1) {
			Log.e(TAG, "playFd == -1");
		} else {
			int ret = BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);
			if (ret == -1) {
				Toast.makeText(this, getResources().getString(R.string.amr_stop_audio_play_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				playFd = -1;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns false for a null or empty path, or when CustomUtils.deleteFiles reports failure.
	 */
	private boolean deleteAudioRecordFile(String path) {
		boolean result = false;
		if (path == null || "".equals(path)) {
			Log.e(TAG, "path == null ");
		} else if (!CustomUtils.deleteFiles(path)) {
			Log.e(TAG, "!CustomUtils.isFileExists(path)");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Posts the file as multipart field "files[]" to the server URL plus
	 * "file/uploadFileToFtp?fileName=" and the UTF-8 URL-encoded name. For example, the name "my
	 * clip" becomes "my+clip". It returns true only when the JSON reply has ret 0 and its content
	 * holds fullName, ftpUser and ftpPassword, which are copied into recordAudio.
	 */
	private boolean uploadFiles(String path, String audioName) {
		boolean result = false;
		if (recordAudio == null|| path == null || "".equals(path) || audioName == null || audioName == null || "".equals(audioName)) {
			Log.e(TAG, "path == null ");
		} else {
			try {
				String actionUrl = BusinessController.getInstance().getServerUrl();
				String uploadFileUrl = actionUrl + "file/uploadFileToFtp?fileName=" + URLEncoder.encode(audioName, "UTF-8");
				HashMap<File, String> param = new HashMap<File, String>();
				param.put(new File(path), "files[]");

				MultiUpload loader = new MultiUpload(uploadFileUrl);
				String responseData = loader.upload(param);

				JSONObject jsonObject = new JSONObject(responseData);
				int ret = jsonObject.getInt("ret");
				// A nonzero ret returns before recordAudio is changed.
				if (ret != 0) {
					return false;
				}
				JSONObject con = (JSONObject) jsonObject.get("content");
				String audio_url = con.getString("fullName").toString();
				String ftp_uname = con.getString("ftpUser").toString();
				String ftp_pw = con.getString("ftpPassword").toString();
				recordAudio.setAudio_url(audio_url);
				recordAudio.setFtp_uname(ftp_uname);
				recordAudio.setFtp_pw(ftp_pw);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Stops any earlier registration task first, so at most one addAudiofd is pending. It then
	 * fills recordAudio, taking the size from the local file, and starts the task. It returns true
	 * only if the handle is valid and startTask returns 0.
	 */
	private boolean addAudioRecord(String audioName) {
		boolean result = false;
		if (recordAudio == null || smartAudioRecord == null) {
			Log.e(TAG, "smartAudioRecord == null");
		} else if (loginfd == -1) {
			Log.e(TAG, "loginfd == -1");
		} else {
			if (addAudiofd != -1) {
				BusinessController.getInstance().stopTaskEx(addAudiofd);
				addAudiofd = -1;
			}
			recordAudio.setAudio_name(audioName);
			recordAudio.setSize(CustomUtils.getFileSize(audioFilePath));
			recordAudio.setNew_name("");
			recordAudio.setRecording_type(1);
			// The reply is matched in MessageNotify by comparing its wPort to this handle.
			addAudiofd = BusinessController.getInstance().sdkManageAudioRecording(loginfd,0, recordAudio, 0,messageCallBack);
			if (addAudiofd != -1) {
				if(BusinessController.getInstance().startTask(addAudiofd) == 0){
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void MessageNotify(int wPort, String szBuffer, int nSize, int len) {
		if (recordAudio == null || smartAudioRecord == null) {
			Log.e(TAG, "smartAudioRecord == null");
			Toast.makeText(this, getResources().getText(R.string.add_amr_audio_fail), Toast.LENGTH_SHORT).show();
		} else {
			try {
				if (szBuffer == null || szBuffer.equals("")) {
					Log.e(TAG, "MessageNotify buf == null");
				} else {
					if (addAudiofd == wPort) {
						smartAudioRecord.hideCircleProgress();
						smartAudioRecord.setEnable(true);
						JSONObject jsonObject = new JSONObject(szBuffer);
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							// The local file is deleted once the server confirms the recording.
							deleteAudioRecordFile(audioFilePath);
							JSONObject content = (JSONObject) jsonObject.get("content");
							recordAudio.setRecording_type(1);
							recordAudio.setAudio_name(audioName);
							Intent data = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("recordAudio", recordAudio);
							data.putExtras(bundle);
							// The caller receives recordAudio under the key "recordAudio" with
							// result code 1.
							setResult(RESULT_CODE_AUDIO, data);
							MfrmSmartAudioRecordController.this.finish();
							uploadStatus = DEV_DOWNLOAD_SUCESS;
						} else {
							Toast.makeText(this, getResources().getText(R.string.add_amr_audio_fail), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, getResources().getText(R.string.add_amr_audio_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf,
			int size, Object udata) {
		// Commands 4 and 5 show a login message and finish every registered activity. Command 28
		// stops playback and resets the audition state in the view. Any other command is ignored.
		switch (cmd) {
		case 4:
			Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			ExitApplication.getInstance().finishall();
			break;
		case 5:
			Toast.makeText(this, getResources().getString(R.string.login_disconnect), Toast.LENGTH_SHORT).show();
			ExitApplication.getInstance().finishall();
			break;
		case 28:
			stopAudioPlay();
			smartAudioRecord.setAuditionStatus(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only a first, non-repeated back press is consumed here; it opens the exit prompt unless
		// a dialog is already showing.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			if (smartAudioRecord != null && !smartAudioRecord.isShowDialog()) {
				smartAudioRecord.alertIsExist();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a pending registration task so that no reply is handled for a destroyed activity.
		if (addAudiofd != -1) {
			BusinessController.getInstance().stopTaskEx(addAudiofd);
			addAudiofd = -1;
		}
	}

}
