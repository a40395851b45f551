/*
 * Animates a ring that fills clockwise from the top over a faint full ring, with the percentage
 * drawn in the centre. Each onDraw advances the shared counter i by one degree and schedules the
 * next frame 277 ms later, so a full ring takes about 100 seconds. setStop freezes the count, and
 * restart zeroes it and resumes drawing.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarView  extends View {
	public int i = 0;
	private int strokeWidth = 8;//设置圆环的宽度
	private int fontSize = 30;//圆环中央显示区域的字号
	private boolean isStop = false;
	private Handler handler;

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = canvas.getHeight();
		int width = canvas.getWidth();
		Paint paint = new Paint();
		if(i < 361){
			paint.setARGB(225, 85, 210, 63);//圆环的颜色
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			// Progress is tied to the frame count because the counter advances during drawing.
			// When i is 360, the next frame makes it 361 and ends the animation.
			i++;
			canvas.drawArc(new RectF(strokeWidth, strokeWidth, width-strokeWidth, height-strokeWidth),//设置扇形的位置
					-90, i, // 设置起始的角度，和扇形的扫过的角度
					false,//设置不连接圆心，也就不会出现镂空现象
					paint);
			if(i >= 270){
				canvas.drawArc(new RectF(strokeWidth, strokeWidth, width-strokeWidth, height-strokeWidth),//设置扇形的位置
						180, i-269, // 设置起始的角度，和扇形的扫过的角度
						false,//设置不连接圆心，也就不会出现镂空现象
						paint);
			}
			paint.setARGB(100, 85, 210, 63);//圆环的颜色
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			canvas.drawArc(new RectF(strokeWidth, strokeWidth, width-strokeWidth, height-strokeWidth),//设置扇形的位置
					0, 360, // 设置长度为满圆长度
					false,//设置不连接圆心，也就不会出现镂空现象
					paint);
		}

		//文本设置
		paint.reset();
		paint.setTextSize(fontSize);
		if(i <= 360){
			String msg = Math.round(((double)i/360)*100)+"%";
			// The text is centred by estimating its width as half the font size per character. The
			// baseline sits a quarter of the font size below mid-height.
			canvas.drawText(msg, (width - msg.length()*fontSize/2)/2, (fontSize/2+height)/2, paint);
			if(!isStop){
				postInvalidateDelayed(277);//277 ms 后刷新绘图
			}else{
				// Undoes this frame's increment so that progress stays where it is. This view
				// schedules no further frame until restart.
				i--;
			}
		}else{
			String msg = "100%";
			// setHandeler must have been called before this point, because handler is used here
			// without a null check.
			handler.sendMessage(new Message()); //通知进度已完成
			canvas.drawText(msg, (width - msg.length()*fontSize/2)/2, (fontSize/2+height)/2, paint);
		}
	}

	/**
	 * 重新绘图
	 */
	public void restart(){
		i = 0;//进度清零
		isStop = false;
		postInvalidate();//刷新绘图
	}
	
	
	/**
	 * 绘图结束
	 */
	public void setStop(boolean isStop){
		this.isStop = isStop;
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setHandeler(Handler handler) {
		this.handler = handler;
	}
}
