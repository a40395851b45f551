/*
 * One alarm link entry: the linked device ID, link type, enable flag and name, as public fields
 * with accessors.
 */
package com.mobile.po;

//报警联动项
public class LinkInfo {

	public int id;		//联动设备ID
	public int type;		//联动类型
	public int enable;		//是否使能
	public String name;		//名称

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
