/*
 * Shows the users a channel is shared with and lets the user withdraw sharing from a chosen subset
 * of them. refreshList installs a ShareOther list and a new adapter, while the select-all button
 * and the adapter's onClickSelect callback keep isSelectAll and the button label in step. The
 * cancel row turns the checked users plus channelid into a JSON string that is handed to the
 * MfrmChannelInfoDelegate. channelid is sent as it stands, so it stays empty unless setChannelId
 * runs before a cancel.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.base.BaseView;
import com.mobile.po.ShareOther;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmChannelShareInfo extends BaseView implements
        ChannelShareInfoListAdapter.MfrmChannelShareInfoAdapterDelegate {

    private CircleProgressBarView circleProgressBarView;    //进度条显示
    private ImageButton backImgBtn;
    private Button selectAll;
    private ListView channeListView;
    private RelativeLayout cancelShareUserLayout;
    private TextView title;
    /**
     * Mirrors the select-all button label: true means the label reads deselect-all and the next
     * click clears every row.
     */
    private boolean isSelectAll = false;
    /**
     * Rows behind the list; refreshList replaces the whole list, and getCancelShare reads each
     * row's select flag.
     */
    private ArrayList<ShareOther> shareOtherList;
    private ChannelShareInfoListAdapter channelShareInfoListAdapter;
    /**
     * Sent as channelId in the cancel request.
     */
    private String channelid = "";
    private String channelName;

    public MfrmChannelShareInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_channel_info, this);
    }

    @Override
    public void initData(Object... data) {
        if (data == null || data.length >= 2) {

        }
    }

    @Override
    protected void initVaraible() {
        // Views come from the layout inflated in setInflate; addListener dereferences these
        // fields, so they must be set before it runs.
        selectAll = (Button) findViewById(R.id.selectAll);
        channeListView = (ListView) findViewById(R.id.channelList);
        cancelShareUserLayout = (RelativeLayout) findViewById(R.id.cancelShareUserLayout);
        backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
        title = (TextView) findViewById(R.id.title);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        // Starts with an empty list so the list view has an adapter before refreshList supplies
        // data.
        shareOtherList = new ArrayList<ShareOther>();
        channelShareInfoListAdapter = new ChannelShareInfoListAdapter(context,
                shareOtherList);

    }

    @Override
    protected void addListener() {
        
    	selectAll.setOnClickListener(this);
        cancelShareUserLayout.setOnClickListener(this);
        backImgBtn.setOnClickListener(this);
        channeListView.setAdapter(channelShareInfoListAdapter);
        channeListView.setFastScrollEnabled(false);
    }
    
    public void showCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }


    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.backImgBtn:
                if (delegate instanceof MfrmChannelInfoDelegate) {
                    ((MfrmChannelInfoDelegate) delegate).onClickBack();
                }
                break;
            case R.id.selectAll:           	
            	// Does nothing when there are no rows, so the flag and label cannot flip on an
            	// empty list. For example, the first click sets isSelectAll true, marks every row
            	// and shows deselect-all; a second click reverses all three.
            	if(shareOtherList != null && shareOtherList.size() != 0){
            		// 全选或全不选
                    isSelectAll = !isSelectAll;
                    channelShareInfoListAdapter.selectAll(isSelectAll);
                    // 改变全选是显示的文本
                    if(isSelectAll == true){
                    	selectAll.setText(getResources().getString(R.string.videoData_deselectAll));
                    }else{
                    	selectAll.setText(getResources().getString(R.string.videoData_selectAll));
                    }
                    // Redraws the rows so the change made by selectAll shows on screen.
                    channelShareInfoListAdapter.notifyDataSetChanged();
            	}
                break;
            case R.id.cancelShareUserLayout:
            	getCancelShare();
                break;

        }

    }
    /**
     * Builds a one-element array such as [{"channelId":"7","userId":["a","c"]}] when users a and c
     * are checked out of a, b and c. If no user is checked, the delegate is not called and a
     * select_user toast is shown instead.
     */
    private void getCancelShare() {
        JSONArray channeljsonArray = new JSONArray();
        JSONObject channelObj = new JSONObject();
        JSONArray usersjsonArray = new JSONArray();
        // 收集选中的用户id，与通道id一起组成JSON
        if (shareOtherList != null) {
            // JSONObject.put declares a checked JSONException; it is caught and printed so the
            // check below still runs on whatever was gathered.
            try {
                if (shareOtherList != null && shareOtherList.size() != 0) {
                    for (int i = 0; i < shareOtherList.size(); i++) {
                        ShareOther userOther = shareOtherList.get(i);
                        String userid = userOther.getUserId();
                        // Only checked rows are collected, and they are added in list order.
                        if (userOther.getSelect() == true) {
                            usersjsonArray.put(userid);
                        }
                    }
                    channelObj.put("channelId", channelid);
                    channelObj.put("userId", usersjsonArray);
                    channeljsonArray.put(channelObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String usersid = usersjsonArray.toString();
            if (!"".equals(usersid) && usersjsonArray.length() != 0
                    && usersjsonArray != null) {
                String channels = channeljsonArray.toString();
                if (!"".equals(channels) && channels != null) {
                    if (delegate instanceof MfrmChannelInfoDelegate) {
                        ((MfrmChannelInfoDelegate) delegate)
                                .onClickCancelShare(channels);
                    }
                } else {
                    Toast toast = Toast.makeText(context, getResources()
                            .getString(R.string.select_channel),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(context, getResources().getString(
                        R.string.select_user), Toast.LENGTH_SHORT);

                toast.show();
            }
        }
    }
    /**
     * Stores the caller's list reference and builds a fresh adapter that reports back to this
     * view. It also resets isSelectAll and the label to the unselected state. A null list is
     * stored, but the old adapter and label are left in place.
     */
    public void refreshList(ArrayList<ShareOther> shareotherlist) {
        this.shareOtherList = shareotherlist;
        if (shareOtherList != null) {
            channelShareInfoListAdapter = new ChannelShareInfoListAdapter(
                    context, shareOtherList);
            // Only adapters built here are given this view as delegate, so onClickSelect callbacks
            // come from these and not from the one built in initVaraible.
            channelShareInfoListAdapter.setDelegate(this);
            channeListView.setAdapter(channelShareInfoListAdapter);
            channelShareInfoListAdapter.notifyDataSetChanged();
            selectAll.setText(getResources().getString(R.string.videoData_selectAll));
            isSelectAll = false;
        }
    }

    public void setChannelId(String channelid) {
        this.channelid = channelid;

    }
    public void setChannelName(String channelname) {
        this.channelName = channelname;
        // An empty name leaves the current title unchanged.
        if (!"".equals(channelName)) {
            title.setText(channelName);
        }

    }
    @Override
    public void onClickSelect(boolean isselect) {
        isSelectAll = isselect;
        if(isSelectAll == true){
        	selectAll.setText(getResources().getString(R.string.videoData_deselectAll));
        }else{
        	selectAll.setText(getResources().getString(R.string.videoData_selectAll));
        }
    }

    /**
     * Implemented by the host; onClickCancelShare receives the channel JSON array string built by
     * getCancelShare.
     */
    public interface MfrmChannelInfoDelegate {
        public void onClickCancelShare(String usersid);

        public void onClickBack();
    }

}
