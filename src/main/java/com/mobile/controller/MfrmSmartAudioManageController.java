/*
 * Manages the list of recorded alert audios on one external device: it fetches the list, lets the
 * user audition, delete, rename or add entries, and sends the chosen one back to the device as its
 * alarm-link sound. Each device request gets a task fd from BusinessController and is started with
 * startTask. Its JSON reply arrives in MessageNotify, which picks the branch by comparing the fd
 * with the stored one. The list, the selected index and the long-pressed index are shared by the
 * view callbacks and the reply handlers. Each fd is stopped in onDestroy.
 */
package com.mobile.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.ConfigAlarmLink;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.RecordingAudio;
import com.mobile.show.MfrmSmartAudioManage;
import com.mobile.show.PromotForUser;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartAudioManageController extends BaseController implements
		MfrmSmartAudioManage.MfrmSmartAudioManageDelegate,
		MdlgSmartAudioChangeNameController.MdlgSmartAudioChangeNameControllerDelegate {
	
	private static final String TAG = "MfrmSmartAudioManageController";
	
	/**
	 * Only this resultCode is handled in onActivityResult; the returned bundle then carries the
	 * newly recorded audio under "recordAudio".
	 */
	private static final int RESULT_CODE_AUDIO = 1; // 返回 点了“添加新音频”
	
	/**
	 * The limit counts the "no tone" entry that parseAudioRecordList always puts first, so at most
	 * 10 real recordings can exist before onClickAdd refuses.
	 */
	private static final int MAX_AUDIO_LIST_COUNT = 11;	// 最多添加提示
	
	private MfrmSmartAudioManage smartAudioManage;
	private ArrayList<RecordingAudio> recordingAudioList;
	
	/**
	 * Delay in milliseconds before finishTimer closes the screen, long enough for the failure
	 * toast to be seen.
	 */
	private final int FINISH_TIME = 2000; 			// 退出
	
	/**
	 * Stays -1 when the intent has no bundle; getAudioRecord then sends nothing and returns false.
	 */
	private int loginfd = -1;			
	/**
	 * Name sent to the device on confirm; it starts as the device's current tone and follows each
	 * item tap.
	 */
	private String audioName = "";			// 当前选择的音频
	/**
	 * Each fd below is -1 when no task of that kind is open; a new request stops the old task
	 * first, and onDestroy stops any that remain.
	 */
	private int audioRecordingfd = -1;		// 获取
	private int audioConfirmfd = -1;		// 使能
	private int audioDeletefd = -1;			// 删除
	private int audioAuditionfd = -1;		// 试听
	/**
	 * Index into recordingAudioList of the tapped item; while it is -1, onClickConfirm only asks
	 * the user to pick one.
	 */
	private int selectedPos = -1;	// 选取的具体位置
	/**
	 * Tone configured when the screen opened; deleting an audio with this name sets isNeedFresh.
	 */
	private String oriAudioName = "";
	private int changeAudioNamefd = -1;	// 修改音频名
	/**
	 * Set when the configured tone was deleted, so that onClickBack re-sends the configuration
	 * with entry 0 instead of just closing.
	 */
	private boolean isNeedFresh = false; // 删除忙音，选择一个
	
	/**
	 * Its getiNum value tells sdkSetconfigEx which device to configure; onClickConfirm reads it
	 * without a null check.
	 */
	private ExternalDeviceInfo extDevInfo = null; // 当前音频外设
	/**
	 * Entry being renamed; onContextItemSelected points it at a list element, so renaming it
	 * changes the list in place.
	 */
	private RecordingAudio recordingAudio = null;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_audio_manage_controller);
		
		smartAudioManage = (MfrmSmartAudioManage)findViewById(R.id.smartAudioManageMfrm);
		smartAudioManage.setDelegate(this);
		
		// The list and the rename holder must exist before the fetch, because the reply handler
		// and the view callbacks use them.
		recordingAudioList = new ArrayList<RecordingAudio>();
		recordingAudio = new RecordingAudio();
		// 获取列表
		if (!getAudioRecord())
		{
			// A request that could not be sent means no reply will come, so the user is told and
			// the screen closes on the timer.
			Toast toast = Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioGetFail), Toast.LENGTH_SHORT);
			toast.show();
			
			finishTimer();
		}
		
		//将新建的Activity添加到链表中
		ExitApplication.getInstance().addActivity(this);	
	}
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// "logonfd" keys the login fd and "extDev" the serialized device; oriAudioName keeps
			// the starting name for the delete check.
			loginfd = bundle.getInt("logonfd");
			audioName = bundle.getString("audioName");
			oriAudioName = audioName;
			extDevInfo = (ExternalDeviceInfo)bundle.getSerializable("extDev");
		}
		else
		{
			Log.e(TAG, "bundle == null");
		}
	}
	
	// 获取音频列表
	private boolean getAudioRecord() {
		boolean ret = false;
		
		// Without a login fd nothing is sent and the method returns false, so onCreateFunc shows
		// the failure toast and closes.
		if (loginfd != -1) 
		{
			smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
			smartAudioManage.circleProgressBarView.hideTextView();
			
			// The reply comes to MessageNotify with this fd; true is returned only if both
			// creating and starting the task succeed.
			audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(
					loginfd, messageCallBack);
			if (audioRecordingfd == -1)	
			{	// 设置与获取混用一个CallBack
				Log.e(TAG, "!sdkGetAudioRecording error");
			}
			else
			{
				if (BusinessController.getInstance().startTask(audioRecordingfd) != 0) {
					Log.e(TAG, "!startTask");
				}
				else
				{
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	// 定时关闭当前界面
	void finishTimer()
	{
        // The Timer runs finish() on its own background thread after FINISH_TIME.
        Timer timer = new Timer();  
        timer.schedule(new TimerTask(){  
            @Override  
            public void run() {  
            	finish();	//关闭当前activity  
            }  
        }, FINISH_TIME);		
	}
	
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try
		{
			// Returning here still runs the finally block, so the progress bar is hidden even for
			// an empty reply.
			if (buf == null || buf.equals("")) {
				Log.e(TAG, "MessageNotify buf == null");
				return;
			}
			
			// Each branch reads "ret" from the reply, and 0 means the device accepted the request.
			if (audioRecordingfd == fd) // 音频列表获取
			{
				JSONObject jsonInfo = new JSONObject(buf);
				int ret = jsonInfo.getInt("ret");
				
				if (ret == 0) 
				{
					// If parsing fails, the list may hold only the "no tone" entry; initData still
					// shows it while the close timer runs.
					if(!parseAudioRecordList(buf))
					{
						Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioGetFail), Toast.LENGTH_SHORT).show();
						finishTimer();		// 定时关闭
					}
					
					smartAudioManage.initData(recordingAudioList, audioName);
				} 
				else
				{
					Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioGetFail), Toast.LENGTH_SHORT).show();
					finishTimer();		// 定时关闭
				}
			} else if (audioConfirmfd == fd) // 音频设置
			{
				JSONObject jsonInfo = new JSONObject(buf);
				int ret = jsonInfo.getInt("ret");
				
				if (ret == 0) 
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// selectedPos was checked against the list size in onClickConfirm before the
					// request was sent.
					RecordingAudio recording = recordingAudioList.get(selectedPos);
					bundle.putSerializable("recordingAudio", recording);
					intent.putExtras(bundle);
					// Result code 2 with the chosen RecordingAudio under "recordingAudio" is what
					// the caller receives on a successful set.
					setResult(2, intent);
					finish();		// 立即关闭
				}
				else
				{
					Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioSetToneFail), Toast.LENGTH_SHORT).show();
				}
			} 
			else if (audioDeletefd == fd)				// 删除
			{
				JSONObject jsonInfo = new JSONObject(buf);
				int ret = jsonInfo.getInt("ret");
				
				if (ret == 0) 
				{	
					// 删除的若是原先设置的音频，退出时需要重新设置
					if (smartAudioManage.getLongPressPos() < recordingAudioList.size())
					{
						String selAudioName = recordingAudioList.get(smartAudioManage.getLongPressPos()).getAudio_name();
						if (selAudioName.equals(oriAudioName))
						{
							isNeedFresh = true;
						}
						
						// Example: deleting the selected row moves the selection to index 0, the
						// "no tone" entry, and updates audioName to match.
						if (smartAudioManage.getLongPressPos() == selectedPos) // 如果删除选中项 则需要设第一个为当前选中
						{
							selectedPos = 0;
							if (selectedPos < recordingAudioList.size())
							{
								audioName = recordingAudioList.get(selectedPos).getAudio_name();
							}
						}
						
						// Name to highlight, read before the removal so that it names the same
						// audio after the indexes shift.
						String tAudioName = audioName;
						if (selectedPos >= 0 && selectedPos < recordingAudioList.size())
						{
							tAudioName = recordingAudioList.get(selectedPos).getAudio_name();
						}
						// 删除项在选中项之前时，选中位置随之前移
						if (smartAudioManage.getLongPressPos() < selectedPos)
						{
							// Example: list [none, A, B, C], selected 3 (C), delete 1 (A):
							// tAudioName is C, selectedPos becomes 2, and after removal [none, B,
							// C] index 2 is still C.
							selectedPos--;
						}
						recordingAudioList.remove(smartAudioManage.getLongPressPos());
						smartAudioManage.updateAudioRecordList(recordingAudioList, tAudioName);
					}					
					
				} 
				else
				{
					Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioDeleteFail), Toast.LENGTH_SHORT).show();
				}
			}
			else if (audioAuditionfd == fd) 			// 试听
			{
				JSONObject jsonInfo = new JSONObject(buf);
				int ret = jsonInfo.getInt("ret");
				
				if (ret != 0) 
				{
					Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioAuditionFail), Toast.LENGTH_SHORT).show();
				}
			} 
			else if (changeAudioNamefd == fd)			// 修改音频名字
			{
				JSONObject jsonInfo = new JSONObject(buf);
				int ret = jsonInfo.getInt("ret");
				if (ret != 0) 
				{
					Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audio_rename_fail), Toast.LENGTH_SHORT).show();
				} else {
					// Applies the new name only after the device confirms; recordingAudio is the
					// same object held in the list.
					recordingAudio.setAudio_name(recordingAudio.getNew_name());
					smartAudioManage.initData(recordingAudioList, audioName);
					smartAudioManage.updateAudioRecordList(recordingAudioList);
				}
			} 
		}
		catch(Exception e)
		{
			// A missing "ret" or "content" key, bad JSON or a bad index lands here, and the user
			// gets the generic data-error prompt -7.
			Log.e(TAG, "MessageNotify Exception !!!!!");
			
			PromotForUser.ToPromot(this, -7);	// 数据错误
		}
		finally
		{
			// Runs for every reply, so each request that showed the progress bar has it hidden
			// when its answer arrives.
			smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
        // A single Back press closes the screen directly and skips the isNeedFresh re-send that
        // onClickBack does.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
			finish();
			ret = true;
        }
        else
        {
        	ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	
	@Override  
	public void onDestroy()
	{
		// Each open task is stopped and its fd reset to -1, so no reply is handled after the
		// Activity is gone.
		super.onDestroy();
		
		if (audioRecordingfd != -1) 
		{
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd = -1;
		}
		
		if (audioConfirmfd != -1) 
		{
			BusinessController.getInstance().stopTaskEx(audioConfirmfd);
			audioConfirmfd = -1;
		}
		
		if (audioDeletefd != -1) 
		{
			BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd = -1;
		}
		
		if (audioAuditionfd != -1) 
		{
			BusinessController.getInstance().stopTaskEx(audioAuditionfd);
			audioAuditionfd = -1;
		}
		
		if (changeAudioNamefd != -1) 
		{
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd = -1;
		}
	}

	// 数据解析
	public boolean parseAudioRecordList(String buf)
	{
		boolean ret = false;
		
		if (buf == null) 
		{
			return ret;
		}
		
		if (recordingAudioList == null) 
		{
			Log.e(TAG, "recordingAudioList == null");
			return ret;
		}
		
		// The list is rebuilt from scratch; entry 0 is always the local "no tone" item with type
		// 0, which cannot be deleted or renamed.
		recordingAudioList.clear();
		RecordingAudio recordAudio = new RecordingAudio();	 				
		recordAudio.setRecording_type(0);		// 0 是无提示音 Selected 为0
		recordAudio.setAudio_name(getResources().getString(R.string.audioRecordNoeTone));
		recordingAudioList.add(recordAudio);

		JSONObject jsonContent;
		try {
			JSONObject jsonInfo = new JSONObject(buf);
			jsonContent = jsonInfo.getJSONObject("content");
			
			if (jsonContent != null) 
			{
				JSONArray recordsArray = jsonContent.getJSONArray("records");
				if (recordsArray != null) 
				{
					// Example: a reply with two records gives a list of three, "no tone" followed
					// by the two in reply order.
					for (int i = 0; i < recordsArray.length(); i++) 
					{
						JSONObject recordsArrayData = (JSONObject)recordsArray.getJSONObject(i);
						if (recordsArrayData == null) {
							return ret;
						}
						
						RecordingAudio recordAudioTemp = new RecordingAudio();	 		

						recordAudioTemp.setAudio_name(recordsArrayData.getString("audio_name"));
						recordAudioTemp.setRecording_type(recordsArrayData.getInt("recording_type"));
						
						recordingAudioList.add(recordAudioTemp);			
					}
					
					// An empty "records" array still counts as success and leaves only the "no
					// tone" entry.
					ret = true;
				}
				else
				{
					Log.e(TAG, "recordsArray get error");
					ret = false;
				}
			}
		} catch (JSONException e) {
			// On a parse error the method returns false, but the list already holds the "no tone"
			// entry and any records read so far.
			e.printStackTrace();
		}
		
		return ret;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
			// The requestCode is not checked; only the resultCode chooses the action.
			if ((data.getExtras() == null) || "".equals(data.getExtras())) {		
				return;
			}

			Bundle bundle = data.getExtras();
			switch (resultCode)
			{
				case RESULT_CODE_AUDIO:		// “添加新音频” 界面返回
					RecordingAudio recordAudio = (RecordingAudio)bundle.getSerializable("recordAudio");
					if (recordAudio == null || "".equals(recordAudio)) {
						Log.e(TAG, "recordAudio == null");
						return;
					}
					
					// The new recording goes to the end of the list, so the existing indexes,
					// selectedPos among them, stay valid.
					recordingAudioList.add(recordAudio);
					
					smartAudioManage.updateAudioRecordList(recordingAudioList);
					
					break;
				default:
					break;
			}
        }		

	}

	@Override
	public void onClickBack() {
		// Forces the "no tone" entry and sends it; the screen then closes only when the device
		// confirms in MessageNotify.
		if(isNeedFresh){
			selectedPos = 0;
			audioName = recordingAudioList.get(selectedPos).getAudio_name();
			onClickConfirm();
		}else {
			finish();
		}
	}

	@Override
	public void onClickAdd() {		// “添加新音频” 界面
		if (recordingAudioList != null) 
		{
			// Example: "no tone" plus 10 recordings gives size 11, which reaches the limit and
			// shows the toast.
			if(recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT){
				// 提示最多添加到10个
				Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioToneTooMany), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent();
				Bundle listBundle = new Bundle();
				// The record screen gets the current list and the login fd, and answers through
				// onActivityResult with RESULT_CODE_AUDIO.
				listBundle.putSerializable(MfrmSmartAudioRecordController.audioRecordListMark, recordingAudioList);
				listBundle.putInt("logonfd", loginfd);
				intent.putExtras(listBundle);
				
				intent.setClass(MfrmSmartAudioManageController.this, MfrmSmartAudioRecordController.class);
				startActivityForResult(intent, 0);
			}
		}
	}
	
	private boolean onDealClickAudition(int pos)
	{
		boolean ret = false;
		
		if (recordingAudioList != null && recordingAudioList.size() > pos) {
			smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
			smartAudioManage.circleProgressBarView.hideTextView();
			
			// An earlier audition task has to stop with result 0 before a new one starts; if
			// stopping fails, the fd is dropped and false makes the caller show the failure toast.
			if (audioAuditionfd == -1 || (audioAuditionfd != -1 && BusinessController.getInstance().stopTaskEx(audioAuditionfd) == 0)) 	
			{
				RecordingAudio recording = recordingAudioList.get(pos);
				if (recording == null) 
				{
					Log.e(TAG, "recording == null");
					smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
				}
				else
				{
					// Asks the device to play the named audio; a later reply is only checked for a
					// nonzero "ret" to show a toast.
					audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(
							loginfd, recording.getAudio_name(), messageCallBack);
					if (audioAuditionfd == -1)	
					{	// 设置与获取混用一个CallBack
						Log.e(TAG, "!sdkSetconfigEx error");
						smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
					}
					else
					{
						if (BusinessController.getInstance().startTask(audioAuditionfd) != 0) 
						{
							Log.e(TAG, "!startTask");
							smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
						}
						else
						{
							ret = true;
						}
					}
				}
			}
			else
			{
				Log.e(TAG, "!stopTask");
				audioAuditionfd = -1;
				smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
			}
		}
		else
		{
			Log.e(TAG, "onDealClickAudition == null");
		}
		
		return ret;
	}

	@Override
	public void onClickAudition(int pos) {
		if (!onDealClickAudition(pos)) 
		{
			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioAuditionFail), Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void onItemClick(int pos) {
		// An index past the end is ignored, so selectedPos and audioName stay as they were.
		if (recordingAudioList != null && recordingAudioList.size() > pos) {
			selectedPos = pos;
			RecordingAudio recording = recordingAudioList.get(pos);
			audioName = recording.getAudio_name();
		}
		else
		{
			Log.e(TAG, "recordingAudioList == null");
		}
	}

	private boolean onLongClick(int pos)
	{
		boolean ret = false;
		
		if (recordingAudioList != null && recordingAudioList.size() > pos) {
			smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
			smartAudioManage.circleProgressBarView.hideTextView();
			
			// Same stop-before-reuse rule as auditions, so only one delete request is pending at a
			// time.
			if (audioDeletefd == -1 || (audioDeletefd != -1 && BusinessController.getInstance().stopTaskEx(audioDeletefd) == 0)) 
			{
				RecordingAudio recording = recordingAudioList.get(pos);
				if (recording == null) 
				{
					Log.e(TAG, "recording == null");
					
					smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
				}
				else
				{
					// The local row is removed only when the reply succeeds in MessageNotify, not
					// here.
					audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(
							loginfd, recording.getAudio_name(), messageCallBack);
					if (audioDeletefd == -1)	
					{	// 设置与获取混用一个CallBack
						Log.e(TAG, "!sdkManageAudioRecording error");
						smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
					}
					else
					{
						if (BusinessController.getInstance().startTask(audioDeletefd) != 0) 
						{
							Log.e(TAG, "!startTask");
							smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
						}
						else
						{
							ret = true;
						}
					}					
				}
			}
			else
			{
				Log.e(TAG, "!stopTask");
				audioDeletefd = -1;
				smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
			}
		}
		else
		{
			Log.e(TAG, "recordingAudioList == null");
		}
		
		return ret;
	}
	
	@Override
	public void onItemLongClick(int pos) {
		if (!onLongClick(pos)) 
		{
			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioDeleteFail), Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void onClickConfirm() {
		if (selectedPos == -1) 
		{	// 请选择提示音后再确定。
			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioSelectToneRequest), Toast.LENGTH_SHORT).show();
		}
		else if (selectedPos >= recordingAudioList.size())
		{
			Log.e(TAG, "selectedPos >= recordingAudioList.size()");
			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioSetToneFail), Toast.LENGTH_SHORT).show();
		}
		else
		{
			smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
			smartAudioManage.circleProgressBarView.hideTextView();
			
			// The previous set task must stop before a new one starts; on success the reply closes
			// the screen with the result.
			if (audioConfirmfd == -1 || (audioConfirmfd != -1 && BusinessController.getInstance().stopTaskEx(audioConfirmfd) == 0)) 
			{	// 设置
				ConfigAlarmLink alarmLink = new ConfigAlarmLink();
				// Link type 4, alarm type 5 and config id 20 are passed through unchanged to
				// sdkSetconfigEx.
				alarmLink.setAlarm_link_type(4);
				alarmLink.setAlarm_type(5);
				
				// Picking the "no tone" entry is matched by its display string and turns the link
				// off (0); any other name turns it on (1).
				if (audioName.equals(getResources().getString(R.string.audioRecordNoeTone))) 
				{
					alarmLink.setLink_enable(0);
				}
				else
				{
					alarmLink.setLink_enable(1);
				}

				alarmLink.setRecording_name(audioName);
				audioConfirmfd = BusinessController.getInstance().sdkSetconfigEx( loginfd, extDevInfo.getiNum(), 
						20, alarmLink, messageCallBack );
				if (audioConfirmfd == -1)	
				{	// 设置与获取混用一个CallBack
					Log.e(TAG, "!sdkSetconfigEx error");
					smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
				}
				else
				{
					if(BusinessController.getInstance().startTask(audioConfirmfd)!= 0)
					{
						Log.e(TAG, "!startTask");
						smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
					}
				}
			}
			else
			{
				Log.e(TAG, "!stopTask");
				audioConfirmfd = -1;
				smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
			}
		}
	}
	
	// 长按菜单点击
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
        switch (item.getItemId()) 
        {
            case 0: // 删除一条记录
            	smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
            	smartAudioManage.circleProgressBarView.hideTextView();
            	
            	// Menu item 0 deletes and item 1 renames, both acting on the row the view recorded
            	// as long-pressed.
            	RecordingAudio recording = recordingAudioList.get(smartAudioManage
            			.getLongPressPos());	
        		if (recording.getRecording_type() == 0) // type = 0 为无提示音
        		{
        			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioCanNotDelete), Toast.LENGTH_SHORT).show();
        			smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载	        			
            		
        			return true;
        		}
        		
            	// Passes the same long-pressed index on; onLongClick then starts the delete
            	// request.
            	onItemLongClick(smartAudioManage.getLongPressPos());
            	break;
            case 1:	// 修改名字
        		// 获取当前是否是提示音 若是不允许修改
            	recordingAudio = recordingAudioList.get(smartAudioManage.getLongPressPos());
        		// Rejected before the dialog opens, so type-0 entries are never sent for renaming.
        		if (recordingAudio.getRecording_type() == 0) // type = 0 为无提示音
        		{
        			Toast.makeText(MfrmSmartAudioManageController.this, getResources().getString(R.string.audioCanNotRename), Toast.LENGTH_SHORT).show();
        			
        			return true;
        		}
        		
        		MdlgSmartAudioChangeNameController dlgAudioRename = new MdlgSmartAudioChangeNameController(this);
        		dlgAudioRename.setDelegate(this);
        		
        		String selectedOldAudioName = recordingAudio.getAudio_name();
        		// The dialog also gets the list, and its confirm comes back through
        		// onClickDlgConfirm.
        		dlgAudioRename.setAudioName(selectedOldAudioName, recordingAudioList);
        		dlgAudioRename.showDialog();
            	break;
            default:
            	return super.onContextItemSelected(item);
        }
        
		return true;
	}

	@Override
	public void onClickModifyAudioName(RecordingAudio recordingAudio) {
		smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
		
		// If the old rename task cannot be stopped, no request is sent and only the progress bar
		// is hidden.
		if (changeAudioNamefd == -1 || (changeAudioNamefd != -1 && BusinessController.getInstance().stopTaskEx(changeAudioNamefd) == 0)) 
		{	// 修改音频名
			// Operation 4 is sent with the entry, which holds its old name and the new one in
			// new_name; the reply is handled in MessageNotify.
			changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording( loginfd, 
																						 4, 
																						 recordingAudio, 
																						 0,
																						 messageCallBack );
			if (changeAudioNamefd == -1)	
			{	// 设置与获取混用一个CallBack
				Log.e(TAG, "!modifyAudioName error");
				smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
			}
			else
			{
				if(BusinessController.getInstance().startTask(changeAudioNamefd)!= 0)
				{
					Log.e(TAG, "!startTask");
					smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
				}
			}
		}
		else
		{
			Log.e(TAG, "!stopTask");
			smartAudioManage.circleProgressBarView.hideProgressBar();	// 隐藏正在加载
		}
	}

	@Override
	public void onClickDlgConfirm(String name) {
		smartAudioManage.circleProgressBarView.showProgressBar();	// 显示正在加载
		
		// The new name is stored apart from the current one, so the list keeps the old name until
		// the device accepts the change.
		recordingAudio.setNew_name(name);
		onClickModifyAudioName(recordingAudio);
	}

	@Override
	public void onClickDlgCancel() {
		
	}
}
