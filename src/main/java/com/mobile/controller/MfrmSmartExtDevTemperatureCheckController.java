/*
 * Edits temperature anomaly detection for one channel of a device: it turns the temperature alarm
 * on or off and sets an upper temperature limit. getBundleData supplies logonfd, enable, upLimit
 * and channel, and onCreateFunc uses enable and upLimit to fill the view, so it relies on those
 * values having been read first. onClickTemperatureChec sends alarmEnable and onClickConfirm sends
 * commonPara_config, each as its own BusinessController task whose handle is kept in
 * temperatureChecFd or confirmFd. MessageNotify matches each reply to its request by fd. A
 * successful confirm returns both configuration objects to the caller with result code 1.
 */
package com.mobile.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.po.ConfigCommonPara;
import com.mobile.show.MfrmSmartExtDevTemperatureCheck;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import org.json.JSONObject;

public class MfrmSmartExtDevTemperatureCheckController extends BaseController implements MfrmSmartExtDevTemperatureCheck.MfrmSmartExtTemperatureCheckDelegate
{
    
    private static final String   TAG                      = "MfrmSmartExtDevTemperatureCheckController";
    /** 返回码 */
    private static final int      tempResultCode           = 1;
    private MfrmSmartExtDevTemperatureCheck smartExtDevTemperatureCheck;
    /** 保存界面回显传递过来logonfd */
    private int                   logonfd;
    /** 保存界面回显传递过来enable值 */
    private int                   enable;
    /** 保存界面回显传递过来的最大值 */
    private Integer               upLimit;
    /** 确定按钮绑定监听的fd */
    private int                   confirmFd                = -1;
    /** 温异常检测绑定监听的fd */
    private int                   temperatureChecFd        = -1;
    /**
     * Stays 0 unless the bundle supplies "channel"; it is used in both configuration requests.
     */
    private int channel=0;
    /** 本地保存通用配置对象 */
    private ConfigCommonPara commonPara_config;
    /** 本地保存报警配置对象 */
    private ConfigAlarmEnable alarmEnable;

    @Override
    protected void getBundleData()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null)
        {
            Log.e(TAG, "bundle == null");
            return;
        }
        logonfd = bundle.getInt("logonfd");
        // enable arrives as a long and is narrowed to int. Missing keys read as 0 from the Bundle
        // getters.
        Long lenable = bundle.getLong("enable");
        enable = lenable.intValue();
        // upLimit can remain null only when there is no bundle at all, which is why onCreateFunc
        // checks it for null.
        upLimit = bundle.getInt("upLimit");
        channel=bundle.getInt("channel");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_smart_extdev_temperature_check_controller);
        smartExtDevTemperatureCheck = (MfrmSmartExtDevTemperatureCheck)findViewById(R.id.smartExtDevTemperatureCheck);
        smartExtDevTemperatureCheck.setDelegate(this);
        commonPara_config = new ConfigCommonPara();
        alarmEnable = new ConfigAlarmEnable();
        // alarmEnable starts from the received state so that later requests and the returned
        // result begin from it.
        alarmEnable.setEnable(enable);
        // Accepts limits from -55 to 125 inclusive. A null or out-of-range value, such as 130,
        // falls back to the three-argument initData with 125 and -55.
        if (upLimit != null && upLimit <= 125 && upLimit >= -55)
        {
            smartExtDevTemperatureCheck.initData(enable, upLimit);
        }
        else
        {
            smartExtDevTemperatureCheck.initData(enable, 125, -55);
        }
        ExitApplication.getInstance().addActivity(this);
    }
    
    @Override
    public void MainNotifyFun(int fd, int msgid, String json, int len, Object user)
    {
        
    }

    @Override
    public void onClickBack()
    {
        finish();
    }

    @Override
    public void onClickConfirm(int upLimit)
    {
        // The spinner is shown before the request; it is hidden on a local failure below or when
        // any non-empty reply arrives in MessageNotify.
        smartExtDevTemperatureCheck.circleProgressBarView.showProgressBar();
        smartExtDevTemperatureCheck.circleProgressBarView.hideTextView();
        // The field is updated before the request is sent, whether or not the request then
        // succeeds.
        this.upLimit = upLimit;
        // Stopping the earlier confirm task means a late reply from it no longer matches
        // confirmFd.
        if (confirmFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(confirmFd);
            confirmFd = -1;
        }

        // The common parameter carries para_type 3, the current enable state, and the new limit in
        // para1.
        commonPara_config.setPara_type(3);
        commonPara_config.setEnable(enable);
        commonPara_config.setPara1(upLimit);
        confirmFd = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel,
        		17, commonPara_config, messageCallBack);
        // A -1 handle means the request could not be created, so the spinner is hidden and the
        // user is told it failed.
        if (confirmFd == -1)
        {
            smartExtDevTemperatureCheck.circleProgressBarView.hideProgressBar();
            Toast.makeText(this,
                    getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (BusinessController.getInstance().startTask(confirmFd) != 0)
            {
                smartExtDevTemperatureCheck.circleProgressBarView.hideProgressBar();
                Toast.makeText(this,
                        getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onClickTemperatureChec(int type)
    {
        smartExtDevTemperatureCheck.circleProgressBarView.showProgressBar();
        smartExtDevTemperatureCheck.circleProgressBarView.hideTextView();
        if (temperatureChecFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(temperatureChecFd);
            temperatureChecFd = -1;
        }
        // alarmEnable takes the requested state before the reply arrives, while the enable field
        // changes only once MessageNotify sees ret 0.
        alarmEnable.setEnable(type);
        alarmEnable.setType(5);
        temperatureChecFd = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel,
        		1, alarmEnable, messageCallBack);
        if (temperatureChecFd == -1)
        {
            // On a local failure, the toggle's background is reset so it no longer shows the
            // requested state.
            smartExtDevTemperatureCheck.resetTemperatureBtnBackground();
            smartExtDevTemperatureCheck.circleProgressBarView.hideProgressBar();
            Toast.makeText(this,
                    getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (BusinessController.getInstance().startTask(temperatureChecFd) != 0)
            {
                smartExtDevTemperatureCheck.resetTemperatureBtnBackground();
                smartExtDevTemperatureCheck.circleProgressBarView.hideProgressBar();
                Toast.makeText(this,
                        getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
    
    @Override
    public void MessageNotify(int fd, String buf, int len, int user)
    {
        try
        {
            // An empty reply is only logged, and the spinner stays visible.
            if (buf == null||buf.equals(""))
            {
                Log.e(TAG, "MessageNotify buf == null");
                return;
            }
                // The spinner is hidden for any non-empty reply, before the fd is matched.
                smartExtDevTemperatureCheck.circleProgressBarView.hideProgressBar();
                if (confirmFd == fd)
                {
                    // On success, the caller receives logonfd, alarmEnable and commonPara_config
                    // under result code 1, and this screen closes.
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("logonfd", logonfd);
                        bundle.putSerializable("alarmEnable", alarmEnable);
                        bundle.putSerializable("commonPara_config", commonPara_config);
                        intent.putExtras(bundle);
                        this.setResult(tempResultCode, intent);
                        finish();
                        return;
                    }
                    else
                    {
                        Toast.makeText(this,
                                getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (temperatureChecFd == fd)
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // A failed toggle resets the button background; success copies the new state
                    // into enable, so later confirm requests send it.
                    if (ret != 0)
                    {
                        smartExtDevTemperatureCheck.resetTemperatureBtnBackground();
                        Toast.makeText(this,
                                getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        enable = alarmEnable.getEnable().intValue();
                    }
                }
        }
        catch (Exception e)
        {
            // A reply that is not valid JSON or lacks "ret" shows the same failure toast.
            Toast.makeText(this,
                    getResources().getString(R.string.set_temperature_anomaly_detection_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both tasks are stopped so that no reply arrives for a destroyed screen.
        if (-1 != confirmFd)
        {
            BusinessController.getInstance().stopTaskEx(confirmFd);
            confirmFd = -1;
        }
        if (-1 != temperatureChecFd)
        {
            BusinessController.getInstance().stopTaskEx(temperatureChecFd);
            temperatureChecFd = -1;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press of back closes the screen; repeat events from a held key go
                // to the default handling.
                if (event.getRepeatCount() == 0)
                {
                    finish();
                    result = true;
                }
                else
                {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
