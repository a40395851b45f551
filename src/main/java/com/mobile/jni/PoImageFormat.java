/*
 * Integer codes for snapshot formats: 0 for JPG and 1 for BMP.
 */
package com.mobile.jni;

/**
 * 抓图的格式
 * @ClassName: PoImageFormat
 */
public class PoImageFormat {
	public static final int PO_IMAGE_FORMAT_JPG = 0;
	public static final int PO_IMAGE_FORMAT_BMP = 1;
}
