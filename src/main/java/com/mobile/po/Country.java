/*
 * One country's record as plain bean properties (codes, names, dialing code and three aliases),
 * each read and written through a getter and setter that store and return the value with no
 * checks.
 */
package com.mobile.po;

//国家
public class Country {

	private String code;		//国家代码
	private String country_name;		//英文名
	private String country_name_CN;		//中文名
	/**
	 * A primitive int, so it reads 0 until setNumberCode is called, while the String fields read
	 * null.
	 */
	private int numberCode;		//数字代码
	/**
	 * Kept as a String, not a number, so whatever text is set here comes back unchanged.
	 */
	private String dialingCode;		//电话区号
	/**
	 * Like the other String fields, alias_EN, alias_TW and alias_HK stay null until their setters
	 * run.
	 */
	private String alias_EN;
	private String alias_TW;
	private String alias_HK;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCountry_name_CN() {
		return country_name_CN;
	}

	public void setCountry_name_CN(String country_name_CN) {
		this.country_name_CN = country_name_CN;
	}

	public int getNumberCode() {
		return numberCode;
	}

	public void setNumberCode(int numberCode) {
		this.numberCode = numberCode;
	}

	public String getDialingCode() {
		return dialingCode;
	}

	public void setDialingCode(String dialingCode) {
		this.dialingCode = dialingCode;
	}

	public String getAlias_EN() {
		return alias_EN;
	}

	public void setAlias_EN(String alias_EN) {
		this.alias_EN = alias_EN;
	}

	public String getAlias_TW() {
		return alias_TW;
	}

	public void setAlias_TW(String alias_TW) {
		this.alias_TW = alias_TW;
	}

	public String getAlias_HK() {
		return alias_HK;
	}

	public void setAlias_HK(String alias_HK) {
		this.alias_HK = alias_HK;
	}
}
