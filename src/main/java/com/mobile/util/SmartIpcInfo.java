/*
 * Serializable holder for a camera found by search: its QR code, online status, bind-task fd, and
 * ip and port, which have setters only.
 */
package com.mobile.util;

import java.io.Serializable;

/**
 * 搜索到的智能摄像机
 */
public class SmartIpcInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int fd = -1;		//绑定任务的fd，-1表示没有
	private String qrcode;		//二维码，前22位为设备ID
	private int status = -1;	//-1不在线
	private String ip;
	private int port;

	public int getFd() {
		return fd;
	}

	public void setFd(int fd) {
		this.fd = fd;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
