/*
 * Displays a bundled HTML terms page in a WebView, choosing the Chinese file when the locale's
 * country is CN and the English file otherwise. The back logo only finishes the activity.
 * MyWebViewClient loads every link the page follows inside the same WebView instead of handing it
 * to another app.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

public class MfrmReadProtocol extends Activity{
	
	private ImageView back_logo;
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_read_protocol);
			
	     ExitApplication.getInstance().addActivity(this);
		 initVaraible();	        
		 addListener();
		 webview.setWebViewClient (new MyWebViewClient());
	}
	
	private void initVaraible(){
		
		back_logo =(ImageView) findViewById(R.id.back_logo);
		webview =(WebView) findViewById(R.id.webview);
		language();
	}
	private void language(){
		 // The country code is compared case-insensitively; for example, a zh_CN locale gets
		 // provision_cn.html, while zh_TW or en_US gets provision_en.html.
		 if(getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
			 webview.loadUrl("file:///android_asset/provision/provision_cn.html");
		 }else {
			 webview.loadUrl("file:///android_asset/provision/provision_en.html");
		 }
	}
	
	private void addListener(){
		back_logo.setOnClickListener(new onClass());
	}
	
    private class onClass implements View.OnClickListener {
       
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch( v.getId()) {
            case R.id.back_logo:
            	finish();
                 break;
         
            default:
                break;
            }
        }           
    }

    private class MyWebViewClient extends WebViewClient {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// Loading the URL here and returning true keeps the navigation inside this WebView.
    		view.loadUrl(url);
    		return true;
    	}
    }
}
