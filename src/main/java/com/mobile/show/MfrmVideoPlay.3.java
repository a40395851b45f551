package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.jni.ChannelNum;
import com.mobile.jni.RealPlayInfo;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.Enum;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 视频播放画面
 * */
@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	
	private ImageButton PTZCruise;					// 云台巡航按钮
	private RelativeLayout realplayLayout;			// 视频播放布局
	private boolean isStartPlay = false;				// 是否开始播放
	private boolean PTZCruiseIsOpen = false;			// 云台巡航操作是否打开
	
	private SurfaceView surfaceview;
	private CircleProgressBarView videoLoading;
    private boolean talkbackChoosing= false;		// 是否在选择talkback
    private boolean isCloseVoice = false;
    private Timer tmrRxBytes;

    //码流动画
    private LinearLayout videoGradeLayout_Port;  //码流父层布局
	private TextView videoGradeText_Port;     //网络质量
	private LinearLayout videoGradeLayout_Land;  //码流父层布局
	private TextView videoGradeText_Land;     //网络质量

    private String TAG = "MfrmVideoPlay";
    private int logonHostfd = -1;
    private Host host = null;					// 主机类					
    private Channel firstScreenPlayChannel = null;	// 第一个屏幕所使用的通道类
    
    private int curFluentStream = 1;
    
    private int curScreenCount;
    private Map<Integer, RelativeLayout> channelViewParents;

	private Timer tmCapture;
	
	private int SurfaceviewLayoutWidth; //surfaceview宽度
	private int SurfaceviewLayoutHeight; //surfaceview高度
	private int playfdGroup[];
	
	private LinearLayout videopwdlinear;
    
    private boolean sdkRealplayStart( Channel channel )
    {
    	//sdk realplay start
    	if( channel == null )
    	{
    		Log.d(TAG, "channel == null");
    		return false;
    	}
    	if( host == null )
    	{
    		Log.d(TAG, "host == null");
    		return false;
    	}
    	RealPlayInfo info = new RealPlayInfo();
    	info.factory_index = 1;
    	info.m_iDecode_type = 1;
    	// channel
    	int iCurChanNo = channel.getiNum() + 1;
    	info.m_iStream_type = curFluentStream;

    	if(curFluentStream == 0 &&	host.getiConnType() == ConnType.P2P.getValue()
    			&& host.isVcEnable() 
    			|| host.getiConnType() == ConnType.DDNS.getValue()) {

    		if( host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue() )
            {
	    		info.m_iChannel = 0;// 多个通道共用一路码流
	    		info.m_count = curScreenCount;
	    		info.m_channels = new int[P2PClientTypes.MAX_CHANNEL_COUNT];
	    		for(int i=0;i<info.m_count;i++)
	    		{
	    			if( host.getChannels().size() > channel.getIndex() + i  )
	    			{
	    				int temCurChanNo = ((Channel) host.getChannels().get( channel.getIndex() + i )).getiNum() + 1;
	    				SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    	    		surfaceViewEx.setSurfaceView( surfaceview );
	    	    		surfaceViewEx.setX(0);
	    	    		surfaceViewEx.setY(0);
	    	    		surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    	    		surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    	    		surfaceViewEx.setContext(this);
	    	    		surfaceViewEx.setRealplayLayout(realplayLayout);
	    	    		surfaceViewEx.setOpenSound(!isCloseVoice);
	    	    		
	    	    		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    	    		Bitmap recordBitmap = bd.getBitmap();
	    	    		surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    	    		//传入分屏数
	    	    		surfaceViewEx.setCount( curScreenCount );
	    				surfaceViewEx.setIndex( i );
	    	            //将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    	    		BusinessController.getInstance().setSurfaceView(surfaceview.getId() + i, surfaceViewEx);
	    	    		info.m_lHwnd = surfaceview.getId()+i;
	    	    		info.m_channels[i] = temCurChanNo;
	    			}    			
	    		}
            }
	    	else
    			{
	    				SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    	    		surfaceViewEx.setSurfaceView( surfaceview );
	    	    		surfaceViewEx.setX(0);
	    	    		surfaceViewEx.setY(0);
	    	    		surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    	    		surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    	    		surfaceViewEx.setContext(this);
	    	    		surfaceViewEx.setRealplayLayout(realplayLayout);
	    	    		surfaceViewEx.setOpenSound(!isCloseVoice);
	    	    		
	    	    		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    	    		Bitmap recordBitmap = bd.getBitmap();
	    	    		surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    	    		//传入分屏数
	    	    		surfaceViewEx.setCount( curScreenCount );
	    				surfaceViewEx.setIndex( 0 );
	    				
	    	            //将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    	    		BusinessController.getInstance().setSurfaceView(surfaceview.getId(), surfaceViewEx);
	    	    		info.m_lHwnd = surfaceview.getId();
	    	    		info.m_iChannel = iCurChanNo;
	    		        info.m_count = 0;
    		}
    		
	    	int playfd = BusinessController.getInstance().sdkRealplayStart(logonHostfd, info, null, null);
			if(playfd==-1){
				Log.e(TAG, "playfd == -1 ");
			}
			for( int j=0; j<curScreenCount;j++)
			{
				playfdGroup[j] = playfd;
			}
    	}
    	else
    	{
	    	for( int i=0; i<curScreenCount; i++)
	    	{
	    		if( host.getChannels().size() > channel.getIndex() + i  )
	    		{
	    			int temCurChanNo = ((Channel) host.getChannels().get( channel.getIndex() + i )).getiNum() + 1;
	    			SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    			surfaceViewEx.setSurfaceView( surfaceview );
	    			surfaceViewEx.setX(0);
	    			surfaceViewEx.setY(0);
	    			surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    			surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    			surfaceViewEx.setContext(this);
	    			surfaceViewEx.setRealplayLayout(realplayLayout);
	    			surfaceViewEx.setOpenSound(!isCloseVoice);
	    			
	    			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    			Bitmap recordBitmap = bd.getBitmap();
	    			surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    			//传入分屏数
	    			surfaceViewEx.setCount( curScreenCount );
	    			surfaceViewEx.setIndex( i );				
	    			//将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    			BusinessController.getInstance().setSurfaceView(surfaceview.getId() + i, surfaceViewEx);
	    			info.m_lHwnd = surfaceview.getId()+i;
	    			info.m_iChannel = temCurChanNo;
	    	        info.m_count = 0;
	    	        
	    		    //start play, get playfd handle
	    	        playfdGroup[i] = BusinessController.getInstance().sdkRealplayStart(logonHostfd, info, null, null);
	    			if(playfdGroup[i]==-1){
	    				Log.e(TAG, "playfdGroup[i] == -1 i="+i);
	    			}
					Log.i(TAG, "sdkRealplayStart playfdGroup[i] == " + playfdGroup[i] + " info.m_iChannel="+info.m_iChannel+" curFluentStream=" + curFluentStream);
	    		}
	    	}
    	}
    	return true;
    }	
    
    private boolean isNeedLinkMixChannel()
    {
    	boolean bRet = false;
    	if( host == null )
    	{
    		Log.e(TAG, "host == -1");
    		return bRet;
    	}
		if(host.getiConnType()==ConnType.P2P.getValue() ){
    		if( Values.link_mix_channel ) 
    		{
    			 bRet = true;
    		}
    	}
    	else if( host.getiConnType()==ConnType.DDNS.getValue() )
    	{
    		 bRet = false; 
    	}
    	else
    	{
    		bRet = true;
    	}
    	if( host.getiDevTypeId() == Enum.DevType.IpCamera.getValue())
    	{
    		bRet = false;
    	}
		return bRet;
    }
    
    //停止播放
	private boolean stopPlay(){
		boolean findfd = false;
    	for( int i=0; i<curScreenCount;i++ )
    	{
			if( playfdGroup[i]!=-1 )
			{
    			findfd = true;
			}
    	}	
    	if( findfd )
    	{
    		 //恢复默认
			videopwdlinear.setVisibility( View.GONE );
    		losefocus(false);
    		//关闭录像
    		stopAllRecord();

    		//判断是否需要关闭cruise时，关闭
    		if( PTZCruiseIsOpen == true )
    		{
    			PTZCruise.setBackgroundResource(R.drawable.ptz_change);//点击切
    			PTZCruiseIsOpen = false;
    		}
    		//判断是否需要关闭TALKBACK时,关闭
    		if( talkbackChoosing == true )
            {
    			closeTalkback();
            	reShowBtns();
            }
    		
	    	//停止实时播放
			for(int i=0;i<curScreenCount;i++)
			{
				Log.i(TAG,  "stopPlay playfdGroup[i] == " + playfdGroup[i]);
				if( playfdGroup[i]!=-1 )
				{
					if( host.getiConnType()==ConnType.DDNS.getValue() )
					{
						int ret = BusinessController.getInstance().sdkRealplayStop( playfdGroup[i] );
						if (ret != 0)
						{
							Toast toast = Toast.makeText(this, getResources().getString(R.string.stop_play_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
						for( int j=0; j<curScreenCount; j++ )
						{
							playfdGroup[j]=-1;
						}
				        break;
					}
					else
					{
						int ret = BusinessController.getInstance().sdkRealplayStop( playfdGroup[i] );
						if (ret != 0)
						{
							Toast toast = Toast.makeText(this, getResources().getString(R.string.stop_play_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
						playfdGroup[i]=-1;
					}
				}
			}		
			
			if (videoLoading != null)
			{
				videoLoading.hideProgressBar();
			}
			
			//视频码流控件
			videoGradeLayout_Port.setVisibility(View.INVISIBLE);
			videoGradeLayout_Land.setVisibility(View.INVISIBLE);
			if (tmrRxBytes != null) {
				tmrRxBytes.cancel();
				tmrRxBytes = null;
			}
			
			if ( tmCapture!= null )
			{
				tmCapture.cancel();
				tmCapture = null;
			}
			
			videoGradeText_Port.setText(" ");
			videoGradeText_Land.setText(" ");
			if( channelViewParents != null )
    		{
				for(int j=0;j<channelViewParents.size();j++)
	    		{
	    			channelViewParents.get( j ).getChildAt(1).setBackgroundResource(R.drawable.channel_bg);
	    		}
    		}
			isStartPlay = false;
			return true;	
    	}
		
		return true;
	}
	
	/**
     * 获取配置的视频通道数
     * */
    private  List<Channel> getDDNSChannels( Host host )
    {
    	if (host != null && !"".equals(host)) {
    		//保存编码通道属性的集合
    		List<Channel> channelLsT= new ArrayList<Channel>();
    	    ChannelNum channelsNum = new ChannelNum();
    		int ret =BusinessController.getInstance().sdkGetConfig(logonHostfd, 0, 15, channelsNum);
    		if( ret == 0 )
    		{
    			for(int j=0;j<channelsNum.num;j++)
        		{
    	        	Channel channel = new Channel();
    	        	channel.setStrId(host.getStrId() + j);
    	        	channel.setStrCaption("Channel"+ (j + 1));
    	        	channel.setiNum(j);
    	        	channel.setIndex(j);
    	        	channel.setStrThumbnailPath(Values.IMAGE_PATH + channel.getStrId() + "-c.jpg");
    	        	channelLsT.add(channel);
        		}
    			host.setChannels(channelLsT);
    			//能播放的默认第一个通道
    	        if(host.getiChannelCount() > 0){
    	        	firstScreenPlayChannel = (Channel) host.getChannels().get(0);
    			}
    	        return channelLsT;
    		}
    		else
    		{
    			Log.e(TAG, "ret != 0");
    		}
    	}
    	else
    	{
    		Log.e(TAG, "host == null");
    	}
	    return null;
    }
    
}
