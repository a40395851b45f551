/*
 * Shows the users one shared channel is shared to, and lets the user cancel shares on it.
 * getBundleData takes the channel id, channel name and user list from a ChannelSharePeopleInfo
 * passed in the extras. onCreateFunc renders that list at once, with no request. A cancel click
 * from the view starts a cancel task; a reply with ret 0 starts a fetch of the channel's current
 * users, whose reply is parsed into shareOtherList and shown again. MessageNotify tells the two
 * replies apart by comparing the query id with the handles cancelShareInfofd and shareUserfd.
 */
package com.mobile.controller;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.ChannelSharePeopleInfo;
import com.mobile.po.ShareOther;
import com.mobile.show.MfrmChannelShareInfo;
import com.mobile.show.PromotForUser;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmChannelShareInfoController extends BaseController implements MfrmChannelShareInfo.MfrmChannelInfoDelegate{

    private String TAG = "MfrmChannelShareInfoController";
    private MfrmChannelShareInfo channelShareInfo;
    /**
     * Read from the "shareinfo" extra; it supplies channelid, channelname and the initial user
     * list.
     */
    private ChannelSharePeopleInfo shareUserInfo;
    private ShareOther shareOther;
    private ArrayList<ChannelSharePeopleInfo> channelSharePeopleList;
    /**
     * List given to the view. parsingParse clears and refills it from each user-list reply.
     */
    private ArrayList<ShareOther>shareOtherList;

    private String channelid;
    private String channelname;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "bundle == null");
        } else {
            shareUserInfo = (ChannelSharePeopleInfo) bundle.getSerializable("shareinfo");
            // Set before the null check, so a bundle without "shareinfo" still leaves a non-null
            // empty list for refreshList.
            shareOtherList = new ArrayList<>();
            if (shareUserInfo != null) {
                channelid = shareUserInfo.getChannelId();
                channelname = shareUserInfo.getChannelName();
                shareOtherList = shareUserInfo.getUsersArrayList();
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.channel_share_info);

        //初始化Controller
        channelShareInfo = (MfrmChannelShareInfo) findViewById(R.id.channelShareInfo);
        channelSharePeopleList = new ArrayList<ChannelSharePeopleInfo>();

        // Routes the view's back and cancel clicks to onClickBack and onClickCancelShare here.
        channelShareInfo.setDelegate(this);
        channelShareInfo.setChannelId(channelid);

        //请求数据
        getShareHostChannelUserInfo();
    }

    /**
     * Renders the list that came with the extras instead of querying. The spinner shown here is
     * hidden straight away by refreshList.
     */
    private void getShareHostChannelUserInfo() {

        channelShareInfo.showCircleProgress();
        // A name equal to "" leaves the view's channel name as it is.
        if(!"".equals(channelname)){
            channelShareInfo.setChannelName(channelname);
        }
        refreshList(shareOtherList);
    }

    /**
     * 解析数据
     *
     * @param jsonObject
     */
    private void parsingParse(JSONObject jsonObject) {
        try {
            shareOtherList.clear();
            JSONObject contentObject = (JSONObject)jsonObject.get("content");
            if (contentObject == null) {
                Log.e(TAG, "contentObject == null");
                return;
            }

            JSONArray jsonArray = (JSONArray) contentObject.get("users");
            if (jsonArray == null) {
                Log.e(TAG, "jsonArray == null");
                return;
            }
            for (int j = 0; j < jsonArray.length(); j++) {
                ShareOther shareOther = new ShareOther();

                JSONObject userObject = (JSONObject) jsonArray.get(j);
                if (userObject == null) {
                    Log.e(TAG, "userObject == null");
                    return;
                }
                // Keeps only entries where both userId and username are non-empty. An entry whose
                // username is "" is dropped.
                if (!"".equals(userObject.getString("userId")) && userObject.getString("userId") != null && !"".equals(userObject.getString("username")) && userObject.getString("username") != null) {
                    shareOther.setUserId(userObject.getString("userId"));
                    shareOther.setUserName(userObject.getString("username"));
                    shareOtherList.add(shareOther);
                }
            }
            refreshList(shareOtherList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle of the pending user-list fetch, or -1 when there is none. MessageNotify matches
     * replies against it.
     */
    private int shareUserfd = -1;

    /**
     * Any earlier fetch is stopped first, so only the newest reply matches shareUserfd. A -1
     * handle means the task was not created.
     */
    private void getShareChannelUserInfo(String channelid) {
        if (shareUserfd != -1) {
            BusinessController.getInstance().stopTask(shareUserfd);
            shareUserfd = -1;
        }

        shareUserfd = BusinessController.getInstance().getShareChannelUserInfo(channelid, messageCallBack);
        if (shareUserfd == -1) {
            // Shows the same cancel-failed text as onClickCancelShare.
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mine_cancelSharePublic_failed), Toast.LENGTH_SHORT);
            ts.show();
        } else {
            // A nonzero startTask result is only logged; the handle is kept.
            int iResult = BusinessController.getInstance().startTask(shareUserfd);
            if (iResult != 0) {
                Log.e(TAG, "startTask ! 0");
            }
        }
    }

    /**
     * Empty: replies for this screen are handled in MessageNotify.
     */
    @Override
    public void MainNotifyFun(int fd, int iMessage, String buf, int iLen, Object user) {

    }

    /**
     * Also hides the spinner, so every path that refreshes the list ends the progress display.
     */
    private void refreshList(ArrayList<ShareOther> shareotherlist) {
        channelShareInfo.refreshList(shareotherlist);
        channelShareInfo.hideCircleProgress();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Handle of the pending cancel task, or -1 when there is none.
     */
    private int cancelShareInfofd = -1;

    @Override
    public void onClickCancelShare(String channels) {
        channelShareInfo.showCircleProgress();
        if (cancelShareInfofd != -1) {
            BusinessController.getInstance().stopTask(cancelShareInfofd);
            cancelShareInfofd = -1;
        }

        // The channels string from the view is passed on unchanged, and the reply is routed to
        // MessageNotify.
        cancelShareInfofd = BusinessController.getInstance().disShareHostChannelToUser(channels, messageCallBack);
        if (cancelShareInfofd == -1) {
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mine_cancelSharePublic_failed), Toast.LENGTH_SHORT);
            ts.show();
        } else {
            int iResult = BusinessController.getInstance().startTask(cancelShareInfofd);
            if (iResult != 0) {
                Log.e(TAG, "startTask ! 0");
            }
        }
    }

    /**
     * A null or empty buf is ignored. Two separate if blocks test the id against both handles. Any
     * JSON error is caught and printed.
     */
    @Override
    public void MessageNotify(int iQueryId, String buf, int iLen, int user) {
        try {
            if (buf == null || buf.equals("")) {
                Log.e(TAG, "MessageNotify buf == null");
                return;
            }
            int ret;
            if (cancelShareInfofd == iQueryId) {
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // After a successful cancel, the user list for channelid is fetched again, so
                    // the view shows the share as removed.
                    getShareChannelUserInfo(channelid);
                } else {
                    // For a nonzero ret, PromotForUser.ToPromot is called with this activity and
                    // the code.
                    PromotForUser.ToPromot(MfrmChannelShareInfoController.this, ret);
                }
            }
            if (shareUserfd == iQueryId) {
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    parsingParse(jsonObject);
                    channelShareInfo.hideCircleProgress();
                } else {
                    PromotForUser.ToPromot(MfrmChannelShareInfoController.this, ret);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
