/*
 * Shows the accounts a host is shared with, shares it with one more account found by name, phone
 * or mail, and removes shares in bulk. onCreate reads the host id, binds the views, then requests
 * the current list. Each request to BusinessController returns a task handle kept in one of three
 * fields, and MessageNotify matches the returned fd against those handles to pick how to parse the
 * JSON reply. shareOtherList is the one data list: the adapter renders it, taps flip its select
 * flags, and replies append to it or remove from it. A long press enters selection mode, which
 * shows the checkboxes and the delete bar until back or a successful delete request leaves it.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.AccountManagerEntity;
import com.mobile.po.ShareOther;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's click and long-click listener itself, so selection mode is driven directly
 * from the activity's fields.
 */
public class MfrmshareOthers extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    private ImageButton shareImgBtn,backImgBtn;
    private ListView userList;
    private RelativeLayout deleteUserLayout;
    /**
     * Caches one inflated row per position, so getView returns the same View for a position on
     * every call instead of reusing convertView.
     */
    private Map<Integer, Object> userLayout = new HashMap<Integer, Object>();
    /**
     * Checkbox views, appended in the order rows are first inflated; onItemClick looks one up by
     * list position.
     */
    private List<ImageView> chexkBoxsImage = new ArrayList<ImageView>();
    private ArrayList<ShareOther> shareOtherList;
    private BaseAdapter adapter;
    /**
     * True while in selection mode; set by a long press and cleared by back in onKeyDown.
     */
    private boolean isLongClcik = false;
    /**
     * Task handles for the share, unshare and list requests; -1 means no task is held, and
     * MessageNotify compares each with the incoming fd.
     */
    private int confirmShareOthersfd = -1;
    private int cancelShareOthersfd = -1;
    private int mfrmshareOthersfd = -1;
    private ScrollBarView scrollBarView;
    /**
     * Keeps its initial empty value when the launching intent carries no extras.
     */
    private String hostId = "";
    private CircleProgressBarView circleProgressBarView;
    private static final String TAG = "mfrmshareOthers";
    
    /**
     * Order matters here: scrollBarView must exist before the request that is given it, and the
     * views and adapter must exist before the reply appends rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_others);
        // Every BusinessController request is handed this object, and replies come back through
        // MessageCallBack.MessageNotify.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        getBundleData();
        initVariable();
        addListener();
        getShareOthersInfo();
    }
    //get the host information
     private void getBundleData(){
            // Only the "hostId" extra is read; if extras are missing, the error is logged and the
            // list request still runs with the default hostId.
            Bundle  strBundle = getIntent().getExtras(); 
            if(strBundle == null){
                Log.e(TAG, "strBundle == null");
            }else{
                hostId = strBundle.getString("hostId");
            }
        }
     //get the host share others
     private void getShareOthersInfo(){
         // Any earlier list task is stopped and its handle cleared first, so only a reply to the
         // newest request matches mfrmshareOthersfd.
         if (mfrmshareOthersfd != -1)
         {
             BusinessController.getInstance().stopTask(mfrmshareOthersfd);
             mfrmshareOthersfd = -1;
         }
         mfrmshareOthersfd = BusinessController.getInstance().getShareUsersofHost(hostId,scrollBarView);
         if(circleProgressBarView != null){
			 circleProgressBarView.showProgressBar();
		 }
         // A handle of -1 means no task was created, so a toast is shown; when startTask returns
         // nonzero, that is only logged.
         if (mfrmshareOthersfd == -1) {
        	 Toast toast=Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.getDataFail), Toast.LENGTH_SHORT);
        	 toast.show();
         }else if (BusinessController.getInstance().startTask(mfrmshareOthersfd) != 0) {
             Log.e(TAG, "startTask ! 0");
         }
     }
     

    // init variable 
    private void initVariable() {
        // The delete bar starts hidden and appears only in selection mode.
        shareImgBtn = (ImageButton)findViewById(R.id.shareImgBtn);
        backImgBtn = (ImageButton)findViewById(R.id.backImgBtn);
        userList = (ListView)findViewById(R.id.userList);
        deleteUserLayout = (RelativeLayout)findViewById(R.id.deleteUserLayout);
        deleteUserLayout.setVisibility(View.GONE);
        shareOtherList = new ArrayList<ShareOther>();
        // The adapter is built over the same list that replies later fill, so notifyDataSetChanged
        // is enough to show new entries.
        adapter = new ShareAdapter(this, shareOtherList);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
     }
    
    // add listener
    private void addListener() {
        // One Onclick class serves the back, share and delete controls by switching on view id.
        shareImgBtn.setOnClickListener(new Onclick());
        backImgBtn.setOnClickListener(new Onclick());
        userList.setAdapter(adapter);
        userList.setOnItemClickListener(this);
        userList.setOnItemLongClickListener(this);
        deleteUserLayout.setOnClickListener(new Onclick());
     }
    
    private class Onclick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.backImgBtn:
                finish();
                break;
            case R.id.shareImgBtn:
                shareOthers();
                break;
            case R.id.deleteUserLayout:
                confirmDelete();
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Scans the whole list for any selected entry. With none, the delete bar is gray and not
     * clickable; otherwise it takes the highlight color and accepts clicks. onItemClick calls this
     * after each toggle.
     */
    private void checkSelectState()
    {
        boolean selected = false;
        Iterator<ShareOther> iterator = shareOtherList.iterator();
        while (iterator.hasNext()) {
            ShareOther shareOther = iterator.next();
            if (shareOther.getSelect() && !selected) {
                selected = true;
            }
        }
        if(!selected){
            deleteUserLayout.setBackgroundResource(R.color.gray);
            deleteUserLayout.setClickable(false);
        }else{
            deleteUserLayout.setBackgroundResource(R.color.navigation_bar_bg);
            deleteUserLayout.setClickable(true);
        }
    }
    
    /**
     * Sends one unshare request for all selected users, then leaves selection mode. The entries
     * are not removed here; MessageNotify removes them when the reply confirms each id.
     */
    public void delete(){
        if ((shareOtherList == null) || (chexkBoxsImage == null)) {
            Log.e(TAG, "shareOther == null || chexkboxs == null");
            return;
        }
        // collect the selected users for delete
        boolean selected = false;
        Iterator<ShareOther> iterator = shareOtherList.iterator();
        // Builds a JSON array of quoted ids by hand: with ids a and b selected it becomes
        // ["a","b",, and the trim below turns that into ["a","b"].
        String removeInfoList = "[";
        while (iterator.hasNext()) {
            ShareOther shareOther = iterator.next();
            if (shareOther.getSelect() ) {
                if (!selected) {
                    selected = true;
                }
                removeInfoList = removeInfoList + "\"" + shareOther.getUserId() + "\"" + ",";
            }
        }
        // With nothing selected, a toast asks for a selection and selection mode stays open.
        if(!selected){
            Toast toast = Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.selectOneUser), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        // At least one id was appended when this runs, so the last character is always the
        // trailing comma being dropped.
        removeInfoList = removeInfoList.substring(0, removeInfoList.length() - 1);
        removeInfoList = removeInfoList + "]";
        if (cancelShareOthersfd != -1)
        {
            BusinessController.getInstance().stopTask(cancelShareOthersfd);
            cancelShareOthersfd = -1;
        }
        cancelShareOthersfd = BusinessController.getInstance().disshareHostToUser(hostId, removeInfoList,scrollBarView);
        if(circleProgressBarView != null){
			 circleProgressBarView.showProgressBar();
		 }
		// On either failure the progress bar is hidden and the method returns before hideMenu, so
		// the selection stays and the user can retry.
		if (cancelShareOthersfd == -1) {
			Toast toast = Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.delete_shareFail), Toast.LENGTH_SHORT);
	        toast.show();
	        if(circleProgressBarView != null){
				 circleProgressBarView.hideProgressBar();
	        }
			return;
		} else if (BusinessController.getInstance().startTask(cancelShareOthersfd) != 0) {
			Log.e(TAG, "startTask ! 0");
			if(circleProgressBarView != null){
				 circleProgressBarView.hideProgressBar();
			}
			return;
		}
		hideMenu();
    }
    
    /**
     * Hides the delete bar and every created checkbox, resets their images to empty, and clears
     * every select flag so the next selection starts fresh.
     */
    private void hideMenu()
    {
        deleteUserLayout.setVisibility(View.GONE);
        deleteUserLayout.setBackgroundResource(R.color.gray);
        for (int i = 0 ; i < chexkBoxsImage.size() ; i++) {
            chexkBoxsImage.get(i).findViewById(R.id.checkbox).setVisibility(View.GONE);
            chexkBoxsImage.get(i).findViewById(R.id.checkbox).setBackgroundResource(R.drawable.list_box_empty);
        }
        Iterator<ShareOther> iterator = shareOtherList.iterator();
        while (iterator.hasNext()) {
            ShareOther shareOther = iterator.next();
            shareOther.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Renders shareOtherList. The constructor stores the activity's shareOtherList field rather
     * than its dataList argument; initVariable passes that same list.
     */
    private class ShareAdapter extends BaseAdapter {
        public Activity activity;
        private List<ShareOther> datalist;
        public ShareAdapter(Activity activity, ArrayList<ShareOther> dataList) {
            this.activity = activity;
            this.datalist = shareOtherList;
            activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
         }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the ShareOther entry, so callers index shareOtherList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The first call for a position inflates the row, registers its checkbox in chexkBoxsImage
         * with the checkbox hidden, and caches the row in userLayout. Later calls take the cached
         * row and its ViewHolder tag.
         */
        @Override
        public View getView(final int position, View convertView1, ViewGroup parent) {
            ViewHolder holder;
            if (userLayout.get(position) == null) {
                holder = new ViewHolder();
                convertView1 = getLayoutInflater().inflate(R.layout.share_others_layout, null);
                holder.userName = (TextView) convertView1.findViewById(R.id.userName);
                holder.dataType = (TextView) convertView1.findViewById(R.id.dataType);
                holder.dataValue = (TextView) convertView1.findViewById(R.id.dataValue);
                holder.checkbox = (ImageView)convertView1.findViewById(R.id.checkbox);
                chexkBoxsImage.add(holder.checkbox);
                holder.checkbox.setVisibility(View.GONE);
                userLayout.put(position, convertView1);
                convertView1.setTag(holder);
            } else {
                convertView1 = (View) userLayout.get(position);
                holder = (ViewHolder) convertView1.getTag();
            }
            // The texts are reset on every call, so cached rows show changes made to the list.
            holder.userName.setText(datalist.get(position).getUserName());
            holder.dataType.setText(datalist.get(position).getdataType());
            holder.dataValue.setText(datalist.get(position).getdataValue());
            return convertView1;
        }
    }
    
    public class ViewHolder {
        public TextView userName;
        public ImageView checkbox;
        public TextView dataType;
        public TextView dataValue;
    }

    /**
     * Outside selection mode a tap does nothing. In selection mode it flips the entry's select
     * flag: an unselected entry gets the full box image and true, a selected one the empty image
     * and false. checkSelectState then updates the delete bar.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isLongClcik){
            boolean isSelect = shareOtherList.get(position).getSelect();
            if (!isSelect) {
                shareOtherList.get(position).setSelect(true);
                chexkBoxsImage.get(position).findViewById(R.id.checkbox).setBackgroundResource(R.drawable.list_box_full);
            } else {
                shareOtherList.get(position).setSelect(false);
                chexkBoxsImage.get(position).findViewById(R.id.checkbox).setBackgroundResource(R.drawable.list_box_empty);
            }
            shareOtherList.get(position).setSelect(!isSelect);
            adapter.notifyDataSetChanged();
            checkSelectState();
        }else{
            isLongClcik = false;
        }
    }

    /**
     * Shows the checkbox on every row inflated so far and shows the delete bar, which stays
     * unclickable until something is selected. Returning true consumes the press, so no item click
     * follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0 ; i < chexkBoxsImage.size() ; i++) {
            chexkBoxsImage.get(i).findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
        }
        deleteUserLayout.setVisibility(View.VISIBLE);
        deleteUserLayout.setClickable(false);
        isLongClcik = true;
        return true;
    }
    
    //show the share the host to other dialog
    @SuppressLint("NewApi")
    public void shareOthers(){
        // Shows a dialog with one text field whose hint lists the three accepted identifiers: user
        // name, bound phone or bound mail.
        final EditText edt = new EditText(this);
        edt.setHint(getResources().getString(R.string.userName)+"/"+getResources().getString(R.string.boundPhoneNumber)+"/"+getResources().getString(R.string.boundMail));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT); 
        LayoutInflater factory = LayoutInflater.from(this); 
        RelativeLayout relativeLayout=(RelativeLayout)factory.inflate(R.layout.title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(relativeLayout);

        builder.setView(edt);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are trimmed before the input is compared and sent.
                String inputInfo = edt.getText().toString().trim();
                AccountManagerEntity account = BusinessController.getInstance().getUserInfo();
                if ((account == null) || account.equals("")) {
                    Toast toast=Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.getMyAccountFail), Toast.LENGTH_SHORT);
                    toast.show();
                    Log.e(TAG, "account == null");
                }else if(account.getUsername().equals(inputInfo) || account.getPhoneNum().equals(inputInfo) || account.getMail().equals(inputInfo)){
                    Toast toast=Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.setShareFailed), Toast.LENGTH_SHORT);
                    toast.show();
                    Log.e(TAG, "account == null");
                }else {
                    // As with the list request, any earlier share task is stopped before a new one
                    // is started.
                    if (confirmShareOthersfd != -1)
                    {
                        BusinessController.getInstance().stopTask(confirmShareOthersfd);
                        confirmShareOthersfd = -1;
                    }
                    confirmShareOthersfd = BusinessController.getInstance().shareHostToUser(hostId, inputInfo,scrollBarView);
                    if(circleProgressBarView != null){
                   	 circleProgressBarView.showProgressBar();
                   }
                    if (confirmShareOthersfd == -1) {
                    	Toast toast=Toast.makeText(MfrmshareOthers.this,getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
                        toast.show();
                    }else if (BusinessController.getInstance().startTask(confirmShareOthersfd) != 0) {
                		Log.e(TAG, "startTask ! 0");
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
        
    /**
     * Receives every reply passed back through scrollBarView and routes it by task handle.
     */
    private class MessageCallBack implements ScrollBarView.MessageCallBackListener
    {
        /**
         * Each of the three matching branches hides the progress bar, and an empty or null buf
         * shows a failure toast and returns. A "ret" of 0 means success; any other value goes to
         * PromotForUser.ToPromot. A JSONException, such as from a missing key read with getString,
         * is logged and stops processing of that reply.
         */
        @Override
        public void MessageNotify(int fd, String buf, int len, int user){
            try {
                if (mfrmshareOthersfd == fd) {
                	if(circleProgressBarView != null){
                        circleProgressBarView.hideProgressBar();
                    }
                	if (buf == null || buf.equals("")) {
                    	Log.e(TAG, "MessageNotify buf == null");
                    	Toast toast=Toast.makeText(MfrmshareOthers.this.getApplicationContext(),getResources().getString(R.string.loadFail), Toast.LENGTH_SHORT);
                		toast.show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // Each "content" entry becomes a ShareOther appended to shareOtherList.
                        // The type defaults to phone; email is used only when phoneNum is empty
                        // and email is not, so phone "" with a non-empty email shows the email.
                        JSONArray arrayUserInfo = jsonObject.getJSONArray("content");
                        for (int i = 0 ; i < arrayUserInfo.length() ; i++) {
                            JSONObject userInfoObj = arrayUserInfo.optJSONObject(i);
                            String userName = userInfoObj.getString("SCaption");
                            String userId = userInfoObj.getString("SId");
                            String phoneNum = userInfoObj.getString("phoneNum");
                            String userEmail = userInfoObj.getString("email");
                            ShareOther userdata = new ShareOther();
                            userdata.setUserId(userId);
                            userdata.setUserName(userName);
                            userdata.setdataValue(phoneNum);
                            userdata.setdataType(getResources().getString(R.string.title_bind_phone));
                            if(((phoneNum == null) || "".equals(phoneNum)) && (userEmail != null) && !("".equals(userEmail))){
                            	userdata.setdataType(getResources().getString(R.string.title_bind_email));
                            	userdata.setdataValue(userEmail);
                            }
                            shareOtherList.add(userdata);
                        }
                        // Resetting the adapter as well as notifying makes the ListView rebuild
                        // from the now-filled list.
                        userList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                            PromotForUser.ToPromot(MfrmshareOthers.this, ret);
                    }
                } else if(confirmShareOthersfd == fd){
                	if(circleProgressBarView != null){
                        circleProgressBarView.hideProgressBar();
                    }
                	if (buf == null || buf.equals("")) {
                    	Log.e(TAG, "MessageNotify buf == null");
                    	Toast toast=Toast.makeText(MfrmshareOthers.this.getApplicationContext(),getResources().getString(R.string.shareFail), Toast.LENGTH_SHORT);
                		toast.show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // A share reply carries one user object, not an array. Phone takes
                        // priority over email here; when both are empty, neither type nor value is
                        // set.
                        JSONObject contentObject = (JSONObject) jsonObject.get("content");
                        String userName= contentObject.getString("SCaption");
                        String userId = contentObject.getString("SId");
                        String phoneNum = contentObject.getString("phoneNum");
                        String email = contentObject.getString("email");
                        ShareOther userdata = new ShareOther();
                        userdata.setUserId(userId);
                        userdata.setUserName(userName);
                        if((phoneNum != null) && !"".equals(phoneNum)){
                            userdata.setdataType(getResources().getString(R.string.title_bind_phone));
                            userdata.setdataValue(phoneNum);
                        }else if((email != null) && !"".equals(email)){
                            userdata.setdataType(getResources().getString(R.string.title_bind_email));
                            userdata.setdataValue(email);
                        }
                        shareOtherList.add(userdata);
                        adapter.notifyDataSetChanged();
                        
                    	Toast toast=Toast.makeText(MfrmshareOthers.this.getApplicationContext(),getResources().getString(R.string.shareSuccess), Toast.LENGTH_SHORT);
                		toast.show();
                    }else{
                            PromotForUser.ToPromot(MfrmshareOthers.this, ret);
                    }
                    
                }else{
                    Log.e(TAG, " ====> confirmShareOthersfd != fd");
                }
                // This is a separate if, not part of the chain above, so the unshare handle is
                // checked after that chain has run for the same fd.
                if (cancelShareOthersfd == fd) {
                	if(circleProgressBarView != null){
                        circleProgressBarView.hideProgressBar();
                    }
                	if (buf == null || buf.equals("")) {
                    	Log.e(TAG, "MessageNotify buf == null");
                    	Toast toast=Toast.makeText(MfrmshareOthers.this.getApplicationContext(),getResources().getString(R.string.delete_shareFail), Toast.LENGTH_SHORT);
                		toast.show();
                        return;
                    }
                	JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
		                // "content" holds one result per requested id. Each entry whose own "ret"
		                // is 0 removes every list entry with that id; for
		                // [{"ret":0,"id":"a"},{"ret":1,"id":"b"}], a is removed and b is only
		                // logged.
		                JSONArray jsonArray =  jsonObject.getJSONArray("content");
		                for(int i = 0 ; i < jsonArray.length() ; i++){
		                    JSONObject alarmObj = jsonArray.optJSONObject(i);
		                    if (alarmObj == null) {
		                        Log.d(TAG, "alarmObj == null");
		                    } else if (alarmObj.getInt("ret") == 0) {
		                        String userIdString = alarmObj.getString("id");
		                        Iterator<ShareOther> iterator = shareOtherList.iterator();
		                        while (iterator.hasNext()) {
		                            ShareOther shareOther = iterator.next();
		                            if (shareOther.getUserId().equals(userIdString)) {
		                                	// Removal goes through the iterator so the list can
		                                	// shrink while it is being scanned.
		                                	iterator.remove();
		                            }
		                        }
		                    } else {
		                        Log.e(TAG, "disShare failed, userID == " + alarmObj.getString("id"));
		                    }
		                }
                		adapter.notifyDataSetChanged();
                    }else{
                            PromotForUser.ToPromot(MfrmshareOthers.this, ret);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "mfrmshareOthersfd JSONException ==" + e);
                e.printStackTrace();
            }
        }
    }
    
    // cancel and exit the  current interface
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press of a repeat leaves selection mode if it is active, otherwise closes
        // the screen. While the progress bar is visible, any other key hides it. Only keys handled
        // neither way go to the default handling; everything else returns true as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (isLongClcik) {
                hideMenu();
                isLongClcik = false;
            }else {
                finish();
            }
        } else if (circleProgressBarView != null && circleProgressBarView.getVisibility() == View.VISIBLE){
            circleProgressBarView.hideProgressBar();
        }else{
            return super.onKeyDown(keyCode, event); 
        }
        return true;
    }
    
    /**
     * Asks for confirmation before delete runs; the dialog is dismissed after delete returns,
     * including when delete shows its no-selection toast.
     */
    @SuppressLint("NewApi")
    protected void confirmDelete() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater factory = LayoutInflater.from(this); 
        RelativeLayout relativeLayout = (RelativeLayout)factory.inflate(R.layout.title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(relativeLayout);
        builder.setMessage(getResources().getString(R.string.deletefile_HintContent));
        builder.setPositiveButton(getResources().getString(R.string.setting_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    delete();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
}
