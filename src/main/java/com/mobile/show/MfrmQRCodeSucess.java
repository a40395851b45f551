/*
 * Final screen of the QR add flow, also reused after a device is modified. If the intent's
 * "source" extra equals "modify", the title and message switch to the modify strings; otherwise
 * the layout's own text stays. Both buttons close every activity registered through
 * addQrcodeActivity, including this one and the device-info screen. They then have
 * MainframeMineView reload hosts: refreshAllHosts when a user is logged in, getAllHosts otherwise.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.util.CustomUtils;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

public class MfrmQRCodeSucess extends Activity {
    private Button finishAddBtn;
    private ImageButton backBtn;
    private TextView successText,titleText;
    /**
     * Public so that callers can build the intent extra under the key "source"; only the
     * sourceTypeModify value changes anything here.
     */
    public static String sourceTypeModify = "modify",sourceTypeAdd = "add",source = "source";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_sucessresult);
        initVariable();
        addlistener();
        // Registering here is what lets finishQrcodeall close this screen together with the
        // earlier QR screens.
        ExitApplication.getInstance().addQrcodeActivity(this);
        
        getBundleData();
    }
    
    private void addlistener()
    {
        finishAddBtn.setOnClickListener(new onClick());
        backBtn.setOnClickListener(new onClick());
    }
    
    private void initVariable()
    {
        this.finishAddBtn = (Button)findViewById(R.id.finish_add);
        this.backBtn = (ImageButton)findViewById(R.id.qrcode_sucess_back);
        this.successText = (TextView)findViewById(R.id.successText);
        this.titleText =(TextView)findViewById(R.id.titleText);
    }
    private void getBundleData()
    {
        try {
            // A missing or non-"modify" source leaves the default add text, and any exception is
            // only printed.
            if(getIntent() != null){
                String filed = getIntent().getStringExtra("source");
                if(filed != null && filed.equals(sourceTypeModify)){
                    successText.setText(getResources().getString(R.string.modify_device_success));
                    titleText.setText(getResources().getString(R.string.modify_device_resulttitle));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private class onClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch( v.getId())
            {
                case R.id.finish_add:
                    ExitApplication.getInstance().finishQrcodeall();
                    if(CustomUtils.isUserLogin()){
                        MainframeMineView.getInstance().refreshAllHosts();
                    }else{
                        MainframeMineView.getInstance().getAllHosts();
                    }
                    break;
                // The back button behaves exactly like the finish button.
                case R.id.qrcode_sucess_back:
                    ExitApplication.getInstance().finishQrcodeall();
                    if(CustomUtils.isUserLogin()){
                        MainframeMineView.getInstance().refreshAllHosts();
                    }else{
                        MainframeMineView.getInstance().getAllHosts();
                    }
                 break;
                default:
                    break;
            }
        }        
    }
    
}
