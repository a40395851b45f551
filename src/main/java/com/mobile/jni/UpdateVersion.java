package com.mobile.jni;

/**
 * 升级信息
 * @ClassName: UpdateVersion
 */
public class UpdateVersion {
	/**
	 * Fields have default access, so only classes in com.mobile.jni can reach them.
	 */
	int   deviceType;   // 0x1-4 为 1 51H		(硬解码)  0x81-86 为  1中添4系列	0x7-0x0a 为 2 hi3520	(软解码)  0x87-0x8A为    2中添加4系列
	String updatePath;
}
