/*
 * Video encryption settings: a type flag and a password.
 */
package com.mobile.jni;

//视频加密配置
public class VideoEncrypt {
	public int type;          //1:加密 0:不加密
	public String password;   //加密密码
	public VideoEncrypt(){
		// Defaults to type 0, which means no encryption.
		type = 0;
		password = "";
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
