/*
 * Search screen for external devices. It reacts when its progress view posts a message to the
 * handler installed in addListener. On that message it sets isTimeout. If searchedDev is 0, it
 * stops the running search task by its handle and asks the user to search again or skip to the
 * type guide; otherwise it asks the delegate to jump to the next page. The owner sets the
 * delegate, passes the task handle through setSearExtfd and updates searchedDev. The back and
 * cancel buttons forward to the delegate.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.controller.BusinessController;
import com.dranonix.EasyCloud.R;

public class MfrmSmartExtDevSearchGuide extends LinearLayout implements View.OnClickListener {
	
	private View view;
	private Context context;
	private MfrmSmartExtDevSearchGuideDelegate extDevSearchGuideDelegate;

	public ProgressBarView progressBar;
	private ImageButton cancelImgBtn;
	public Button cancelBtn;
	public TextView searDevText;
	/**
	 * Handle of the running search task. It is set to -1 after stopTaskEx, so the same handle is
	 * stopped at most once.
	 */
	private int searExtDevfd;
	/**
	 * Number of devices found, written by the owner. If it is 0 when the progress message arrives,
	 * the failure dialog is shown.
	 */
	public int searchedDev;
	public boolean isTimeout = false;

	public interface MfrmSmartExtDevSearchGuideDelegate{
		public void searchExtDev();
		public void onClickCancle();
		public void onClickBack();
		public void jumpPage();
		public void SkipToExtDevTypeGuide();
	}

	public MfrmSmartExtDevSearchGuide(Context context, AttributeSet attrs) {
		super(context, attrs);		
        this.context=context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_extdev_searchguide, this);	
		initVaraible();
		addListener();
		
	}
	private void initVaraible() {
		 cancelBtn=(Button)findViewById(R.id.cancelBtn);
		 searDevText=(TextView)findViewById(R.id.searDevText);
		 cancelImgBtn= (ImageButton) this.findViewById(R.id.cancelImgBtn);
		 progressBar= (ProgressBarView) this.findViewById(R.id.circle);
	}
	@SuppressLint("HandlerLeak") private void addListener() {
		cancelBtn.setOnClickListener(this);
		cancelImgBtn.setOnClickListener(this);
		// The Handler binds to the thread that builds this view, normally the UI thread, so
		// handleMessage can show a dialog directly.
		progressBar.setHandeler(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				isTimeout = true;
				if(searchedDev == 0){
					if(searExtDevfd != -1){	
						BusinessController.getInstance().stopTaskEx(searExtDevfd);
						searExtDevfd = -1;
					}
					ConfirmMsg(context,getResources().getString(R.string.sear_extdevfail), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The negative button (cancel text) dismisses the dialog and skips to
							// the type guide. The positive button (confirm text) asks the delegate
							// to search again. The dialog cannot be cancelled, so one of these two
							// paths runs.
							switch (which) {
							case AlertDialog.BUTTON_NEGATIVE: 
								dialog.dismiss();
								extDevSearchGuideDelegate.SkipToExtDevTypeGuide();
								break;
							case AlertDialog.BUTTON_POSITIVE:
								extDevSearchGuideDelegate.searchExtDev();
								break;
							}        
						}
					});						
				}else{
					extDevSearchGuideDelegate.jumpPage();
				}
				
			}
		});
	}
	/**
	 * Builds a non-cancelable two-button dialog with the title layout. Both buttons share one
	 * listener, which tells them apart by the which argument. Any exception while building or
	 * showing the dialog is printed and swallowed, and then no dialog appears.
	 */
	public static void ConfirmMsg(Context context, String msg,
			DialogInterface.OnClickListener listener) {
		try {
			RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout confirmTitleView = (RelativeLayout) LayoutInflater
					.from(context).inflate(R.layout.title, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCustomTitle(confirmTitleView);
			builder.setMessage(msg);
			builder.setPositiveButton(
					context.getResources().getString(R.string.setting_confirm),
					listener);
			builder.setNegativeButton(
					context.getResources().getString(R.string.setting_cancel),
					listener);
			builder.setCancelable(false);
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		// The delegate is called without a null check, so setDelegate must run before any tap.
		switch (view.getId()) {
		case R.id.cancelImgBtn:
			extDevSearchGuideDelegate.onClickBack();
			break;
		case R.id.cancelBtn:
			extDevSearchGuideDelegate.onClickCancle();
			break;
		}
	}
	public void setDelegate(MfrmSmartExtDevSearchGuideDelegate delegate){
		this.extDevSearchGuideDelegate = delegate;
	}

	public void setSearExtfd(int searExtDevfd) {
		this.searExtDevfd = searExtDevfd;
	}

}
