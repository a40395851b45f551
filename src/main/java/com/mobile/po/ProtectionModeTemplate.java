/*
 * Serializable arm-mode template, such as at home or away, made of a type, a description and a
 * list of per-device templates. deepCopy gives a fully separate copy.
 */
package com.mobile.po;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

//布防模板（在家/离家）
public class ProtectionModeTemplate implements Serializable {

	/**
	 * Also used by deepCopy's serialization round trip.
	 */
	private static final long serialVersionUID = 1L;

	private int type;		//模板类型
	private String describe;		//模板描述
	private ArrayList<PMTemplate> templates;		//各设备的布防模板

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public ArrayList<PMTemplate> getTemplates() {
		return templates;
	}

	public void setTemplates(ArrayList<PMTemplate> templates) {
		this.templates = templates;
	}

	//深拷贝
	public Object deepCopy() throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);
		oos.close();
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
		Object copy = ois.readObject();
		ois.close();
		return copy;
	}

}
