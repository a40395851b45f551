/*
 * Runs at process start as the Application object. It publishes itself as the static instance,
 * installs the crash handler, creates the app's directories, copies the bundled database into
 * place on first run, then loads the native libraries. A step that returns false is only logged,
 * and the next step still runs. The push SDK is initialised only when the libraries have loaded,
 * and it is then put into the stopped state. JPushRegister.setJPushAliasAndTags resumes it later.
 */
package com.mobile.jpush;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mobile.component.HW_PlayerController;
import com.mobile.component.SW_PlayerController;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JPushInitApplication extends Application{
	private static final String  TAG = "JPush";
    /**
     * Holds the full path of the database file and is set by DBInit.
     */
    private String dbPath = null;
	@Override
    public void onCreate() {
        Log.d(TAG, "[JpushInitApplication] onCreate");
        super.onCreate();
        // Set first, so getInstance returns this object during the rest of onCreate and
        // afterwards.
        instance = this;
    	CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(getApplicationContext());  
        if(!FilePathInit()) {
    		Log.e(TAG, "!FilePathInit()");
    	}
        if(!DBInit()) {
    		Log.e(TAG, "!DBInit()");
    	}
        // If LoadLib fails, push is neither initialised nor stopped.
        if (!LoadLib()) {
			Log.e(TAG, "!LoadLib()");
        } else {
        	JPushInterface.setDebugMode(false);// 关闭调试日志
        	JPushInterface.init(this); 
        	// Stopping push right after init means no notifications arrive until push is resumed
        	// when an alias is set.
        	if (!JPushInterface.isPushStopped(getApplicationContext())) {
        		JPushInterface.stopPush(getApplicationContext());
        	} 		
		}
		
	}
	
 	/**
 	 * Creates each directory that does not exist yet. mkdir makes only the last path element, and
 	 * its result is not checked. So flag turns false only when an exception is thrown, not when a
 	 * directory could not be made.
 	 */
 	public boolean FilePathInit() {
		boolean flag = true;
		try {
			File appPath = new File(Values.APP_PATH);
			if(!appPath.exists()) {
				appPath.mkdir();
			}
			File recordFilePath = new File(Values.RECORDFILE_PATH);
			if(!recordFilePath.exists()) {
				recordFilePath.mkdir();
			}
			File picturePath = new File(Values.PICTURE_PATH);
			if(!picturePath.exists()) {
				picturePath.mkdir();
			}
			File imagePath = new File(Values.IMAGE_PATH);
			if(!imagePath.exists()) {
				imagePath.mkdir();
			}
			File qRcodeImagePath = new File(Values.QRCODE_IMAGE_PATH);
			if(!qRcodeImagePath.exists()) {
				qRcodeImagePath.mkdir();
			}
			File logPath = new File(Values.LOG_MESSAGE_PATH);
			if(!logPath.exists()) {
				logPath.mkdir();
			}
			File crashPath = new File(Values.CRASH_MESSAGE_PATH);
			if(!crashPath.exists()) {
				crashPath.mkdir();
			}	
			File crashBussinessPath = new File(Values.CRASH_MESSAGE_BUSSINESS_PATH);
			if(!crashBussinessPath.exists()) {
				crashBussinessPath.mkdir();
			}	
			File crashSwDecodePath = new File(Values.CRASH_MESSAGE_SWDECODE_PATH);
			if(!crashSwDecodePath.exists()) {
				crashSwDecodePath.mkdir();
			}	
			File crashHwDecodePath = new File(Values.CRASH_MESSAGE_HWDECODE_PATH);
			if(!crashHwDecodePath.exists()) {
				crashHwDecodePath.mkdir();
			}			
		} catch (Exception e) {
			flag = false;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Copies the easycloud database from the raw resources to DATABASE_PATH on first run only. An
	 * existing file is left untouched, so its data survives restarts. Returns false if the copy or
	 * the closing of the streams fails.
	 */
	private boolean DBInit() {
		boolean flag = true;
		String dbtemp = "easycloud";
		String db = ".db";
		dbPath = Values.DATABASE_PATH + dbtemp + db;  
		File filename = new File(dbPath);
		if(!filename.exists()) {// 创建文件夹，并复制数据库
			File file = new File(Values.DATABASE_PATH);
			file.mkdir();								
			// 数据库复制
			OutputStream output = null;
			InputStream input = getResources().openRawResource(R.raw.easycloud);
			try {
				output =  new FileOutputStream(dbPath);	
				byte[] buffer = new byte[2048];
				int len = -1;
				// Copies in 2048-byte chunks until read returns -1 at end of stream.
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}		
			} catch (FileNotFoundException e) {
				flag =false;
				e.printStackTrace();
			} catch (IOException e) {
				flag = false;
				e.printStackTrace();
			}finally {
				// An error while closing returns false at once, whatever flag held.
				try {
					if (output != null) {
						output.flush();						
						output.close();
					}
					input.close();
				} catch (IOException e) {
					return false;
				}
			}		            			    		         
		}	
        return flag;        
	}
	
	/**
	 * Loads the native libraries one at a time in the listed order, then registers the soft and
	 * hard decode player controllers, each with its own crash directory. A thrown Exception skips
	 * the remaining loads and makes the result false.
	 */
	private boolean LoadLib() {
		boolean flag = true;
		try {
			System.loadLibrary("os");
			System.loadLibrary("json");
			System.loadLibrary("crypto");
			System.loadLibrary("ssl");
			System.loadLibrary("curl");
			System.loadLibrary("pjsua");
			System.loadLibrary("nvssdk");
			System.loadLibrary("webservice_sdk");
			System.loadLibrary("p2pprotocol");
	        System.loadLibrary("p2pcore");
	        System.loadLibrary("cloudsdk");
	        System.loadLibrary("p2pclient");
	        System.loadLibrary("qrencode");
			System.loadLibrary("sqlite3");
			System.loadLibrary("business");
			System.loadLibrary("BusinessJNIAPI");
			System.loadLibrary("SW_DecodePlayerJNIAPI");
			System.loadLibrary("HW_DecodePlayerJNIAPI");
			System.loadLibrary("iconv");
	 		SW_PlayerController.getInstance().registerPlayerController(1, Values.CRASH_MESSAGE_SWDECODE_PATH);
			HW_PlayerController.getInstance().registerPlayerController(0, Values.CRASH_MESSAGE_HWDECODE_PATH);
		} catch (Exception e) {
			flag = false;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}

    /**
     * Returns null until onCreate has run.
     */
    public static JPushInitApplication getInstance(){  
        return instance;  
    }  
 	
 	private static JPushInitApplication instance;  

}
