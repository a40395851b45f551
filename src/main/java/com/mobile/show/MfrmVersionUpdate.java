/*
 * Shows an update screen whose back button closes it and whose download button hands the URL from
 * the "filePath" extra to the system DownloadManager. The request saves EasyCloud.apk in the
 * public download directory, shows a notification, and lists the file in the Downloads UI. The
 * download id returned by enqueue is kept in the "downloadcomplete" preferences for later lookup.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

@SuppressLint("NewApi")
public class MfrmVersionUpdate extends Activity {

	private ImageButton backImgBtn;
	private CircleProgressBarView circleProgressBarView;
	private Button downBtn;
	private TextView currentVersion;
	private TextView new_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		initVaraible();
		addListener();
	}

	void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		downBtn = (Button) findViewById(R.id.downBtn);
		currentVersion = (TextView) findViewById(R.id.currentVersion);
		new_version = (TextView) findViewById(R.id.new_version);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		// The progress view starts hidden and is only touched again by the download button and the
		// key handler.
		circleProgressBarView.hideProgressBar();

	}

	void addListener() {
		backImgBtn.setOnClickListener(new onClick());
		downBtn.setOnClickListener(new onClick());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the screen; any other key first hides a visible progress view
		// and is consumed, and only falls through to the default handling when the view is already
		// hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			if(circleProgressBarView.getVisibility()==View.VISIBLE){
				circleProgressBarView.hideProgressBar();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	private class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.backImgBtn:
				finish();
				break;
			case R.id.downBtn:
				circleProgressBarView.handLerHide();
				//新版本地址
				String filePath =getIntent().getExtras().getString("filePath");
	            DownloadManager dManager=(DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
	            Uri uri = Uri.parse(filePath);
	            DownloadManager.Request request = new DownloadManager.Request(uri);
	          //设置保存路径
	            request.setDestinationInExternalPublicDir("download","EasyCloud.apk");
	            request.setDescription("EasyCloud新版本下载");
	            // The notification stays visible while downloading and remains after completion.
	            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  
	            // The package-archive MIME type lets the finished file be opened as an installable
	            // Android package.
	            request.setMimeType("application/vnd.android.package-archive");

	            request.allowScanningByMediaScanner();  
	            // 将该条目显示在下载内容里  
	            request.setVisibleInDownloadsUi(true);  
	  
	            // enqueue returns at once with an id; the download itself runs in the
	            // DownloadManager service.
	            long refernece = dManager.enqueue(request);
	          //把当前下载的ID保存起来
	            SharedPreferences sPreferences = getSharedPreferences("downloadcomplete",
	                    0);
	            // commit writes synchronously; readers must use the same file name and the key
	            // spelled "refernece".
	            sPreferences.edit().putLong("refernece", refernece).commit();
				break;
			}

		}
	}

}
