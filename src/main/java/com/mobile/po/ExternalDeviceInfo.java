/*
 * Serializable record of one external device: ID, caption, number, type, input/output model and
 * default flag. It also tracks the handle and status of a pending add.
 */
package com.mobile.po;

import java.io.Serializable;

//外接设备
public class ExternalDeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strId;		//外接设备ID
	private String strCaption;		//外接设备描述
	private int iNum;		//外接设备编号
	private int iType;		//外接设备类型
	private int iModel;		//0:输入 1:输出
	private int isDefault;		//1:默认设备
	/**
	 * Starts at -1 instead of Java's default 0, so a new device reads as having no add task.
	 */
	private int fd = -1;		//添加任务句柄，-1:无
	/**
	 * Defaults to 0, so a device reads as complete until this is set to -1.
	 */
	private int status;		//-1:正在添加 0:完成

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public int getiModel() {
		return iModel;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getFd() {
		return fd;
	}

	public void setFd(int fd) {
		this.fd = fd;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
