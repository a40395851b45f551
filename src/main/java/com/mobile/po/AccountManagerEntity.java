/*
 * Plain holder for a user account's ID, name, email, phone number and country. The ID and country
 * have setters only in this class.
 */
package com.mobile.po;

//账号信息
public class AccountManagerEntity {

	private String id;		//用户ID
	private String username;		//用户名
	private String mail;		//邮箱
	private String phoneNum;		//手机号
	private String country;		//国家

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
