/*
 * Describes one entry in a function list: a resource id, a name, a string ID, three untyped
 * payload slots and a long-click flag.
 */
package com.mobile.po;

/**
 * 功能列表接口数据类
 */
public class TableControlInfo {
	private int _Resid;
	private String _Name;
	private String _ID;
	/**
	 * The Object slots have no fixed type, so readers must cast to whatever the writer stored, and
	 * a wrong cast fails at run time with ClassCastException.
	 */
	private Object _Object1;
	private Object _Object2;
	private Object _Object3;
	/**
	 * Long click stays on unless setLongClick(false) is called.
	 */
	private boolean isLongClick = true;

	public int getResid() {
		return _Resid;
	}
	public void setResid(int _Resid) {
		this._Resid = _Resid;
	}
	public String getName() {
		return _Name;
	}
	public void setName(String _Name) {
		this._Name = _Name;
	}
	public String getID() {
		return _ID;
	}
	public void setID(String _ID) {
		this._ID = _ID;
	}
	public Object getObject1() {
		return _Object1;
	}
	public void setObject1(Object _Object1) {
		this._Object1 = _Object1;
	}
	public Object getObject2() {
		return _Object2;
	}
	public void setObject2(Object _Object2) {
		this._Object2 = _Object2;
	}
	public Object getObject3() {
		return _Object3;
	}
	public void setObject3(Object _Object3) {
		this._Object3 = _Object3;
	}
	public boolean isLongClick() {
		return isLongClick;
	}
	public void setLongClick(boolean longClick) {
		isLongClick = longClick;
	}
	
}
