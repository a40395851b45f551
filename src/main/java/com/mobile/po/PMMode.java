/*
 * Serializable arm state of one external device: its number, type and a 0/1 enable flag.
 */
package com.mobile.po;

import java.io.Serializable;

//布防模式
public class PMMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;		//外接设备编号
	private int type;		//外接设备类型
	private int enable;		//0:撤防 1:布防

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
