/*
 * Serializable record of one alarm: its identifiers, device and channel, read state, type, time
 * and image. It also holds UI state for a list row: an image download handle, a selection flag and
 * a loaded flag.
 */
package com.mobile.po;

import java.io.Serializable;

//报警信息
public class Alarm implements Serializable {

	/**
	 * A fixed version keeps serialized Alarms, such as the one put into an Intent extra when a
	 * notification is opened, readable as this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and strId are separate fields, each with its own getter and setter.
	 */
	private String id;		//报警序号
	private String strId;		//报警ID
	private String strHostId;		//设备ID
	/**
	 * Status, type description, description, parameter, retry count, channel ID and image-loaded
	 * flag have setters only in this class.
	 */
	private int iAlarmStatus;		//报警状态
	private int iHaveRead;		//0:未读 1:已读
	private String strAlarmType;		//报警类型描述
	private int iAlarmTypeId;		//报警类型
	private String strDescription;		//报警描述
	private String strParam;		//报警参数
	private int iChannelNum;		//通道号
	private int retryTime;		//重试次数
	private String dtTime;		//报警时间
	private String channelCaption;		//通道描述
	private String channelId;		//通道ID
	private String hostCaption;		//设备描述
	private String strImage;		//报警图片
	/**
	 * Starts at -1 instead of Java's default 0, so a new alarm reads as having no download task.
	 */
	private int imageLoadfd = -1;		//图片下载任务句柄，-1:无
	/**
	 * An int flag rather than a boolean; it defaults to 0, meaning not selected.
	 */
	private int isSelect;		//0:未选中 1:选中
	/**
	 * Defaults to false.
	 */
	private boolean imageIsLoad;		//图片是否已下载

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrHostId() {
		return strHostId;
	}

	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}

	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}

	public int getiHaveRead() {
		return iHaveRead;
	}

	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}

	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}

	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}

	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}

	public int getiChannelNum() {
		return iChannelNum;
	}

	public void setiChannelNum(int iChannelNum) {
		this.iChannelNum = iChannelNum;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}

	public String getDtTime() {
		return dtTime;
	}

	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}

	public String getChannelCaption() {
		return channelCaption;
	}

	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getHostCaption() {
		return hostCaption;
	}

	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public int getImageLoadfd() {
		return imageLoadfd;
	}

	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}

	/**
	 * Returns the 0/1 selection flag as stored, without checking its range.
	 */
	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}
}
