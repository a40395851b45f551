/*
 * Decodes H.264 with a hardware MediaCodec straight onto a surface. createVideo looks up the
 * SurfaceViewEx for a handle through BusinessController, allocates a 3 MiB input array and starts
 * an AVC decoder bound to that view's surface. Each refreashVideoView(n) queues the first n bytes
 * of the array as one input unit, then drains and renders every ready output. destroyVideo submits
 * a zeroed buffer before stopping and releasing the decoder, so createVideo must have succeeded
 * before either of these is called.
 */
package com.mobile.component;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.mobile.controller.BusinessController;
import com.mobile.po.SurfaceViewEx;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HW_VideoPlayer {
	
	private final String TAG = "HW_Decode";
	private MediaCodec decoder = null;
	public byte[] h264Buffer;
	private SurfaceViewEx surfaceView = null;
	private Surface surface = null;
	private int count = 0;
	/**
	 * 3 × 1024 × 1024 = 3,145,728 bytes, the size of h264Buffer and the largest unit
	 * refreashVideoView can queue.
	 */
	private int MAX_FRAME = 1024*1024*3;
	MediaCodec.BufferInfo bufferInfo = null;
	private int bitRate = 1000*1000/8;
	private int frameRate = 30;
	
	@SuppressLint("NewApi")
	public int createVideo(int surfaceHanle, int width, int height, int index, int count){
		int errorcode = -1;
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceHanle);
		if(surfaceView == null){
			Log.e(TAG, "surfaceView == null");
			return errorcode;
		}
		surface = surfaceView.getSurfaceView().getHolder().getSurface();
		h264Buffer = new byte[MAX_FRAME];
		//格式为视频/avc 分辨率为width*height
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
		if(format == null) {
			Log.e(TAG, "format == null");
			return errorcode;
		}
		//通用设置：码率，帧率 以及 yuv输出格式
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		
		try {
			decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);//创建解码器
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		if(decoder == null) {
			Log.e(TAG, "decoder == null");
			return errorcode;
		}
		// With a surface given, decoded frames are rendered to it rather than read back. start
		// must follow configure before any buffer is dequeued.
		decoder.configure(format, surface, null, 0);//设置解码器
		decoder.start();
		errorcode = 0;
		return errorcode;
	}
	
	@SuppressLint("NewApi")
	public int destroyVideo(){
		int errorcode = 0;
		
		// Submits an all-zero buffer of the full 3 MiB before the decoder stops.
		RefBlackVideo();
		
		decoder.stop();
		decoder.release();
		h264Buffer = null;
		
		return errorcode;
	}
	
	@SuppressLint("NewApi")
	public int refreashVideoView(int szDecodeBuf){
		int errorcode = -1;
		if(h264Buffer == null) {
			Log.e(TAG, "h264Buffer == null");
			return errorcode;
		}
		try
		{
			ByteBuffer[] inputBuffers = decoder.getInputBuffers();//得到输入buff数据数组指针     
			// Waits at most 40 µs for a free input slot. If there is none, the frame is dropped,
			// -1 is returned and count does not advance.
			int inputBufferIndex = decoder.dequeueInputBuffer(40);//得到输入数组的序号     
			if (inputBufferIndex >= 0) {    
	            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];//通过序号得到输入数组的指针     
	            inputBuffer.clear();  
	            inputBuffer.put(h264Buffer, 0, szDecodeBuf);//添加数据   
	            // The timestamp in µs assumes 25 fps, so frame 50 gets 50 × 1,000,000 / 25 =
	            // 2,000,000.
	            decoder.queueInputBuffer(inputBufferIndex, 0, szDecodeBuf, count * 1000000 / 25, 0);  //入队列     
	            count++;  
	        } else {
	        	errorcode = -1;
	        	Log.e(TAG, "inputBufferIndex < 0");
				return errorcode;
	        }
			
            bufferInfo = new MediaCodec.BufferInfo();  
            // Each ready output is released with render = true, showing it on the surface. The
            // loop ends on the first negative index, which includes the try-again and format or
            // buffer-change notices.
            int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo,1000);//得到输出数组序号    
            while (outputBufferIndex >= 0) {     
                decoder.releaseOutputBuffer(outputBufferIndex, true);//释放这段内存空间 
                outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo,1000);  
            }
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		errorcode = 0;
		return errorcode;
	}
	
	public int getYUVFrameDate(byte[] bFrameDate, int bytes, int iCaptStamp){

		return 0;
	}
	
	public int setZoomBigScale(float factor) {

		return 0;
	}
	
	public int setZoomBigMove(int x, int y) {

		return 0;
	}

	public int setZoomWindowSize(int x, int y) {

		return 0;
	}

	public int capturePic(int iSaveStamp, String strfileName) {

		return 0;
	}

	public void saveCapturePic(byte[] bFrameDate, int bytes, String strfileName) {

	}
	
	/**
	 * Zeroes the whole of h264Buffer and queues its full length as one input. Returns false only
	 * when the buffer is already null.
	 */
	private boolean RefBlackVideo(){
		
	
		if(h264Buffer != null) {
			for(int i=0; i<h264Buffer.length; i++) {
				h264Buffer[i] = 0;
			}
			refreashVideoView(h264Buffer.length);
		} else {
			Log.e(TAG, "h264Buffer == null");
			return false;
		}
		return true;
	}
	
	public byte[] getH264Buffer(){
		return h264Buffer;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast does nothing at runtime, so the original exception propagates unchanged.
		// The RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
