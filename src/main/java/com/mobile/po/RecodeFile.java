/*
 * Holds one recording entry: identifiers, thumbnail and file name, size, type code, start and end
 * date and time strings, save path, channel ID, list index and a selection flag. It is a plain
 * serializable bean, and nothing in it is parsed or validated.
 */
package com.mobile.po;

import java.io.Serializable;

public class RecodeFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String strId;               //录像文件ID
    private String strImage;            //录像缩略图
    private String strFileName;         //录像文件名
    private int iFileSize;              //录像文件大小
    private int iFileType;              //文件类型，0:preview; 1:history; 2:Plan,  3:Manual

    private String strStartTime;        //开始时间
    private String strEndTime;          //结束时间
    private String strStartDate;        //开始日期
    private String strEndDate;          //结束日期
    /**
     * The full constructor does not set this; only setStrSavePath fills it.
     */
    private String strSavePath;         //保存路径

    private String strChannelId;
    /**
     * The full constructor sets isSelect but never index, which stays 0 until setIndex is called.
     */
    private int index;
    private boolean isSelect;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public int getiFileSize() {
        return iFileSize;
    }

    public void setiFileSize(int iFileSize) {
        this.iFileSize = iFileSize;
    }

    public int getiFileType() {
        return iFileType;
    }

    public void setiFileType(int iFileType) {
        this.iFileType = iFileType;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStrSavePath() {
        return strSavePath;
    }

    public void setStrSavePath(String strSavePath) {
        this.strSavePath = strSavePath;
    }

    /**
     * Dates come before times in the parameter list (start date, end date, start time, end time),
     * unlike the field order, so the arguments are easy to swap. strSavePath stays null and index
     * stays 0.
     */
    public RecodeFile(String strId, String strImage, String strFileName,
                      int iFileSize, int iFileType, String strStartDate,
                      String strEndDate, String strStartTime, String strEndTime,
                      String strChannelId, boolean isSelect) {
        this.strId = strId;
        this.strImage = strImage;
        this.strFileName = strFileName;
        this.iFileSize = iFileSize;
        this.iFileType = iFileType;
        this.strStartDate = strStartDate;
        this.strEndDate = strEndDate;
        this.strStartTime = strStartTime;
        this.strEndTime = strEndTime;
        this.strChannelId = strChannelId;
        this.isSelect = isSelect;
    }

    public String getStrChannelId() {
        return strChannelId;
    }

    /**
     * Writes the channel ID even though the parameter is named strId; the strId field is left
     * untouched.
     */
    public void setStrChannelId(String strId) {
        this.strChannelId = strId;
    }

    /**
     * Leaves every field at its Java default: null strings, 0 numbers and isSelect false.
     */
    public RecodeFile() {
    }

    @Override
    public String toString() {
        // Omits strChannelId, strSavePath and index, so those values never show in the printed
        // text.
        return "RecodeFile [strId=" + strId + ", strImage=" + strImage
                + ", strFileName=" + strFileName + ", iFileSize=" + iFileSize
                + ", iFileType=" + iFileType + ", strStartDate=" + strStartDate
                + ", strEndDate=" + strEndDate + ", strStartTime="
                + strStartTime + ", strEndTime=" + strEndTime + ", isSelect="
                + isSelect + "]";
    }

}
