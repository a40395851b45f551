package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.AudioControl;
import com.mobile.util.DensityUtil;
import com.dranonix.EasyCloud.R;
import java.util.List;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener,
 View.OnClickListener ,MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	private LinearLayout channel_Layout_Port;
	
	private HorizontalScrollView channel_Layout_Hor;
	
	private Button playBack_Btn_Port;
	private ImageButton back_Btn_Port;

	private LinearLayout playBack_Layout;
	private Button timePlayBack_Btn_Port;
	
	private LinearLayout PTZControl_LayoutFromXml ,sharpness_LayoutFromXml, showmore_LayoutFromXml , btn_LayoutFromXml, talkback_LayoutFromXml;
	private RelativeLayout sharpness_DDNSLayoutFromXml,sharpness_SmartCardLayoutFromXml;
	
	private RelativeLayout layout_Title,layout_Hori,layout_Vert = null;
	private RelativeLayout layout_Parent ;
	private RelativeLayout realplayLayout;
	private GIFView gif_View;
	private HorizontalScrollView horizontalScrollView;

	private int iScreenWidth = 320,iScreenHeight = 480;
	private TextView videoGradeText_Port;
	private TextView videoGradeText_Land;
	private LinearLayout videoGradeLayout_Port;
	private LinearLayout videoGradeLayout_Land;
	
	private LinearLayout lay_PTZZone_Btn;
	private LinearLayout lay_Talkback_Btn;
	private LinearLayout lay_Capture_Btn;
	private LinearLayout lay_Showmore_Btn;
	private LinearLayout lay_Recoder_Btn;
	private LinearLayout lay_Sharpness_Btn;
	private LinearLayout sharpnessImgBtn_Low_layout ,sharpnessImgBtn_High_layout , sharpnessConsole_Layout;
	private CircleProgressBarView circleProgressBarView;  
	private CircleProgressBarView videoLoading;
	
	private LinearLayout videopwdlinear;
	private ImageButton capture_Btn_Port;
	private ImageButton showmore_Btn_Port;
	private ImageButton PTZ_Btn_Port;
	private ImageButton talkback_Btn_Port;
	private ImageButton recoder_Btn_Port;
	private ImageButton sharpness_Btn_Port;
	
	private ImageButton talkbackOnlineBtn;
	private TextView talkbackOnline_LoadingText;
	private ImageView shortCut_Btn_Land;
	private ImageView recoder_Btn_Land;
	private ImageView PTZ_Btn_Land;
	private ImageView stop_Btn_Port;
	private ImageView full_Btn_Port;
	private ImageView stop_Btn_Land;
	private ImageView full_Btn_Land;
	private ImageButton PTZCruise;
	private ImageButton PTZUp;
	private ImageButton PTZDown;
	private ImageButton PTZLeft;
	private ImageButton PTZRight;
	private ImageButton PTZIncrease;
	private ImageButton PTZDecrease;
	private ImageButton PTZFocusUp;
	private ImageButton PTZFocusDown;
	private ImageButton voice_Btn_port;
	private ImageButton voice_Btn_land;
	private ImageButton sharpnessImgBtn_Low,sharpnessImgBtn_High , setting_sharpnessLow_ImgBtn,setting_sharpnessHigh_ImgBtn;
	private SeekBar sharpnessBar;
	private ImageView smartLowImgBtn,smartNormalImgBtn,smartHighImgBtn;
	private TextView sharpness_text;
	private ImageView showmore_Btn1;
	private ImageView showmore_Btn4;
	private ImageView showmore_Btn9;
	private ImageView showmore_Btn16;
	private boolean ZoomisOpen = false;
	
	private String TAG = "MfrmVideoPlay";
	private Host host = null;
	
	private AudioControl audioControl;
	private MediaPlayer mMediaAudioPlayer;
	private int SurfaceviewLayoutWidth;
	private int SurfaceviewLayoutHeight;
	private int iSurfaceViewWidth ;
	private int iSurfaceViewHeight;
	
	private int playfdGroup[];
	private int recordfdGroup[];
	
    private TextView separate1Text;
    private TextView separate2Text;
    private TextView separate3Text;
    private SurfaceView  surfaceview;

    private void initVaraible()
    {
    	back_Btn_Port=(ImageButton)findViewById(R.id.back_Btn);
    	playBack_Btn_Port=(Button)findViewById(R.id.playBack_Btn);
    	playBack_Layout=(LinearLayout)findViewById(R.id.playBackLayout);
    	timePlayBack_Btn_Port=(Button)findViewById(R.id.timePlayBack_Btn);
    	
		channel_Layout_Port=(LinearLayout)findViewById(R.id.channel_Layout);
		channel_Layout_Hor=(HorizontalScrollView) findViewById(R.id.channel_Layout_Hor);
		
		surfaceview=(SurfaceView)findViewById(R.id.realplay_view);
		realplayLayout = (RelativeLayout)findViewById(R.id.realplay_layout);
		
		layout_Title=(RelativeLayout) findViewById(R.id.layout_Title);
		layout_Hori=(RelativeLayout) findViewById(R.id.layout_Port);
		layout_Vert=(RelativeLayout) findViewById(R.id.layout_Land);
		layout_Parent=(RelativeLayout) findViewById(R.id.layout_Parent);
		
		stop_Btn_Port = (ImageView)findViewById(R.id.stop_Btn_Port);
		full_Btn_Port = (ImageView)findViewById(R.id.full_Btn_Port);
		stop_Btn_Land = (ImageView)findViewById(R.id.stop_Btn_Land);
		shortCut_Btn_Land = (ImageView)findViewById(R.id.shortCut_Btn_Land);
		recoder_Btn_Land = (ImageView)findViewById(R.id.recoder_Btn_Land);
		PTZ_Btn_Land = (ImageView)findViewById(R.id.PTZZone_Btn_Land);
		full_Btn_Land = (ImageView)findViewById(R.id.full_Btn_Land);
		
		gif_View = (GIFView)findViewById(R.id.gif_View);
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontaiScrollView);
    	iScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		iScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		videoGradeText_Port = (TextView)findViewById(R.id.video_grade_port);
		videoGradeText_Land= (TextView)findViewById(R.id.video_grade_land);
		videoGradeLayout_Port = (LinearLayout)findViewById(R.id.video_grade_layout_port);
		videoGradeLayout_Land = (LinearLayout)findViewById(R.id.video_grade_layout_land);
		showBtns();
		
		btn_LayoutFromXml = (LinearLayout)findViewById(R.id.btns_Layout);
		lay_PTZZone_Btn = (LinearLayout)findViewById(R.id.PTZZone_Btn_layout);
		lay_Talkback_Btn = (LinearLayout)findViewById(R.id.talkback_Btn_layout);
		lay_Capture_Btn = (LinearLayout)findViewById(R.id.capture_Btn_layout);
		lay_Showmore_Btn = (LinearLayout)findViewById(R.id.showmore_Btn_layout);
		lay_Recoder_Btn = (LinearLayout)findViewById(R.id.recoder_Btn_layout);
		lay_Sharpness_Btn = (LinearLayout)findViewById(R.id.sharpness_Btn_layout);
		
		videopwdlinear = (LinearLayout) findViewById(R.id.videopwdlinear);
		capture_Btn_Port = (ImageButton)findViewById(R.id.capture_Btn);
		showmore_Btn_Port = (ImageButton)findViewById(R.id.showmore_Btn);
		PTZ_Btn_Port = (ImageButton)findViewById(R.id.PTZZone_Btn);
		talkback_Btn_Port = (ImageButton)findViewById(R.id.talkback_Btn);
		recoder_Btn_Port = (ImageButton)findViewById(R.id.recoder_Btn);
		sharpness_Btn_Port = (ImageButton)findViewById(R.id.sharpness_Btn);
		if(checkLanguage()){
			sharpness_Btn_Port.setBackgroundResource(R.drawable.e_sharpness_normal);
		}else{
			sharpness_Btn_Port.setBackgroundResource(R.drawable.sharpness_normal);
		}
		PTZControl_LayoutFromXml= (LinearLayout)findViewById(R.id.PTZControl_Layout);
		
		PTZCruise = (ImageButton)findViewById(R.id.PTZ_Cruise);
		PTZUp = (ImageButton)findViewById(R.id.PTZ_Up);
		PTZDown = (ImageButton)findViewById(R.id.PTZ_Down);
		PTZLeft = (ImageButton)findViewById(R.id.PTZ_Left);
		PTZRight = (ImageButton)findViewById(R.id.PTZ_Right);
		PTZIncrease = (ImageButton)findViewById(R.id.PTZ_increase);
		PTZDecrease = (ImageButton)findViewById(R.id.PTZ_decrease);
		PTZFocusDown = (ImageButton)findViewById(R.id.PTZ_focusDown);
		PTZFocusUp = (ImageButton)findViewById(R.id.PTZ_focusUp);

		sharpness_LayoutFromXml= (LinearLayout)findViewById(R.id.sharpness_Layout);
		sharpnessBar = (SeekBar)findViewById(R.id.sharpness_bar);
		sharpness_text = (TextView)findViewById(R.id.sharpness_text);
		
		sharpness_DDNSLayoutFromXml = (RelativeLayout)findViewById(R.id.sharpness_DDNSLayout);
		sharpnessImgBtn_Low_layout = (LinearLayout)findViewById(R.id.sharpnessImgBtn_Low_layout);
		sharpnessImgBtn_High_layout = (LinearLayout)findViewById(R.id.sharpnessImgBtn_High_layout);
		sharpnessConsole_Layout = (LinearLayout)findViewById(R.id.sharpnessConsole_Layout);
		sharpnessImgBtn_Low= (ImageButton)findViewById(R.id.sharpnessImgBtn_Low);
		sharpnessImgBtn_High = (ImageButton)findViewById(R.id.sharpnessImgBtn_High);
		setting_sharpnessLow_ImgBtn = (ImageButton)findViewById(R.id.setting_sharpnessLow_ImgBtn);
		setting_sharpnessHigh_ImgBtn = (ImageButton)findViewById(R.id.setting_sharpnessHigh_ImgBtn);
		
		showmore_LayoutFromXml= (LinearLayout)findViewById(R.id.showmore_Layout);
		showmore_Btn1 = (ImageView)findViewById(R.id.showmore_btn1);
		showmore_Btn4 = (ImageView)findViewById(R.id.showmore_btn4);
		showmore_Btn9 = (ImageView)findViewById(R.id.showmore_btn9);
		showmore_Btn16 = (ImageView)findViewById(R.id.showmore_btn16);
		
		separate1Text = (TextView)findViewById(R.id.separate1Text);
		separate2Text = (TextView)findViewById(R.id.separate2Text);
		separate3Text = (TextView)findViewById(R.id.separate3Text);
		
		sharpness_SmartCardLayoutFromXml=(RelativeLayout)  findViewById(R.id.sharpness_SmartCardLayout);
		smartLowImgBtn = (ImageView) findViewById(R.id.smartLowImgBtn);
		smartNormalImgBtn = (ImageView) findViewById(R.id.smartNormalImgBtn);
		smartHighImgBtn = (ImageView) findViewById(R.id.smartHighImgBtn);
		if(checkLanguage()){
			smartLowImgBtn.setBackgroundResource(R.drawable.e_sharpness_low_button_selector);
			smartNormalImgBtn.setBackgroundResource(R.drawable.e_sharpness_button_normal_selector);
			smartHighImgBtn.setBackgroundResource(R.drawable.e_sharpness_button_selector);
		}else{
			smartLowImgBtn.setBackgroundResource(R.drawable.sharpness_low_button_selector);
			smartNormalImgBtn.setBackgroundResource(R.drawable.sharpness_button_normal_selector);
			smartHighImgBtn.setBackgroundResource(R.drawable.sharpness_button_selector);
		}
		talkback_LayoutFromXml= (LinearLayout)findViewById(R.id.talkback_Layout);
		talkbackOnlineBtn = (ImageButton)findViewById(R.id.talkbackOnline_Btn);
		talkbackOnline_LoadingText = (TextView)findViewById(R.id.talkbackOnline_LoadingText);
		talkbackOnlineBtn.setOnTouchListener(new TalkbackOnlineBtnOnTouchListener());
		if(checkLanguage()){
			talkbackOnlineBtn.setBackgroundResource(R.drawable.talkbackbtn_en_selector);
		}else{
			talkbackOnlineBtn.setBackgroundResource(R.drawable.talkbackbtn_selector);
		}
		capture_Btn_Port.setOnClickListener(this);
		showmore_Btn_Port.setOnClickListener(this);
		PTZ_Btn_Port.setOnClickListener(this);
		talkback_Btn_Port.setOnClickListener(this);
		recoder_Btn_Port.setOnClickListener(this);
		sharpness_Btn_Port.setOnClickListener(this);
		smartLowImgBtn.setOnClickListener(this);
		smartNormalImgBtn.setOnClickListener(this);
		smartHighImgBtn.setOnClickListener(this);

		PTZCruise.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZUp.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZDown.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZLeft.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZRight.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZIncrease.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZDecrease.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZFocusDown.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZFocusUp.setOnTouchListener(new PTZBtnOnTouchListener());
		
		showmore_Btn1.setOnClickListener(this);
		showmore_Btn4.setOnClickListener(this);
		showmore_Btn9.setOnClickListener(this);
		showmore_Btn16.setOnClickListener(this);
		
		voice_Btn_port = (ImageButton)findViewById(R.id.voice_Btn_port);
		voice_Btn_land = (ImageButton)findViewById(R.id.voice_Btn_land);
		voice_Btn_port.setVisibility(View.INVISIBLE);
		voice_Btn_land.setVisibility(View.INVISIBLE);
		
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		videoLoading = (CircleProgressBarView)findViewById(R.id.videoLoading);
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		if(mMediaAudioPlayer == null){
			Log.e(TAG, "mMediaAudioPlayer == null");	
		}
		audioControl = new AudioControl(this);
		
		setSurfaceviewLayoutSize(ZoomisOpen);
		losefocus(false);
		videoGradeText_Port.setText(" ");
		videoGradeText_Land.setText(" ");
		
		playfdGroup = new int[16];
		for(int i = 0; i < 16; i++){
			playfdGroup[i] = -1;
		}
		
		recordfdGroup = new int[16];
		for(int i = 0; i < 16; i++){
			recordfdGroup[i] = -1;
		}
    }
    private void setSurfaceviewLayoutSize(boolean isOpenZoom){
    	if(this.getWindowManager().getDefaultDisplay().getWidth() > this.getWindowManager().getDefaultDisplay().getHeight()){
    		SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    		SurfaceviewLayoutHeight = this.getWindowManager().getDefaultDisplay().getHeight() ;
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
        	layout_Parent.setLayoutParams(params);
        	iSurfaceViewWidth = SurfaceviewLayoutWidth;
        	iSurfaceViewHeight = SurfaceviewLayoutHeight;
        	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
            p5.setMargins(0,0,0,0);
        	surfaceview.setLayoutParams(p5);
    	}else{
    		if(isOpenZoom){
    			SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        		SurfaceviewLayoutHeight = SurfaceviewLayoutWidth*3/4;
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
            	layout_Parent.setLayoutParams(params);
            	
            	iSurfaceViewWidth = SurfaceviewLayoutWidth;
            	iSurfaceViewHeight = SurfaceviewLayoutWidth*3/4;
            	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth,iSurfaceViewHeight);
                p5.setMargins(0,0,0,0);
            	surfaceview.setLayoutParams(p5);
    		}else{
    			SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        		SurfaceviewLayoutHeight = SurfaceviewLayoutWidth*3/4;
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
            	layout_Parent.setLayoutParams(params);
            	
            	
            	iSurfaceViewWidth = SurfaceviewLayoutWidth;
            	iSurfaceViewHeight = SurfaceviewLayoutWidth*9/16;
            	int topMargin = SurfaceviewLayoutHeight-iSurfaceViewHeight-DensityUtil.dip2px(this, 40.0F);
            	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
                p5.setMargins(0,topMargin,0,0);
            	surfaceview.setLayoutParams(p5);
    		}
    	}
    }
    private void losefocus(boolean isHide){
    	if(isHide){
    		
    		capture_Btn_Port.setClickable(true);
    		recoder_Btn_Port.setClickable(true);
    	}else{
    		capture_Btn_Port.setClickable(false);
    		recoder_Btn_Port.setClickable(false);
    	}
    }
    private void addListener()
	{
    	realplayLayout.setOnTouchListener(this);
		back_Btn_Port.setOnClickListener(this);
		stop_Btn_Port.setOnClickListener(this);
		full_Btn_Port.setOnClickListener(this);
		stop_Btn_Land.setOnClickListener(this);
		shortCut_Btn_Land.setOnClickListener(this);
		recoder_Btn_Land.setOnClickListener(this);
		PTZ_Btn_Land.setOnClickListener(this);
		full_Btn_Land.setOnClickListener(this);
		playBack_Btn_Port.setOnClickListener(this);
		
		timePlayBack_Btn_Port.setOnClickListener(this);
		
		voice_Btn_port.setOnClickListener(this);
		voice_Btn_land.setOnClickListener(this);
		
		sharpnessBar.setOnSeekBarChangeListener(new SharpnessBarChangeListener());
		
		setting_sharpnessLow_ImgBtn.setOnClickListener(this);
		setting_sharpnessHigh_ImgBtn.setOnClickListener(this);
		
		sharpnessImgBtn_Low.setOnClickListener(this);
		sharpnessImgBtn_High.setOnClickListener(this);
	}
    
	
	private int getOritation()
	{
		int mOritation = 0;
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			mOritation=1;
		}
		else
		{
			mOritation=2;
		}
		return mOritation;
	}
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		iScreenWidth = dm.widthPixels;
		iScreenHeight = dm.heightPixels;
	}
	
	private List <Channel> getChannels( ){
		if(host ==null){
			Log.d(TAG, "host == null");
		}
		return  host.getChannels();
	}
}
