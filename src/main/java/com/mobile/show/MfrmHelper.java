/*
 * A five-page swipeable help guide. onCreate reads the isLogin extra and builds five fragments
 * into a list, which an inner FragmentPagerAdapter serves to the ViewPager; HelpView5 is told when
 * the user is already logged in. The first window focus stores the screen size in Values. Back
 * closes the guide only when logged in, and onDestroy asks each page to release its bitmap before
 * clearing the list.
 */
package com.mobile.show;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmHelper extends FragmentActivity implements ViewPager.OnPageChangeListener{
	
	private String TAG = "MfrmHelper";
	private ViewPager viewPager;
	private HelpView1 helpView1;
	private HelpView2 helpView2;
	private HelpView3 helpView3;
	private HelpView4 helpView4;
	private HelpView5 helpView5;
	private List<Fragment> list;
	/**
	 * Taken from the "isLogin" intent extra, defaulting to 0 when it is absent; any value other
	 * than 1 counts as not logged in.
	 */
	private int isLogin = 0;//是否登录,0表示未登录，1表示已登陆
	
	/**
	 * Static, and assigned to this activity in initVaraible, so other classes can read it without
	 * an instance.
	 */
	public static Context context;
	/** 是否首次获得窗口焦点,true为首次 */
	private boolean isFirstStart = true;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper);
		ExitApplication.getInstance().addActivity(this);
				
		// Must run before initVaraible, because isLogin decides whether HelpView5 is marked as
		// logged in.
		getBundle();
		
		initVaraible();
		
		addListener();
		
	}
	
	private void getBundle() {
		isLogin = getIntent().getIntExtra("isLogin", 0);
	}

	private void initVaraible() {
		context = MfrmHelper.this;
		
		viewPager = (ViewPager)findViewById(R.id.helpviewPaper);
		if (null == viewPager) 
		{
			Log.e(TAG, "viewPager == null");
			// With no pager found, the fragments, list and adapter are not created.
			return;
		}
		
		helpView1 = new HelpView1();
		helpView2 = new HelpView2();
		helpView3 = new HelpView3();
		helpView4 = new HelpView4();
		helpView5 = new HelpView5();
		if (isLogin == 1) {
			helpView5.setLogin(true);
		}
		
		list = new ArrayList<Fragment>();
		list.add(helpView1);
		list.add(helpView2);
		list.add(helpView3);
		list.add(helpView4);
		list.add(helpView5);
		
		// The adapter reads the shared list field, so the list must be filled before the adapter
		// is set.
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	private void addListener() 
	{
		viewPager.setOnPageChangeListener(MfrmHelper.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeat events sent while the back key is held down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isLogin == 1) {
				finish();
			}
		}
		// Returns true for every key, so all key events are consumed. When not logged in, back
		// does nothing and the user stays on the guide.
		return true;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0)          
	{
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Screen size is recorded only on the first focus change; later focus gains keep the
		// stored values.
		if (isFirstStart == true) {
			Values.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
			Values.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
			isFirstStart = false;
		}
	}
	
	private class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0)             
		{   
			if (arg0 < 0 || arg0 > list.size()) {
				Log.e(TAG, "arg0 < 0 || arg0 > list.size()");
				return null;
			}
			
			// The same prebuilt fragment instance is returned every time for each position 0 to 4.
			return list.get(arg0);
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	protected void onDestroy() {
		// The null checks cover the early return in initVaraible, where the pages are never
		// created. Bitmaps are released before the list is cleared.
		if (helpView1 != null) {
			helpView1.hideBitmap();
		}
		if (helpView2 != null) {
			helpView2.hideBitmap();
		}
		if (helpView3 != null) {
			helpView3.hideBitmap();
		}
		if (helpView4 != null) {
			helpView4.hideBitmap();
		}
		if (helpView5 != null) {
			helpView5.hideBitmap();
		}
		if (list != null) {
			list.clear();
		}
		super.onDestroy();
	}

}
