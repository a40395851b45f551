package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.LogonHostInfo;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.ExitApplication;
import com.mobile.util.NetworkMonitor;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak","SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener,
        View.OnClickListener, MdlgVideoEncrypt.MdlgVideoDecryptDelegate {

    private String TAG = "MfrmVideoPlay";

    private SurfaceView surfaceview = null;

    private boolean ZoomisOpen = false;

    private boolean isStartPlay = false;


    private LinearLayout videopwdlinear; // 播放密码父容器控件(输入密码，及占位（透明，阻断修改码流时触屏区域）)
    private int logonHostfd = -1; // 登陆的Host句柄
    private Host host = null; // 登陆的Host
    private Channel firstScreenPlayChannel = null;

    private int maintainFd = -1;

    private int ownerFd = -1;

    private LinearLayout sharpnessConsole_Layout;


    /************************** 清晰度 ***************************/

    private int show_rate_count = 0; //显示码率frame/2 帧率显示

    private int curFluentStream = 1;

    private int curFluentQuality = 2;

    private int curFluentPos = 2;

    private int curFluentVideoSize = 0;

    private int curFluentFrameRate = 0;

    private int curFluentBitRate = 0;

    private Handler handler;

    private static final String[] FRAMERATE_ARRAY = new String[]{"1", "5",
            "10", "15", "20", "25"};

    private static final String[] CODERATE_ARRAY = new String[]{"64", "128",
            "256", "512", "1024", "2048"};

    private int setMixChannelfd = -1;

    /************************** 音频 ***************************/

    private ImageButton voice_Btn_port;

    private ImageButton voice_Btn_land;

    private boolean voiceIsOpen;

    private boolean talkbackIsOpen;

    private AudioManager audioManager;

    private CircleProgressBarView videoLoading;

    private boolean isOldDevice;

    /************************** 变量区 ***************************/

    private LinearLayout videoGradeLayout_Port; // tv_videoGrade旁的占位linearlayout

    private LinearLayout videoGradeLayout_Land; // tv_videoGrade旁的占位linearlayout

    private boolean iRecoverVideo;

    private MainNotifyCallback sdkNotifyCallback;

    private int curScreenCount;

    private int curPlayChanNum; //当前分屏模式下正在播放的个数

    private boolean isFromPublic;

    private Timer tmCapture;

    private boolean isCaptureOrRecord;

    private boolean isOldVersion;

    private int[] playfdGroup;

    private boolean isDecryptDialog; // 是否正在弹出解密框

    private ScaleGestureDetector m_scaleDetector;

    private int curSelectScreenNum;

    private GestureDetector m_gestureDetector;

    private GestureDetector m_SharpnessBarDetector;

    private LinearLayout lay_PTZZone_Btn;

    private LinearLayout lay_Talkback_Btn;

    private ImageView PTZ_Btn_Land;

    private ScrollBarView scrollBarView;

    public MfrmResoRationSetting setting;

    private HorizontalScrollView channel_Layout_Hor;

    private static int y = 0;

    private Channel currentSelectChannel;

    private Timer tmrRxBytes;

    private MdlgVideoEncryptController mdlgVideoDecrypt;

    private NetworkMonitor networkMonitor;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ownerFd != -1) {
            BusinessController.getInstance().stopTask(ownerFd);
            ownerFd = -1;
        }

        if (setMixChannelfd != -1) {
            BusinessController.getInstance().stopTask(setMixChannelfd);
            setMixChannelfd = -1;
        }

        if (!stopPlay()) {
            Log.e(TAG, "!stopPlay()");
        }

        if (logonHostfd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonHostfd);
            logonHostfd = -1;
        }

        if (maintainFd != -1) {
            BusinessController.getInstance().stopTask(maintainFd);
            maintainFd = -1;
        }

        if (isCaptureOrRecord) {
            Message msg = new Message();
            msg.what = 7;
            if (null != MfrmMainframe.handler) {
                MfrmMainframe.handler.sendMessage(msg);
            } else {
                Log.e(TAG, "MfrmMainframe.handler = null");
            }
        }

        sdkNotifyCallback = null;
        BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
        BusinessController.getInstance().removeSurfaceView(surfaceview.getId());

        if (null != sharpnessConsole_Layout) {
            sharpnessConsole_Layout.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mdlgVideoDecrypt != null) {
            mdlgVideoDecrypt.dismiss();
        }

        if (!stopPlay()) {
            Log.e(TAG, "!stopPlay()");
        }

        iRecoverVideo = true;

        closeTalkback();
        reShowBtns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        ExitApplication.getInstance().addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videoplay);
        // 注册监听
        networkMonitor = new NetworkMonitor();
        if (Values.mobileNet_notify) {
            networkMonitor.netMonitor();
        }

        // FULL SCREEN
        changeFULLSCREEN(false);
        initVaraible();
        addListener();
        getScreenSize();

        if (!getBundle()) {
            Log.e(TAG, "!getBundle()");
        }

        isOldVersion = false;
        sdkNotifyCallback = new MainNotifyCallback();
        BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);

        scrollBarView = new ScrollBarView(new MessageCallBack());

        if (host.getiConnType() == ConnType.P2P.getValue()
                && Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isOwner();
                }
            }).start();
        }
        new Thread(new Runnable() {
            public void run() {
                if (!loginHost()) {
                    Log.d(TAG, "!loginHost()");
                    host.setIsOnline(0);
                    Bundle b = new Bundle();
                    b.putString("hostID", host.getStrId());
                    b.putInt("isOnLine", 0);
                    Message msg = new Message();
                    msg.what = 9;
                    msg.setData(b);
                    if (null != MfrmMainframe.handler) {
                        MfrmMainframe.handler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "MfrmMainframe.handler = null");
                    }
                    timer();
                }

            }

        }).start();

        show_rate_count = 2;
        m_scaleDetector = new ScaleGestureDetector(MfrmVideoPlay.this, new ScaleListener());
        m_gestureDetector = new GestureDetector(MfrmVideoPlay.this, new OnGestureListener());
        m_SharpnessBarDetector = new GestureDetector(MfrmVideoPlay.this,
                new SharpnessBarDetectorListener());

        if (host != null) {
            if ((null == firstScreenPlayChannel) && (host.getiChannelCount() > 0)
                    && (host.getChannels().size() != 0)) {
                firstScreenPlayChannel = host.getChannels().get(0);
            }
        }
        voice_Btn_port.setVisibility(View.VISIBLE);
        voice_Btn_land.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        setOrientation_Port();
    }

    private boolean checkLanguage() {
        String country = getResources().getConfiguration().locale.getCountry();
        return !country.equals("CN");
    }

    private boolean loginHost() {
        boolean blRet = false;
        Message sMessage = new Message();
        sMessage.what = 80;
        handler.sendMessage(sMessage);

        if (host == null) {
            Log.e(TAG, "host == null");
            return blRet;
        }

        if (host.getiConnType() == ConnType.P2P.getValue()) { // 根据类型来控制

            if (!BusinessController.getInstance().isP2pRegister()) {
                BusinessController.getInstance().sipReRegTimer();
                return true;
            }
            isOldDevice = false;
            if (logonHostfd != -1) {
                if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0) {
                    Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
                }
                logonHostfd = -1;
            }
            if (host.getWgVersion() == null || "".equals(host.getWgVersion())) {
                logonHostfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());
            } else {
                if (!isNewWgVersion()) {
                    logonHostfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());
                } else {
                    logonHostfd = BusinessController.getInstance().sdkLogonHostByP2pType(host.getStrId());
                }
            }

            if (logonHostfd == -1) {
                Message message = new Message();
                message.what = 90;
                handler.sendMessage(message);
                return blRet;
            }
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            LogonHostInfo logonInfo = new LogonHostInfo();
            logonInfo.type = host.getiSubConnType();
            logonInfo.account_name = host.getServerUsername(); // dns_username
            logonInfo.account_passwd = host.getServerPassword(); // dns_password
            logonInfo.dns_server_port = host.getiPort(); // port
            logonInfo.port = host.getiPort(); // port

            logonInfo.nvs_ip = host.getAddress();
            logonInfo.username = host.getUsername();
            logonInfo.password = host.getPassword();

            if (logonHostfd != -1) {
                if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0) {
                    Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
                }
                logonHostfd = -1;
            }

            logonHostfd = BusinessController.getInstance().sdkLogonHostByType(host.getStrId(),
                    host.getiConnType(), logonInfo);
            if (logonHostfd == -1) {
                Message message = new Message();
                message.what = 90;
                handler.sendMessage(message);
                return blRet;
            }

        } else {
            Log.e(TAG, "no support");
            return blRet;
        }

        blRet = true;
        return blRet;
    }

    private boolean isNewWgVersion() {
        boolean isNew = false;
        String wgVersion = host.getWgVersion();
        String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());//2016 0623
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();//毫秒
            long standardVersionMillionSeconds = sdf.parse("20160623").getTime();//毫秒
            long diff = surVersionMillionSeconds - standardVersionMillionSeconds;
            if (diff >= 0) { // >= 0
                isNew = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isNew;
    }

    @SuppressWarnings("unchecked")
    private boolean getBundle() {
        boolean blRet = false;
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("videoplay");
        if (null == host) {
            Log.e(TAG, "host == null");
            return blRet;
        }

        if (host.getChannels().size() == 0) {
            Log.e(TAG, "host.getChannels().size() == 0");
            return blRet;
        }
        int i = 0;
        for (Channel channelIndex : host.getChannels())
            channelIndex.setIndex(i++);

        String strFrom = (String) intent.getSerializableExtra("from");

        boolean blRetTemp = getBundleFrom(strFrom, intent);
        blRet = blRetTemp;
        return blRet;
    }

    private boolean getBundleFrom(String strFrom, Intent intent) {
        boolean blRet = true;

        if (null == host) {
            Log.e(TAG, "host == null");
            return false;
        }

        if (null != strFrom) {
            if (strFrom.equals("public")) {
                PTZ_Btn_Land.setVisibility(View.GONE);
                lay_PTZZone_Btn.setVisibility(View.GONE);
                lay_Talkback_Btn.setVisibility(View.GONE);
                isFromPublic = true;
            } else if (strFrom.equals("alarm")) {
                isFromPublic = false;
                int bundle_ChannelNo = intent.getIntExtra("bundle_ChannelNo", 0);
                if ((host.getChannels().size() < bundle_ChannelNo + 1)) {
                    return false;
                }
                if (bundle_ChannelNo < 0)
                    return false;
                firstScreenPlayChannel = host.getChannels().get(bundle_ChannelNo);
            } else if (strFrom.equals("mine")) {
                isFromPublic = false;
            }
        }
        return blRet;
    }

    private boolean getFluent(int channelNo) {
        boolean blRet = true;
        if (null == host) {
            Log.d(TAG, "host == null");
            return false;
        }

        String strStreamInfo = BusinessController.getInstance().getFluent(host.getStrId(), channelNo);

        if (strStreamInfo != null && !"".equals(strStreamInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(strStreamInfo);

                curFluentStream = jsonObject.getInt("stream");
                curFluentQuality = jsonObject.getInt("quality");
                curFluentPos = jsonObject.getInt("usr");
                curFluentVideoSize = jsonObject.getInt("videoSize");
                curFluentFrameRate = jsonObject.getInt("frameRate");
                curFluentBitRate = jsonObject.getInt("bitRate");
            } catch (JSONException e) {
                e.printStackTrace();
                blRet = false;
                Log.e(TAG, "getFluentConfig JSONException");
            }

        } else {
            blRet = false;
            Log.e(TAG, "getFluentConfig strStreamInfo == null");
        }
        return blRet;
    }

    private boolean startPlay(Channel channel) {

        isDecryptDialog = false; // 重置解码框是否正在显示的标志

        videopwdlinear.setVisibility(View.GONE);

        ZoomisOpen = false;
        setSurfaceviewLayoutSize(ZoomisOpen);

        if (null == channel) {
            Log.d(TAG, "channel == null");
            return false;
        }

        if (null == host) {
            Log.d(TAG, "host == null");
            return false;
        }

        if (logonHostfd == -1) {
            Toast toast = Toast.makeText(MfrmVideoPlay.this,
                    getResources().getString(R.string.host_not_logon), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        int iCurChanNo = channel.getiNum() + 1;

        getFluent(iCurChanNo);

        if (host.getiConnType() == ConnType.P2P.getValue()) {
            if (curScreenCount != 1) {

                curFluentStream = 1;
                curFluentQuality = 3;
                curFluentPos = 2;

                for (int i = 0; i < curScreenCount; i++) {
                    if (host.getChannels().size() > channel.getIndex() + i) {
                        int temCurChanNo = host.getChannels().get(channel.getIndex() + i).getiNum() + 1;
                        if (0 != BusinessController.getInstance().setFluent(host.getStrId(), temCurChanNo, curFluentStream,
                                curFluentQuality, curFluentPos)) {
                            Log.d(TAG, "setFluentConfig ERROR");
                        }
                        if (0 != BusinessController.getInstance().setVideoQuality(logonHostfd, temCurChanNo,
                                curFluentStream, curFluentQuality)) {
                            Log.d(TAG, "setVideoQuality ERROR");
                        }
                    }
                }

                updateFluentStatus(curFluentPos);
            } else {
                if (curFluentStream != 0) {
                    if (0 != BusinessController.getInstance().setVideoQuality(logonHostfd, iCurChanNo,
                            curFluentStream, curFluentQuality)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                } else if (curFluentStream == 0 && curFluentQuality == 6 && host.isVcEnable()) {
                    if (-1 == BusinessController.getInstance().setVideoQualityEx(logonHostfd, 0,
                            curFluentStream, 0, 9, 10, 512, 10)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                } else if (curFluentStream == 0 && curFluentQuality == 6 && !host.isVcEnable()) {
                    if (-1 == BusinessController.getInstance().setVideoQualityEx(logonHostfd, iCurChanNo,
                            1, 0, 9, 10, 512, 10)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                    curFluentStream = 1;
                }
                updateFluentStatus(curFluentQuality - 1);
            }

        } else {
            if (curScreenCount == 1) {
                getFluent(iCurChanNo);
                getSharpnessConsoleParam();
                if (setting != null) {
                    setting.setCurrentItem(curFluentVideoSize, String.valueOf(curFluentFrameRate), String.valueOf(curFluentBitRate), String.valueOf(curFluentStream));
                }
                if (curFluentStream == 0) {
                    updateSharpnessBtn(2);
                } else if (curFluentStream == 1) {
                    updateSharpnessBtn(0);
                }
            } else {
                curFluentStream = 1;
                int resolution = 0;
                int frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                int Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                switch (curScreenCount) {
                    case 1:
                        break;
                    case 4:
                        resolution = 4;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[3]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[3]);
                        break;
                    case 9:
                        resolution = 2;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                        break;
                    case 16:
                        resolution = 2;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                        break;
                }

                for (int i = 0; i < curPlayChanNum; i++) {
                    if (host.getChannels().size() > channel.getIndex() + i) {
                        int temCurChanNo = host.getChannels().get(channel.getIndex() + i).getiNum() + 1;
                        saveSharpness1(resolution, frame, Bitrate, curFluentStream, temCurChanNo);
                    }
                }

            }

            if (curFluentStream == 0) {
                updateSharpnessBtn(2);
            } else if (curFluentStream == 1) {
                updateSharpnessBtn(0);
            }
        }

        if (!sdkRealplayStart(channel)) {
            Log.e(TAG, "!sdkRealplayStart(channel)");
            Toast toast = Toast.makeText(MfrmVideoPlay.this,
                    getResources().getString(R.string.play_failed), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        firstScreenPlayChannel = channel;
        if (null != videoLoading) {
            isStartPlay = false;
            videoLoading.showProgressBar();
            videoLoading.hideTextView();
        }

        if (!talkbackIsOpen) {
            if (playfdGroup[curSelectScreenNum] != -1) { // 播放成功后再打开声音
                if (voiceIsOpen) {
                    BusinessController.getInstance().sdkRealplayOpenSound(playfdGroup[curSelectScreenNum]);
                    voice_Btn_port.setBackgroundResource(R.drawable.sound);
                } else {
                    BusinessController.getInstance().sdkRealplayCloseSound(playfdGroup[curSelectScreenNum]);
                    voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
                }
            }
        }


        tmrRxBytes = new Timer();
        tmrRxBytes.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000, 1000);

        if (curScreenCount == 1) {
            final int ch = channel.getIndex();
            tmCapture = new Timer();
            tmCapture.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = ch;
                    handler.sendMessage(message);
                }
            }, 5000, 5000);
        }

        videoGradeLayout_Port.setVisibility(View.VISIBLE);
        videoGradeLayout_Land.setVisibility(View.VISIBLE);
        y = channel_Layout_Hor.getScrollY();
        losefocus(false);

        currentSelectChannel = channel;
        return true;
    }


}
