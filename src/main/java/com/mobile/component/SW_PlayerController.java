/*
 * Singleton that owns up to 16 software video players indexed by screen pane. It creates or reuses
 * them, creates audio players and recorders, and registers their byte arrays with
 * SW_DecodePlayerJNIAPI by handle. As each player's event listener, it also moves sound on a
 * touch: it closes sound on every stored player, then opens it on the one showing the selected
 * pane. getInstance must run first, since it also allocates the player table.
 */
package com.mobile.component;

import android.util.Log;

import com.mobile.controller.BusinessController;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.po.SurfaceViewEx;

public class SW_PlayerController implements SW_VideoPlayer.EventCallBackListener{
	
	private static final String TAG = "PlayerController";
	private static SW_PlayerController instance= null;
	/**
	 * Slot i holds the player for pane i. Slots are filled here and never cleared.
	 */
	private static SW_VideoPlayer[] sw_player = null;
	
	private static final int MAX_SW_PLAYER = 16;
	
	public static SW_PlayerController getInstance()
	{
		if(instance == null)
		{
			instance = new SW_PlayerController();
			sw_player = new SW_VideoPlayer[MAX_SW_PLAYER];
		}
		return instance;
	}
	
	public int registerPlayerController(int max_video, String crashPath){
		int errorcode = 0;
		int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(max_video, crashPath, instance);
		if(iRet !=0) {
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		return errorcode;
	}
	
	/**
	 * When count ≤ 1, index and count come from the SurfaceViewEx. For example, count 1 with a
	 * surface index of 5 uses slot 5. A reused slot gets createVideo called again on the same
	 * player.
	 */
	public Object createSWVideoPlayer(int h264Handle, int surfaceHanle, int width, int height, int index, int count){
		int errorcode = 0;
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceHanle);
		if(surfaceViewEx == null){
			errorcode = -1;
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return null;
		}

		index = (count <= 1) ? surfaceViewEx.getIndex() : index;
		count = (count <= 1) ? surfaceViewEx.getCount() : count;
		if(index < 0 || index >= MAX_SW_PLAYER){
			errorcode = -1;
			Log.e(TAG, "index < 0 || index >= MAX_SW_PLAYER");
			return null;
		}

		SW_VideoPlayer player = null;
		if(sw_player[index] == null){
			player =  new SW_VideoPlayer();
			sw_player[index] = player;
		}else{
			player = sw_player[index];
		}
		
		if(player == null){
			Log.e(TAG, "player == null");
			return null;
		}
		// Touches on any player are reported back to onTouchNotify.
		player.setEventListener(this);

		errorcode = player.createVideo(surfaceHanle, width, height, h264Handle, index, count);
		if(0 != errorcode){
			Log.e(TAG, "iRet != 0");
			return null;
		}else{
			// The native side receives the array from getRgbBuffer, keyed by h264Handle.
			errorcode = SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(h264Handle, player.getRgbBuffer());
			if(errorcode !=0) {
				Log.e(TAG, "iRet != 0");
				return null;
			}
		}
		return player;
	}
	
	public Object createAudioPlayer(int audioHandle, int samplesPerSec, int channels, int bitsPerSample){
		int errorcode = 0;
		AudioPlayer player = new AudioPlayer();
		errorcode = player.createAudio(samplesPerSec, channels, bitsPerSample);
		if(errorcode != 0){
			Log.e(TAG, "iRet != 0");
			return null;
		}else{
			errorcode = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(audioHandle, player.getAudioBuffer());
			if(errorcode !=0) {
				Log.e(TAG, "iRet != 0");
				return null;
			}
		}
		return player;
	}
	
	/**
	 * Only creates the recorder. startRecord must still be called on it.
	 */
	public Object createAudioRecord(int recordHandle, int samplesPerSec, int channels, int bitsPerSample){
		int errorcode = 0;
		AudioCollect player = new AudioCollect();
		errorcode = player.createAudioRecord(recordHandle, samplesPerSec, channels, bitsPerSample);
		if(errorcode != 0){
			Log.e(TAG, "iRet != 0");
			return null;
		}
		return player;
	}

	/**
	 * Out-of-range pane numbers return false with sound unchanged. lastSelScreenNum is only
	 * range-checked.
	 */
	@Override
	public boolean onTouchNotify(int selScreenNum, int lastSelScreenNum,
			boolean isOpenSound) {
		if(selScreenNum < 0 || selScreenNum >= MAX_SW_PLAYER 
				|| lastSelScreenNum < 0 || lastSelScreenNum >= MAX_SW_PLAYER){
			Log.e(TAG, "selScreenNum < 0 || selScreenNum >= MAX_SW_PLAYER || lastSelScreenNum < 0 || lastSelScreenNum >= MAX_SW_PLAYER");
			return false;
		}

		// Sound is closed on every stored player first, so with isOpenSound false everything ends
		// muted and true is returned.
		for (int i = 0; i < MAX_SW_PLAYER; i++) {
			if(sw_player[i] != null){
				int iRetCloseSound = SW_DecodePlayerJNIAPI.GetInstance().closeSound(sw_player[i].getPlayerfd());
				if(iRetCloseSound !=0) {
					Log.e(TAG, "iRet != 0");
				}
			}
		}

		if(!isOpenSound){
			return true;
		}
		
		//最多只有一个player
		boolean isRet = false;
		// Only the first player whose index equals selScreenNum gets its rect set and its sound
		// opened. If none matches, false is returned and all players stay muted.
		for (int i = 0; i < MAX_SW_PLAYER; i++) {
			if(sw_player[i] != null && sw_player[i].getIndex() == selScreenNum){
				SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerRect(sw_player[i].getPlayerfd(), selScreenNum);
				isRet = true;
				int iRetOpenSound = SW_DecodePlayerJNIAPI.GetInstance().openSound(sw_player[i].getPlayerfd());
				if(iRetOpenSound !=0) {
					Log.e(TAG, "iRetOpenSound !=0");
				}
				break;
			}
		}

		return isRet;
	}
}
