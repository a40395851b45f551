/*
 * Describes a device's version state: an update flag, a main version string with its dev_type, and
 * three more groups, ie, wg and ui. Each group has a version string, an int type and a
 * description, and there is also a kernel description. All fields are public, and the accessors
 * only read or assign them. The group accessors drop the underscore from the field name, so
 * getIeVersion reads ie_version.
 */
package com.mobile.jni;

public class DeviceVersion {
	/**
	 * Read through getUpdate and written through setUpdate, not through getNeedUpdate; it is false
	 * until set.
	 */
	public boolean needUpdate;
	public String version;
	public int dev_type;
	
	public String ie_version;
	public int ie_type;
	public String kernelDescription;
	public String ieDescription;
	
	public String wg_version;
	public int wg_type;
	public String wgDescription;
	
	public String ui_version;
	public int ui_type;
	public String uiDescription;
	
	public void setUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
	
	public boolean getUpdate() {
		return needUpdate;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public int getDev_type() {
		return dev_type;
	}
	
	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}
    

	public String getIeVersion() {
		return ie_version;
	}
	public void setIeVersion(String ie_version) {
		this.ie_version = ie_version;
	}
	public int getIeType() {
		return ie_type;
	}
	public void setIeType(int ie_type) {
		this.ie_type = ie_type;
	}
    public String getWgVersion() {
		return wg_version;
	}
	public void setWgVersion(String wg_version) {
		this.wg_version = wg_version;
	}
	public int getWgType() {
		return wg_type;
	}
	public void setWgType(int wg_type) {
		this.wg_type = wg_type;
	}
    public String getUiVersion() {
		return ui_version;
	}
	public void setUiVersion(String ui_version) {
		this.ui_version = ui_version;
	}
	public int getUiType() {
		return ui_type;
	}
	public void setUiType(int ui_type) {
		this.ui_type = ui_type;
	}
	
	/**
	 * kernelDescription has no version or type field of its own, unlike the ie, wg and ui groups.
	 */
	public String getKernelDescription() {
		return kernelDescription;
	}
	public void setKernelDescription(String kernelDescription) {
		this.kernelDescription = kernelDescription;
	}
	public String getIeDescription() {
		return ieDescription;
	}
	public void setIeDescription(String ieDescription) {
		this.ieDescription = ieDescription;
	}
	public String getWgDescription() {
		return wgDescription;
	}
	public void setWgDescription(String wgDescription) {
		this.wgDescription = wgDescription;
	}
	public String getUiDescription() {
		return uiDescription;
	}
	public void setUiDescription(String uiDescription) {
		this.uiDescription = uiDescription;
	}
}
