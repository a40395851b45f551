/*
 * Copies this process's logcat lines into a timestamped text file on its own thread. The
 * constructor writes a marker log line, runs logcat, reads until that marker appears, and keeps
 * the parenthesised part of that line as PID. run() starts a second logcat filtered by TAG,
 * appends each line containing PID to the file, and stops when a fixed stop phrase appears.
 * setSuspend pauses and resumes run() through the ControlFlag monitor.
 */
package com.mobile.util;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录线程
 */
public class LogThread extends Thread {
	/**
	 * Monitor shared by run(), which waits on it while suspended, and by setSuspend(false), which
	 * notifies it.
	 */
	private String			   ControlFlag      = "";				// 用来控制线程暂停的标志  
	private boolean 		   suspend		    = false;			// log记录是否暂停  
	private String  		   TAG 				= null;				// log记录指定的TAG  
	private String  		   PID      		= null;				// 记录指定的PID  
	private Process            logcatProcess  	= null;  
	private BufferedReader     bufferedReader 	= null;    
	private File               myFile			= null;				// log记录文件   
	private String		       fileNameString  	= null;    
	private FileOutputStream   fileOutputStream = null;   
	private OutputStreamWriter outPutStreamWriter = null; 
	private BufferedWriter	   bufferedWriter	= null;		 
    
	public LogThread(String _tagName) {  
	    
		// 得到TAG  
		TAG = _tagName;  
			
		// 得到当前系统时间，以拼接生成文件名  
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");  
		Date curDate = new Date(System.currentTimeMillis());  
		String str = formatter.format(curDate);   
			
		// 得到log文件的完整文件名  
		fileNameString = Values.LOG_MESSAGE_PATH + "/log_" + str + ".txt"; 

		// 初始化，获取系统PID  
		String strFilter = "ThisIsInitApplicationPID";  
			
		//输出调试信息  
		Log.i(strFilter, "Not An Error.");   
			
		// 这儿先停顿一下，等待系统把log信息准备好  
		// 否则所得到的LOG里会没有PID的信息
		try {
			sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		  
		// 获取PID
		try {  
			String[] runner = { "logcat", strFilter };  
			logcatProcess = Runtime.getRuntime().exec(runner); 
		
			bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));  
			
			String line = null;
			// Without -d, logcat keeps streaming, so this loop blocks until the marker line
			// arrives or the stream ends.
			while ((line = bufferedReader.readLine()) != null) {
				if (line.indexOf(strFilter) >= 0) {
					Log.e("监听到log信息", "监听到log信息"); 
					break; 
				}
			}
			
			if (line != null) {
					// Takes the text from "(" up to but not including ")", so for "I/Tag( 1234):
					// Not An Error." PID is "( 1234". A line without parentheses makes substring
					// throw; that exception is caught below and PID stays null.
					PID = line.substring(line.indexOf("("), line.indexOf(")"));
			} else {
				System.out.println("手机不能读取log日志项！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
	    
	@Override  
	    public void run() {  
	    	myFile = new File(fileNameString);  
			// 创建文件  
			if (!myFile.exists()) {
				try {
					myFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	 
			try { 
				// Opening without append truncates any existing file of that name.
				fileOutputStream = new FileOutputStream(myFile);  
				outPutStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return;
			} catch (UnsupportedEncodingException e) { 
				e.printStackTrace();
			}     
			bufferedWriter = new BufferedWriter(outPutStreamWriter);	 
	 
	        try {    
	                String[] runner = { "logcat", TAG }; 
	                logcatProcess = Runtime.getRuntime().exec(runner);  
	                bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));   
	                String line = null;  
	                String strFilter = "所需要找到的错误信息";   
	                while ((line = bufferedReader.readLine()) != null) {  
	                  
	                	// A null PID makes indexOf throw NullPointerException, which ends capture
	                	// through the catch below.
	                	if (line.indexOf(PID) >= 0) { 
	                		bufferedWriter.write(line + "\t\n"); 
	                	}
	                 	
	                	// On the stop phrase, loop() returns at once because quit() was already
	                	// called, and break then ends capture.
	                	if (line.indexOf(strFilter) >= 0) {   
	                		Looper.prepare();  
	                		Log.e("监听到log信息", "监听到log信息");
	                		Looper.myLooper().quit();
	                		Looper.loop();  
	                		break; 
	                	}
	                 	
	                	// suspend is checked after every line read. While paused, the writers are
	                	// closed, which flushes them, and the thread waits. It then reopens the
	                	// file in append mode, so earlier lines are kept.
	                	synchronized (ControlFlag) { 
							if (suspend) { 
								try {
									bufferedWriter.close();//结束写入流  
									outPutStreamWriter.close();  
								    fileOutputStream.close();  
								    myFile.exists();
									ControlFlag.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								fileOutputStream = new FileOutputStream(myFile, true);
								outPutStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
								bufferedWriter = new BufferedWriter(outPutStreamWriter);
							}  
	                	}
	                } 
	        } catch (Exception e) {  
	                e.printStackTrace();  
	        } finally {
	        	try {
	        		bufferedWriter.close();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        }
	    } 
	 
    /**
     * Pausing only sets the flag, which run() sees after its next logcat line. Resuming wakes the
     * waiting thread before the flag is cleared.
     */
    public void setSuspend(boolean suspend) {  
    	if (!suspend) {  
    		synchronized (ControlFlag) {  
    			ControlFlag.notifyAll();
    		}  
    	}  
    	this.suspend = suspend;  
    }
}
