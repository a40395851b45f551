/*
 * Shows stored recordings in a list and forwards user actions to a MfrmSmartAudioManageDelegate.
 * The view keeps its own list and selected position. It pushes both the selected position and the
 * selected audio name into AudioRecordListAdapter, which has this view as its delegate, so
 * audition clicks and selection changes come back here. A long press records the row and leaves
 * the event unconsumed, so a context menu with delete and rename opens, and the row can then be
 * read through getLongPressPos. Each delegate call is made only when the delegate is a
 * MfrmSmartAudioManageDelegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.po.RecordingAudio;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmSmartAudioManage extends BaseView implements AdapterView.OnItemClickListener, AudioRecordListAdapter.AudioRecordListAdapterDelegate, AdapterView.OnItemLongClickListener {
    private static String TAG = "MfrmSmartAudioManage";
    
    private ImageButton addAudioRecordImgBtn;
    private ListView audioRecordListView;
    private ImageButton backImgBtn;
    private TextView confirmTextView;

    /**
     * Index of the selected row in recordingAudioList; reset to 0 when a new list is too short for
     * it.
     */
    private int selectedPos = 0;
    private ArrayList<RecordingAudio> recordingAudioList;
    private AudioRecordListAdapter audioRecordListAdapter;
    /** 录音的圆形进度条 */
    public CircleProgressBarView circleProgressBarView;
    /** 长按列表的位置 */
    private int longPressPos;
    
    public MfrmSmartAudioManage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_audio_manage, this);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void initData(Object... data) {
        // Expects the list at index 0 and the selected audio name at index 1; with fewer than two
        // items nothing changes, and selectedPos is left as it was.
        if (data != null && data.length >= 2) {
            recordingAudioList = (ArrayList<RecordingAudio>) data[0];
            audioRecordListAdapter.setSelectedAudioName((String) data[1]);
            audioRecordListAdapter.updateAudioRecordList(recordingAudioList);
        }
    }

    @Override
    protected void initVaraible() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        confirmTextView = (TextView) findViewById(R.id.confirmTextView);
        backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
        addAudioRecordImgBtn = (ImageButton) findViewById(R.id.addAudioRecordImgBtn);
        audioRecordListView = (ListView) findViewById(R.id.audioRecordListView);
        
        // Starts with an empty list so the adapter has data before initData or
        // updateAudioRecordList supplies the real one.
        recordingAudioList = new ArrayList<RecordingAudio>();
        
        audioRecordListAdapter = new AudioRecordListAdapter(context, recordingAudioList);
        audioRecordListAdapter.setDelegate(this);
        audioRecordListView.setAdapter(audioRecordListAdapter);
        
    }

    @Override
    protected void addListener() {
        confirmTextView.setOnClickListener(this);
        backImgBtn.setOnClickListener(this);
        addAudioRecordImgBtn.setOnClickListener(this);
        audioRecordListView.setOnItemClickListener(this);
        
        // The long-click listener runs before the context menu listener below and decides whether
        // the menu opens.
        audioRecordListView.setOnItemLongClickListener(this);// 长按监听  
        audioRecordListView.setOnCreateContextMenuListener(new MyCreateContextMenuListener());// 创建上下文菜单  
        
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
        case R.id.backImgBtn:
            if (delegate instanceof MfrmSmartAudioManageDelegate) {
                ((MfrmSmartAudioManageDelegate) delegate).onClickBack();
            }
            break;
        case R.id.addAudioRecordImgBtn:
            if (delegate instanceof MfrmSmartAudioManageDelegate) {
                ((MfrmSmartAudioManageDelegate) delegate).onClickAdd();
            }
            break;
        case R.id.confirmTextView:
            if (delegate instanceof MfrmSmartAudioManageDelegate) {
                ((MfrmSmartAudioManageDelegate) delegate).onClickConfirm();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Positions past the end of the list, or rows holding null, are ignored and only logged.
    	if (recordingAudioList != null && position<recordingAudioList.size() && recordingAudioList.get(position) != null) {
    		selectedPos = position;
    		if (delegate instanceof MfrmSmartAudioManageDelegate) {
    			((MfrmSmartAudioManageDelegate) delegate).onItemClick(position);
    		}
    		audioRecordListAdapter.setSelectedPos(selectedPos);
    		// Here the adapter's selected name comes from getNew_name, while updateAudioRecordList
    		// takes getAudio_name.
    		audioRecordListAdapter.setSelectedAudioName(recordingAudioList.get(position).getNew_name());
    		audioRecordListAdapter.notifyDataSetChanged();
    	}else {
    		Log.e(TAG, "recordingAudioList == null");
    	}
    }

    public void setDelegate(MfrmSmartAudioManageDelegate delegate){
        super.setDelegate(delegate);
        
    }
    
    @Override
    public void onClickAudition(int pos) {
        if (delegate instanceof MfrmSmartAudioManageDelegate) {
            ((MfrmSmartAudioManageDelegate) delegate).onClickAudition(pos);
        }
    }
    
    /**
     * 更新录音列表，选中位置越界时复位
     * @param recordingAudioList
     */
    public void updateAudioRecordList(ArrayList<RecordingAudio> recordingAudioList){
        this.recordingAudioList = recordingAudioList;
        
        // Example: with selectedPos 4 and a new list of three items, the position resets to 0. An
        // empty list also resets it, since 0 < 0 is false. On a reset, the adapter's selected name
        // is not changed.
        if (selectedPos < recordingAudioList.size()) {
            audioRecordListAdapter.setSelectedAudioName(recordingAudioList.get(selectedPos).getAudio_name());
        }else {
            selectedPos = 0;
        }
        
        audioRecordListAdapter.updateAudioRecordList(recordingAudioList);
    }
    /**
     * Uses the given name as the selection instead of deriving one from selectedPos, which stays
     * unchanged.
     */
    public void updateAudioRecordList(ArrayList<RecordingAudio> recordingAudioList, String selectedAudioName){
        this.recordingAudioList = recordingAudioList;
        
        audioRecordListAdapter.updateAudioRecordList(recordingAudioList);
        audioRecordListAdapter.setSelectedAudioName(selectedAudioName);
    }
    
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View listview, int position,
            long id) {
        longPressPos = position;
        // Long-pressing the selected row, when its recording type is not 0, moves the selection
        // back to row 0 in this view and the adapter. The adapter's name is still set from the
        // long-pressed row.
        if (position == selectedPos && recordingAudioList.get(position).getRecording_type() != 0) {
            selectedPos = 0;
            audioRecordListAdapter.setSelectedPos(selectedPos);
            audioRecordListAdapter.setSelectedAudioName(recordingAudioList.get(position).getAudio_name());
        }
        longPressPos = position;
        // Returning false leaves the long press unconsumed, so the list goes on to show the
        // context menu.
        return false;
    }
    
    /**
     * 获取长按List位置
     * @return
     */
    public int getLongPressPos() {
        return longPressPos;
    }
    /** 
     * 设置当前展示列表中被选择录音位置 
     * @param selectedPos 
     */  
    @Override
    public void setSelectedPos(int selectedPos) {  
        this.selectedPos = selectedPos;  
        
        if (delegate instanceof MfrmSmartAudioManageDelegate) {
            ((MfrmSmartAudioManageDelegate) delegate).onItemClick(selectedPos);
        }
        
    }
    //声明创建上下文菜单回调接口 
    private class MyCreateContextMenuListener implements View.OnCreateContextMenuListener {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view,
                ContextMenu.ContextMenuInfo menuInfo) {
            // Item id 0 is delete and 1 is rename, both in group 0 with order 0; the menu
            // selection is told apart only by these ids, and the row comes from getLongPressPos.
            menu.add(0, 0, 0, view.getResources().getString(R.string.delete));
            menu.add(0, 1, 0, view.getResources().getString(R.string.rename));
        }
        
    }
    
    /**
     * Callbacks the hosting screen implements, registered through setDelegate.
     */
    public interface MfrmSmartAudioManageDelegate{
        public void onClickBack();
        public void onClickAdd();
        /** 记录中的录音列表的播放*/
        public void onClickAudition(int pos);
        /** 切换录音列表中的选择条目*/
        public void onItemClick(int position);
        /** 记录中的录音列表的长按*/
        public void onItemLongClick(int pos);
        /** 重命名&修改*/
        public void onClickModifyAudioName(RecordingAudio recordingAudio);
        /** 确定*/
        public void onClickConfirm();
    }
}
