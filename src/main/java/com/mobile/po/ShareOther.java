/*
 * Holds one share entry for display: icon, user name and id, a data value and type, and a
 * selection flag. Every field except the flag is a string, and nothing is checked.
 */
package com.mobile.po;

import java.io.Serializable;

public class ShareOther implements Serializable {
	

	private String dataIcon; 
	private String userName;
	private String dataValue;
	private String dataType; 
	private boolean isSelect;
	private String userId;
	
	/**
	 * The argument order is icon, user name, value, type, flag, user id, so userId comes last,
	 * after the boolean.
	 */
	public ShareOther(String dataIcon, String userName, String dataValue,
			String dataType, boolean isSelect, String userId) {
		super();
		this.dataIcon = dataIcon;
		this.userName = userName;
		this.dataValue = dataValue;
		this.dataType = dataType;
		this.isSelect = isSelect;
		this.userId = userId;
	}
	public ShareOther() {
	}
	
	@Override
	public String toString() {
		return "ShareOther [dataIcon=" + dataIcon + ", userName=" + userName
				+ ", dataValue=" + dataValue + ", dataType=" + dataType
				+ ", isSelect=" + isSelect + ", userId=" + userId + "]";
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDataIcon() {
		return dataIcon;
	}
	public void setDataIcon(String dataIcon) {
		this.dataIcon = dataIcon;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * The accessors for dataValue and dataType start with a lowercase d, as in getdataValue, not
	 * getDataValue.
	 */
	public String getdataValue() {
		return dataValue;
	}
	public void setdataValue(String dataValue) {
		this.dataValue = dataValue;
	}
	public String getdataType() {
		return dataType;
	}
	public void setdataType(String dataType) {
		this.dataType = dataType;
	}
	public boolean getSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	

}
