/*
 * Draws decoded video frames into one tile of a shared SurfaceView, or across the whole
 * SurfaceViewEx area when its zoom is on, and keeps a record icon and a progress indicator laid
 * over that tile. createVideo sizes a pixel byte array, a ByteBuffer wrapping it and an RGB_565
 * bitmap, then posts setup to the main thread, which builds the icon and the indicator. Each
 * refreashVideoView call copies the buffer into the bitmap, scales it into the tile, may outline
 * it in red, and posts overlay updates. A touch is mapped to a tile number, and the listener
 * decides whether that tile becomes the selected one. The selected number is static, so every
 * player instance reads and writes the same value; destroyVideo blanks the tile, drops the buffers
 * and removes the icon.
 */
package com.mobile.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.controller.BusinessController;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.po.SurfaceViewEx;

import java.nio.ByteBuffer;

/*
 * 显示播放类
 */
public class SW_VideoPlayer implements SurfaceHolder.Callback ,View.OnTouchListener
{
	public final static  String TAG = "SW_VideoPlayer";

	/**
	 * The what codes for MyHandler: messages 1 and 2 place or hide the record icon, 3 detaches it,
	 * 4 detaches the progress indicator, 5 repositions it, and 0 runs initVaraible.
	 */
	private final static int MESS_SET_RECORD_STATUS = 1;
	
	private final static int MESS_INITVARAIBLE = 0;
	private final static int MESS_CHANGE_RECORD_STATUS_RECT = 2;
	
	private final static int MESS_IMAGEVIEW_REMOVE = 3;
	private final static int MESS_PROGRESS_REMOVE = 4;
	private final static int MESS_PROGRESS_CHANGE_LAYOUT = 5;
	
	
	/**
	 * Reports a touch on another tile; returning true makes newNum the selected tile, and false
	 * leaves the old selection.
	 */
	public interface EventCallBackListener
	{
		public boolean onTouchNotify(int newNum, int oldNum,boolean isOpenSound);

	}
	
	
	/**
	 * Pixel bytes for one frame, sized at 4 bytes per pixel (640x480 gives 1,228,800 bytes);
	 * buffer wraps this same array, so writes to it show up in the next refresh.
	 */
	public byte[] rgbBuffer = null;

	private int playerfd;

	private int index;

	private SurfaceViewEx surfaceView = null;

	private int count;

	private ByteBuffer buffer = null;

	private Bitmap videoBit = null;

	/**
	 * Number of the selected tile; it is static, so one selection is shared by every instance and
	 * createVideo resets it to 0.
	 */
	private static int selScreenNum = 0;
	
	private Handler handler;

	/**
	 * Source area of the frame, always the full frame from (0,0) to (videoWidth, videoHeight).
	 */
	public 	Rect rectSrc;
	
	/**
	 * Area of the surface the frame is drawn into; it is rewritten on each refresh from either the
	 * zoom bounds or the tile rect.
	 */
	public Rect rectDst;
	
	/**
	 * Bounds of the SurfaceView in its own coordinates, origin 0,0; onTouch uses them to map a
	 * touch point to a tile.
	 */
	private Rect rectSurface;
	
	private RelativeLayout realplayLayout;
	
	private ImageView imageViewRecord;
	
	private Paint paint;
	
	/**
	 * True only during a blanking redraw, so the red selection frame is left off the black tile;
	 * each drawn refresh clears it.
	 */
	private boolean blRefershBlackVideo;
	
	private EventCallBackListener mListener;
	
	//裁剪放大标志
	protected boolean isZoomBig = false;
	
	//录像标记
	private int recordStatus;
	
	private int videoWidth = 0;
	private int videoHeight = 0;
	
	private VideoPlayerProgressBarView videoPlayerProgressBarView;
	private RelativeLayout progressLayout;
	private final static int PROGRESSBAR_VIEW_SIZE = 30;
	
	
	public byte[] mPixel = null;
	
	//窗口尺寸变化后需要重新布局进度条
	private boolean ischange = false;
	
	/**
	 * True while progressLayout is attached to realplayLayout.
	 */
	private boolean progressShow = false;
	
	public SW_VideoPlayer()
	{
		rectSrc = null;
		rectDst = null;
	    // The handler runs on the main looper, so any view change sent through it happens on the
	    // UI thread, whatever thread calls the public methods.
	    handler = new MyHandler(Looper.getMainLooper());
	}
	
	private class MyHandler extends Handler
	{
		
	    public MyHandler(Looper looper) {
	        super(looper);
	    }

	    @SuppressLint("NewApi")
		@Override
	    public void handleMessage(Message msg) 
	    {
	        super.handleMessage(msg);
	         // Each branch checks its views for null first, because messages can arrive after
	         // destroyVideo or before initVaraible has built the views.
	         if(msg.what == MESS_INITVARAIBLE)
	         {
	        	initVaraible(); 
	         }
	         else if(msg.what == MESS_SET_RECORD_STATUS)
	         {
	         if(imageViewRecord == null || rectDst == null )
	         {
	        	 Log.e(TAG, "imageViewRecord == null || rectDst == null");
	        	 return;
	         }
	         
	         int status = msg.arg1;
	         if(status == 1)
	         {
	        	 imageViewRecord.setVisibility(View.VISIBLE);
	     		 // The tile is computed against the SurfaceView bounds offset by its X/Y in the
	     		 // parent layout, so the icon lands at the tile's top-left in realplayLayout
	     		 // coordinates.
	     		 Rect rectImageSrc = new Rect();
	             rectImageSrc.left =(int) surfaceView.getSurfaceView().getX();
	             rectImageSrc.top = (int) surfaceView.getSurfaceView().getY();
	             rectImageSrc.right = surfaceView.getSurfaceView().getWidth()+(int)surfaceView.getSurfaceView().getX();
	             rectImageSrc.bottom = surfaceView.getSurfaceView().getHeight()+(int)surfaceView.getSurfaceView().getY();
	             Rect rectImageDst = new Rect();
	             int iRet = CommonFunc.getShowRect(index, count, rectImageSrc, rectImageDst);
	             if(-1 == iRet)
	             {
	                 Log.e(TAG, "getShowRect iRet == -1");
	                 return;
	             }			 
	             
	             imageViewRecord.setX(rectImageDst.left);
	     		 imageViewRecord.setY(rectImageDst.top);
	     		 // The icon is one eighth of the tile width, for example 100 px for an 800 px wide
	     		 // tile.
	     		 RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((rectImageDst.right-rectImageDst.left)/8, (rectDst.right-rectDst.left)/8);
					imageViewRecord.setLayoutParams(param);
	         }
	         else
	         {
	        	 imageViewRecord.setVisibility(View.GONE);
	         }
	         
	         }
	         else if(msg.what == MESS_CHANGE_RECORD_STATUS_RECT )
	         {
	        	 
	        	 // Same placement as the status message, sent after each drawn frame while
	        	 // recording so the icon follows tile or size changes.
	        	 if(imageViewRecord == null || rectDst == null )
	        	 {
	        		 Log.e(TAG, "imageViewRecord == null || rectDst == null");
	        		 return;
	        	 }
	        		 
    			 Rect rectImageSrc = new Rect();
	             rectImageSrc.left =(int) surfaceView.getSurfaceView().getX();
	             rectImageSrc.top = (int) surfaceView.getSurfaceView().getY();
	             rectImageSrc.right = surfaceView.getSurfaceView().getWidth()+(int)surfaceView.getSurfaceView().getX();
	             rectImageSrc.bottom = surfaceView.getSurfaceView().getHeight()+(int)surfaceView.getSurfaceView().getY();
	             Rect rectImageDst = new Rect();
    			 int iRet = CommonFunc.getShowRect(index, count, rectImageSrc, rectImageDst);
    	         if(-1 == iRet)
    	         {
    	             Log.e(TAG, "getShowRect iRet == -1");
    	             return;
    	         }	
    	         
    	         imageViewRecord.setX(rectImageDst.left);
    	 		 imageViewRecord.setY(rectImageDst.top);
    	 		 RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((rectImageDst.right-rectImageDst.left)/8, (rectDst.right-rectDst.left)/8);
				 imageViewRecord.setLayoutParams(param);
			         
	         }
	         else if(msg.what == MESS_IMAGEVIEW_REMOVE)
	         {
	        	 if(realplayLayout == null || imageViewRecord==null)
	        	 {
	        		 return;
	        	 }
	        	
        		// Nulling the field makes later record messages log and return instead of touching
        		// a detached view.
        		realplayLayout.removeView(imageViewRecord);
                imageViewRecord=null;
	         }
	         else if(msg.what == MESS_PROGRESS_REMOVE)
	         {
	        	 if(realplayLayout == null || progressLayout==null)
	        	 {
	        		 return;
	        	 }
	        	
	        	 realplayLayout.removeView(progressLayout);
	        	 progressLayout=null;
	        	 // Nulling the layout and clearing the flag keeps later refreshes from posting
	        	 // this removal again.
	        	 progressShow = false;
	         }
	         else if(msg.what == MESS_PROGRESS_CHANGE_LAYOUT)
	         {
	        	 changeProgressBarLayout();
	         }
	    }
	}
	
	/*
	 * 初始化播放数据 
	 */
	public int createVideo(int videoWnd,int vWidth , int vHeight,int fd,int index,int count)
	{
		
		playerfd=fd;
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(videoWnd);
		if(surfaceView == null )
		{
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;	
		}
				
		videoWidth = vWidth;
		videoHeight = vHeight;
		
		
	    // A count of 1 or less means the caller gave no layout, so tile index and count come from
	    // the SurfaceViewEx; count is then forced to at least 1, so 0 from both sources becomes
	    // one tile.
	    if(count<=1)
		{
	    	this.index = surfaceView.getIndex();
			this.count = surfaceView.getCount();
		}
		else
		{
			this.index=index;
			this.count=count;
		}
		
		if(this.count <= 1)
		{
			this.count = 1;
		}
		
		
		selScreenNum = 0;
		
		rectSrc 	= new Rect();
		
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		
		rgbBuffer = new byte[videoWidth * videoHeight * 4];
		
		buffer = ByteBuffer.wrap(rgbBuffer);
		
		// Pixels are copied from buffer into this bitmap on each refresh, and it is drawn scaled
		// from rectSrc to rectDst.
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight,Bitmap.Config.RGB_565);
		
		if(videoBit == null)
		{
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		
		// initVaraible reads view sizes and adds child views, so it is posted to the main thread
		// instead of run here.
		Message msg = new Message();
	    msg.what = MESS_INITVARAIBLE;  
	    handler.sendMessage(msg);
	
		addListener();
		return 0;
	}
	
	/*
	 * 初始化播放数据 
	 */
	public int update(int vWidth , int vHeight)
	{
		
		if(videoBit != null)
		{
			if(!videoBit.isRecycled())
			{
			   //回收并且置为null
			   videoBit.recycle();
			   videoBit = null;	
			}


		}
		
		rgbBuffer = null;

		buffer = null;

		System.gc();
		
		videoWidth = vWidth;
		videoHeight = vHeight;
		
		rectSrc = new Rect();	
		
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		
		rgbBuffer = new byte[videoWidth * videoHeight * 4];
		
		buffer = ByteBuffer.wrap(rgbBuffer);
		
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight,Bitmap.Config.RGB_565);
		
		if(videoBit == null)
		{
			Log.e(TAG, "videoBit == null");
		}
		
		SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd, getRgbBuffer());
		
		return 0;
	}


	
	public void addListener()
	{
		// Registers this object for surface size changes and touches on the SurfaceView.
		surfaceView.getSurfaceView().getHolder().addCallback(this);	
		surfaceView.getSurfaceView().setOnTouchListener(this);
	}
	
	
	
	
	/*
	 * 初始化窗口值
	 */
	@SuppressLint("NewApi")
	private void initVaraible()
	{
		if(surfaceView == null || surfaceView.getContext() == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceView.getContext() == null");
			return ;
		}
		
		if(rectSurface == null)
		{
			rectSurface = new Rect();
		}
		
		rectSurface.left = 0;
		rectSurface.top = 0;
		rectSurface.right = surfaceView.getSurfaceView().getWidth();
        rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
        
        rectDst = new Rect();
        int iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDst);
        if(-1 == iRet)
        {
            Log.e(TAG, "getShowRect iRet == -1");
            return ;
        }
        
         realplayLayout = surfaceView.getRealplayLayout();
        
         Bitmap bitmap = surfaceView.getRecordImageBitmap();
        if(realplayLayout == null|| bitmap == null)
        {
        	 Log.e(TAG, "realplayLayout == null || bitmap == null");
        	 return ;
        }
  
        imageViewRecord = new ImageView(surfaceView.getContext());
        imageViewRecord.setImageBitmap(bitmap);
        realplayLayout.addView(imageViewRecord);
         
        // At 1 the icon shows at the tile's top-left in surface coordinates, again sized to one
        // eighth of the tile width.
        if(recordStatus == 1)
        {
        	imageViewRecord.setVisibility(View.VISIBLE);
        
		 imageViewRecord.setX(rectDst.left);
		 imageViewRecord.setY(rectDst.top);
		 
		 RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((rectDst.right-rectDst.left)/8, (rectDst.right-rectDst.left)/8);
		 imageViewRecord.setLayoutParams(param);
        }
        else
        {
		   imageViewRecord.setVisibility(View.GONE);	
        }
        
        // An existing indicator is detached first, so calling this again does not stack two
        // indicators in the layout.
        if(realplayLayout==null || progressLayout==null)
        {	
        }
        else
        {	
        	realplayLayout.removeView(progressLayout);
        	progressLayout=null;
        	progressShow = false;
        }
        
        progressLayout=new RelativeLayout(surfaceView.getContext());
        videoPlayerProgressBarView=new VideoPlayerProgressBarView(surfaceView.getContext(), null);
        if(progressLayout==null||videoPlayerProgressBarView==null)
        {
        	 Log.e(TAG, "progressLayout == null || videoPlayerProgressBarView == null");
        }
        else
        {
        	progressLayout.addView(videoPlayerProgressBarView);
        	realplayLayout.addView(progressLayout);
        	changeProgressBarLayout();
        	progressShow=true;
        }
	}
	
	
	
	/*
	 * 销毁播放相关
	 */
	public int destroyVideo()
	{
		try{
			// Blanking needs rgbBuffer and the bitmap, so it has to run before they are dropped
			// below.
			refershBlackVideo();
			
			if(videoBit != null)
			{
				if(!videoBit.isRecycled())
				{
				   //回收并且置为null
				   videoBit.recycle();
				   videoBit = null;	
				}
			}
			
			rgbBuffer = null;

			buffer = null;
			

			index	= -1;

			System.gc();
			
			
			//视频停止后删除
			recordStatus = 0;
			// The status message hides the icon and the next one detaches it; both run on the main
			// looper in the order sent.
			Message msg = new Message();
			msg.what = MESS_SET_RECORD_STATUS;  
			msg.arg1 = recordStatus;
			handler.sendMessage(msg);
			
			
			
			Message msg2 = new Message();
		    msg2.what = MESS_IMAGEVIEW_REMOVE;  
		    handler.sendMessage(msg2);
		   
		    
		}catch(Exception ex){ex.printStackTrace();}
		
		return 0;
	}
    
	
	//不使用openligl的刷新
	@SuppressLint("NewApi")
	public int refreashVideoView()
	{
		
		
		if(buffer == null)
		{
			Log.e(TAG, "buffer == null");
			return -1;
		}
		
        if(videoBit == null)
        {
        	Log.e(TAG, "videoBit == null");
        	return -1;
        }
        
    	if(surfaceView == null || surfaceView.getSurfaceView() == null)
    	{
    		Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
    		return -1;
    	}
    	

       
        if(rectDst == null)
        {
        	rectDst = new Rect();
        }
              
      
        try {
        	Canvas canvas = null;
            // With zoom on, the destination is the SurfaceViewEx's own bounds and the whole canvas
            // is locked; otherwise only the tile rect is locked and drawn.
            if(this.surfaceView.isOpenZoom())
            {
            	//裁剪放大
            	rectDst.left = (int)surfaceView.getX();
            	rectDst.top = (int)surfaceView.getY();
            	rectDst.right = surfaceView.getWidth()+(int)surfaceView.getX();
            	rectDst.bottom = surfaceView.getHeight()+(int)surfaceView.getY();
              
            	canvas = surfaceView.getSurfaceView().getHolder().lockCanvas();

            	if(canvas == null)
            	{
            		Log.e(TAG, "canvas == null");
            		return -1;
            	}
            }
            else
            {
            	if(rectSurface == null)
                {
                	rectSurface = new Rect();
                }
                
                rectSurface.left = 0;
                rectSurface.top = 0;
                rectSurface.right = surfaceView.getSurfaceView().getWidth();
                rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
                
                Rect rectDstTem = new Rect();
                // Fills rectDstTem from the tile index, tile count and surface bounds; -1 aborts
                // the frame.
                int iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDstTem);
                if(-1 == iRet)
                {
                    Log.e(TAG, "getShowRect iRet == -1");
                    return -1;
                }
                
                rectDst.left = rectDstTem.left;
                rectDst.top = rectDstTem.top;
                rectDst.right = rectDstTem.right;
                rectDst.bottom = rectDstTem.bottom;
                
            	canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(rectDstTem);        	
            	if(canvas == null)
            	{
            		Log.e(TAG, "canvas == null");
            		return -1;
            	}	

            }

        	
        	// copyPixelsFromBuffer advances the buffer position, so the rewind below is what lets
        	// the next frame read from byte 0 again.
        	videoBit.copyPixelsFromBuffer(this.buffer);
        	
        	//从rectSrc的到rectDst之间的内容绘制canvas
        	canvas.drawBitmap(videoBit, rectSrc, rectDst,null);
        	
        	buffer.position(0);

        	// The red frame marks the selected tile, and only when there are several tiles and
        	// this is not a blanking redraw.
        	if(selScreenNum == index && 
        			count > 1 &&
        			blRefershBlackVideo == false)
        	{
            	drawRedFrame(canvas,rectDst);
        	}
        	    	
        	// A canvas from lockCanvas must be posted before the surface can be locked again.
        	surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
        	
        	blRefershBlackVideo = false;
        	
        	if(recordStatus == 1)
        	{
        		Message msg = new Message();
        	     msg.what = MESS_CHANGE_RECORD_STATUS_RECT;  
        	     handler.sendMessage(msg);
        	}
        	
        	// After a size change the indicator is repositioned; on any other frame an indicator
        	// still shown is removed, so it stays up only until a frame is drawn.
        	if(ischange==true)
        	{
        			ischange=false;
	        		Message msg1 = new Message();
	        	    msg1.what = MESS_PROGRESS_CHANGE_LAYOUT;  
	        	    handler.sendMessage(msg1);
        	}
        	else
        	{
        		Log.e(TAG, "progressShow="+progressShow);
        		if(progressShow)
        		{
	        		Message msg2 = new Message();
	        	    msg2.what = MESS_PROGRESS_REMOVE;  
	        	    handler.sendMessage(msg2);
        		}
        	}
        	
        	return 0;
        
		} 
        catch (Exception e) 
        {
			Log.e(TAG, "refreashVideoView error " + e.getMessage());
			e.printStackTrace();
		}
        
        return -1;
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	private void changeProgressBarLayout()
	{
		if(progressLayout!=null)
		{
			Rect rectImageSrc = new Rect();
            rectImageSrc.left =(int) surfaceView.getSurfaceView().getX();
            rectImageSrc.top = (int) surfaceView.getSurfaceView().getY();
            rectImageSrc.right = surfaceView.getSurfaceView().getWidth()+(int)surfaceView.getSurfaceView().getX();
            rectImageSrc.bottom = surfaceView.getSurfaceView().getHeight()+(int)surfaceView.getSurfaceView().getY();
            Rect rectImageDst = new Rect();

            int iRet = CommonFunc.getShowRect(index, count, rectImageSrc, rectImageDst);
            if(-1 == iRet)
            {
                Log.e(TAG, "getShowRect iRet == -1");
                return ;
            }
            
   
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.setBackgroundColor(android.R.color.transparent);
            progressLayout.setX(rectImageDst.left+((rectDst.right-rectDst.left-dip2px(realplayLayout.getContext(),PROGRESSBAR_VIEW_SIZE))/2));
            progressLayout.setY(rectImageDst.top+((rectDst.bottom-rectDst.top-dip2px(realplayLayout.getContext(),PROGRESSBAR_VIEW_SIZE))/2));
            
            android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
            		dip2px(realplayLayout.getContext(),PROGRESSBAR_VIEW_SIZE), 
            		dip2px(realplayLayout.getContext(),PROGRESSBAR_VIEW_SIZE)
            		);
		    progressLayout.setLayoutParams(param);	
 
		}
	}
	
	/**
	 * Rounds dp to pixels: 30 dp at density 2.0 gives 30*2+0.5 = 60.5, which truncates to 60.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	

	public byte[] getRgbBuffer()
	{
		return rgbBuffer;
	}
	
	
	
	/**
	 * Outlines rect with four 3 px red lines set 1 px inside its edges; returns false when canvas
	 * or rect is null.
	 */
	private boolean drawRedFrame(Canvas canvas,Rect rect)
    {
        if(canvas == null)
        {
        	Log.e(TAG, "canvas == null"); 
        	return false;
        }
        
        if( rect == null)
        {
        	Log.e(TAG, "rect == null"); 
        	return false;
        }
        
        if(paint == null)
        {
        	paint = new Paint();
        }
        
        paint.setColor(android.graphics.Color.RED);
        paint.setStrokeWidth(3.0f);
        
        float left 		= rect.left+1;
        float right 	= rect.right-1;
        float top 		= rect.top+1;
        float bottom 	= rect.bottom-1;
        
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        
        return true;
    }
	
	/**
	 * Zeroing every byte and redrawing paints the tile black; the flag keeps the selection frame
	 * off that one frame.
	 */
	private boolean refershBlackVideo()
	{
		blRefershBlackVideo = true;

		for(int i=0;i<rgbBuffer.length;i++)
		{
			rgbBuffer[i] = 0;
		}
		
		refreashVideoView();
		
		return true;
	}
	

	@Override
	@SuppressLint("NewApi")
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3) 
	{
		 // The flag is set before the redraw so that redraw posts the indicator repositioning; if
		 // the redraw fails early the flag waits for the next drawn frame.
		 ischange=true;
		 refreashVideoView();
		 
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) 
	{
			
	}



	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) 
	{
		
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) 
	{
		//单画面不需要处理
		if(count <= 1)
		{
			//不处理
		}
		else
		{
	        
	        // rectSurface is only set once initVaraible or a non-zoom refresh has run; until then
	        // touches are dropped.
	        if(rectSurface == null)
	        {
	        	Log.e(TAG, "rectSurface == null"); 
	        	return false;
	        }
	        
	        int newSelScreenNum;
			Point pt = new Point();
			pt.x = (int) motionEvent.getX();
			pt.y = (int) motionEvent.getY();
	        // Maps the touch point, in SurfaceView coordinates, to a tile number.
	        newSelScreenNum = CommonFunc.getShowNum(index, count, rectSurface, pt);
	        if(newSelScreenNum != selScreenNum)
	        {
				if(mListener != null)
	            {
	                try
				      {
		        	  // The selection changes only when the listener returns true; if it throws,
		        	  // the exception is printed and the selection stays.
		        	  if(mListener.onTouchNotify(newSelScreenNum,selScreenNum,surfaceView.isOpenSound()) == true)
		        	  {
		        		selScreenNum = newSelScreenNum;
		        	  }
				      }catch(Exception ex){ex.printStackTrace();}
	            	
	            }
	        }

		}
		
		
		// Returning false leaves the touch unconsumed, so other handlers on the view still receive
		// it.
		return false;
	}
	
	public void setEventListener(EventCallBackListener l)
	{
		mListener = l;
	}
	
	/**
	 * 获取视频句柄
	 * @return
	 */
	public int getPlayerfd() 
	{
		return playerfd;
	}

	/**
	 * 获取窗口id
	 * @return
	 */
	public int getIndex() 
	{
		return index;
	}
	

/**
	 * 设置录像标记
	 * @param recordStatus
	 * @return
	 */
	
	@SuppressLint("NewApi")
	public int setRecordStatus(int recordStatus)
	{
		// The status is not stored when the icon view does not exist yet, and -1 is returned.
		if(imageViewRecord == null)
		{
			Log.e(TAG, "imageViewRecord == null");
			return -1;
		}
		
		this.recordStatus = recordStatus;
		
	   Message msg = new Message();
	   msg.what = MESS_SET_RECORD_STATUS;  
	   msg.arg1 = recordStatus;
	   handler.sendMessage(msg);
		
		return 0;
	}
	
	@SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int winIndex,int count)
	{
		Log.e(TAG, "refreashNoVideoViewBlack------winIndex:"+winIndex+" winCount");
		
		if(surfaceView == null || surfaceView.getSurfaceView() == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
			return -1;
		}
		
		 try {
			 Rect rectSrcTem 	= new Rect();
			 rectSrcTem.left = 0;
			rectSrcTem.top = 0;
			
			rectSrcTem.right = surfaceView.getSurfaceView().getWidth();
			rectSrcTem.bottom = surfaceView.getSurfaceView().getHeight();
			Rect rectDstTem = new Rect();
	        int iRet = CommonFunc.getShowRect(winIndex, count, rectSrcTem, rectDstTem);
	        if(-1 == iRet)
	        {
	            Log.e(TAG, "getShowRect iRet == -1");
	            return -1;
	        }
	        
	        Canvas canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(rectDstTem);
	    	if(canvas == null)
	    	{
	    		Log.e(TAG, "canvas == null");
	    		return -1;
	    	}


	    	byte[] rgbBufferTem = new byte[videoWidth * videoHeight * 4];

	    	ByteBuffer bufferTem = null;
	    	bufferTem = ByteBuffer.wrap(rgbBufferTem);
			
	    	Bitmap videoBitTem = Bitmap.createBitmap(videoWidth, videoHeight,Bitmap.Config.RGB_565);

	    	for(int i=0;i<rgbBufferTem.length;i++)
			{
				rgbBufferTem[i]=0;
			}
	    	
	    	videoBitTem.copyPixelsFromBuffer(bufferTem);
	    	// rectSrc is the full frame from the last createVideo or update, scaled here into the
	    	// tile.
	    	canvas.drawBitmap(videoBitTem, rectSrc, rectDstTem,null);
	    	bufferTem.position(0);
	    	surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
	          

			// The temporary bitmap is recycled once the canvas has been posted, so its pixel
			// memory does not wait for garbage collection.
			if(videoBitTem != null)
			{
				if(!videoBitTem.isRecycled())
				{
					videoBitTem.recycle();
				}
			}
			
			
	    	Message msg = new Message();
		     msg.what = MESS_PROGRESS_REMOVE;  
		     handler.sendMessage(msg);
		}catch (Exception e) 
		{
				Log.e(TAG, "refreashNoVideoViewBlack error " + e.getMessage());
				e.printStackTrace();
				return -1;
		} 

	  	
		return 0;
	}

}
