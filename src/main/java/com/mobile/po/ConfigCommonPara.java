/*
 * Serializable generic setting made of an enable flag, a parameter type and one integer value.
 * Only para1 has a getter.
 */
package com.mobile.po;

import java.io.Serializable;

//通用参数配置（配置命令17/18）
public class ConfigCommonPara implements Serializable {

	private static final long serialVersionUID = 1L;

	public int enable;		//使能
	public int para_type;		//参数类型
	public int para1;		//参数1

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setPara_type(int para_type) {
		this.para_type = para_type;
	}

	public int getPara1() {
		return para1;
	}

	public void setPara1(int para1) {
		this.para1 = para1;
	}
}
