/*
 * Lists every channel of one host together with the users it is shared to, and lets the user share
 * channels with another user. The host comes from the "host" extra. Its id drives
 * getShareHostChannelUserInfo, which runs on create and again on onRestart, so the list is fetched
 * anew each time the screen returns. Confirming a share starts a share task, and a reply with ret
 * 0 starts the same list fetch. MessageNotify matches each reply against channelUserinfofd or
 * channelSharefd. List replies go through parsingParse into ChannelSharePeopleInfo entries, each
 * holding its ShareOther users.
 */
package com.mobile.controller;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.ChannelSharePeopleInfo;
import com.mobile.po.Host;
import com.mobile.po.ShareOther;
import com.mobile.show.MfrmChannelShareOther;
import com.mobile.show.PromotForUser;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmChannelShareOtherController extends BaseController implements MfrmChannelShareOther.MfrmSharOtherDelegate {

    private static final String TAG = "MfrmChannelShareOtherController";

    /**
     * Static, so it is shared by all instances; each onCreateFunc overwrites it with its own view.
     */
    private static MfrmChannelShareOther channelShareOther;
    private ArrayList<ChannelSharePeopleInfo> channelSharePeopleList;
    private Host host;
    /**
     * Static handle of the latest share task, shared by all instances of this class.
     */
    private static int channelSharefd;
    private String hostId;
    /**
     * Handle of the pending channel-list fetch, or -1 when there is none.
     */
    private int channelUserinfofd = -1;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            Log.e(TAG, "bundle == null");
        }
        else {
            host = (Host) bundle.getSerializable("host");
            if (host != null) {
                // hostId is used both for the list fetch and for every share request.
                hostId = host.getStrId();
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_share_other_controller);

        channelShareOther = (MfrmChannelShareOther) findViewById(R.id.channelShareOther);
        channelSharePeopleList = new ArrayList<ChannelSharePeopleInfo>();

        // Routes back and confirm-share clicks from the view to this controller.
        channelShareOther.setDelegate(this);

        getShareHostChannelUserInfo(hostId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getShareHostChannelUserInfo(hostId);
    }
    /**
     * The request is built from the field hostId. Any earlier fetch is stopped first, so only the
     * newest reply matches channelUserinfofd.
     */
    public void getShareHostChannelUserInfo(String hostid){
        // The spinner is hidden in MessageNotify once the list reply arrives, whatever its ret.
        channelShareOther.showCircleProgress();
        if(channelUserinfofd != -1){
            BusinessController.getInstance().stopTask(channelUserinfofd);
            channelUserinfofd = -1;
        }
        channelUserinfofd = BusinessController.getInstance().getShareHostChannelUserInfo(hostId, messageCallBack);
        if(channelUserinfofd == -1){
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
            ts.show();
        }else{
            int iResult = BusinessController.getInstance().startTask(channelUserinfofd);
            if(iResult != 0) {
                Log.e(TAG, "startTask ! 0");
            }
        }
    }


    /**
     * Only hands the list to the view. Hiding the spinner is left to MessageNotify.
     */
    private void refreshList(ArrayList<ChannelSharePeopleInfo> channelSharePeopleInfoslist){
        channelShareOther.refreshList(channelSharePeopleInfoslist);
    }
    @Override
    public void MainNotifyFun(int fd, int iMessage, String buf, int iLen, Object user) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickConfirmShare(String username,String channelsid) {

        if(channelSharefd != -1){
            BusinessController.getInstance().stopTask(channelSharefd);
            channelSharefd = -1;
        }

        channelSharefd = BusinessController.getInstance().shareHostChannelToUser(username,hostId,channelsid,messageCallBack);
        if(channelSharefd == -1){
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
            ts.show();
        }else{
            int iResult = BusinessController.getInstance().startTask(channelSharefd);
            if(iResult != 0){
                Log.e(TAG, "startTask ! 0");
            }
        }
    }

    /**
     * 解析数据
     * @param jsonObject
     */
    private void parsingParse(JSONObject jsonObject) {
        try {
            channelSharePeopleList.clear();

            JSONArray contentObject = (JSONArray) jsonObject.get("content");
            if (contentObject == null) {
                Log.e(TAG, "contentObject == null");
                return;
            }

            for(int i = 0;i<contentObject.length();i++){
                ChannelSharePeopleInfo channelInfo = new ChannelSharePeopleInfo();

                JSONObject channelObject = (JSONObject)contentObject.get(i);
                if(channelObject == null){
                    Log.e(TAG, "contentObject == null");
                    return;
                }

                channelInfo.setChannelId(channelObject.getString("channelId"));
                // For a SmartCamera host, every channel takes the host's caption as its name
                // instead of the server's channelName.
                if(host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue()){
                    channelInfo.setChannelName(host.getStrCaption());
                }else{
                    channelInfo.setChannelName(channelObject.getString("channelName"));
                }

                JSONArray jsonArray = (JSONArray)channelObject.get("users");
                if (jsonArray == null) {
                    Log.e(TAG, "jsonArray == null");
                    return;
                }
                // A fresh list is built for each channel, so channels never share user entries.
                ArrayList<ShareOther> shareOtherList = new ArrayList<ShareOther>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    ShareOther shareOther = new ShareOther();
                    JSONObject userObject = (JSONObject) jsonArray.get(j);
                    if (userObject == null) {
                        Log.e(TAG, "userObject == null");
                        return;
                    }
                    // Keeps only users whose userId and username are both non-empty.
                    if (!"".equals(userObject.getString("userId")) && userObject.getString("userId") != null &&
                            !"".equals(userObject.getString("username")) && userObject.getString("username") != null ) {
                        shareOther.setUserId(userObject.getString("userId"));
                        shareOther.setUserName(userObject.getString("username"));
                        shareOtherList.add(shareOther);
                    }
                }
                channelInfo.setUsersArrayList(shareOtherList);
                // A channel is added even when none of its users pass the filter; it then carries
                // an empty user list.
                channelSharePeopleList.add(channelInfo);
            }
            refreshList(channelSharePeopleList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void MessageNotify(int iQueryId, String buf, int iLen, int user) {
        try {
            if(buf == null || buf.equals("")) {
                Log.e(TAG, "MessageNotify buf == null");
                return;
            }
            if(channelUserinfofd == iQueryId){
                if (buf == null || buf.equals("")) {
                    Log.e(TAG, "MessageNotify buf == null");
                    Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
                    ts.show();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");

                    if (ret == 0) {
                        parsingParse(jsonObject);
                        channelShareOther.hideCircleProgress();

                    } else {
                        channelShareOther.hideCircleProgress();
                        Toast.makeText(this, getResources().getString(R.string.get_channel_err), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if(channelSharefd == iQueryId){
                if (buf == null || buf.equals("")) {
                    Log.e(TAG, "MessageNotify buf == null");
                    Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
                    ts.show();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");

                    if (ret == 0) {
                        // After a successful share, the list is fetched again. The spinner stays
                        // up until that fetch's reply arrives.
                        getShareHostChannelUserInfo(hostId);
                    } else {
                        channelShareOther.hideCircleProgress();
                        // A failed share hides the spinner and passes the ret code to
                        // PromotForUser.ToPromot.
                        PromotForUser.ToPromot(MfrmChannelShareOtherController.this, ret);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
