/*
 * Draws a self-animating circular progress ring. Each onDraw call advances the counter i by one,
 * paints a white arc of i-3 degrees clockwise from twelve o'clock, overlays a translucent gray
 * full ring and schedules the next frame with postInvalidate. When i reaches 360 it wraps to 0, so
 * the ring refills endlessly until setStop(true).
 */
package com.mobile.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class VideoPlayerProgressBarView extends View {

	private Handler handler;
	public int i = 0;
	/**
	 * Inset of the ring's bounds from each view edge, in pixels.
	 */
	private int strokeWidth = 8;
	private int proWidth = 5;//圆环的宽度
	private int fontSize = 30;
	private boolean isStop = false;

	public VideoPlayerProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerProgressBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = canvas.getHeight();
		int w = canvas.getWidth();
		Paint paint = new Paint();
		if (i < 361) {
			paint.setARGB(225, 253, 252, 252);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(proWidth);
			paint.setAntiAlias(true);
			i++;
			canvas.drawArc(new RectF(strokeWidth, strokeWidth, w - strokeWidth,
					h - strokeWidth), -90, i-3, false, paint);
			paint.setARGB(100, 145, 144, 143);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(proWidth);
			paint.setAntiAlias(true);// 设置画笔为抗锯齿
			canvas.drawArc(new RectF(strokeWidth, strokeWidth, w - strokeWidth,
					h - strokeWidth), -90, 360, false, paint);
		}
		
		paint.reset();
		// When stopped, the current frame is still drawn but no further frame is scheduled.
		// setStop(false) alone does not resume the ring: restart() or another invalidate must
		// follow.
		if (isStop) {
			return;
		}
		// Entering with i = 359 draws a 357-degree sweep and leaves i at 360, so the else branch
		// schedules one more frame and wraps i to 0.
		if (i < 360) {						
			postInvalidate();
		} else {			
			postInvalidate();
			i = 0;
		}
	}
	
	public void restart() {
		i = 0;
		postInvalidate();
	}
	
	public void setStop(boolean isStop)
	{
		this.isStop = isStop;
	}
}
