/*
 * Shows the details of one device, found either from a scanned QR code or from manual entry, and
 * lets the user add it to the account. onCreate binds the views, reads the intent's "type" extra
 * to pick QRCODE or MANUAL mode, then fills the fields. In QR mode it looks the Host up by code;
 * in manual mode it reads intent extras. The Add button starts a BusinessController task and keeps
 * its handle in a field. MessageCallBack matches each reply to that handle and opens the success
 * screen when ret is 0. isGetDeviceinfo blocks adding until details have loaded.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.Host;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmQRCodeDeviceInfos extends Activity {
    private static final int  QRCODE =  0;
    private static final int  MANUAL =  1;
    private TextView deviceIDTxt,deviceModelTxt,channelNumberTxt,input_alarmNum;
    private Button addDeviceBtn;
    private String deviceId,deviceName;      
    public static final String TAG ="MfrmQRCodeDeviceInfo";
    private ScrollBarView scrollBarView;
    private ImageButton backBtn;
    private boolean isGetDeviceinfo=false;
    /**
     * Task handles returned by BusinessController; -1 means no task is outstanding, and
     * MessageNotify compares incoming fd values against them.
     */
    private int getHostInfoByIdfd=-1,addHostByQRcodefd=-1,addHostByIdfd = -1;
    private CircleProgressBarView circleProgressBarView;
    
    /**
     * Result code handed back through setResult when the on-screen back button closes this screen.
     */
    private static final int QrcodeResultCode =  0;
    private String QRcode;
    /**
     * Defaults to 0, which equals QRCODE, until getBundleData assigns it.
     */
    private int  judgeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        ExitApplication.getInstance().addQrcodeActivity(this);
        
        // The MessageCallBack given here is what runs MessageNotify; this view is then passed to
        // each add request.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        
        // Order matters: views must exist before listeners are attached, and getBundleData must
        // set judgeType and QRcode before ShowMessage reads them.
        initVariable();
        addListener();
        getBundleData();
        ShowMessage();
    }

    private void addListener()
    {
        addDeviceBtn.setOnClickListener(new onClick());
        backBtn.setOnClickListener(new onClick());
    }
    
    private void initVariable()
    {
        deviceIDTxt      = (TextView)findViewById(R.id.device_ID);
        deviceModelTxt =(TextView)findViewById(R.id.device_model);
        channelNumberTxt = (TextView)findViewById(R.id.channel_number);
        input_alarmNum  = (TextView)findViewById(R.id.input_alarmNum);
        
        addDeviceBtn = (Button)findViewById(R.id.add_device);
        backBtn = (ImageButton)findViewById(R.id.qrcode_sucess_back);
        
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
        circleProgressBarView.hideProgressBar();
    }
    
    private class onClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch( v.getId())
            {
                case R.id.qrcode_sucess_back:
                    setResult(QrcodeResultCode, intent);
                    finish();           
                    break;
                case R.id.add_device:
                    circleProgressBarView.handLerHide();
                   // Adding is allowed only after ShowMessage (or a get-info reply) has set
                   // isGetDeviceinfo; otherwise the user is told to fetch the details again.
                   if(isGetDeviceinfo)
                   addDevice();
                   else
                   {
                       Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_regetdeviceinfo), Toast.LENGTH_SHORT);
                       toast.show();  
                   }
                    
                default:
                    break;
            }
        }        
    }
    
    private void addDevice()
    {
        if(judgeType == QRCODE)
        {
            // A previous add task is stopped first, so a repeated tap never leaves two add tasks
            // whose replies would both match.
            if(addHostByQRcodefd != -1)
            {
                BusinessController.getInstance().stopTask(addHostByQRcodefd);    
                addHostByQRcodefd = -1;
            }
            
            // A return of -1 means no task was created, which the next check reports with a toast.
            addHostByQRcodefd = BusinessController.getInstance().addHostByQRcode(QRcode, deviceName, scrollBarView);
            
            if(addHostByQRcodefd == -1)
            {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.getDataFail), Toast.LENGTH_SHORT);
                toast.show();     
            }
            else
            {
                // A non-zero startTask result is only logged; the handle stays set, so a later
                // reply can still be matched.
                if(BusinessController.getInstance().startTask(addHostByQRcodefd)!=0)
                    Log.e(TAG ,"starTask != 0");
            } 
            
        }
        else if(judgeType == MANUAL)
        {
            if(addHostByIdfd != -1)
            {
                BusinessController.getInstance().stopTask(addHostByIdfd);    
                addHostByIdfd = -1;
            }
            
            // Manual mode sends the deviceId read from the intent extras in ShowMessage.
            addHostByIdfd = BusinessController.getInstance().addHostById(deviceId, deviceName, scrollBarView);
            
            if(addHostByIdfd == -1)
            {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.getDataFail), Toast.LENGTH_SHORT);
                toast.show();     
            }
            else
            {
                if(BusinessController.getInstance().startTask(addHostByIdfd)!=0)
                    Log.e(TAG ,"starTask != 0");
            } 
        }
    }
    
    private void getBundleData()
    {
        getIntent();
        // The extras must be present and carry "type"; any value other than "qrcode" or "manual"
        // leaves judgeType at its default.
        Bundle sBundle =getIntent().getExtras();

        String type = sBundle.getString("type");
            if(type.equals("qrcode"))
            {
                judgeType = QRCODE;
                String Code = sBundle.getString("Code");
                QRcode = Code;
            }
            else if(type.equals("manual"))
            {
                judgeType = MANUAL;
            } 
    }
    
    /**
     * Returns true only for exactly 30 characters that are all digits; for example, a 30-character
     * code ending in 'a' returns false at that character, and a 29-digit code fails the length
     * test.
     */
    private boolean checkQRCODE()
    {
        boolean result = false;
        if(QRcode.length() == 30)
        {
            for(int i =0;i<QRcode.length();i++)
            {
                if(!Character.isDigit((QRcode.charAt(i)))) 
                {
                    return result;
                }

            }
            return true;
        }
        
       return result;  
    }

    private void ShowMessage()
    {
        if(judgeType == QRCODE)
        {
            // Synchronous lookup by code; a null Host leaves isGetDeviceinfo false, so a later Add
            // tap shows the re-fetch toast instead of adding.
            Host host = BusinessController.getInstance().getHostInfoByQRcode(QRcode);
            if(host == null)
            {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT);
                toast.show(); 
            }
            else
            {  
                isGetDeviceinfo = true;
                channelNumberTxt.setText(host.getiChannelCount()+"");
                deviceIDTxt.setText(host.getStrProductId());
                deviceModelTxt.setText(host.getStrDevTypeCaption().toString());
                input_alarmNum.setText(host.getiAlarmInCount()+"");
                // The product id doubles as the device name sent with the add request.
                deviceName = "" + host.getStrProductId();
                
            }
            
        }
        else if(judgeType == MANUAL)
        {
            // In manual mode the details arrive ready-made in the extras, so adding is enabled at
            // once; Bundle.getInt yields 0 for a missing channelCount or alarmInCount.
            isGetDeviceinfo = true;
            getIntent();
            Bundle sBundle =getIntent().getExtras();

            sBundle.getString("type");
            deviceIDTxt.setText(sBundle.getString("deviceID"));
            deviceModelTxt.setText(sBundle.getString("deviceModel").toString());
            channelNumberTxt.setText(sBundle.getInt("channelCount") + "");
            input_alarmNum.setText(sBundle.getInt("alarmInCount") + "");
            deviceId =sBundle.getString("deviceID").toString();
            deviceName =sBundle.getString("deviceName").toString();
            
        }
    }
    
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
        @Override
        public void MessageNotify(int fd, String buf, int len, int user) {
            try {
                // fd identifies which task this reply belongs to; a reply is checked against the
                // get-info handle first and then against both add handles.
                if(getHostInfoByIdfd == fd )
                {
                    Log.d(TAG,"getHostInfoByIdfd:"+ fd);
                    // An empty reply returns early, so the add-handle check below is skipped for
                    // this call.
                    if (buf == null || buf.equals("")) 
                    {     
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
    
                    // Expects a body like {"ret":0,"content":{...}}. content is read before ret is
                    // tested, so a missing content key throws a JSONException, which is caught
                    // below.
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret"); 
                    Log.d(TAG,"getHostInfoByIdfd ret:"+ ret);
                    JSONObject contentObject;
                    contentObject = (JSONObject) jsonObject.get("content");
                    if (ret == 0)
                    {
                        isGetDeviceinfo = true;
                        channelNumberTxt.setText(contentObject.getInt("channelCount")+"");
                        deviceIDTxt.setText(contentObject.getString("productId"));
                        deviceModelTxt.setText(contentObject.getInt("devTypeId")+"");
                    }
                    else
                    {
                        // A non-zero ret is turned into a user message by PromotForUser.
                        PromotForUser.ToPromot(MfrmQRCodeDeviceInfos.this,ret);
                    }
                }
                else
                {
                    Log.d(TAG,"fd != getHostInfoByIdfd");
                }
                
                // Both handles are checked, so replies from either add mode end up here.
                if(addHostByQRcodefd == fd || addHostByIdfd == fd)
                {
                    Log.d(TAG,"addHostIdfd:"+ fd);
                    if (buf == null || buf.equals("")) 
                    {     
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.qrcode_adddevice_failnotice), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else
                    {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.getInt("ret");    
                        Log.d(TAG,"addHostIdfdfd ret:"+ ret);
                        if (ret == 0) 
                        {
                            // Success
                            Intent intent = new Intent();  
                            // No extras are attached, so MfrmQRCodeSucess keeps its default
                            // add-result text rather than the modify text.
                            intent.setClass(MfrmQRCodeDeviceInfos.this, MfrmQRCodeSucess.class);
                            startActivity(intent); 
                        }
                        else
                        {
                            PromotForUser.ToPromot(MfrmQRCodeDeviceInfos.this,ret);
                        }
                    }
                }
                else
                {
                    // Any reply whose fd matches neither add handle ends here with a generic
                    // failure toast.
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.getDataFail), Toast.LENGTH_SHORT);
                    toast.show();    
                }
                
            } catch (JSONException e) {
                // Malformed JSON or a missing key is only logged; the user sees no message.
                Log.d(TAG,"JSONException :"+ e);
                e.printStackTrace();
            }
    
        }    
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // A first Back press (repeat count 0) opens MfrmMainframe and finishes, without the
        // setResult used by the on-screen back button. Other keys are consumed to hide a visible
        // progress bar, or otherwise passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent iv =new Intent();
            iv.setClass(this, MfrmMainframe.class);
            startActivity(iv);
            this.finish();
        }
        else if(circleProgressBarView.getVisibility() == View.VISIBLE)
        {
            circleProgressBarView.hideProgressBar();
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
