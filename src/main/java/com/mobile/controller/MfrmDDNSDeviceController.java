/*
 * A form screen for adding a DDNS host, or for modifying one passed in. It extends Activity
 * directly and gets replies through its own ScrollBarView with the inner MessageCallBack.
 * getBundleData reads "type"; -1 selects modify mode and loads the "DDNSHost" extra to prefill the
 * form. Add and modify clicks both start a task stored in addFd. The callback acts only on the
 * reply that matches addFd: it opens the success screen on ret 0 and shows toasts for errors.
 * onDestroy stops any task still pending.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mobile.po.Host;
import com.mobile.show.MfrmDDNSDevice;
import com.mobile.show.MfrmQRCodeSucess;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDDNSDeviceController extends Activity implements MfrmDDNSDevice.MfrmDDNSDeviceDelegate{

    private String TAG = "MfrmDDNSDeviceController";
    private MfrmDDNSDevice ddnsDevice;
    private ScrollBarView scrollBarView;

    /**
     * Shared by add and modify, so starting one stops a pending task of the other.
     */
    private int addFd;

    /** 跳转类型 为-1表示修改设备 */
    private int type;

    /** 跳转时所传的主机数值*/
    private Host ddnsHost = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_ddnsdevice_controller);

        ddnsDevice = (MfrmDDNSDevice) findViewById(R.id.ddnsDeviceMfrm);
        ddnsDevice.setDelegate(MfrmDDNSDeviceController.this);
        // Replies to tasks started with this ScrollBarView arrive in
        // MessageCallBack.MessageNotify.
        scrollBarView = new ScrollBarView(new MessageCallBack());

        // Must run before initPage and initData, because it sets type and ddnsHost.
        getBundleData();
        ddnsDevice.initPage(type);
        if (null != ddnsHost) {
            ddnsDevice.initData(ddnsHost);
        }

        // Registers this activity with ExitApplication's group of QR-code activities.
        ExitApplication.getInstance().addQrcodeActivity(this);
    }

    public void getBundleData(){
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra yields -2, which is treated as add mode.
            type = intent.getIntExtra("type", -2);
            if(type == -1){
                ddnsHost = (Host)intent.getSerializableExtra("DDNSHost");
            }
        }
    }

    /**
     * 修改设备
     * @param host
     */
    @Override
    public void onClickModifyDevice(Host host) {
        // Shows the spinner, replaces any pending task and starts the modify. If startTask fails,
        // the spinner is hidden and login_failed is shown.
        ddnsDevice.circleProgressBarView.showProgressBar();
        if(-1 != addFd) {
            BusinessController.getInstance().stopTask(addFd);
            addFd = -1;
        }
        addFd = BusinessController.getInstance().modifyDDNSHost(host, scrollBarView);
        if (addFd == -1) {
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_adddevice_failnotice),Toast.LENGTH_LONG);
            ts.show();
        } else {
            int iResult = BusinessController.getInstance().startTask(addFd);
            if(iResult != 0) {
                if(ddnsDevice.circleProgressBarView != null){
                    ddnsDevice.circleProgressBarView.hideProgressBar();
                }
                Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed),Toast.LENGTH_SHORT);
                ts.show();
            }
        }
    }

    /**
     * 添加设备
     * @param host
     */
    @Override
    public void onClickAddDevice(Host host) {
        // The same flow as modify, but only a -1 return from addDDNSHost ends the method before
        // startTask.
        ddnsDevice.circleProgressBarView.showProgressBar();
        if(-1 != addFd) {
            BusinessController.getInstance().stopTask(addFd);
            addFd = -1;
        }
        try {
            addFd = BusinessController.getInstance().addDDNSHost(host, scrollBarView);

            if (addFd == -1) {
                Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_adddevice_failnotice),Toast.LENGTH_LONG);
                ts.show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int iResult = BusinessController.getInstance().startTask(addFd);
        if (iResult != 0) {
            if (ddnsDevice.circleProgressBarView != null) {
                ddnsDevice.circleProgressBarView.hideProgressBar();
            }
            Toast ts = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
            ts.show();
        }

    }

    @Override
    public void onClickBack() {
            finish();
    }



    /**
     * Receives the replies for tasks started with scrollBarView.
     */
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

        @Override
        public void MessageNotify(int fd, String buf, int len, int user) {
            // The spinner is hidden for every reply, before the fd check.
            MfrmDDNSDeviceController.this.ddnsDevice.circleProgressBarView.hideProgressBar();

            try {
                if (addFd == fd) {
                    if (buf == null || buf.equals("")) {
                        Log.e(TAG, "MessageNotify buf == null");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");

                    // A ret of 0 opens MfrmQRCodeSucess. The source extra tells it whether this
                    // was a modify (type -1) or an add.
                    if (ret == 0) {
                        Intent intent = new Intent(MfrmDDNSDeviceController.this, MfrmQRCodeSucess.class);
                        if (type == -1) {
                            intent.putExtra(MfrmQRCodeSucess.source, MfrmQRCodeSucess.sourceTypeModify);
                        } else {
                            intent.putExtra(MfrmQRCodeSucess.source, MfrmQRCodeSucess.sourceTypeAdd);
                        }
                        startActivity(intent);
                    }else if(ret == -30){
                        Toast.makeText(getApplicationContext(), MfrmDDNSDeviceController.this.getResources().getString(R.string.deviceName_exist), Toast.LENGTH_LONG).show();
                    }else if(ret == -31){
                        Toast.makeText(getApplicationContext(), MfrmDDNSDeviceController.this.getResources().getString(R.string.deviceAddress_exist), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_default_hint) + ret, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e(TAG, "addFd != fd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(-1 != addFd) {
            BusinessController.getInstance().stopTask(addFd);
            addFd = -1;
        }
    }
}
