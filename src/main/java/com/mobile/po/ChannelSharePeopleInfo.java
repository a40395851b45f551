/*
 * Serializable share entry for one channel: its ID and name, a UI selection flag, and the list of
 * users it is shared with.
 */
package com.mobile.po;

import java.io.Serializable;
import java.util.ArrayList;

//通道分享信息
public class ChannelSharePeopleInfo implements Serializable {

	/**
	 * A fixed version lets these entries deserialize as this class.
	 */
	private static final long serialVersionUID = 1L;

	private String channelId;		//通道ID
	private String channelName;		//通道名称
	private boolean isselect;		//是否选中
	/**
	 * Null until set, and the list is stored by reference; serializing this entry also serializes
	 * each ShareOther in it.
	 */
	private ArrayList<ShareOther> usersArrayList;		//分享的用户

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public boolean getIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public ArrayList<ShareOther> getUsersArrayList() {
		return usersArrayList;
	}

	public void setUsersArrayList(ArrayList<ShareOther> usersArrayList) {
		this.usersArrayList = usersArrayList;
	}
}
