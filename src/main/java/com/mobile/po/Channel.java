/*
 * Serializable record of one camera channel: ID, caption, number, thumbnail path, its preview
 * window index, and its latest snapshot path and recording file name and start time.
 */
package com.mobile.po;

import com.mobile.common.po.Client_DVR_TIME;
import java.io.Serializable;

//通道
public class Channel implements Serializable {

	/**
	 * A fixed version lets Channels passed between screens deserialize as this class.
	 */
	private static final long serialVersionUID = 1L;

	private String strId;		//通道ID
	private String strCaption;		//通道描述
	private String strThumbnailPath;		//缩略图路径
	private int iNum;		//通道号
	/**
	 * Window position in the preview layout, separate from the channel number iNum.
	 */
	private int index;		//预览窗口序号
	private String imagePath;		//抓图路径
	private String recordFileName;		//录像文件名
	/**
	 * Serializing a Channel also serializes this field, so Client_DVR_TIME must be Serializable
	 * whenever it is non-null, or serialization throws NotSerializableException.
	 */
	private Client_DVR_TIME recordStartTime;		//录像开始时间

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

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME recordStartTime) {
		this.recordStartTime = recordStartTime;
	}
}
