/*
 * Shows the boot-guide step for the chosen peripheral type and carries the login handle, type and
 * host id forward unchanged. onCreate reads these values from the launching Intent before it tells
 * the view the type. Tapping Next opens the search guide with the same three values and closes
 * this page. Back, either the key or the on-screen button, only closes this page.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.show.MfrmSmartExtDevBootGuide;
import com.dranonix.EasyCloud.R;

/*生成智能外设设备：点击下一步跳转*/
public class MfrmSmartExtDevBootGuideController extends Activity implements MfrmSmartExtDevBootGuide.MfrmSmartExtDevBootDelegate
{
    private MfrmSmartExtDevBootGuide extDevBootGuide;
    /**
     * Stays -1 when the Intent has no extras, and that -1 is then forwarded to the search page;
     * the same holds for extDevType.
     */
    private int loginfd = -1;
    private int extDevType = -1;
    private String hostid;
    private String TAG = "MfrmSmartExtDevBootGuideController";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extdev_controller);
        extDevBootGuide = (MfrmSmartExtDevBootGuide) findViewById(R.id.extDevMfrm);
        extDevBootGuide.setDelegate(this);
        // Must run before setExtDevType so the view gets the type from the Intent rather than the
        // default -1.
        getBundleData();
        extDevBootGuide.setExtDevType(extDevType);
    }

    private void getBundleData()
    {
        Intent intent = getIntent();
        // Without extras all three fields keep their defaults (-1, -1, null) and the page still
        // opens.
        if (intent == null || intent.getExtras() == null)
        {
            Log.e(TAG, "intent == null || intent.getExtras() == null");
            return;
        }
        loginfd = intent.getExtras().getInt("loginfd");
        extDevType = intent.getExtras().getInt("extDevType");
        hostid = intent.getExtras().getString("hostid");
    }

    @Override
    public void onClickNextStep()
    {
        Intent intent = new Intent();
        Bundle listBundle = new Bundle();
        listBundle.putInt("loginfd", loginfd);
        listBundle.putInt("extDevType", extDevType);
        listBundle.putString("hostid", hostid);
        intent.putExtras(listBundle);
        intent.setClass(this, MfrmSmartExtDevSearchGuideController.class);//跳转至智能外设搜索引导页
        startActivity(intent);
        finish();//关闭当前页面
    }

    @Override
    public void onClickBack()
    {
        jumpToExtDevTypeGuide();
    }

    /**
     * Both back paths go through here; closing returns to the page that launched this one.
     */
    public void jumpToExtDevTypeGuide()
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press of a held Back key is handled here; repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            jumpToExtDevTypeGuide();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
