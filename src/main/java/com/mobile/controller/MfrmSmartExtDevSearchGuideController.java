/*
 * Runs a search for external sub-devices of one type on a logged-in host and passes the devices it
 * finds to MfrmSmartExtDevAddGuideController. onCreate reads loginfd, extDevType and hostid from
 * the intent, then searchExtDev starts a BusinessController task whose replies reach
 * MessageCallBack through a ScrollBarView. Each successful reply appends devices to extDevList and
 * posts message 1 to MyControllerHandler, which updates the count text and relabels the cancel
 * button. searExtDevfd is the state shared by all of these: it holds the live task handle, or -1
 * when no task is running. SkipToExtDevTypeGuide, the retry path and onDestroy stop the task and
 * reset the handle.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.show.MfrmSmartExtDevSearchGuide;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmSmartExtDevSearchGuideController extends Activity implements MfrmSmartExtDevSearchGuide.MfrmSmartExtDevSearchGuideDelegate
{
    
    private String                      TAG               = "MfrmSmartExtDevSearchGuideController";
    private final int                   SEAR_NUMBER       = 1;
    private MyControllerHandler         myControllerHandler;
    
    /**
     * Handle of the running search task, or -1 when none is active. MessageNotify drops any reply
     * whose fd differs from it, so replies from stopped searches are ignored.
     */
    private int                         searExtDevfd      = -1;
    /**
     * Collects devices from every successful reply of the search. jumpPage serializes the whole
     * list to the next screen.
     */
    private ArrayList<ExternalDeviceInfo> extDevList;
    //标记按钮状态
    private final int                   CANCEL            = 1;
    private final int                   FINISH            = 2;
    /**
     * Starts as CANCEL (1) and becomes FINISH (2) once a reply yields at least one device.
     * onClickCancle checks it to choose between going forward and going back.
     */
    private int                         buttonStatus      = 1;
    /**
     * These three fields keep their initial values (-1, -1, null) only when the intent has no
     * extras, because getBundleData then returns early.
     */
    private int                         loginfd           = -1;
    private int                         extDevType        = -1;
    private String                      hostid;
    private MfrmSmartExtDevSearchGuide  smartExtDevSearchGuide;
    private ScrollBarView             scrollBarView;
    private boolean isStop=true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_extdev_searchguide_controller);
        smartExtDevSearchGuide = (MfrmSmartExtDevSearchGuide)findViewById(R.id.extDevSearchGuide);
        smartExtDevSearchGuide.setDelegate(this);
        ExitApplication.getInstance().addActivity(this);  
        // The ScrollBarView wraps MessageCallBack and is handed to searchExternalDevice, so that
        // search replies arrive in MessageNotify.
        scrollBarView=new ScrollBarView(new MessageCallBack());
        // The order matters: the list and handler must exist before any reply can arrive, and the
        // bundle data must be read before searchExtDev uses loginfd and extDevType.
        initVaraible();
        getBundleData();
        searchExtDev();
    }
    
    private void initVaraible()
    {
        extDevList = new ArrayList<ExternalDeviceInfo>();
        myControllerHandler = new MyControllerHandler();
    }
    
    private void getBundleData()
    {
        Intent intent = this.getIntent();
        if (intent == null || intent.getExtras() == null)
        {
            Log.e(TAG, "intent == null || intent.getExtras() == null");
            return;
        }
        loginfd = intent.getExtras().getInt("loginfd");
        extDevType = intent.getExtras().getInt("extDevType");
        hostid = intent.getExtras().getString("hostid");
    }
    
    /**
     * Created in onCreate, so it handles messages on the main thread; MessageNotify posts to it
     * instead of changing these views directly.
     */
    private class MyControllerHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Skips the UI update when no search is live, the list is missing, or the
                    // guide has timed out. On a timeout with a live search, it goes straight on to
                    // the add page with whatever devices were found so far.
                    if (searExtDevfd == -1 || extDevList == null||smartExtDevSearchGuide.isTimeout)
                    {
                        if (searExtDevfd >= 0 && extDevList != null && smartExtDevSearchGuide.isTimeout)
                        {
                            jumpPage();
                        }
                        return;
                    }
                    // With three devices collected, this builds the search string, a space, "3", a
                    // space, then the device string.
                    smartExtDevSearchGuide.searDevText.setText(getResources().getString(R.string.search) + " "
                            + smartExtDevSearchGuide.searchedDev + " " + getResources().getString(R.string.device));
                    // Relabels the cancel button as done, which matches buttonStatus having just
                    // been set to FINISH.
                    smartExtDevSearchGuide.cancelBtn.setText(getResources().getString(R.string.device_donebtn));
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void searchExtDev()
    {
        // Stops any earlier search first, so at most one task is live and only its replies match
        // searExtDevfd.
        if (searExtDevfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(searExtDevfd);
            searExtDevfd = -1;
        }
        smartExtDevSearchGuide.progressBar.restart();
        // A return of -1 means the search could not be created; the toast below reports it and
        // nothing else starts.
        searExtDevfd = BusinessController.getInstance().searchExternalDevice(loginfd, extDevType, scrollBarView);
        if (searExtDevfd == -1)
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sear_extdev_fail), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Any nonzero result from startTask counts as a failure; the handle stays stored, so later
        // cleanup still stops it.
        if(BusinessController.getInstance().startTask(searExtDevfd)!=0)
        {
            Log.e(TAG, "startTask ==failed");
            return;
        }
        // The view receives the handle only after the task has started successfully.
        smartExtDevSearchGuide.setSearExtfd(searExtDevfd);
    }
    
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener
    {
        @Override
        public void MessageNotify(int fd, String buf, int len, int user)
        {                
            try
            {
                if (searExtDevfd != fd)
                {
                    Log.e(TAG, "searExtDevfd != fd");
                    return;
                }
                // An empty reply shows a failure toast but leaves the search running.
                if (buf == null || buf.equals(""))
                {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.qrcode_adddevice_failnotice) + "", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The reply is expected to be a JSON object with an int "ret" and, when ret is 0,
                // a "content" array of objects with dev_id, dev_type, dev_opt and dev_own.
                JSONObject object = new JSONObject(buf);                
                    int ret=object.getInt("ret");
                    if (ret == 0)
                    {
                        JSONArray jsonArray = object.getJSONArray("content");
                        // The host is looked up once per reply; getOneCaption uses it to avoid
                        // captions already taken on that host.
                        Host host=BusinessController.getInstance().getHostById(hostid);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            ExternalDeviceInfo extDevInfo = new ExternalDeviceInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            extDevInfo.setiNum(jsonObject.getInt("dev_id"));
                            extDevInfo.setiType(jsonObject.getInt("dev_type"));
                            extDevInfo.setiModel(jsonObject.getInt("dev_opt"));
                            extDevInfo.setIsDefault(jsonObject.getInt("dev_own"));
                            extDevInfo.setFd(-1);
                            // The array index is passed as the numbering seed, so the first entry
                            // of a batch starts at 1, the second at 2, and so on.
                            extDevInfo.setStrCaption(getOneCaption(host, extDevInfo.getiType(), i));
                            extDevList.add(extDevInfo);
                        }
                        // Counts every device collected across all replies, not only this batch.
                        smartExtDevSearchGuide.searchedDev = extDevList.size();
                        if(smartExtDevSearchGuide.searchedDev >0)
                        {
                            // Only a nonzero total switches the button to FINISH and triggers the
                            // UI update.
                            buttonStatus = FINISH;
                            Message msg = new Message();
                            msg.what = 1;
                            myControllerHandler.sendMessage(msg);
                        }
                    }
                    else if (ret == -2)
                    {
                        // ret -2 ends this search and shows a dialog. The positive button starts a
                        // fresh search, and the negative button returns to the device-type screen.
                        if (searExtDevfd != -1)
                        {
                            BusinessController.getInstance().stopTaskEx(searExtDevfd);
                            searExtDevfd = -1;
                        }
                        if (smartExtDevSearchGuide.progressBar != null)
                            smartExtDevSearchGuide.progressBar.setStop(true);
                        MfrmSmartExtDevSearchGuide.ConfirmMsg(MfrmSmartExtDevSearchGuideController.this,
                                getResources().getString(R.string.sear_extdevfail),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                dialogInterface.dismiss();
                                                searchExtDev();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialogInterface.dismiss();
                                                SkipToExtDevTypeGuide();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                    else
                    {
                        // Any other nonzero ret stops the progress bar, shows a toast and closes
                        // this screen.
                        if (smartExtDevSearchGuide.progressBar != null)
                            smartExtDevSearchGuide.progressBar.setStop(true);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_extdev_fail),
                                Toast.LENGTH_SHORT).show();
                        //finish是为了回到之前选择子设备类型界面，点击back，继续完成其他操作。
                        finish();
                    }
                
            }
            catch (Exception e)
            {   
                // A malformed reply, such as a missing "ret" key, ends up here and is only logged;
                // the search keeps running.
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * <p>
     * Description: 根据子设备类型生成默认名称，若与主机下已有子设备名称重复则序号加一
     * <p>
     * @param host
     * @param iType
     * @param code
     * @return
     */
    public String getOneCaption(Host host, int iType, int code)
    {
        // Builds the type's label followed by code+1. When a sub-device of the host already has
        // that caption, it recurses with code+1 until the caption is free; for example, type 3
        // with code 0, on a host that already has the door caption numbered 1, yields the one
        // numbered 2. An iType outside 1–8 leaves caption null.
        String caption = null;
        if (host != null)
        {
            List<ExternalDeviceInfo> extDevList = host.getExtDevInfos();
            switch (iType)
            {
                case 1:
                    caption = getResources().getString(R.string.pir) + (code + 1);
                    break;
                case 2:
                    caption = getResources().getString(R.string.temperature) + (code + 1);
                    break;
                case 3:
                    caption = getResources().getString(R.string.sensors_door) + (code + 1);
                    break;
                case 4:
                    caption = getResources().getString(R.string.sensors_smoke) + (code + 1);
                    break;
                case 5:
                    caption = getResources().getString(R.string.sensors_body_red) + (code + 1);
                    break;
                case 6:
                    caption = getResources().getString(R.string.white_light) + (code + 1);
                    break;
                case 7:
                    caption = getResources().getString(R.string.red_light) + (code + 1);
                    break;
                case 8:
                    caption = getResources().getString(R.string.waterout_button) + (code + 1);
                    break;
            }
            for (int i = 0; i < extDevList.size(); i++)
            {
                if (extDevList.get(i).getStrCaption().equals(caption))
                {
                    return getOneCaption(host, iType, code + 1);
                }
            }
            return caption;
        }
        // Without a host, the caption is an empty string.
        return "";
    }
    
    @Override
    public void onClickBack()
    {
        SkipToExtDevTypeGuide();
    }

    @Override
    public void onClickCancle()
    {
        // FINISH moves on to the add page with the collected devices; CANCEL stops the search and
        // goes back.
        if (buttonStatus == FINISH)
        {
            jumpPage();
        }
        else if (buttonStatus == CANCEL)
        {
            SkipToExtDevTypeGuide();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops a search that is still running when the activity is destroyed, for example after
        // jumpPage calls finish.
        if (searExtDevfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(searExtDevfd);
            searExtDevfd = -1;
        }
        super.onDestroy();
    }

    @Override
    public void jumpPage()
    {
        // Forwards the device list together with the three values read from the intent. finish()
        // follows, so pressing back on the next screen does not return to this search.
        Intent intent = new Intent();
        Bundle listBundle = new Bundle();
        listBundle.putSerializable("extDevList", extDevList);
        listBundle.putInt("loginfd", loginfd);
        listBundle.putInt("extDevType", extDevType);
        listBundle.putString("hostid", hostid);
        intent.putExtras(listBundle);
        intent.setClass(this, MfrmSmartExtDevAddGuideController.class);
        startActivity(intent);
        finish();
    }

    /**
     * <p>
     * Description: 返回去选择子设备类型，并停止当前的搜索
     * <p>
     * void
     */
    @Override
    public void SkipToExtDevTypeGuide()
    {
        if (searExtDevfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(searExtDevfd);
            searExtDevfd = -1;
        }
        finish();
    }

    /**
     * <p>
     * Description: 点击返回键结束当前界面
     * <p>
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        switch (keyCode)
        {
            // The back key is consumed and handled the same way as the on-screen back button: the
            // search stops and the screen closes.
            case KeyEvent.KEYCODE_BACK:
                SkipToExtDevTypeGuide();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
