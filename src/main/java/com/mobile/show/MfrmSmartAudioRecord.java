/*
 * Drives a timed recording screen. A start/stop image asks a MfrmSmartAudioRecordDelegate to start
 * or stop recording. On success, a one-second Timer sends ticks through MyHandler to update the
 * elapsed-time text. When the count reaches the limit, or the user stops, the timer is cancelled
 * and a MdlgSmartAudioSaveController dialog opens, whose save, cancel and audition buttons call
 * back into this view. isRecording and isPlay carry state between these steps, and the delegate's
 * boolean results decide whether start, stop, timer finish and audition take effect.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.base.BaseView;
import com.mobile.controller.MdlgSmartAudioSaveController;
import com.mobile.po.RecordingAudio;
import com.mobile.util.CustomUtils;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.TextUtils;

public class MfrmSmartAudioRecord extends BaseView implements MdlgSmartAudioSave.MdlgSmartAudioSaveDelegate{
    private static final int HANDLER_STARTTIME_MSG = 0x0001;
    private ImageButton backImgBtn;
    /**
     * True while the audition button shows the audition label, false while it shows the stop
     * label; this value is passed to the delegate on each audition click.
     */
    private boolean isPlay = true;// 用来记录是否在播放
    private boolean isAuditionStatus = true;// 用来记录录音上播放按钮或是暂停按钮
    private TextView timeTextView;
    private ImageView startplayImg;
    private TextView title_text;
    private Timer timer = null;// 开启一个定时器,每隔1秒会调用一次Run的方法
    private int period = 1000;// 计时间隔1000毫秒
    /**
     * Recording limit in seconds; the tick that displays this value ends the recording.
     */
    private int second = 10;// 设置为10秒可以录制
    public CircleProgressBarView circleProgressBarView;
    /**
     * Seconds displayed so far; reset to 0 on each start and raised by one per tick on the
     * handler's thread.
     */
    private int endSecond = 0;
    private Handler handler = null;// 消息处理器
    private boolean isRecording = false;// 记录是否在开始录音
    private MdlgSmartAudioSaveController saveAudioDialog = null;// 保存录音弹出框
    private AlertDialog alertDialog = null;
    /** 已存录音的列表*/
    private ArrayList<RecordingAudio> recordingAudioList;


    public MfrmSmartAudioRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_audio_record, this);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void initData(Object... data) {
        // Only the first element is read; it must be the list of saved recordings that
        // onClick_Save checks new names against.
        if (data != null) {
            recordingAudioList = (ArrayList<RecordingAudio>) data[0];
        }
    }

    @Override
    protected void initVaraible() {
        backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
        title_text = (TextView) findViewById(R.id.titleTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        startplayImg = (ImageView) findViewById(R.id.startplayImg);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        title_text.setText("");
        initTimeText();
    }
    
    private void initTimeText(){
        String timeStr = "00:00";
        timeTextView.setText(timeStr);
    }

    @Override
    protected void addListener() {
        startplayImg.setOnClickListener(this);
        backImgBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.backImgBtn:
                // While the save dialog is showing, the back button does nothing.
                if (!isShowDialog()) {
                    onClickBack();
                }
                break;
            case R.id.startplayImg:
                // The same image toggles between start and stop, chosen by isRecording.
                if (isRecording) {
                    onClickStopRecord();
                }else {
                    onClickStartRecord();
                }
                break;
            default:
                break;
        }
    }

    /**正在录音时确认是否停止录音并返回*/
    public void alertIsExist() {
    	// While recording, going back needs confirmation. The dialog is kept in alertDialog so
    	// onRecordTimerFinish can close it if time runs out first.
    	if (isRecording) {
    		alertDialog = CustomUtils.ConfirmMsg(context, context.getResources().getString(R.string.stop_recordremain), new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
    					((MfrmSmartAudioRecordDelegate) delegate).onClickBack();
    				}
    				dialog.dismiss();
    			}
    		});
    	}else {
    		((MfrmSmartAudioRecordDelegate) delegate).onClickBack();
    	}
    	
    }

    private void updateTimeTextView(){
        String timeStr = "00:"
                + ((endSecond) < 10 ? "0" + endSecond : "" + endSecond);
        timeTextView.setText(timeStr);
        
        // The check runs after the text is set, so the final second is shown before the timer
        // stops and the save dialog appears.
        if (endSecond >= second) {
            onRecordTimerFinish();
        }
        
        endSecond++;
    }
    
    /**
     * 点击了返回按钮
     */
    private void onClickBack(){
    	alertIsExist();
    }

    private void onClickStartRecord(){
        startRecordTimer();
    }
    
    /**
     * 开始定时录音
     */
    public void startRecordTimer(){
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
            // The timer and UI state change only if the delegate reports that recording started.
            boolean result = ((MfrmSmartAudioRecordDelegate)delegate).onClickStartRecord();
            if (result) {
                isRecording = true;
                endSecond = 0;
                startplayImg.setBackgroundResource(R.drawable.record_stop_selector);
                // The handler is created on the thread handling the click. Its messages, and so
                // the endSecond updates in updateTimeTextView, run there rather than on the timer
                // thread.
                handler = new MyHandler();
                // A daemon timer, so it does not keep the process alive.
                timer = new Timer(true);
                TimerTask task = new TimerTask() {
                    public void run() {
                        // The timer thread posts a tick only while endSecond is within the limit;
                        // past it, the task cancels itself.
                        if (endSecond <= second) {
                            Message msg = new Message();
                            msg.what = HANDLER_STARTTIME_MSG;
                            handler.sendMessage(msg);
                        }else {
                            cancel();
                        }
                        
                    }
                };
                // The first tick runs with no delay and shows 00:00; after that there is one tick
                // per period.
                timer.schedule(task, 0, period);// 每1000毫秒 timer对象会重复调用一次 传递一个task对象 表示需要 定时 和重复的任务
            }
        }
        
    }
    
    /**
     * 停止录音
     */
    private void onClickStopRecord(){
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
            // The save dialog appears only if the delegate confirms recording stopped; otherwise
            // the timer keeps running.
            boolean result = ((MfrmSmartAudioRecordDelegate)delegate).onClickStopRecord();
            if (result) {
                stopRecordTimer();
                showAddAudioDialog();
            }
        }
    }
    
    /**
     * 停止录音定时器
     */
    private void stopRecordTimer(){
        isRecording = false;
        startplayImg.setBackgroundResource(R.drawable.record_start_selector);
        
        if (timer != null) {
            // Cancelling the Timer discards its task; a later start builds a new Timer and
            // handler.
            timer.cancel();
        }
    }
    
    /**
     *  显示添加录音Dialog
     */
    public void showAddAudioDialog(){
        // A new dialog is made each time, with an empty name field and name checking turned on.
        saveAudioDialog = new MdlgSmartAudioSaveController(context);
        saveAudioDialog.setDelegate(this);
        saveAudioDialog.setDevName("");
        saveAudioDialog.isCheckInputFileName(true);
        saveAudioDialog.showDialog();
    }
    
    /**
     * 隐藏添加录音Dialog
     */
    public void hideAddAudioDialog(){
        if (saveAudioDialog != null) {
            saveAudioDialog.dismiss();
            saveAudioDialog = null;
        }
    }
    
    /**
     * 显示进度条
     */
    public void showCircleProgress(){
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
            circleProgressBarView.hideTextView();
        }
    }
    
    /**
     * 隐藏进度条
     */
    public void hideCircleProgress(){
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }
    
    /**
     * 隐藏进度条文字
     */
    public void hideTextView(){
        if (circleProgressBarView != null) {
            circleProgressBarView.hideTextView();
        }
    }
    
    /**
     * 录音定时器结束的时候
     */
    public void onRecordTimerFinish(){
        // The timer stops before the delegate is asked, so ticks end even when the delegate
        // returns false and no dialog is shown.
        stopRecordTimer();
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
            boolean result = ((MfrmSmartAudioRecordDelegate)delegate).onRecordTimerFinish();
            if (result) {
                // Closes a back-confirmation dialog left open by alertIsExist before the save
                // dialog appears.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                showAddAudioDialog();
            }
        }
    }
    

    public boolean isShowDialog() {
        boolean res = false;
        // The dialog counts as shown only while the object exists and reports isShowing.
        if (saveAudioDialog != null && saveAudioDialog.isShowing()){
            res = true;
        }
        return res;
    }

    /**
     * 设置录音试听按钮显示状态
     * @param isAuditionStatus
     */
    public void setAuditionStatus(boolean isAuditionStatus) {
        // Without a save dialog this does nothing, not even updating isPlay.
        if (saveAudioDialog != null) {
            String auditionText = "";
            if (isAuditionStatus) {
                auditionText = context.getResources().getString(R.string.audition);
                isPlay = true;
            }else {
                auditionText = context.getResources().getString(R.string.stop_audition);
                isPlay = false;
            }
            saveAudioDialog.setAuditionBtnText(auditionText);
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    public String getAudioRecordFileName() {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        // The result is RECORDFILE_PATH, a dash, a fourteen-digit local timestamp running from
        // year to second, then .amr.
        return Values.RECORDFILE_PATH + "-" + timeNow + ".amr";
    }
    
    @Override
    public void onClick_Cancle() {
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
            ((MfrmSmartAudioRecordDelegate)delegate).onClickCancle();
        }
        
        if (saveAudioDialog != null) {
            saveAudioDialog.dismiss();
        }
        
        // Clearing the reference makes isShowDialog false, so the back button works again. The
        // time text returns to 00:00 and audition to its play state.
        saveAudioDialog = null;
        /** 复位*/
        initTimeText();
        isPlay = true;
    }
    
    /**
     * 该处瑶控制输入框、保存、试听、取消按钮的显示状态
     * @param isEnable
     */
    public void setEnable(boolean isEnable) {
    	// Called only from onClick_Save, after that method has checked that saveAudioDialog is not
    	// null.
    	MdlgSmartAudioSave smartAudioSaveMfrm = saveAudioDialog.getSmartAudioSaveMfrm();
    	if (smartAudioSaveMfrm != null) {
    		smartAudioSaveMfrm.renameContext.setEnabled(isEnable);
    		smartAudioSaveMfrm.audioRecordSaveBtn.setEnabled(isEnable);
    		smartAudioSaveMfrm.auditionBtn.setEnabled(isEnable);
    		smartAudioSaveMfrm.renameCancelBtn.setEnabled(isEnable);
    	}
    }
    
    
    /**判断文件名存不存在*/
    private boolean fileNameIsExist(String saveName) {
    	boolean isExist = false;
    	for (RecordingAudio ra : recordingAudioList) {
    		// Entries whose name is empty or null are skipped.
    		if (TextUtils.isEmpty(ra.getAudio_name())) {
				continue;
			}
    		String fileName = ra.getAudio_name();
    		// Stored names may carry the .amr suffix while the typed name does not. Example: a
    		// stored door.amr matches the input door. The match is case-sensitive.
    		if (fileName.contains(".amr")) {
				fileName = fileName.replace(".amr", "");
			}
			if (fileName.equals(saveName)) {
				isExist = true;
				break;
			}
		}
    	return isExist;
    }
    
    
    @Override
    public void onClick_Save() {
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate && saveAudioDialog != null) {
        	// Inputs are disabled while the name is checked and re-enabled only when it is
        	// rejected; on acceptance they stay disabled while the delegate saves.
        	setEnable(false);
        	/** 如果为空*/
        	String devname = saveAudioDialog.getDevName();
        	if (TextUtils.isEmpty(devname)) {
        		Toast.makeText(context, context.getResources().getString(R.string.input_is_null), Toast.LENGTH_LONG).show();
        		setEnable(true);
			}else if (fileNameIsExist(devname)) {
				Toast.makeText(context, context.getResources().getString(R.string.filenamehadexist), Toast.LENGTH_LONG).show();
				setEnable(true);
			}else {
				// Exceptions from the delegate's save are printed and swallowed, and the inputs
				// stay disabled.
				try {
		            // While isAuditionStatus is true, the audition button is reset to its play
		            // label before saving.
		            if (isAuditionStatus) {
		                setAuditionStatus(true);
		            }
		            ((MfrmSmartAudioRecordDelegate)delegate).onClickSave(devname);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
        }
        
    }

    @Override
    public void onClick_Audition() {
        if (delegate!=null && delegate instanceof MfrmSmartAudioRecordDelegate) {
            // Sends the current state. Only a true result flips isPlay and swaps the button text,
            // so a failed play or stop leaves both unchanged.
            boolean result = ((MfrmSmartAudioRecordDelegate)delegate).onClickAudition(isPlay);
            if (result) {
                isPlay = !isPlay;
                
                setAuditionStatus(isPlay);
            }
        }
    }
    
    /**
     * Each boolean tells this view whether a step succeeded; the results of onClickBack,
     * onClickSave and onClickCancle are not read here.
     */
    public interface MfrmSmartAudioRecordDelegate{
        public boolean onClickBack();
        /** 开始录音*/
        public boolean onClickStartRecord();
        /** 停止录音*/
        public boolean onClickStopRecord();
        /** 录音定时器完成*/
        public boolean onRecordTimerFinish();
        /** 试听录音*/
        public boolean onClickAudition(boolean isPlay);
        /** 保存录音*/
        public boolean onClickSave(String audioRecordName);
        /** 取消保存录音*/
        public boolean onClickCancle();
    }

    /**
     * Handles each timer tick on the handler's looper thread, where the TextView may be updated.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HANDLER_STARTTIME_MSG:
                updateTimeTextView();
                break;
            default:
                break;
            }
        }

    };


}
