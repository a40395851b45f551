/*
 * Registers each found peripheral with the device and then opens a success or failure page. The
 * list, login handle, type and host id come from the launching Intent. Tapping Add sends one
 * manage request per entry through BusinessController and starts its task. Replies come back
 * through MessageCallBack, matched to an entry by task handle. Each entry's status is -1 while
 * pending, 1 on success and 0 on failure; after every change showResultWhenDone checks whether
 * anything is still pending. onDestroy stops any task an entry still holds.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.show.MfrmExtDevSearchSucess;
import com.mobile.show.MfrmSmartExtDevAddGuide;
import com.mobile.show.ScrollBarView;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

import org.json.JSONObject;

/*生成智能外设设备时的添加流程*/
public class MfrmSmartExtDevAddGuideController extends Activity implements MfrmSmartExtDevAddGuide.MfrmSmartExtDevAddGuideDelegate
{
    private MfrmSmartExtDevAddGuide smartextdevaddguide;
    /**
     * Entries to add; each carries its own task handle (fd, -1 when it has none) and status, and
     * both are rewritten during adding.
     */
    private ArrayList<ExternalDeviceInfo> extDevList;
    /**
     * Login handle passed to every manage request and forwarded to the success page.
     */
    private int loginfd;
    private ScrollBarView scrollBarView;
    /**
     * Entries whose reply carried ret 0; only these are handed to the success page.
     */
    private ArrayList<ExternalDeviceInfo> extDevAddSucessList;
    private int extDevType;
    private String hostid;

    private String TAG = "MfrmSmartExtDevAddGuideController";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_ext_dev_add_controller);
        smartextdevaddguide = (MfrmSmartExtDevAddGuide) findViewById(R.id.smartExtDevMfrm);
        smartextdevaddguide.setDelegate(this);

        extDevList = new ArrayList<ExternalDeviceInfo>();
        extDevAddSucessList = new ArrayList<ExternalDeviceInfo>();
        // One callback object is given to every manage request, so replies for all entries arrive
        // in the same MessageCallBack.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        getBundleData();
    }

    private void getBundleData()
    {
        Bundle bundle = this.getIntent().getExtras();
        if (this.getIntent() != null)
        {
            // The list is read straight from the Intent as a serializable extra, while the other
            // values come from the extras bundle.
            extDevList = (ArrayList<ExternalDeviceInfo>) this.getIntent().getSerializableExtra("extDevList");
            loginfd = bundle.getInt("loginfd");
            extDevType = bundle.getInt("extDevType");
            hostid = bundle.getString("hostid");
        }
        smartextdevaddguide.initData(extDevList);
    }
    
    
    
    @Override
    public void onClickBack()
    {
        finish();
    }

    @Override
    public void onClickAdd()
    {
        if (null != extDevList && !"".equals(extDevList))
        {
            // The same command value is sent for every entry.
            int cmd = 1;
            smartextdevaddguide.circleProgressBarView.showProgressBar();//显示进度条
            smartextdevaddguide.circleProgressBarView.hideTextView();//隐藏数字提示
            for (int i = 0; i < extDevList.size(); i++)
            {
                ExternalDeviceInfo exter_dev_info = extDevList.get(i);
                // An entry may still hold a task from an earlier tap; it is stopped and its handle
                // cleared first, so a reply for the old handle no longer matches it.
                if (-1 != exter_dev_info.getFd())
                {
                    BusinessController.getInstance().stopTaskEx(exter_dev_info.getFd());
                    exter_dev_info.setFd(-1);
                }
                extdevfd = BusinessController.getInstance().manageExternalDevice(loginfd, cmd, "", exter_dev_info, scrollBarView);
                // -1 means no request was made, so the entry is failed at once.
                if (-1 == extdevfd)
                {
                    exter_dev_info.setFd(-1);
                    exter_dev_info.setStatus(0);
                }
                else
                {
                    // The entry is marked pending before its task starts; a non-zero start result
                    // turns it into a failure straight away.
                    exter_dev_info.setStatus(-1);
                    exter_dev_info.setFd(extdevfd);
                    if (BusinessController.getInstance().startTask(extdevfd) != 0)
                    {
                        Log.e(TAG, "starTask != 0");
                        exter_dev_info.setStatus(0);
                    }
                }
            }
            // Checked here as well as in the callback: if no entry is left pending after the loop,
            // the result page opens without waiting for any reply.
            showResultWhenDone();
        }
        else
        {
            Log.e(TAG, "extDevList == null");
        }
    }

    /**
     * Handle of the most recent manage request; only read inside the loop in onClickAdd.
     */
    private int extdevfd = -1;

    /** 所有设备都有结果时（无一仍在添加中），转到成功或失败页 */
    private void showResultWhenDone()
    {
        // 状态为 -1 表示仍在添加中
        boolean isFinish = false;
        int i;
        // The loop leaves i equal to the size only when no entry has status -1, e.g. statuses
        // 1,0,1 give i = 3 = size, while 1,-1,0 stop at i = 1.
        for (i = 0; i < extDevList.size(); i++)
        {
            ExternalDeviceInfo extDevInfo = extDevList.get(i);
            if (extDevInfo.getStatus() == -1)
            {
                break;
            }
        }
        if (i == extDevList.size())
        {
            isFinish = true;
        }
        if (isFinish)
        {
            // One success is enough to reach the success page; failed entries are not passed on,
            // and the error page receives only the host id.
            if (extDevAddSucessList.size() > 0)
            {
                smartextdevaddguide.circleProgressBarView.hideProgressBar();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("extDevList", extDevAddSucessList);
                bundle.putInt("loginfd", loginfd);
                intent.putExtras(bundle);
                intent.setClass(MfrmSmartExtDevAddGuideController.this, MfrmExtDevSearchSucess.class);
                startActivity(intent);
                finish();//关闭自己
            }
            else
            {
                smartextdevaddguide.circleProgressBarView.hideProgressBar();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("hostid", hostid);
                intent.putExtras(bundle);
                intent.setClass(MfrmSmartExtDevAddGuideController.this, MfrmSmartExtDevErrorGuideController.class);
                startActivity(intent); 
                finish();//关闭自己
            }
        }
    }

    /**
     * Handles replies to the manage requests; fd tells which entry a reply belongs to.
     */
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener
    {

        @Override
        public void MessageNotify(int fd, String buf, int len, int user)
        {
            try
            {
                if (!TextUtils.isEmpty(buf))
                {
                    JSONObject object;
                    ExternalDeviceInfo extDeviceInfo = null;
                    boolean findFd = false;
                    int i = 0;
                    // Finds the entry whose current task handle equals the reply's fd; replies for
                    // stopped or unknown handles are logged and ignored.
                    for (i = 0; i < extDevList.size(); i++)
                    {
                        extDeviceInfo = extDevList.get(i);
                        if (extDeviceInfo.getFd() == fd)
                        {
                            findFd = true;
                            break;
                        }
                    }
                    if (!findFd)
                    {
                        Log.e(TAG, "!findFd");
                        return;
                    }
                    object = new JSONObject(buf);
                    // ret 0 counts as success and any other value as failure; a missing ret key or
                    // invalid JSON throws, is caught below, and leaves the entry's status
                    // unchanged.
                    int ret = object.getInt("ret");
                    if (ret == 0)
                    {
                        extDeviceInfo.setStatus(1);
                        extDevAddSucessList.add(extDeviceInfo);
                    }
                    else
                    {
                        extDeviceInfo.setStatus(0);
                    }

                    showResultWhenDone();
                }
                else
                {
                    Log.e(TAG, "buf is null");
                }
            }
            catch (Exception exception)
            {

            }
        }

    }
    
    
    
    /**返回键关闭当前页面*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press of a held Back key closes the page; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
           finish();
           return true;
       }
        else
        {
              return super.onKeyDown(keyCode, event);
        }
    }
    
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (extDevList == null)
        {
            return;
        }
        // Stops the task of every entry that still holds a handle and clears that handle.
        for(int i = 0;i<extDevList.size();i++)
        {
            ExternalDeviceInfo exter_dev_info = extDevList.get(i);
            if (-1 != exter_dev_info.getFd())
            {
                BusinessController.getInstance().stopTaskEx(exter_dev_info.getFd());
                exter_dev_info.setFd(-1);
            }
        }
    }
}
