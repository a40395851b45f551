/*
 * A compound view for choosing the Wi-Fi network and password that a device will use. It shows the
 * connected network name, a password field, a save-password toggle and a show-password button.
 * Clicks are passed to a delegate set through setDelegate. onResume checks the Wi-Fi state and
 * starts a Timer that polls every TIMER ms until Wi-Fi is connecting or connected. The timer and
 * the public alert methods never touch views directly; they post message codes to MyHandler.
 * MyHandler fills in the connected network name and, through the delegate, any saved password. The
 * timer is cancelled once a connection is seen or when the view is detached.
 */
package com.mobile.show;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.po.WLANInfo;
import com.mobile.util.WifiUtils;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmSmartWIFISelectGuide extends LinearLayout{

	private String TAG = "MfrmSmartWIFISelectGuide";

	private ImageButton cancelImgBtn ;

	private ImageButton accountImgBtn ;

	private EditText accountEdt;

	private EditText passwordEdt;

	private ImageButton dispassowrdImgBtn;

	private ImageButton savePasswordImgBtn ;

	private Button nextStepBtn ;

	private LinearLayout savePasswordLayout ;

	private Timer timers;

	/**
	 * Message codes posted to MyHandler; GETWIFIINFOFAILED resets the fields rather than reporting
	 * an error.
	 */
	public static final int GETWLANINFOSUCCESS = 1 ;

	public static final int GETWLANINFOFAILED = 2 ;

	public static final int GETWIFIINFOFAILED = 3 ;

	/**
	 * Poll period, in milliseconds, of the Wi-Fi state timer started in onResume.
	 */
	public static final int TIMER = 2000 ; 

	private String WLAN_userName ;

	private String WLAN_password ;

	private boolean isSavePassword ;

	public CircleProgressBarView circleProgressBarView;

	private Context context ;

	private String account ;

	private String password ;

	private int WifiTimer = 30 ;

	private List<ScanResult> list;

	private ListView wifiListView;

	private WifiListAdapter wifiListAdapter;

	public ArrayList<WLANInfo> listWlanInfo;

	private boolean blIsOpenWifi = false;

	private String currentWIFIName = null;

	private ScanResult scanResultList;

	private View view ;

	public Handler handler ;

	private WifiUtils localWifiUtils ;

	/**
	 * Set true by the polling timer once Wi-Fi is connecting or connected, and false when onResume
	 * finds it disconnected; the next-step button works only while it is true.
	 */
	private boolean isOpenwifi = false ;

	/**
	 * The layout is inflated with this view as root, so it must happen before initVaraible looks
	 * up the children; the Handler binds to the looper of the thread running this constructor.
	 */
	public MfrmSmartWIFISelectGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		view = LayoutInflater.from(context).inflate(R.layout.activity_wifiselect, this);
		initVaraible();
		addListener();
		handler = new MyHandler();
		listWlanInfo = new ArrayList<WLANInfo>();
	}

	private void initVaraible() {
		nextStepBtn = (Button)findViewById(R.id.nextStepBtn);
		accountImgBtn = (ImageButton)findViewById(R.id.accountImgBtn);
		dispassowrdImgBtn = (ImageButton)findViewById(R.id.dispassowrdImgBtn);
		savePasswordImgBtn = (ImageButton)findViewById(R.id.savePasswordImgBtn);
		cancelImgBtn = (ImageButton)findViewById(R.id.cancelImgBtn);
		accountEdt = (EditText)findViewById(R.id.accountEdtText);
		// The network field starts with the scanning text and cannot take focus, so it is never
		// typed into; tapping it goes to the delegate's onClickAccount instead.
		accountEdt.setText(R.string.WLAN_scanning);
		accountEdt.setFocusable(false);
		passwordEdt = (EditText)findViewById(R.id.passwordEdt);
		savePasswordLayout = (LinearLayout)findViewById(R.id.savePasswordLayout);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}

	private void addListener() {
		nextStepBtn.setOnClickListener(new onClick());
		accountImgBtn.setOnClickListener(new onClick());
		dispassowrdImgBtn.setOnClickListener(new onClick());
		savePasswordImgBtn.setOnClickListener(new onClick());
		savePasswordLayout.setOnClickListener(new onClick());
		// The same button gets both a click and a touch listener; OnTouch returns false so the
		// click still fires.
		dispassowrdImgBtn.setOnTouchListener(new OnTouch());
		cancelImgBtn.setOnClickListener(new onClick());
		accountEdt.setOnClickListener(new onClick());
	}

	public interface MfrmSmartWIFISelectGuideDelegate{
		void onClickAccount();
		void onClickNextStep();
		void onClickBack();
		WLANInfo getWifiInfo(String userName);
		void saveWifiInfo(String userName, String paasword, Boolean isSaveSuccessful);
	}

	private MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate;

	private class onClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				wifiSelectGuideDelegate.onClickBack();
				break;
			case R.id.accountImgBtn:
			case R.id.accountEdtText:
				wifiSelectGuideDelegate.onClickAccount();
				break;
			case R.id.nextStepBtn:
				// Both fields are trimmed before use; only the network name must be non-empty, so
				// an empty password is passed on. The info is saved before onClickNextStep so the
				// next step can read it.
				if (isOpenwifi) {
					password = passwordEdt.getText().toString().trim();
					account = accountEdt.getText().toString().trim();
					if (!TextUtils.isEmpty(account)) {
						wifiSelectGuideDelegate.saveWifiInfo(account, password, isSavePassword);
						wifiSelectGuideDelegate.onClickNextStep();
					} else {
						Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, R.string.select_WLAN, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.savePasswordLayout:
			case R.id.savePasswordImgBtn:
				// Flips the flag and its icon; save marks on, save_d marks off.
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.save_d);
					isSavePassword = false ;
				} else  {
					savePasswordImgBtn.setBackgroundResource(R.drawable.save);
					isSavePassword = true ;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns true only when the connected network name, after formatWifiName, is non-empty and
	 * equals the account value read at the last next-step click. For example, a connected SSID of
	 * "\"Home\"" becomes Home and matches an account of Home.
	 */
	public boolean wifiName() {
		currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
		if(TextUtils.isEmpty(currentWIFIName) || !account.equals(currentWIFIName))
			return false;
		return true;
	}

	// Prefers the matching SSID from the scan results; otherwise strips the quotes from the given name
	private String formatWifiName(String WifiName) {
		boolean blScanWifiName = false;
		// Each call replaces localWifiUtils and the cached scan list with fresh ones, so later
		// getConnectedSSID calls use this instance.
		localWifiUtils = new WifiUtils(context);
		list = localWifiUtils.getScanResults();
		String tmpStr = null;
		if(!TextUtils.isEmpty(WifiName)) {
			for(int i = 0; i < list.size(); i++) {
				ScanResult scanResult = list.get(i);
				if(TextUtils.isEmpty(scanResult.SSID)) continue ;
				// Quotes are stripped only from the given name before comparing, so "\"Cafe\""
				// matches a scan SSID of Cafe.
				if(WifiName.replace("\"", "").equals(scanResult.SSID)) {
					tmpStr = scanResult.SSID.replace("\"", "");
					blScanWifiName = true;
					break ;
				}
			}
		}
		// With no scan match, the given name is used with its quotes removed.
		if(!blScanWifiName)
			tmpStr = WifiName.replace("\"", "");
		return tmpStr ;
	}

	public void setAccountEdtText(String acount){
		accountEdt.setText(acount);
	}

	public void setPasswordEdt(String password){
		passwordEdt.setText(password);
	}

	public String getConnectedSSID(){
		return localWifiUtils.getConnectedSSID();
	}

	/**
	 * These three methods only post a code, so they may be called off the handler's thread; the
	 * view work happens in MyHandler.
	 */
	public void alertOpenWifiFailed(){
		Message msg = new Message();
		msg.what = GETWLANINFOFAILED ;
		handler.sendMessage(msg);
	}

	public void conWifiSuccess(){
		Message msg = new Message();
		msg.what = GETWLANINFOSUCCESS ;
		handler.sendMessage(msg);
	}
	public void wifiUserName(){
		Message msg = new Message();
		msg.what = GETWIFIINFOFAILED ;
		handler.sendMessage(msg);
	}

	/**
	 * A disconnected or disconnecting state clears the fields at once through the
	 * GETWIFIINFOFAILED message; the timer below then waits for a connection.
	 */
	public void onResume(){
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if(wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTING){
			isOpenwifi = false ;
			wifiUserName();
		}
		// Cancelling any earlier timer keeps repeated onResume calls from leaving several pollers
		// running.
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
		// Poll the Wi-Fi state until a connection is seen
		timers = new Timer();
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				// CONNECTING counts as a success. After the first success the timer cancels
				// itself, so the fields are filled once per onResume.
				if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
					conWifiSuccess();
					isOpenwifi = true ;
					if (timers != null) {
						timers.cancel();
						timers = null;
					}
				}
			}
		}, 0, TIMER);
	}

	private class OnTouch implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing shows the password as plain text and releasing masks it again.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			return false;
		}

	}

	/**
	 * Runs on the handler's looper and applies each posted message code to the views.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GETWLANINFOFAILED){
				Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
				circleProgressBarView.hideProgressBar();
			}else if(msg.what == GETWLANINFOSUCCESS){
				localWifiUtils = new WifiUtils(context);
				currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
				// If the delegate has a saved entry for this network, the password field and the
				// save toggle are restored from it; otherwise only the name is shown.
				if(!TextUtils.isEmpty(currentWIFIName)){
					accountEdt.setText(currentWIFIName);
					if(wifiSelectGuideDelegate.getWifiInfo(currentWIFIName) != null){
						WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_userName();
						WLAN_password = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_password();
						isSavePassword = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).isSaveSuccessful();
						if(isSavePassword){
							savePasswordImgBtn.setBackgroundResource(R.drawable.save);
						}else{
							savePasswordImgBtn.setBackgroundResource(R.drawable.save_d);
						}
						passwordEdt.setText(WLAN_password);
					}
				}
			}
			else if(msg.what == GETWIFIINFOFAILED){
				accountEdt.setText(R.string.WLAN_scanning);
				passwordEdt.setText("");
			}

		}
	}

	/**
	 * Stops the polling timer so it does not keep posting messages after the view leaves the
	 * window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
	}

	public void setDelegate(MfrmSmartWIFISelectGuideDelegate delegate) {
		this.wifiSelectGuideDelegate = delegate ;
	}


}
