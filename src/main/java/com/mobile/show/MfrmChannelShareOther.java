/*
 * Lets the user pick channels and share them with another account whose name is typed in. Each
 * ChannelSharePeopleInfo row carries a selection flag and the users the channel is already shared
 * with. Select-all and the adapter's onClickSelect callback keep isSelectAll and the button label
 * matched. On the share row, getShareChannelInfo validates the name and gathers the selected
 * channels. It skips the request when that name already has every one of them; otherwise it hands
 * the name and a JSON-style id array to the MfrmSharOtherDelegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.base.BaseView;
import com.mobile.po.ChannelSharePeopleInfo;
import com.mobile.po.ShareOther;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmChannelShareOther extends BaseView implements ChannelShareOtherListAdapter.MfrmShareOtherAdapterDelegate{
	private ImageButton backImgBtn;
	private RelativeLayout shareUserLayout;
	private Button selectAll;
	private ListView userList;
	private EditText userName;
	private ChannelShareOtherListAdapter channelShareOtherListAdapter = null;    //分享给其他用户通道数据列表
    private boolean isSelectAll = false;
    /**
     * Stays true only while every selected channel checked so far already lists the typed user; it
     * is reset at the start of each share attempt.
     */
    private boolean isAllShared = true;
    
    private CircleProgressBarView circleProgressBarView;    //进度条显示
    
	/**
	 * Rows behind the list; refreshList replaces the whole list with the caller's list.
	 */
	private ArrayList<ChannelSharePeopleInfo> channelSharePeopleList;
	public MfrmChannelShareOther(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_channel_share_other, this);
	}

	@Override
	public void initData(Object... data) {
		if (data == null || data.length >= 2) {

		}
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		selectAll = (Button) findViewById(R.id.selectAll);
		userList = (ListView) findViewById(R.id.userList);
		shareUserLayout = (RelativeLayout) findViewById(R.id.shareUserLayout);
		userName = (EditText) findViewById(R.id.userName);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        
		channelSharePeopleList = new ArrayList<ChannelSharePeopleInfo>();
		channelShareOtherListAdapter = new ChannelShareOtherListAdapter(
				context, channelSharePeopleList);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		shareUserLayout.setOnClickListener(this);
		 userList.setAdapter(channelShareOtherListAdapter);
	}
	
    public void showCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.backImgBtn:
			if (delegate instanceof MfrmSharOtherDelegate) {
				((MfrmSharOtherDelegate) delegate).onClickBack();
			}
			break;
		case R.id.selectAll:
			// Does nothing on an empty list; otherwise each click flips isSelectAll, every row's
			// selection and the label together.
			if(channelSharePeopleList != null && channelSharePeopleList.size() != 0){
				// 全选或全不选
				isSelectAll = !isSelectAll;
				channelShareOtherListAdapter.selectAll(isSelectAll);
				// 改变全选是显示的文本
				if (isSelectAll == true) {
					selectAll.setText(getResources().getString(R.string.videoData_deselectAll));
				} else {
					selectAll.setText(getResources().getString(R.string.videoData_selectAll));
				}
				channelShareOtherListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.shareUserLayout:
			getShareChannelInfo();
			break;
		}
	}
	private void getShareChannelInfo() {
		isAllShared = true;  // 每次初始化
		String channelsid = "";
		ArrayList<ChannelSharePeopleInfo> channelSharePeopleInfos = new ArrayList<ChannelSharePeopleInfo>();
		String strUserName = userName.getText().toString().trim();
		// The name is trimmed first, so input of only spaces also gets the inputAllMessage toast
		// and nothing is sent.
		if ("".equals(strUserName)) {
			Toast toast = Toast.makeText(context, getResources().getString(R.string.inputAllMessage), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			if (channelSharePeopleList != null
					&& channelSharePeopleList.size() != 0) {
				for (int k = 0; k < channelSharePeopleList.size(); k++) {
					ChannelSharePeopleInfo channelSharePeopleInfo = channelSharePeopleList
							.get(k);
					if (channelSharePeopleInfo.getIsselect() == true) {
						ArrayList<ShareOther> usersArrayList = channelSharePeopleInfo
								.getUsersArrayList();
						// Once one channel lacks the user, the flag stays false and later channels
						// are not checked.
						if(isAllShared == true){
							isAllShared = isChannelShareUser(usersArrayList,strUserName);
						}
						channelSharePeopleInfos.add(channelSharePeopleInfo);
					}
				}
				if (channelSharePeopleInfos != null && channelSharePeopleInfos.size() != 0) {
					for (int i = 0; i < channelSharePeopleInfos.size(); i++) {
						String channelids = null;
						ChannelSharePeopleInfo channelSharePeopleInfo = channelSharePeopleInfos
								.get(i);
						// Ids are joined by hand. For selected ids A, B, C the pieces are ["A",
						// then "B", then "C"], which gives ["A","B","C"]. With two ids, index 0 is
						// not the last, so it keeps ["A", and index 1 adds "B"].
						if (i == 0) {
							channelids = "[\"" + channelSharePeopleInfo.getChannelId()
									+ "\"," ;
						}
						if (i != 0 && i != channelSharePeopleInfos.size() - 1) {
							channelids = "\"" + channelSharePeopleInfo.getChannelId()
									+ "\","  ;
						} else if (i == channelSharePeopleInfos.size() - 1) {
							channelids = "\"" + channelSharePeopleInfo.getChannelId()
									+ "\"]";
						}
						// With one id, the two branches above would leave only the closing piece
						// "A"], so the whole array ["A"] is rebuilt here.
						if (channelSharePeopleInfos.size() == 1) {
							channelids = "[\"" + channelSharePeopleInfo.getChannelId()
									+ "\"]";
						}
						channelsid += channelids ;
					}
				}
			}
			// Empty only when no channel was selected, since each selected channel adds a piece.
			if ("".equals(channelsid)) {
				Toast toast = Toast.makeText(context, getResources().getString(
						R.string.select_channel), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// If at least one selected channel lacks the user, the request carries all
				// selected ids, including those already shared with that user.
				if (isAllShared) {
					Toast toast = Toast.makeText(context, getResources().getString(
							R.string.check_channel_all_shared_user), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (delegate instanceof MfrmSharOtherDelegate) {
						((MfrmSharOtherDelegate) delegate).onClickConfirmShare(
								strUserName, channelsid);
					}
				}
			}
		}
	}
	
	/**
	 * Exact, case-sensitive match against each ShareOther's user name; an empty list gives false.
	 */
	public boolean isChannelShareUser(ArrayList<ShareOther> usersArrayList,String userName){
		boolean result = false;
		if (usersArrayList.size() > 0) {
			for (int i = 0; i < usersArrayList.size(); i++) {
				ShareOther shareOther = usersArrayList.get(i);
				if (userName.equals(shareOther.getUserName())) {
					result = true;
					break;
				}
			}		
		}
		return result;
		
		
	}

	/**
	 * Resets the label and flag before the null check, so they reset even when the new list is
	 * null; the old adapter then stays attached. A non-null list gets a fresh adapter wired back
	 * to this view through setDelegate.
	 */
	public void refreshList(ArrayList<ChannelSharePeopleInfo> channelSharePeopleInfoslist) {
		//初始化全选按钮文本的切换及isSelectAll
		selectAll.setText(getResources().getString(R.string.videoData_selectAll));
		isSelectAll = false;
		this.channelSharePeopleList = channelSharePeopleInfoslist;
		if (channelSharePeopleList != null) {
			channelShareOtherListAdapter = new ChannelShareOtherListAdapter(
					context, channelSharePeopleList);
			channelShareOtherListAdapter.setDelegate(this);
			userList.setAdapter(channelShareOtherListAdapter);
			channelShareOtherListAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClickSelect(boolean isselect) {
		isSelectAll = isselect;
		if(isSelectAll == true){
			selectAll.setText(getResources().getString(R.string.videoData_deselectAll));
		}else{
			selectAll.setText(getResources().getString(R.string.videoData_selectAll));
		}
	}
	/**
	 * Implemented by the host; onClickConfirmShare receives the trimmed user name and the
	 * bracketed, quoted id list built by getShareChannelInfo.
	 */
	public interface MfrmSharOtherDelegate {
		public void onClickBack();

		public void onClickConfirmShare(String strUserName, String channelsid);

	}
}
