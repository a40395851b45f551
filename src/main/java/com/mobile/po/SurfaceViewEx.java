/*
 * Mutable holder for one video window: its SurfaceView, position and size, index and window count,
 * sound and zoom flags, preview layout, recording badge bitmap and context. It is not
 * Serializable, because it holds views, a bitmap and a context.
 */
package com.mobile.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

//视频显示窗口信息
public class SurfaceViewEx {

	private SurfaceView surfaceView;		//显示视频的SurfaceView
	/**
	 * x, y, width and height give the display area as plain numbers; nothing here ties them to the
	 * SurfaceView's real layout.
	 */
	private int x;		//显示区域
	private int y;
	private int width;
	private int height;
	/**
	 * index is this window's slot and count is the total number of windows; no code here checks
	 * that index is less than count.
	 */
	private int index;		//窗口序号
	private int count;		//窗口个数
	/**
	 * Both flags default to false, meaning sound off and not zoomed.
	 */
	private boolean openSound;		//是否打开声音
	private boolean openZoom;		//是否放大
	private RelativeLayout realplayLayout;		//预览布局
	private Bitmap recordImageBitmap;		//录像标志图片
	/**
	 * Held as a strong reference, so this object must not outlive the activity that owns the
	 * context.
	 */
	private Context context;

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isOpenSound() {
		return openSound;
	}

	public void setOpenSound(boolean openSound) {
		this.openSound = openSound;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}

	public void setOpenZoom(boolean openZoom) {
		this.openZoom = openZoom;
	}

	public RelativeLayout getRealplayLayout() {
		return realplayLayout;
	}

	public void setRealplayLayout(RelativeLayout realplayLayout) {
		this.realplayLayout = realplayLayout;
	}

	public Bitmap getRecordImageBitmap() {
		return recordImageBitmap;
	}

	public void setRecordImageBitmap(Bitmap recordImageBitmap) {
		this.recordImageBitmap = recordImageBitmap;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
