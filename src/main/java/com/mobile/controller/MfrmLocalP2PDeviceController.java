/*
 * Android screen controller for adding or editing a local P2P device record, driven by callbacks
 * from the MfrmLocalP2PDevice view. getBundleData reads the operate type and, in modify mode, the
 * Host from the intent, and onCreateFunc then hands both to the view. A save first checks the
 * host's channel count. If it is zero, an asynchronous channel-count task is started and tracked
 * by devsavefd, and MessageNotify finishes the save when the reply arrives; otherwise the save
 * runs at once. A QR scan result replaces the host with the decoded device info and refreshes the
 * view.
 */
package com.mobile.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.Host;
import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmLocalP2PDevice;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmQRCode;
import com.mobile.show.MfrmVideoPlay;
import com.dranonix.EasyCloud.R;

import org.json.JSONObject;

public class MfrmLocalP2PDeviceController extends BaseController implements MfrmLocalP2PDevice.MfrmLocalP2PDeviceDelegate {
    private static final String TAG = "MfrmLocalP2PDeviceController";
    private MfrmLocalP2PDevice localP2PDevice;
    private Host host;
    /**
     * Stays -1 when no extras arrive; only 1 (add) and 2 (modify) make devInfoSave do anything,
     * and only 1 enables the QR button.
     */
    private int operateType = -1;
    /**
     * Result codes from addLocalP2PHost/modifyLocalP2PHost: 0 is success, while -30 and -32 select
     * the deviceName_exist and deviceId_exist toasts.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD = 1;  // 添加P2P设备
    private static final int ACTIVE_RET_OPERATE_MODIFY = 2; // 修改P2P设备
    /**
     * Compared against the activity result code, not the request code; the request code 100 used
     * in onClickQrcode is never checked.
     */
    private static final int ACTIVE_RET_SCAN_CODE = 3;  // 扫描二维码返回
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    /**
     * Handle of the pending channel-count task, with -1 meaning none; MessageNotify ignores
     * replies whose fd differs.
     */
    private int devsavefd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2pdevice_controller);
        localP2PDevice = (MfrmLocalP2PDevice) findViewById(R.id.MfrmLocalP2PDevice);
        localP2PDevice.setDelegate(this);
        // In add mode, or when no Host was passed, the view starts from a blank host with these
        // default credentials.
        if (host == null) {
            host = new Host();
            host.setUsername("Admin");
            host.setPassword("1111");
        }
        localP2PDevice.initData(host, operateType);
    }

    @Override
    public void MainNotifyFun(int fd, int subfd, String msg, int arg1,
                              Object argobj) {
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "bundle == null");
        } else {
            operateType = bundle.getInt("addp2p");
            if (operateType == ACTIVE_RET_OPERATE_MODIFY) {
                host = (Host) bundle.getSerializable("Host");
            }
        }
    }

    @Override
    public void onClickBackImageBtn() {
        finish();
    }

    @Override
    public void onClickStartVideo(Host host) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoplay", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmVideoPlay.class);
        startActivity(intent);
    }

    @Override
    public void onClickDeviceSave(Host host) {
        if (host != null) {
            this.host = host;
        }
        // A channel count of 0 means it is not yet known, so it is fetched from the device before
        // saving.
        if (host.getiChannelCount() == 0) {
            // Stops any earlier query, so that only the newest task's reply can trigger a save.
            if (devsavefd != -1) {
                BusinessController.getInstance().stopTaskEx(devsavefd);
                devsavefd = -1;
            }
            String hostId = host.getStrId();
            devsavefd = BusinessController.getInstance().getHostChannelCount(
                    hostId, messageCallBack);
            if (devsavefd == -1) {
                Toast.makeText(this, getResources().getString(R.string.saveDataFail), 0).show();
            } else {
                // A nonzero return from startTask is treated as a failure; the task handle stays
                // in devsavefd.
                if (BusinessController.getInstance().startTask(devsavefd) != 0) {
                    Toast.makeText(this, getResources().getString(R.string.saveDataFail), 0).show();
                }
            }
        } else {
            devInfoSave();
        }
    }

    private void devInfoSave() {
        Toast toast = null;
        // In add mode, success refreshes the host list, opens the main frame and closes this
        // screen; each failure code maps to its own toast.
        if (operateType == ACTIVE_RET_OPERATE_ADD) {
            int addFlag = BusinessController.getInstance().addLocalP2PHost(host);
            if (addFlag != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                if (addFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {
                    toast = Toast.makeText(getApplicationContext(),
                            R.string.deviceName_exist, Toast.LENGTH_LONG);
                    toast.show();
                } else if (addFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    toast = Toast.makeText(getApplicationContext(),
                            R.string.deviceId_exist, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    toast = Toast.makeText(getApplicationContext(),
                            R.string.saveDataFail, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                // The shared host list is refreshed only when that view instance exists.
                if (MainframeMineView.getInstance() != null) {
                    MainframeMineView.getInstance().getAllHosts();
                }
                Intent intent = new Intent();
                intent.setClass(this, MfrmMainframe.class);
                startActivity(intent);
                finish();
            }
        } else if (operateType == ACTIVE_RET_OPERATE_MODIFY) {
            int ModifyFlag = BusinessController.getInstance()
                    .modifyLocalP2PHost(host);
            if (ModifyFlag != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                toast = Toast.makeText(getApplicationContext(),
                        R.string.account_modifyFail, Toast.LENGTH_LONG);
                toast.show();
            } else {
                // In modify mode, success just closes the screen and returns to the caller.
                if (MainframeMineView.getInstance() != null) {
                    MainframeMineView.getInstance().getAllHosts();
                }
                finish();
            }
        }
    }

    @Override
    public void onClickQrcode() {
        if (operateType == ACTIVE_RET_OPERATE_ADD) {
            Intent intent = new Intent();
            intent.setClass(this, MfrmQRCode.class);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
        try {
            if (buf == null || buf.equals("")) {
                Log.e(TAG, "MessageNotify buf == null");
                return;
            }
            // Only the reply to the current save query is handled; replies from other tasks pass
            // through untouched.
            if (devsavefd == fd) {
                JSONObject jsonObject = new JSONObject(buf);
                // On ret 0 the count comes as a string in content.channelCount; for example "4" is
                // parsed to 4 and then saved. Any other ret stores 0 and still saves, because
                // devInfoSave does not check the count again.
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject contentObject = (JSONObject) jsonObject
                            .get("content");
                    if (null == host || "".equals(host)) {
                        Log.e(TAG, "MessageNotify host == null");
                        return;
                    }
                    host.setiChannelCount(Integer.parseInt(contentObject.getString(
                            "channelCount").toString()));
                    devInfoSave();
                } else {
                    host.setiChannelCount(0);
                    devInfoSave();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner signals a decoded code with result code 3. The host is rebuilt from that
        // code with connection type 0 and the raw code kept, and then the view is refilled.
        if (ACTIVE_RET_SCAN_CODE == resultCode) {
            String code = data.getStringExtra("Code");
            host = BusinessController.getInstance().getHostInfoByQRcode(code);
            host.setiConnType(0);
            host.setStrQrcode(code);
            localP2PDevice.initData(host, operateType);
        }
    }
}
