/*
 * Lays out playback of recorded video chosen by time, with the surface, title bar, time shaft and
 * two button sets: a scrolling row for portrait and a controller column for landscape. The
 * orientation field holds 1 for landscape and 2 for portrait, and setOrientation_Land or
 * setOrientation_Port rebuilds the layout from the stored screen and surface sizes.
 * onWindowFocusChanged measures the screen and sizes the surface before either rebuild runs, so
 * those fields are filled first. Clicks from both button sets and time-shaft drags go to the
 * delegate when it implements MfrmHardPlayByTimeDelegate, and the owner pushes state back through
 * the icon setters and the time-shaft refresh methods.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.base.BaseView;
import com.mobile.controller.BusinessController;
import com.mobile.po.HardPlayFile;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.DensityUtil;
import com.dranonix.EasyCloud.R;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 硬盘录像回放
 */
public class MfrmHardPlayByTime extends BaseView implements TimeShaft.TimeShaftDelegate {

    /**
     * Shown by showProgressBar with its text hidden, and hidden again by hideProgressBar or by the
     * owner directly, since the field is public.
     */
    public CircleProgressBarView circleProgressBarView;
    public SurfaceView surfaceView;
    private RelativeLayout videViewSizeRV;   //放视频视图的大小控件
    private RelativeLayout titleRV;          //标题栏控件
    private RelativeLayout timeShaftRV;      //时间轴控件
    private HorizontalScrollView horizontalScrollView;  //功能栏控件
    private LinearLayout lineControllerLayout;  //播放控制栏
    private ImageButton localReturnIB;  //返回按钮
    private ImageButton localFullscreenImg;  //全屏按钮

    private ImageButton captureLandIB;// 截图
    private ImageButton stopLandIB;   // 停止
    private ImageButton soundLandIB;  // 声音
    private ImageButton sharpnessLandIB; // 画质
    private ImageButton captureIB;// 截图
    private ImageButton playIB;   // 播放
    private ImageButton soundIB;  // 声音
    private ImageButton sharpnessIB; // 画质
    private TimeShaft timeshaft;    //时间轴

    /**
     * Video container size: in landscape the whole display, in portrait the display width by three
     * quarters of it, as set in setSurfaceviewLayoutSize.
     */
    private int SurfaceviewLayoutWidth = 0;
    private int SurfaceviewLayoutHeight = 0;
    /**
     * 0 until initVaraible reads the configuration, then 1 for landscape or 2 for portrait; both
     * setOrientation methods compare it to decide whether to force a rotation.
     */
    private int orientation=0;

    private int iScreenWidth = 0;        //屏幕宽度
    private int iScreenHeight = 0;       //屏幕高度
    /**
     * Starting values are only placeholders; onWindowFocusChanged overwrites them with the
     * surface's laid-out size before any layout rebuild reads them.
     */
    private int iSurfaceViewWidth = 320; //显示窗口宽度
    private int iSurfaceViewHeight = 480;//显示窗口高度

    /**
     * When true, the portrait layout centers a 240dp band in the screen height instead of placing
     * the video 50dp from the top.
     */
    private boolean isFromAlarm = false;
    /**
     * Pending timer that returns rotation control to the sensor; each orientation switch cancels
     * it so an older timer cannot fire in the middle of a new switch.
     */
    private Timer timers;
    /**
     * Delay in milliseconds before changeOrientationSet hands rotation back to the sensor.
     */
    private final int TIMER=2000;
    private static final String TAG=MfrmHardPlayByTime.class.getSimpleName();

    public MfrmHardPlayByTime(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_hardplay_bytime, this);

    }

    @Override
    public void initData(Object... obj) {
    }

    @Override
    protected void initVaraible() {


        localReturnIB = (ImageButton) findViewById(R.id.btn_local_return);  //返回
        localFullscreenImg = (ImageButton) findViewById(R.id.ib_local_fullscreen);  //全屏按钮

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontaiScrollView);
        videViewSizeRV = (RelativeLayout) findViewById(R.id.rv_videWindow);
        titleRV = (RelativeLayout) findViewById(R.id.rv_title);

        surfaceView = (SurfaceView) findViewById(R.id.sfv_hardplaybytime);
        timeShaftRV = (RelativeLayout) findViewById(R.id.rv_timeshaft);
        lineControllerLayout = (LinearLayout)findViewById(R.id.line_controller);
        // Captured once here; after this only the setOrientation methods change it.
        orientation = getOrientationInfo();


        //横屏功能按钮
        captureLandIB = (ImageButton) this.findViewById(R.id.ib_capture_land);// 截图
        stopLandIB = (ImageButton) this.findViewById(R.id.ib_stop_land);// 停止
        soundLandIB = (ImageButton) this.findViewById(R.id.ib_sound_land);// 声音
        sharpnessLandIB = (ImageButton) this.findViewById(R.id.ib_sharpness_land);// 画质


        //显示功能栏按钮
        showBtns();
        //竖屏功能按钮
        captureIB = (ImageButton) this.findViewById(R.id.ib_capture);// 截图
        // These portrait lookups, and the one just above, run after showBtns has attached the
        // inflated button row, so ids inside that row can already be found through findViewById.
        playIB = (ImageButton) this.findViewById(R.id.ib_play);// 播放
        soundIB = (ImageButton) this.findViewById(R.id.ib_sound);// 声音
        sharpnessIB = (ImageButton) this.findViewById(R.id.ib_sharpness);// 画质


        //进度条
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

        // The delegate for drag callbacks is attached in addListener, so that must run after this
        // lookup.
        timeshaft = (TimeShaft)findViewById(R.id.timeshaft);

    }

    /**
     * A display wider than it is tall counts as landscape, and both the container and the surface
     * then get the full display size; otherwise the container gets a 4:3 height from the display
     * width.
     */
    @SuppressWarnings("deprecation")
    private void setSurfaceviewLayoutSize() {
        if(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() > ((Activity) context).getWindowManager().getDefaultDisplay().getHeight()){
            SurfaceviewLayoutWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();//获取默认的窗口管理器和默认屏幕的宽度
            SurfaceviewLayoutHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();//获取默认的窗口管理器和默认屏幕的高度
            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
            videViewSizeRV.setLayoutParams(videoParams);
            iSurfaceViewWidth = SurfaceviewLayoutWidth;
            iSurfaceViewHeight = SurfaceviewLayoutHeight;

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
            param.setMargins(0, 0, 0, 0);
            surfaceView.setLayoutParams(param);
        }else{
            Log.e("YU","1111");
            SurfaceviewLayoutWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();//获取默认的窗口管理器和默认屏幕的宽度
            SurfaceviewLayoutHeight = SurfaceviewLayoutWidth*3/4;

            titleRV.setVisibility(View.VISIBLE);
            lineControllerLayout.setVisibility(View.GONE);

            iSurfaceViewWidth = SurfaceviewLayoutWidth;
            // The portrait surface height is twice the width; for a 1080-pixel-wide display that
            // gives a container height of 810 and a surface height of 2160.
            iSurfaceViewHeight = SurfaceviewLayoutWidth*2;

            // With the same 1080 width, top is 810 minus 2160 minus 40dp in pixels, that is -1350
            // minus 40dp, so the container is shifted upward by that amount.
            int top = SurfaceviewLayoutHeight - iSurfaceViewHeight-(int)DensityUtil.dip2px(context, 40);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
            param.setMargins(0, top, 0, 0);

            param.height = iSurfaceViewHeight;
            videViewSizeRV.setLayoutParams(param);

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(hasFocus){
            // The screen size must be stored first because both setOrientation methods compute
            // margins from iScreenWidth and iScreenHeight.
            getScreenSize();
            setSurfaceviewLayoutSize();
            // Reads the size the surface has from the last layout pass; the layout params set just
            // above take effect only on the next pass.
            iSurfaceViewWidth = surfaceView.getWidth();
            iSurfaceViewHeight = surfaceView.getHeight();
            // Rebuilds the layout for the orientation already in effect, so regaining focus does
            // not rotate the screen.
            if(orientation == 1){
               setOrientation_Land();
            }else{
                setOrientation_Port();
            }
        }
    }
    @Override
    protected void addListener() {

        localReturnIB.setOnClickListener(this);
        localFullscreenImg.setOnClickListener(this);

        captureIB.setOnClickListener(this);
        playIB.setOnClickListener(this);
        soundIB.setOnClickListener(this);
        sharpnessIB.setOnClickListener(this);

        captureLandIB.setOnClickListener(this);
        stopLandIB.setOnClickListener(this);
        soundLandIB.setOnClickListener(this);
        sharpnessLandIB.setOnClickListener(this);

        // Makes onMoveChange receive the time chosen on the shaft.
        timeshaft.setDelegate(this);

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_local_return:
                // If the delegate is null or does not implement the interface, the click is
                // silently ignored; the same holds for every case below.
                if (delegate instanceof MfrmHardPlayByTimeDelegate) {
                    ((MfrmHardPlayByTimeDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ib_local_fullscreen:  //全屏
                // The fullscreen button always flips to the opposite orientation, and that method
                // then forces the rotation.
                if(orientation == 1){
                    setOrientation_Port();
                }else{
                    setOrientation_Land();
                }
                break;
            // Each landscape button shares its case with the matching portrait button, so both
            // sets trigger the same delegate action.
            case R.id.ib_capture_land:
            case R.id.ib_capture: //截屏
                if (delegate instanceof MfrmHardPlayByTimeDelegate) {
                    ((MfrmHardPlayByTimeDelegate) delegate).onClickPicture();
                }
                break;
            case R.id.ib_stop_land:
            case R.id.ib_play: //播放/暂停
                if (delegate instanceof MfrmHardPlayByTimeDelegate) {
                    ((MfrmHardPlayByTimeDelegate) delegate).onClickStartPausePlay();
                }
                break;
            case R.id.ib_sound_land:
            case R.id.ib_sound://声音
                if (delegate instanceof MfrmHardPlayByTimeDelegate) {
                    ((MfrmHardPlayByTimeDelegate) delegate).onClickSound();
                }
                break;
            case R.id.ib_sharpness_land:
            case R.id.ib_sharpness://画质
                if (delegate instanceof MfrmHardPlayByTimeDelegate) {
                    ((MfrmHardPlayByTimeDelegate) delegate).onClickPictureQuality();
                }
                break;
            default:
                break;
        }

    }
    /**
     * Switches to the portrait layout: it clears the fullscreen flag, forces portrait only when
     * coming from landscape, shows the title bar, scrolling row and time shaft, hides the
     * landscape controller, repositions the views and resizes the native surface, then schedules
     * the sensor hand-back.
     */
    public void setOrientation_Port(){

        changeFullScreen(false);
        if(timers != null){
            timers.cancel();
            timers = null;
        }
        // Checked before orientation is overwritten; when a configuration change already brought
        // the screen to portrait, no rotation is forced.
        if(orientation == 1){
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        orientation = 2;

        // Copying the existing params keeps the container's current width, and only the margins
        // and height change below.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(videViewSizeRV.getLayoutParams());
        titleRV.setVisibility(View.VISIBLE);
        lineControllerLayout.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.VISIBLE);
        timeShaftRV.setVisibility(View.VISIBLE);

        // For an 1920-pixel-high screen, the alarm case places the top at (1920 minus 240dp in
        // pixels) / 2, which centers a 240dp band.
        if(isFromAlarm){
            param.setMargins(0, (iScreenHeight - (int)DensityUtil.dip2px(context, 240))/2 , 0, 0);
            param.height = SurfaceviewLayoutHeight;
        }else{
            param.setMargins(0, (int)DensityUtil.dip2px(context, 50), 0, 0);
            param.height = SurfaceviewLayoutHeight;
        }

        videViewSizeRV.setLayoutParams(param);

        // On a 1080x1920 portrait screen the time shaft starts at 960, half the height, and is 810
        // / 3 = 270 high.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(timeShaftRV.getLayoutParams());
        para.setMargins(0,iScreenHeight/2, 0, 0);
        para.height = SurfaceviewLayoutHeight/3;
        timeShaftRV.setLayoutParams(para);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The fullscreen button is a 30dp square placed 40dp in from the right edge of the
        // container and vertically centered against a 150dp band.
        par.setMargins(SurfaceviewLayoutWidth-(int)DensityUtil.dip2px(context, 40), (iScreenHeight -(int)DensityUtil.dip2px(context, 150))/2, 0, 0);
        par.height = (int)DensityUtil.dip2px(context, 30);
        par.width = (int)DensityUtil.dip2px(context, 30);
        localFullscreenImg.setLayoutParams(par);

        // The native surface is looked up by the SurfaceView's id; when none is registered, only
        // the Android views change.
        SurfaceViewEx pSfvHardPlayByTime = BusinessController.getInstance().getSurfaceViewEx(surfaceView.getId());
        if(pSfvHardPlayByTime != null){
            pSfvHardPlayByTime.setX(0);
            pSfvHardPlayByTime.setY(0);
            pSfvHardPlayByTime.setWidth(iSurfaceViewWidth); //显示窗口宽度
            pSfvHardPlayByTime.setHeight(iSurfaceViewHeight);
        }
        localFullscreenImg.setBackgroundResource(R.drawable.localfull_button_selector);

        // Even when no rotation was forced, a new hand-back timer is scheduled.
        changeOrientationSet();

    }

    /**
     * Switches to the landscape layout: it sets the fullscreen flag, forces landscape only when
     * coming from portrait, hides the title bar and scrolling row, shows the controller column,
     * fills the parent with the video, then resizes the native surface.
     */
    private void setOrientation_Land(){

        changeFullScreen(true);
        if(timers != null){
            timers.cancel();
            timers = null;
        }
        if(orientation == 2){
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        orientation = 1;

        titleRV.setVisibility(View.INVISIBLE);
        horizontalScrollView.setVisibility(View.GONE);
        lineControllerLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        videViewSizeRV.setLayoutParams(param);


        // Using the shorter side gives the same positions whether the stored screen size was
        // measured in portrait or in landscape.
        int shortSide = Math.min(iScreenWidth, iScreenHeight);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(timeShaftRV.getLayoutParams());
        para.setMargins(0,shortSide*2/3 ,0,0);
        para.height = shortSide/3;
        timeShaftRV.setLayoutParams(para);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a short side of 1080, the fullscreen button and the controller column start 1800
        // pixels from the left, and the time shaft takes the bottom third, starting at 720 with a
        // height of 360.
        par.setMargins(shortSide*5/3,shortSide*2/3 -(int)DensityUtil.dip2px(context, 40), 0, 0);
        par.height = (int)DensityUtil.dip2px(context, 30);
        par.width = (int)DensityUtil.dip2px(context, 30);
        localFullscreenImg.setLayoutParams(par);

        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(lineControllerLayout.getLayoutParams());
        lineParam.setMargins(shortSide*5/3,0,0,0);
        lineControllerLayout.setLayoutParams(lineParam);

        SurfaceViewEx pSfvHardPlayByTime = BusinessController.getInstance().getSurfaceViewEx(surfaceView.getId());
        if(pSfvHardPlayByTime != null){
            pSfvHardPlayByTime.setX(0);
            pSfvHardPlayByTime.setY(0);
            // Width and height are taken crosswise from the stored screen size, so a stored
            // 1080x1920 gives a surface 1920 wide and 1080 high.
            pSfvHardPlayByTime.setWidth(iScreenHeight);
            pSfvHardPlayByTime.setHeight(iScreenWidth);
        }
        localFullscreenImg.setBackgroundResource(R.drawable.localfull_button_selector_s);

        changeOrientationSet();
    }

    /**
     * Runs on a Timer thread after TIMER milliseconds and sets SCREEN_ORIENTATION_SENSOR, so a
     * rotation forced by a button press lasts only until the device's sensor takes over again.
     */
    private void changeOrientationSet(){
        timers = new Timer();
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, TIMER);
    }

    /**
     * Every orientation that is not landscape, including portrait and undefined, maps to 2.
     */
    private int getOrientationInfo(){
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)?1:2;
    }

    private void getScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        iScreenWidth = dm.widthPixels;
        iScreenHeight = dm.heightPixels;
    }
    /**
     * Reads the window attributes, sets or clears only the fullscreen bit, and writes them back;
     * the change has no effect until setAttributes is called.
     */
    private void changeFullScreen(boolean isFullScreen){
        final WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        if(isFullScreen){
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }else{
            attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((Activity) context).getWindow().setAttributes(attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are handled; any other orientation value leaves the layout
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setOrientation_Port();
        }
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation_Land();
        }
    }

    /**
     * Inflates the portrait button row with a null root, so its layout params are supplied when it
     * is added. The width is WRAP_CONTENT so the row can scroll sideways. A HorizontalScrollView
     * throws when given a second child, so this must run only once per view.
     */
    @SuppressLint("InflateParams")
    private void showBtns() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view  = inflater.inflate(R.layout.hardplay_btns_layout, null);
        LinearLayout btnLayoutFromXml = (LinearLayout) view.findViewById(R.id.btnHardPlayByTimeLayoutFromXml);

        horizontalScrollView.addView(btnLayoutFromXml, layoutParams);
    }
    /**
     * Tracks whether a landscape tap has hidden the time shaft and controller column.
     */
    private boolean isHiding = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Only finger lifts in landscape toggle the overlays; in portrait touches change nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && orientation == 1) {
            if(isHiding){
                timeShaftRV.setVisibility(View.VISIBLE);
                lineControllerLayout.setVisibility(View.VISIBLE);
                isHiding = false;
            }else{
                timeShaftRV.setVisibility(View.GONE);
                lineControllerLayout.setVisibility(View.GONE);
                isHiding = true;
            }

        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP arrive
        // here.
        return true;
    }

    /**
     * Each setter updates the portrait button and its landscape twin together so both sets show
     * the same state.
     */
    public void setplayBackground(boolean videoIsPlay){
        if (videoIsPlay) {
            playIB.setBackgroundResource(R.drawable.hardplay_bytime_play);
            stopLandIB.setBackgroundResource(R.drawable.hardplay_bytime_play);
        } else {
            playIB.setBackgroundResource(R.drawable.hardplay_bytime_stop);
            stopLandIB.setBackgroundResource(R.drawable.hardplay_bytime_stop);
        }
    }

    public void setvoiceBackground(boolean voiceIsOpen){
        if (voiceIsOpen) {
            soundIB.setBackgroundResource(R.drawable.hardplay_bytime_open);
            soundLandIB.setBackgroundResource(R.drawable.hardplay_bytime_open);
        } else {
            soundIB.setBackgroundResource(R.drawable.hardplay_bytime_close);
            soundLandIB.setBackgroundResource(R.drawable.hardplay_bytime_close);
        }
    }

    public void setsharpnessBackground(boolean isHD){
        if (isHD) {
            sharpnessIB.setBackgroundResource(R.drawable.sharpness_bg);
            sharpnessLandIB.setBackgroundResource(R.drawable.sharpness_bg);
        } else {
            sharpnessIB.setBackgroundResource(R.drawable.sharpness_normal);
            sharpnessLandIB.setBackgroundResource(R.drawable.sharpness_normal);
        }
    }

    /**
     * The progress indicator is shown with its text label hidden.
     */
    public void showProgressBar(){
        circleProgressBarView.showProgressBar();
        circleProgressBarView.hideTextView();
    }

    public void hideProgressBar(){circleProgressBarView.hideProgressBar();}

    /**
     * Implemented by the owner of this view, which performs the actions this view only reports,
     * such as playing, capturing and switching quality.
     */
    public interface MfrmHardPlayByTimeDelegate {
        void onClickBack();

        void onClickPicture();

        void onClickSound();

        void onClickStartPausePlay();

        boolean onClickHardPlayStart(Calendar time);

        void onClickPictureQuality();

        void onClickRefreshTimeShaf(String strtime);
    }


    @Override
    public void onMoveChange(Calendar calendar) {
        // Forwards the time chosen on the shaft to the delegate; the boolean it returns is not
        // read here.
        if (delegate instanceof MfrmHardPlayByTimeDelegate) {
            ((MfrmHardPlayByTimeDelegate) delegate).onClickHardPlayStart(calendar);
        }
    }

    /**
     * 刷新时间轴,加载时间段。
     * @param files
     * @param beginTime
     */
    public void refreshTimeShaft(List<HardPlayFile> files, Calendar beginTime){
        // Calls made before the time shaft is looked up are logged and dropped instead of
        // throwing.
        if (timeshaft == null){
            Log.e(TAG,"timeshaft == nul");
            return;
        }else{
            timeshaft.refreshTimeShaft(files,beginTime);
        }
    }

    /**
     * 根据当前播放时间刷新时间轴。
     * @param beginTime
     */
    public void updatePlayTime(Calendar beginTime){
        if (timeshaft == null){
            Log.e(TAG,"timeshaft == nul");
            return;
        }else{
            timeshaft.updatePlayTime(beginTime);
        }
    }

}
