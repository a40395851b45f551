/*
 * Shows an in-app help page in a WebView. On creation it binds the back button and web view, then
 * picks a help page from the locale's country code and the build's app-type and area values in
 * Values, and loads it at once. A custom WebViewClient keeps every followed link inside the same
 * view, and the back button just finishes the activity.
 */
package com.mobile.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

public class MfrmHelpWebView extends Activity {

	private ImageButton webviewBackImgButon;
	private WebView webview;
	
	//软件类型
	private int Dranonix = 0;
	/**
	 * Together with the preceding value 0, these app-type codes are compared against
	 * Values.APP_VERSION_TYPE in language().
	 */
	private int OEM = 1;
	private int KPJ = 2;
	//版本类型
	private int Intranet = 0;//内网
	/**
	 * Area codes compared against Values.COUNTRY_AREA_VERSION, alongside the intranet code 0
	 * above.
	 */
	private int Domestic = 1;//国内
	private int Foreign = 2;//国外
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_webview);
		
		// Must run before addListener and setWebViewClient, because it assigns the button and web
		// view fields they use; it also starts the page load.
		initVaraible();
		
		addListener();
		
		// Without this client, a tapped link could be handed to another app instead of opening
		// here.
		webview.setWebViewClient(new MyWebViewClient());
	}

	

	private void initVaraible() {
		
		webviewBackImgButon = (ImageButton)findViewById(R.id.webviewBackImgButon);
		
		webview = (WebView)findViewById(R.id.webview);
		
		// language() calls loadUrl directly, so the web view has to be looked up before this call.
		language();
		
	}
	/**
	 * 判断用户手机语言环境，加载相应环境的帮助页面
	 */
	private void language()
	{
		// Only the locale's country is checked, not its language. For example, a zh_TW locale
		// (country "TW") gets the English page, and any locale whose country is "CN" gets the
		// Chinese one.
		String strLanguage = getResources().getConfiguration().locale.getCountry();
		String strHelp = "";
		
		if (strLanguage.equalsIgnoreCase("CN"))
		{
			// The first branch whose app-type and area test passes picks the server and product
			// folder. The KPJ test ignores the area. For example, type 1 with area 2 fails the
			// Domestic test here and takes the fourth branch.
			if (Values.APP_VERSION_TYPE == Dranonix && Domestic == Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help.example:7000/wsp2p/help/Android/EasyCloud/help_cn.html";
			else if (Values.APP_VERSION_TYPE == Dranonix && Domestic != Values.COUNTRY_AREA_VERSION)
			{
				// Any area other than Domestic reaches this point, including 0. Foreign picks the
				// first server and every other value picks the second.
				if (Values.COUNTRY_AREA_VERSION == Foreign)
					strHelp = "http://203.0.113.10:7000/wsp2p/help/Android/TDViewer/help_cn.html";
				else
					strHelp = "http://203.0.113.20:7000/wsp2p/help/Android/TDViewer/help_cn.html";
			}
			else if (Values.APP_VERSION_TYPE == OEM && Domestic == Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help.example:7000/wsp2p/help/Android/MobileCloud/help_cn.html";
			else if (Values.APP_VERSION_TYPE == OEM && Domestic != Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help2.example:7000/wsp2p/help/Android/SmartWatchman/help_cn.html";
			else if (Values.APP_VERSION_TYPE == KPJ)
				strHelp = "http://help.example:7000/wsp2p/help/Android/DranonixLink/help_cn.html";
			else if (Values.APP_VERSION_TYPE == Dranonix && Values.COUNTRY_AREA_VERSION == Intranet)
				strHelp = "http://10.30.11.228:7000/wsp2p/help/Android/EasyCloud/help_cn.html";
			else if (Values.APP_VERSION_TYPE == OEM && Values.COUNTRY_AREA_VERSION == Intranet)
				strHelp = "http://10.30.11.228:7000/wsp2p/help/Android/MobileCloud/help_cn.html";
			webview.loadUrl(strHelp);
		}
		else
		{
			// Mirrors the Chinese branch case for case; only the page file changes to its English
			// variant.
			if (Values.APP_VERSION_TYPE == Dranonix && Domestic == Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help.example:7000/wsp2p/help/Android/EasyCloud/help_en.html";
			else if (Values.APP_VERSION_TYPE == Dranonix && Domestic != Values.COUNTRY_AREA_VERSION)
			{
				if (Values.COUNTRY_AREA_VERSION == Foreign)
					strHelp = "http://203.0.113.10:7000/wsp2p/help/Android/TDViewer/help_en.html";
				else
					strHelp = "http://203.0.113.20:7000/wsp2p/help/Android/TDViewer/help_en.html";
			}
			else if (Values.APP_VERSION_TYPE == OEM && Domestic == Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help.example:7000/wsp2p/help/Android/MobileCloud/help_en.html";
			else if (Values.APP_VERSION_TYPE == OEM && Domestic != Values.COUNTRY_AREA_VERSION)
				strHelp = "http://help2.example:7000/wsp2p/help/Android/SmartWatchman/help_en.html";
			else if (Values.APP_VERSION_TYPE == KPJ)
				strHelp = "http://help.example:7000/wsp2p/help/Android/DranonixLink/help_en.html";
			else if (Values.APP_VERSION_TYPE == Dranonix && Values.COUNTRY_AREA_VERSION == Intranet)
				strHelp = "http://10.30.11.228:7000/wsp2p/help/Android/EasyCloud/help_en.html";
			else if (Values.APP_VERSION_TYPE == OEM && Values.COUNTRY_AREA_VERSION == Intranet)
				strHelp = "http://10.30.11.228:7000/wsp2p/help/Android/MobileCloud/help_en.html";
			webview.loadUrl(strHelp);
		}
	}

	private void addListener() {
		webviewBackImgButon.setOnClickListener(new OnClick());
	}
	
	private class MyWebViewClient extends WebViewClient
	{
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) 
	   {
		   //强制内部加载
	    	view.loadUrl(url);
	    	// Returning true tells the WebView the app has handled the URL. Together with loadUrl
	    	// above, clicked links open in this same view.
	    	return true;
	   }
		
	}
	
	private class OnClick implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			// The back button is the only view given this listener; it closes the help screen.
			case R.id.webviewBackImgButon:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
