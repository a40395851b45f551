/*
 * Draws a square scan window centred in the view, sized at 65% of the shorter side. The area
 * around it is dimmed, the window is outlined in white and its corners are marked in green.
 * getScanImageRect applies the same centred-square rule to the camera preview size to give the
 * region to scan. Drawing reuses one Rect field on every frame.
 */
package com.mobile.show;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 二维码扫描框：画出居中的正方形扫描框和四周的遮罩，
 * 并给出扫描框在预览图像中对应的区域
 */
public class QRCodeFinderView extends View {

	/** 扫描框边长占短边的比例 */
	private static final float FRAME_RATIO = 0.65f;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xFF22B14C;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused by every onDraw to avoid allocating per frame; getFrameRect returns this shared
	 * instance.
	 */
	private Rect frame = new Rect();

	public QRCodeFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 视图中居中的正方形扫描框 */
	private Rect getFrameRect(int width, int height) {
		// E.g. a 1080x1920 view gives side 702, left 189, top 609.
		int side = (int) (Math.min(width, height) * FRAME_RATIO);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);
		return frame;
	}

	/**
	 * 扫描框在预览图像中的区域。预览图像旋转90度显示（竖屏），
	 * 所以宽对应预览的高，高对应预览的宽：返回的Rect以竖屏方向表示，
	 * left/right在[0, previewHeight]内，top/bottom在[0, previewWidth]内
	 * 
	 * @param previewHeight 预览图像的高（竖屏下为宽）
	 * @param previewWidth 预览图像的宽（竖屏下为高）
	 */
	public Rect getScanImageRect(int previewHeight, int previewWidth) {
		// E.g. a 1280x720 preview passed as (720, 1280) gives side 468, left 126, top 406; a new
		// Rect is returned on each call.
		int side = (int) (Math.min(previewHeight, previewWidth) * FRAME_RATIO);
		int left = (previewHeight - side) / 2;
		int top = (previewWidth - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Rect rect = getFrameRect(width, height);

		// 扫描框外的遮罩
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Full-width bands above and below the window, plus left and right pieces only between its
		// top and bottom, so no area is painted twice.
		canvas.drawRect(0, 0, width, rect.top, paint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
		canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
		canvas.drawRect(0, rect.bottom, width, height, paint);

		// 扫描框边线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.WHITE);
		canvas.drawRect(rect, paint);

		// 四个角
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(CORNER_COLOR);
		// Corner arms are a tenth of the side and their thickness a fifth of that, but at least 4
		// px; e.g. side 702 gives length 70 and thickness 14.
		int len = rect.width() / 10;
		int thick = Math.max(4, len / 5);
		canvas.drawRect(rect.left, rect.top, rect.left + len, rect.top + thick, paint);
		canvas.drawRect(rect.left, rect.top, rect.left + thick, rect.top + len, paint);
		canvas.drawRect(rect.right - len, rect.top, rect.right, rect.top + thick, paint);
		canvas.drawRect(rect.right - thick, rect.top, rect.right, rect.top + len, paint);
		canvas.drawRect(rect.left, rect.bottom - thick, rect.left + len, rect.bottom, paint);
		canvas.drawRect(rect.left, rect.bottom - len, rect.left + thick, rect.bottom, paint);
		canvas.drawRect(rect.right - len, rect.bottom - thick, rect.right, rect.bottom, paint);
		canvas.drawRect(rect.right - thick, rect.bottom - len, rect.right, rect.bottom, paint);
	}
}
