/*
 * Manages push registration. setJPushAliasAndTags resumes push if it is stopped, stores the
 * context and tag, and posts two handler messages that ask the SDK to set the alias and then an
 * empty tag set. The SDK answers through two callbacks, which log the result and, on code 6002,
 * repost the same request after 30 seconds when a network is up. stopPush cancels the shared
 * timer, clears the alias and stops push. A separate receiver only logs broadcast messages.
 */
package com.mobile.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/**
 * 极光推送相关设置
 *
 */
public class JPushRegister {
    /**
     * Static, so every instance shares it; stopPush cancels it and resets it to null.
     */
    public static Timer jpushRegTimer;
    /**
     * The handler and the callbacks use this context. Only setJPushAliasAndTags sets it, so it is
     * null before that call.
     */
    private Context con = null;
    private MessageReceiver mMessageReceiver;
    private static final String  TAG = "JPush";

    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.DranonixLink.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    
    private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Holds the last tag given to setJPushAliasAndTags; the alias request takes its value from the
	 * message instead.
	 */
	private String tag;
	
	/**
	 * Registers a receiver for MESSAGE_RECEIVED_ACTION on the given context, and does not store
	 * that context in the con field. Priority 1000 affects only the delivery order of ordered
	 * broadcasts.
	 */
	public void registerMessageReceiver(Context con) {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		int priority = 1000;
		filter.setPriority(priority);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		con.registerReceiver(mMessageReceiver, filter);
	}

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messge = null;
            String extras = null;
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                messge = intent.getStringExtra(KEY_MESSAGE);
                extras = intent.getStringExtra(KEY_EXTRAS);     
                Log.d(TAG,"KEY_MESSAGE: "+ messge +" KEY_EXTRAS: "+extras);
            }
        }
    }
 
    // 取消推送服务
    public void stopPush(Context con) {
		if (jpushRegTimer != null) {
			jpushRegTimer.cancel();
			jpushRegTimer = null;
		}
    	 if (con != null) {        		 
	        	// An empty alias with null tags asks the SDK to clear the alias, and the result
	        	// arrives in mAliasCallback.
	        	JPushInterface.setAliasAndTags(con, "", null, mAliasCallback); //取消token
	        	if (!JPushInterface.isPushStopped(con)) {
	        		JPushInterface.stopPush(con);   // 设置后就可以停止服务
	        	}  	
		}
	}

	/**
	 * Returns true as soon as both requests are queued, before the SDK reports any result. It
	 * returns false only for a null context.
	 */
	public boolean setJPushAliasAndTags(Context con, String tag){
		if (con == null) {
			 return false;
		}
		if (JPushInterface.isPushStopped(con)) {
 			JPushInterface.resumePush(con);   // 创建token前，先取消服务的停止状态
 			JPushInterface.clearAllNotifications(con);
 		}
        this.con = con;
        this.tag = tag;
        Set<String> setTag = new HashSet<String>();//格式要求如此，实际没有用到，用于保存标签的
        // The alias message is queued before the tags message, and the handler processes them in
        // that order.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, tag));  // 设置别名(token)
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, setTag));  // 设置标签
		return true;
	}
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();

        return (info != null && info.isConnected());

    }
 
    /**
     * Code 0 means success. On code 6002 the alias request is reposted after 1000 * 30 = 30000 ms
     * if isConnected(con) is true. If con is still null, isConnected returns false and no retry is
     * made.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = ("Set alias success");
                Log.i(TAG, logs);
                break;

            case 6002:
                logs = ("Failed to set alias due to timeout. Try again after 60s.");
                Log.i(TAG, logs);
                if (isConnected(con)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                } else {
                    Log.i(TAG, "No network");
                }
                break;

            default:
                logs = ("Failed with errorCode = " + code);
                Log.e(TAG, logs);
            }

            showToast(logs, con);
        }

    };
    /**
     * Handles results the same way as mAliasCallback, but on a retry it reposts the tag set it was
     * given.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = ("Set tag success") ;
                Log.i(TAG, logs);
                break;

            case 6002:
                logs = ("Failed to set tags due to timeout. Try again after 60s." );
                Log.i(TAG, logs);
                if (isConnected(con)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 30);
                } else {
                    Log.i(TAG, "No network");
                }
                break;

            default:
                logs = ("Failed with errorCode = " + code);
                Log.e(TAG, logs);
            }

            showToast(logs, con);
        }

    };

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object. That thread must have a Looper, and both SDK calls run on it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_SET_ALIAS:
                Log.d(TAG, "Set alias in handler.");
                JPushInterface.setAliasAndTags(con, (String) msg.obj, null, mAliasCallback);
                break;

            case MSG_SET_TAGS:
                Log.d(TAG, "Set tags in handler.");
                JPushInterface.setAliasAndTags(con, null, (Set<String>) msg.obj, mTagsCallback);
                break;

            default:
                Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    
    public void showToast(String toast, Context context){
    }

}
