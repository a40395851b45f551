/*
 * Collects feedback text from a logged-in user, keeps it to at most 300 trimmed characters, and
 * submits it through BusinessController as an asynchronous task. onCreate builds a ScrollBarView
 * around MessageCallBack so replies reach this activity, looks up the views, wires the click and
 * text listeners, and schedules a soft-keyboard toggle. Each submit stores its task handle in
 * feedbackfd. MessageCallBack acts only on replies whose fd matches that handle: it hides the
 * progress spinner, then shows success and closes, or shows failure.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.dranonix.EasyCloud.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFeedback extends Activity {
    private ImageButton backImgBtn;
    private EditText ideaText;
    private Button   submitBtn;
    private CircleProgressBarView circleProgressBarView;

    private ScrollBarView   scrollBarView;
    private final int TIME = 300;
    /**
     * Handle of the current submit task, -1 when none; a new submit stops the old task first, and
     * replies carrying any other fd are ignored.
     */
    private int feedbackfd = -1;
    private  String TAG = MfrmFeedback.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Created before any submit can happen because addFeedback receives it as the channel
        // through which the reply reaches MessageCallBack.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        initVaraible();
        addListener();
        timer();
    }

    void  initVaraible(){
        backImgBtn=(ImageButton) findViewById(R.id.backImgBtn);
        ideaText=(EditText) findViewById(R.id.ideaText);
        submitBtn=(Button) findViewById(R.id.submitBtn);
        circleProgressBarView=(CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }

    void addListener(){
        backImgBtn.setOnClickListener(new OnClick());
        submitBtn.setOnClickListener(new OnClick());
        checkInputData();
    }
    private void checkInputData(){
        ideaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Compares the trimmed length but deletes from the untrimmed end; deleting
                // re-enters this callback, so a paste that overshoots is cut one character per
                // call until the trimmed length is 300 or less.
                if (ideaText.getText().toString().trim().length() > 300) {
                    editable.delete(editable.length() - 1,
                            editable.length());
                }
            }
        });
    }

    /**
     * Runs once on the Timer's background thread 300 ms after onCreate and toggles the soft
     * keyboard with the HIDE_NOT_ALWAYS flag.
     */
    void timer(){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) MfrmFeedback.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, TIME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status=false;
        // While the spinner shows, any key press only hides it and is reported as handled, so Back
        // does not leave the screen during a submit.
        if(circleProgressBarView.getVisibility()==View.VISIBLE){
            circleProgressBarView.hideProgressBar();
            status=true;
        }else{
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImgBtn:
                    MfrmFeedback.this.finish();
                    break;
                case R.id.submitBtn:
                    // Any nonzero islogin result counts as not logged in.
                    if (BusinessController.getInstance().islogin() != 0) {
                        Toast toast = Toast.makeText(MfrmFeedback.this, getResources().getString(R.string.please_login_first), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if("".equals(ideaText.getText().toString()) || ideaText.getText().toString() == null){
                        Toast toast  = Toast.makeText(MfrmFeedback.this,getResources().getString(R.string.feedbackError),Toast.LENGTH_SHORT);
                        toast.show();
                    }else {
                        // Stopping an earlier unfinished submit means only the newest task's reply
                        // can match feedbackfd.
                        if (feedbackfd != -1) {
                            BusinessController.getInstance().stopTask(feedbackfd);
                            feedbackfd = -1;
                        }
                        feedbackfd = BusinessController.getInstance().addFeedback(ideaText.getText().toString().trim(),scrollBarView);
                        circleProgressBarView.showProgressBar();
                        // A -1 handle means addFeedback refused the text; the content-too-long
                        // message is shown and the spinner raised just above is taken down again.
                        if(feedbackfd == -1){
                            Toast toast = Toast.makeText(MfrmFeedback.this, getResources().getString(R.string.feedContentLong), Toast.LENGTH_SHORT);
                            toast.show();
                            circleProgressBarView.hideProgressBar();
                            return;
                        }
                        // A failed start is only logged; the spinner stays up until a matching
                        // reply arrives or a key press hides it.
                        if ( BusinessController.getInstance().startTask(feedbackfd) != 0) {
                            Log.e(TAG, "starTask != 0");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

        @Override
        public void MessageNotify(int fd, String buf, int len, int user) {
            try {
                // The len and user arguments are not consulted; buf must hold a JSON object whose
                // integer field ret is 0 on success.
                if (feedbackfd == fd) {
                    circleProgressBarView.hideProgressBar();
                    if(buf != null && !"".equals(buf)) {
                        JSONObject result = new JSONObject(buf);

                        // getInt throws JSONException when ret is missing or not numeric, which
                        // lands in the catch below with no toast shown.
                        int ret = result.getInt("ret");
                        if (ret == 0) {
                            Toast toast = Toast.makeText(MfrmFeedback.this, getResources().getString(R.string.feedbackSuccess), Toast.LENGTH_SHORT);
                            toast.show();
                            // The screen closes only on success; on failure the typed text stays
                            // so the user can submit again.
                            MfrmFeedback.this.finish();
                        } else {
                            Toast toast = Toast.makeText(MfrmFeedback.this, getResources().getString(R.string.feedbackFail), Toast.LENGTH_SHORT);
                            toast.show();
                            Log.e(TAG, "feedback ret !=0");
                        }
                    }else{
                        Log.e(TAG, "MessageNotify buf == null");
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                Log.e(TAG, "MessageNotify JSONException");
            }
        }
    }
}
