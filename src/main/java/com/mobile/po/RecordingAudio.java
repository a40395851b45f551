/*
 * Carries one audio recording operation or result: an operation code, the audio file's id, name,
 * new name and URL, an FTP login, the file size and the transfer progress. The code and the id
 * default to -1 and the strings to empty, so a reader can tell unset values from real ones without
 * null checks.
 */
package com.mobile.po;

import java.io.Serializable;

/**
 * 录音文件信息类
 */
public class RecordingAudio implements Serializable {
    private static final long serialVersionUID = 1L;

    private int recording_type = -1; //录音类型
    // 0x0 获取录音文件列表
    // 0x2 录音文件删除
    // 0x1 发布设备录音文件列表
    // 0x3 录音重命名
    private int audio_id = -1; //录音文件id
    private String audio_name = ""; //录音文件名字
    private String new_name = ""; //录音文件要修改成的名字
    private String audio_url = ""; //录音文件url
    /**
     * The password accessors are getFtp_pw and setFtp_pw, without the trailing d of the field
     * name.
     */
    private String ftp_uname = "";
    private String ftp_pwd = "";
    /**
     * Accessed as getSize and setSize. progress starts at 0, and the shown code never bounds it.
     */
    private int file_size = 0;
    private int progress = 0;

    public int getRecording_type() {
        return recording_type;
    }

    public void setRecording_type(int recording_type) {
        this.recording_type = recording_type;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id=audio_id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name=audio_name;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }
    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url=audio_url;
    }

    public String getFtp_uname() {
        return ftp_uname;
    }

    public void setFtp_uname(String ftp_uname) {
        this.ftp_uname=ftp_uname;
    }

    public String getFtp_pw() {
        return ftp_pwd;
    }
    public void setFtp_pw(String ftp_pwd) {
        this.ftp_pwd = ftp_pwd;
    }
    public int getSize() {
        return file_size;
    }

    public void setSize(int size) {
        this.file_size=size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress=progress;
    }

    @Override
    public String toString() {

        // The printed text is prefixed ExtDevAlarmConfig rather than the class name, which matters
        // when searching logs for it.
        return "ExtDevAlarmConfig [" + "recording_type=" + recording_type +
                ", audio_id=" + audio_id + ", audio_name="+ audio_name + ", new_name="
                + new_name +", audio_url="+ audio_url +", ftp_uname="+
                ftp_uname +", ftp_pw="+ ftp_pwd +", size="+ file_size +", progress="
                + progress + "]";
    }
}
