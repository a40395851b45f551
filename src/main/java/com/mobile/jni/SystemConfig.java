/*
 * Caches the application's settings as int codes, most of them 0/1 switches whose meanings are
 * noted beside each field. The fields are public and also have getter/setter pairs that only read
 * or assign them. tlsEnable is the one private field and is reachable only through its accessors.
 * The no-argument constructor leaves every field at 0. The ten-argument constructor fills every
 * field except tlsEnable.
 */
package com.mobile.jni;

/**
 * SDK系统配置信息缓存类
 * @ClassName: SystemConfig
 */
public class SystemConfig {
	public int conStreeamType;
	public int linkMixChannel;
	public int mobile_net_notify;//移动网络播放提示，0:提示 1:不提示  
	public int mobile_net_flow;//移动网络播放支持情况，0:支持 1:警告 2:不支持  
	public int alarm_push;//报警推送，0:关闭, 1:开启
	public int alarm_receive_back;//声音报警，0:关闭, 1:开启 
	/**
	 * The polarity here is the reverse of alarm_push and alarm_receive_back, because 0 means on.
	 */
	public int auto_check_update;//自动检查更新 0:开启, 1:关闭 
	public int show_model;//是否显示通道型号 0：关闭 1 开启 
	public int screenshots_number;//本地最大截图数量
	public int disk_reserved_space;//磁盘保留空间（单位mb)
	
	/**
	 * Neither constructor sets this field, so it stays 0 until setTlsEnable is called.
	 */
	private int tlsEnable;

	public int getTlsEnable() {
		return tlsEnable;
	}
	public void setTlsEnable(int tlsEnable) {
		this.tlsEnable = tlsEnable;
	}
	public int getConStreeamType() {
		return conStreeamType;
	}
	public int getLinkMixChannel() {
		return linkMixChannel;
	}
	public void setLinkMixChannel(int linkMixChannel) {
		this.linkMixChannel = linkMixChannel;
	}
	public void setConStreeamType(int conStreeamType) {
		this.conStreeamType = conStreeamType;
	}
	public int getMobile_net_notify() {
		return mobile_net_notify;
	}
	public void setMobile_net_notify(int mobile_net_notify) {
		this.mobile_net_notify = mobile_net_notify;
	}
	public int getMobile_net_flow() {
		return mobile_net_flow;
	}
	public void setMobile_net_flow(int mobile_net_flow) {
		this.mobile_net_flow = mobile_net_flow;
	}
	public int getAlarm_push() {
		return alarm_push;
	}
	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}
	public int getAlarm_receive_back() {
		return alarm_receive_back;
	}
	public void setAlarm_receive_back(int alarm_receive_back) {
		this.alarm_receive_back = alarm_receive_back;
	}
	public int getAuto_check_update() {
		return auto_check_update;
	}
	public void setAuto_check_update(int auto_check_update) {
		this.auto_check_update = auto_check_update;
	}
	public int getShow_model() {
		return show_model;
	}
	public void setShow_model(int show_model) {
		this.show_model = show_model;
	}
	public int getScreenshots_number() {
		return screenshots_number;
	}
	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}
	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}
	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}
	/**
	 * Prints the first eight settings only and leaves out screenshots_number, disk_reserved_space
	 * and tlsEnable. linkMixChannel is printed under the label link_mix_channel.
	 */
	@Override
	public String toString() {
		return "SystemConfig [conStreeamType=" + conStreeamType
				+ ", link_mix_channel=" + linkMixChannel
				+ ", mobile_net_notify=" + mobile_net_notify
				+ ", mobile_net_flow=" + mobile_net_flow + ", alarm_push="
				+ alarm_push + ", alarm_receive_back=" + alarm_receive_back
				+ ", auto_check_update=" + auto_check_update
				+ ", show_model=" + show_model + "]";
	}
	/**
	 * Arguments are assigned in declaration order, and the second one, video_optimize_open, is
	 * stored in linkMixChannel. For example, new SystemConfig(0, 1, ...) gives getLinkMixChannel()
	 * == 1.
	 */
	public SystemConfig(int conStreeamType, int video_optimize_open,
			int mobile_net_notify, int mobile_net_flow, int alarm_push,
			int alarm_receive_back, int auto_check_update, int show_model,
			int screenshots_number, int disk_reserved_space) {
		super();
		this.conStreeamType = conStreeamType;
		this.linkMixChannel = video_optimize_open;
		this.mobile_net_notify = mobile_net_notify;
		this.mobile_net_flow = mobile_net_flow;
		this.alarm_push = alarm_push;
		this.alarm_receive_back = alarm_receive_back;
		this.auto_check_update = auto_check_update;
		this.show_model = show_model;
		this.screenshots_number = screenshots_number;
		this.disk_reserved_space = disk_reserved_space;
	}
	/**
	 * Leaves every field at its default value of 0.
	 */
	public SystemConfig(){}
}
