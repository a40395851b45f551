/*
 * Holds a window handle and an x, y, width, height rectangle.
 */
package com.mobile.jni;

/**
 * 显示的位置信息
 * @ClassName: PlayInfo
 */
public class PlayInfo {
	public int Hwnd;
	public int x;
	public int y;
	public int width;
	public int height;
}
