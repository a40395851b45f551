package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.CustomUtils;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video playback activity. Handles network message replies and the gestures on the
 * video view, which drive playback, zoom and pan-tilt-zoom control.
 */
@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener,View.OnClickListener,MdlgVideoEncrypt.MdlgVideoDecryptDelegate  {
	
	private int iScreenWidth = 320;				//屏幕宽度
	private int iScreenHeight = 480;			//屏幕高度
	
	private int orientation = Configuration.ORIENTATION_LANDSCAPE;

	private boolean isHiding = false;
	private boolean PTZIsOpen = false;
	private boolean ZoomisOpen = false;
	
	private int PTZ_Speed = 2;
	         
	private RelativeLayout layout_Vert;//画面层
	private RelativeLayout layout_Hori;
	
	private CircleProgressBarView circleProgressBarView;
		
	private String TAG = MfrmVideoPlay.class.getSimpleName();
	
	private int x_Space = 0;
	private int y_Space = 0;
	
	private int maintainFd = -1;
	private int ownerFd = -1;
	private int startplayfd;
	
	private Host host = null;
	private Channel firstScreenPlayChannel = null;
	
	private Handler handler;
	
	private int setMixChannelfd = -1;
	
	//屏幕点击事件
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {					
			Log.d(TAG, "onDown"+" e.getX():"+e.getX()+" e.getX():"+e.getX());
			return super.onDown(e);
		}
						
		// 滚动事件
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean bReserve = false;
			if (ZoomisOpen) {
				ZoomMove((int)distanceX*-1, (int)distanceY*-1);
				bReserve = true;
			}
			return bReserve;
		}
		

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (!PTZIsOpen) {
				if (curScreenCount!=1) {
					Channel channel = getFocusChannelByDoubleClick(e.getRawX(), e.getRawY());
					if (channel!=null) {
						firstScreenPlayChannel = channel;
						setScreenNum(1);						
					}
				}else if(curScreenCount==1) {
					ZoomisOpen = !ZoomisOpen;
					setSurfaceviewLayoutSize(ZoomisOpen);
					ZoomSet(ZoomisOpen,e.getX(),e.getY());
				}
			}
			
			// 双击的第二下Action_Down时触发
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d(TAG, "onSingleTapUp");
			Log.i("AAA", x_Space+":"+y_Space+":"+iScreenWidth+":"+iScreenHeight);
			if (orientation != Configuration.ORIENTATION_LANDSCAPE&&PTZIsOpen)
			{
				Channel playingChannel = firstScreenPlayChannel;
				if (playingChannel == null)
				{
					Log.e(TAG, "playingChannel == null");
					return super.onSingleTapUp(e);
				}
				final int iChannelNo = playingChannel.getiNum()+1;
				iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
				iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

				int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
				int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
				if (iMovingRegionY == 0) {
					iMovingRegionY = 1;
				}

				if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
					if (iMovingRegionX > 0)
					{
						GIFView.oritation = 3;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
					}
					else
					{
						GIFView.oritation = 1;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
					}
				}
				else
				{
					if (iMovingRegionY > 0)
					{
						GIFView.oritation = 4;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
					}
					else
					{
						GIFView.oritation = 2;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
					}
				}		
				new Handler().postDelayed(new Runnable() {
					public void run() {
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed,0);
						GIFView.oritation = 0;
					}
				}, 500);
			}
			return super.onSingleTapUp(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.d(TAG, "onSingleTapConfirmed");	
			
			// 点击后出现云台
			if (PTZIsOpen&&orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				{
					Channel playingChannel = firstScreenPlayChannel;
					if (playingChannel == null)
					{
						Log.e(TAG, "playingChannel == null");
						return true;
					}
					final int iChannelNo = playingChannel.getiNum()+1;;
					iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
					iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
 
					int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
					int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
					if (iMovingRegionY == 0) {
						iMovingRegionY = 1;
					}

					if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
						if (iMovingRegionX > 0)
						{
							GIFView.oritation = 3;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 1;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
						}
					}
					else
					{
						if (iMovingRegionY > 0)
						{
							GIFView.oritation = 4;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 2;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
						}
					}			
					new Handler().postDelayed(new Runnable() {
						public void run() {
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed,0);
							GIFView.oritation = 0;
						}
					}, 500);		
				}
				
			}
			else 
			{
				if (isHiding)
				{
					if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
						layout_Vert.setVisibility(View.VISIBLE);
					} else {
						layout_Hori.setVisibility(View.VISIBLE);
					}
				} 
				else 
				{
					if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
						layout_Vert.setVisibility(View.INVISIBLE);
					} else {
						layout_Hori.setVisibility(View.INVISIBLE);
					}
				}
			}
			isHiding = !isHiding;
			
			return true;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			Log.d(TAG, "onLongPress");
			// 长点出现云台
			if (PTZIsOpen&&orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				{
					Channel playingChannel = firstScreenPlayChannel;
					if (playingChannel == null)
					{
						Log.e(TAG, "playingChannel == null");
						return;
					}

					iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
					iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();	
					final int iChannelNo = playingChannel.getiNum()+1;;
					int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
					int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
					if (iMovingRegionY == 0) {
						iMovingRegionY = 1;
					}

					if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
						if (iMovingRegionX > 0)
						{
							GIFView.oritation = 3;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 1;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
						}
					}
					else
					{
						if (iMovingRegionY > 0)
						{
							GIFView.oritation = 4;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 2;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
						}
					}			

				}

			}
		}

	}
		
	private int curSelectScreenNum;
	private int[] playfdGroup;
	
	private int curScreenCount;
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int buf_len,
				int connect_type) {
			try {
				if (setMixChannelfd==fd) {
					circleProgressBarView.hideProgressBar();
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					if(ret==0)
					{
						startPlay(firstScreenPlayChannel);
					}else {
						Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getText(R.string.set_multi_screen_fail), Toast.LENGTH_SHORT);
						toast.show();
					}
				}				
				else if (maintainFd == fd) {
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jobj = new JSONObject(buf);
					int status = jobj.getInt("status");
					if (status == 1) {
						CustomUtils.ConfirmDlg(MfrmVideoPlay.this, getResources()
								.getString(R.string.being_maintained),new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										System.exit(0);
											
									}
								});
					} else {
						Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources()
								.getString(R.string.login_disconnect), Toast.LENGTH_SHORT);
						toast.show();
					}
				} else if (ownerFd == fd) { 
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					if (ret != 0) {
						Message msg = new Message();
						msg.what = 0x10;
						if(MainframeMineView.handler!=null)
						{
							MainframeMineView.handler.sendMessage(msg);
						}
						goback();
					}
				}else if(startplayfd==fd){
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					if (ret == 0) {
						JSONObject contentObject = (JSONObject) jobj.get("content");
						if (host == null||"".equals(host)) {
							Log.e(TAG, "MessageNotify host == null");
							return;
						}
						setHostChannles(contentObject);
						showChannels(host.getChannels());
					}else {
						List<Channel> channels = new ArrayList<Channel>();
						Channel channel = new Channel();
						channel.setStrId(host.getStrId()+"1");
						channel.setStrCaption("Channel"+1);
						channel.setiNum(0);
						channel.setIndex(0);
						channel.setStrThumbnailPath(Values.IMAGE_PATH+ channel.getStrId()+ "-c.jpg");
						channels.add(channel);
						host.setChannels(channels);
					}	
					
					int playfd = playfdGroup[curSelectScreenNum];
					if (playfd != -1) {
						Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
						return;
					} else {
						if (host.getiChannelCount()>0) {
							firstScreenPlayChannel = host.getChannels().get(0);
							
						}
						startPlay(firstScreenPlayChannel);
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
			}
		}
	} 
}
