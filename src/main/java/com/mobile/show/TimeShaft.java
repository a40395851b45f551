/*
 * Draws a horizontal timeline whose middle always shows one time, held in calendar, and lets the
 * user drag to shift that time and pinch to change how many pixels one hour takes (scaleUnit,
 * clamped to 15..720). Each frame draws, in order, shaded rectangles for the HardPlayFile
 * recordings that fall in view, the date and time text, hour and sub-hour ticks spreading outward
 * from the center, and a center marker. Touch handling changes calendar and scaleUnit.
 * refreshTimeShaft and updatePlayTime re-center from outside, but updatePlayTime is ignored while
 * a finger is down. When a drag ends with the finger lifting, the delegate receives the center
 * calendar.
 */
package com.mobile.show;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.po.HardPlayFile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeShaft extends View {
	public final static  int DRAG = 1;//拖动模式
	public final static  int ZOOM = 2;//缩放模式
	public static final int MOD_TYPE_HALF = 2;
	public static final int MOD_TYPE_ONE = 10;
	private static final String TAG = "TimeShaft";
	/**
	 * Base pixels-per-hour at the start of a pinch; during zoom scaleUnit = indexFloat * hourUtil,
	 * and it is set to scaleUnit again when a finger lifts.
	 */
	private float hourUtil = 120; // 小时单位
	private float indexFloat = 1;  //缩放 系数
	/**
	 * fMove is the pixel delta of the latest drag event; fScale and fEndScale are the finger
	 * distances at pinch start and during the pinch.
	 */
	private float  fMove = 0, fEndScale, fScale;
	private float mWidth, mHeight;
	private float mLastX;  
	public int mode = 0; // 初始状态   
	   
	// 滑动与缩放的回调  
	private TimeShaftDelegate mListener;  
	private boolean isNeedDrawableLeft;
	private boolean isNeedDrawableRight;
	/**
	 * Pixels per hour, starting at 60dp. With density 2 that is 120 px, so one minute is 2 px.
	 */
	private float scaleUnit;
	private Calendar calendar; //时间轴中间对应的时间
	/**
	 * Cached fields of the center time; drawTimeText writes them back into calendar on every
	 * frame, so every path that moves calendar must refresh them too.
	 */
	private int hour;
	private int minute;
	private int second;
	String timeStr;
	String dateStr;

	/**
	 * Visible time bounds, half a view width either side of the center; recomputed before the
	 * recordings are shaded.
	 */
	private Calendar leftCalendar;
	private Calendar rightCalendar ;
	
	private static final String TIME_LINE_COLOR = "#aaaaaa";  //刻度线颜色
	private static final String MIDDLE_LINE_COLOR = "#dddddd";
	private static final String BACKGROUND_COLOR = "#2935f399";
	private static final int ITEM_MAX_HEIGHT = 10;
	private static final int ITEM_HALF_DIVIDER = 60;
	private static final int TEXT_SIZE = 12;
	private Paint linePaint ;
	private TextPaint dateAndTimePaint;
	private Paint bgColorPaint;
	private TextPaint textPaint;
	
	
	private float lineTop;  //刻度线顶部的y值
	private float lineBottom;
	
	private float mMove ;
	/**
	 * Hour of the center time; tick labels count up and down from it.
	 */
	private int mValue = 12;
	private int mLineDivider =ITEM_HALF_DIVIDER;  //时间轴刻度线密集度参数没乘density前的值
	
	private float textWidth = 0;
	private float density ;
	private Calendar NowCalendar =Calendar.getInstance(); //现在的时刻
	private Paint middlePaint ;
	private List<HardPlayFile>data;

	int gap = 12;
	/**
	 * Stroke width of the center line.
	 */
	int indexWidth = 4;
	int indexTitleWidth = 24;
	int indexTitleHight = 10;
	int shadow = 6;

	/**
	 * True from ACTION_DOWN until UP or CANCEL, so that playback updates do not overwrite the time
	 * the user is dragging.
	 */
	private boolean isChangeFromInSide;
	private VelocityTracker velocityTracker; //拖动速度监测器
	
	/**
	 * Receives the view's own calendar instance, which keeps changing after the callback.
	 */
	public interface TimeShaftDelegate {
		/**
		 * 移动时回调
		 */
		public void onMoveChange(Calendar calendar); 
	}

	public TimeShaft(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text sizes and the tick spacing are given in dp and multiplied by this.
		density = getContext().getResources().getDisplayMetrics().density;  //dp与像素的比例
		linePaint = new Paint() ;
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
		
		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2);
		bgColorPaint.setColor(Color.parseColor(BACKGROUND_COLOR));
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
		
		dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize(18 * density);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		middlePaint = new Paint();
		scaleUnit = mLineDivider * density;  //密集系数
	
		calendar = Calendar.getInstance();
		initDateAndTime(calendar);
	
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();
	}
	
	/*
	 * built date and time 
	 * 构建当前时间轴的开始时间，确定开始位置
	 */
	private void initDateAndTime(Calendar mCalendar) {

		// Keeps the caller's Calendar object itself, so later drags change that same instance.
		calendar = mCalendar;
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		minute = mCalendar.get(Calendar.MINUTE);
		second = mCalendar.get(Calendar.SECOND);
		mValue = hour;

	}

	@Override
	/**
	 *  布局改变时获得界面宽高
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Drawing uses these; until the first layout they are 0.
		mWidth = getWidth();
		mHeight = getHeight();

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	/**
	 *  绘制部分重构
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas); // 必备代码
		drawScaleLine(canvas);		// 画刻度线
		drawMiddleLine(canvas); // 画最中间的那根线
	}

	/**
	 * 注意：绘制时间刻度线及文字
	 */
	private void drawScaleLine(Canvas canvas){
		// The loop starts at step 0 and moves outward. On each pass it draws the major tick step
		// hours right of the center hour and, for step > 0, step hours left. It stops once both
		// sides have passed their edges.
		canvas.save();
		//拖动时加载后面的刻度才绘制，不会使时间轴后面空白
		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;
		
		float pos = 0;
		int step = 0; // 考虑循环的索引 
		float xwidth = mWidth;
		// Ticks sit on the bottom padding and are 10dp tall.
		lineBottom = mHeight - getPaddingBottom();
		lineTop = lineBottom - density * ITEM_MAX_HEIGHT;
		// Recording backgrounds are drawn first so the ticks and text land on top of them.
		if(data !=null&&data.size()>0){
			calulateDrawPosition(canvas);
		}
		// 画当前的时间
		drawTimeText(canvas);
		
		
		while (true) {
			int howManyBetweenTwoText = 1;  //两个带文字的整点刻度之间相隔的小时数
			int smallItemLineNum = 6;  //大刻度线之内的小刻度线条数 
			// The spacing picks the density of labels and minor ticks. From 80 to 200 px, every
			// hour gets a label and 6 minor divisions (10 minutes). From 200 to 720 px there are
			// 12 divisions (5 minutes). Below 80 px a label appears only every 12 hours. Values
			// past 15 or 720 are clamped here as well.
			if(scaleUnit<80&&scaleUnit>15){  //把大小刻度线间距与字体大小联系起来
				howManyBetweenTwoText = 12;
				}
			else if(scaleUnit>=720){   //如果最大缩放
				scaleUnit = 720;
				smallItemLineNum = 12;	
			}
			
			else if(scaleUnit<=15){
				scaleUnit = 15;
				howManyBetweenTwoText = 12;
			}else if(scaleUnit>200&&scaleUnit<=720){
				smallItemLineNum = 12;
			}
		
			mValue = hour;  //Date对象 calendar里的hour
			// Pixel offset of the center time past its hour. At 10:30:00 with 120 px/hour: 1800 *
			// 120 / 3600 = 60, so the 10:00 tick sits 60 px left of center and 11:00 sits 60 px
			// right of it.
			mMove = (calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND))* scaleUnit /3600;  //计算出时间偏移量
			//考虑循环的索引
			if((mValue + step)%howManyBetweenTwoText==0){
			pos = (xwidth /2)-mMove+ step * scaleUnit;
			//绘制每个刻度线内的小刻度线 
			for(int j =1 ;j<smallItemLineNum;j++){
				// Minor ticks divide the span between two labeled ticks evenly. At 120 px with 6
				// divisions they are 20 px apart.
				float x = pos+(j/(float)smallItemLineNum * scaleUnit*howManyBetweenTwoText);
				//ItemMaxHeight 10个像素值
				//对大200-720像素的特殊处理
				
				if(scaleUnit>200&&scaleUnit<=720){
					// With 12 divisions, j == 6 is the half hour, so it gets a tall line and an
					// "HH:30" label.
					if(j==6){  //中间处画线间距大一些
						canvas.drawLine(x, lineTop-50, x, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2StrHalf(mValue + step), textPaint);//算出字体的宽度，便于将字体画在线的正下方
						// Text offsets are raw pixels, not scaled by density.
						canvas.drawText(int2StrHalf(mValue + step), x-textWidth/2+50, lineTop-30, textPaint);
						}else{
							canvas.drawLine(x, lineTop - 10, x, lineBottom, linePaint);
						}}else{
							canvas.drawLine(x, lineTop - 10, x, lineBottom, linePaint);
						}
			}
			// The right side stops once the tick passes the width minus the right padding.
			if (isNeedDrawableRight && pos + getPaddingRight() < mWidth) { 
				canvas.drawLine(pos, lineTop-50, pos, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue + step), textPaint);//算出字体的宽度，便于将字体画在线的正下方
						canvas.drawText(int2Str(mValue + step), pos-textWidth/2+50, lineTop-30, textPaint);
					} else {
						isNeedDrawableRight = false;  //注意在右边流横结束时  使刻度不再绘制
					}
				if (step > 0) {
					pos = (xwidth /2)-mMove- step * scaleUnit;
					int shift = 0;
					//特殊处理  不是整点时，向右移动小刻度的个数（）
					if(scaleUnit<80){
					 shift = (step*2) % 12 ;
					pos +=  shift*scaleUnit;}
					//绘制每个刻度线内的小刻度线 
					for(int j =1 ;j<smallItemLineNum;j++){
						float k = pos+(j/(float)smallItemLineNum * scaleUnit*howManyBetweenTwoText);
						if(scaleUnit>200&&scaleUnit<=720){
							if(j==6){  //中间处画线间距大一些
								canvas.drawLine(k, lineTop-50, k, lineBottom, linePaint);
								textWidth = Layout.getDesiredWidth(int2StrHalf(mValue + step), textPaint);//算出字体的宽度，便于将字体画在线的正下方
								canvas.drawText(int2StrHalf(mValue - step), k-textWidth/2+50, lineTop-30, textPaint);
							}else{
								canvas.drawLine(k, lineTop - 10, k, lineBottom, linePaint);	
							}}else{
								canvas.drawLine(k, lineTop - 10, k, lineBottom, linePaint);	 
							}
						
					}
					//用最左面向右偏移了4个单位作为隐藏时间刻度线的左边距
					if (isNeedDrawableLeft && pos>getPaddingLeft()-4*scaleUnit) {  //pos是起始刻度坐标
						canvas.drawLine(pos, lineTop-50, pos, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue - step+shift), textPaint);//算出字体的宽度，便于将字体画在线的正下方
						canvas.drawText(int2Str(mValue - step+shift), pos-textWidth/2+50, lineTop-30, textPaint);
					} else {
						isNeedDrawableLeft = false;    //注意在左边流横结束时使刻度不再绘制
					}
				}}

			// The loop ends only when both sides are finished; the flags are checked only on
			// passes where the divisibility test succeeded.
			if (!isNeedDrawableLeft&&!isNeedDrawableRight) {
				break;
			}
			step++;
		}
		canvas.restore();
	}
	

	/*
	 * 注意：整数小时转化成半点时间 8 --08:30
	 */
	private String int2StrHalf(int time) {
		// Wraps any hour into 0..23, negative ones included: -1 gives -1 % 24 + 24 = 23, so the
		// result is "23:30"; 8 gives "08:30".
		int value = 0;
		if (time >= 0) {
			value = time % 24;
		} else {
			value = time % 24 + 24;
		}
		// Catches -24 and other negative multiples of 24, which give 0 + 24.
		value = value == 24 ? 0 : value;
		String str = String.valueOf(value);
		if (str.length() == 1) {
			return "0" + str +":30";
		} else if (str.length() == 2) {
			return str +":30";
		}
		return "";
	}

	private void changeMoveAndValue() {
		// Turns the drag pixels into milliseconds. At 120 px/hour, fMove 12 is 0.1 h = 360000 ms,
		// which moves the center 6 minutes later. Dragging right gives a negative fMove, which
		// moves it earlier.
		long items = (long) (fMove / scaleUnit * 3600 * 1000F);
		long middleTime = calendar.getTimeInMillis();
		middleTime +=items;  
		calendar.setTimeInMillis(middleTime);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute =  calendar.get(Calendar.MINUTE);
		second =  calendar.get(Calendar.SECOND);
		postInvalidate();
	}
	
	//待整理的某个函数
	private void calulateDrawPosition(Canvas canvas) {
		// Half the view width as a time span. A width of 720 px at 120 px/hour gives 3 hours on
		// each side of the center.
		long deta = (long) (mWidth/2/scaleUnit * 3600 * 1000F);
		long middleTime = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(middleTime - deta);
		rightCalendar.setTimeInMillis(middleTime + deta);
		if(data==null||data.size()==0){
			Log.e(TAG, "data == nul");
			return;
		}
		int i =0;
		// Finds the first file that starts inside the window or covers its left edge, then hands
		// off to drawBgColor. That method draws the later entries in list order until one starts
		// past the right edge.
		for(;i<data.size();i++){
			HardPlayFile tVideoFile = data.get(i);
			Calendar VideoStartDate = calendarFromString(tVideoFile.m_strStartDate  +" " +tVideoFile.m_strStartTime);
			Calendar VideoEndDate = calendarFromString(tVideoFile.m_strStopDate +" "+  tVideoFile.m_strStopTime);
			// The comparisons are strict, so a file starting exactly on the left bound matches
			// neither branch.
			if(leftCalendar.before(VideoStartDate)&&rightCalendar.after(VideoStartDate)){
			drawBgColor(canvas,VideoStartDate,VideoEndDate,i);
			break;
			}else if(leftCalendar.after(VideoStartDate)&&leftCalendar.before(VideoEndDate)){
			// The shaded area is clipped to start at the left bound.
			drawBgColor(canvas,leftCalendar,VideoEndDate,i);
			break;
			}
		}
	}

	/**
	 * 
	 * @param date
	 * 把形如2014-01-06 11:04:21的字符串转化成一个Calendar对象
	 * @return
	 */
	public Calendar calendarFromString(String date){
	    // Uses the default time zone. When parsing fails, the stack trace is printed and the
	    // current time is returned.
	    DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	     Date date2=null;
	    try {
	     date2 = (Date)df.parse(date);
	    } catch (ParseException e) {
	     e.printStackTrace();
	    }
	    Calendar calendar=Calendar.getInstance();
	      if(date2!=null)calendar.setTime(date2);
	    return calendar;
	}
    
  public String stringFromCalendar(Calendar calendar){
	  // Same pattern as calendarFromString, in the opposite direction.
	  SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  String strTime = dateFormat.format(calendar.getTime());
	  return strTime;
  }
	/**
	 * 注意：绘制录像时间段的背景色
	 */
	private void drawBgColor(Canvas canvas, Calendar leftTime,
			Calendar rightTime, int i) {
		float start = getPositionByTime(leftTime);
		float end = getPositionByTime(rightTime);
		// Each rectangle runs from the top of the view down to the tick baseline.
		drawBgColorRect(start, 0, end, lineBottom, canvas);
		 for(int j =i+1;j<data.size();j++){
			 HardPlayFile tVideoFile = data.get(j);
				Calendar VideoStartDate = calendarFromString(tVideoFile.m_strStartDate  +" " +tVideoFile.m_strStartTime);
				Calendar VideoEndDate = calendarFromString(tVideoFile.m_strStopDate +" "+  tVideoFile.m_strStopTime);	
				start = getPositionByTime(VideoStartDate);
				end = getPositionByTime(VideoEndDate);
				if(start<=mWidth){
					drawBgColorRect(start, 0, end, lineBottom, canvas);
				}else{
					break;
				}
		}
	}

	private void drawBgColorRect(float left, float top, float right,
			float bottom, Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, bgColorPaint);
	}

	private float getPositionByTime(Calendar calendar) {
		long middleTime = this.calendar.getTimeInMillis();
		long staticTime = calendar.getTimeInMillis();
		long delta = middleTime-staticTime ;
		float position ;
		if (delta>=0){ 
		// x = center - (hours before center) * scaleUnit. A time one hour earlier at 120 px/hour
		// lands at width/2 - 120; later times land right of center.
		position = (float) (mWidth/2 - 1.0*delta/3600/1000*scaleUnit);
		}else{
		position = (float) (mWidth/2 - 1.0*delta/3600/1000*scaleUnit);
		}
		return position;
	}

	private void drawTimeText(Canvas canvas) {
		// Rebuilds calendar from the cached fields before formatting, which keeps the text in step
		// with them.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
		timeStr = date2timeStr(calendar.getTime());
		textWidth = Layout.getDesiredWidth(timeStr, textPaint);  //字符串的宽度
		// The time is drawn just right of the center line, at y = 50 px.
		canvas.drawText(timeStr, mWidth/2 +15*density  , 50,dateAndTimePaint);
		drawDateText(canvas);
	}

	private void drawDateText(Canvas canvas) {
		dateStr =date2DateStr(calendar.getTime());
		textWidth = Layout.getDesiredWidth(dateStr, textPaint);  //字符串的长度
        // The date ends 35dp left of the center line.
        canvas.drawText(dateStr, mWidth/2 - textWidth - 35*density, 50 , dateAndTimePaint);
	}


	/**
	 * 注意：绘制轴心三角形及中线
	 */
	private void drawMiddleLine(Canvas canvas) { 
		canvas.save();
		// The triangle is 20 px tall and 20 px wide at the bottom center, under a vertical line
		// the full height of the view.
		int line = 20;
		middlePaint.setStrokeWidth(indexWidth);
		Path path1 = new Path();
		path1.moveTo(mWidth / 2, mHeight-line);
		path1.lineTo(mWidth / 2 - 10, mHeight);
		path1.lineTo(mWidth / 2 + 10, mHeight);
		path1.close(); 
		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(path1, middlePaint);
		canvas.drawLine(mWidth/2, 0, mWidth/2, mHeight, middlePaint);
		canvas.restore();
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
	        int action = event.getAction();  
	        int nowX = (int)event.getX();
	        if(velocityTracker==null){
	        	velocityTracker = VelocityTracker.obtain();
	        }
	        velocityTracker.addMovement(event);
	        // Masking the action makes the second-finger events visible.
	        switch (action & MotionEvent.ACTION_MASK) {    
	        case MotionEvent.ACTION_DOWN:
	        	mLastX = nowX;
	        	isChangeFromInSide = true;
	            mode = DRAG; 
	            break;  
	        case MotionEvent.ACTION_POINTER_DOWN:   
	            // Initial distance between the two fingers; later pinch ratios are measured
	            // against it.
	            fScale = event.getX(0) - event.getX(1);  
	                if (fScale < 0) {  
	                    fScale = - fScale;  
	                }  
	            mode = ZOOM;   
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	        	if (mode == DRAG) {
	        		fMove = mLastX - nowX;
					mMove += mLastX - nowX;
					// NowCalendar is taken when the view is built. Once the center is later than
					// it, only dragging back in time is allowed.
					if(NowCalendar.before(calendar)){
						if(fMove>0){               //解决禁止向未来方向移动的方法
							fMove=0;
							}
					 }
					 changeMoveAndValue();
					invalidate();
					break;
	            }
	            if (mode == ZOOM) {
	                fEndScale = event.getX(0) - event.getX(1);  
	                if (fEndScale < 0) {  
	                    fEndScale = -fEndScale;  
	                }  
					// Scale ratio against the pinch start. With a base of 120, fingers going from
					// 200 to 300 px apart give 1.5, which makes 180 px/hour.
					indexFloat = fEndScale / fScale;  
					// At either limit, a pinch going further that way is frozen at the limit.
					if(scaleUnit>=720&&indexFloat>=1){
						 scaleUnit = 720;
						 indexFloat = 1;
						 hourUtil = 720;
					}
					if(scaleUnit<=15&&indexFloat<=1){
						 scaleUnit =  15;
						 indexFloat =  1;
						 hourUtil   =  15;
					}
					scaleUnit = indexFloat * hourUtil;
					invalidate();   
					break;
	            }  
	            // 既非拖动也非缩放时，与抬起第二指一样复位
	        case MotionEvent.ACTION_POINTER_UP:  	            
	        	// Commits the current scale so that the next pinch starts from it.
	        	mode = 0;
	        	hourUtil = scaleUnit;
	            break;  
	        case MotionEvent.ACTION_UP:
	        	isChangeFromInSide = false;
	        	// Only a drag reports the new time; a pinch ending with ACTION_UP does not.
	        	if(mode == DRAG && mListener != null){
	        	mListener.onMoveChange(calendar);
	        	}
	            break;    
	        case MotionEvent.ACTION_CANCEL:
	        	isChangeFromInSide = false;
	            // Cancel returns false instead of true.
	            countMoveEnd();  
	            return consumed;  
	        }  
		// Each move delta is measured from the previous event, not from the first touch.
		mLastX = nowX;
		return true;  
	}  
	
	/*
	 * 注意：用户停止操作时调用
	 */
	private void countMoveEnd() {
		mLastX = 0;
		notifyTimeChange();
		postInvalidate();
	}

	private void notifyTimeChange() {

		if (null != mListener) {
			long time3 = calendar.getTimeInMillis();
			Long.toString(time3);
		}
	}
	
	
	private String int2Str(int time) {
		// Same wrapping as int2StrHalf, but with ":00"; for example, 25 gives "01:00".
		int value = 0;
		if (time >= 0) {
			value = time % 24;
		} else {
			value = time % 24 + 24;
		}
		value = value == 24 ? 0 : value;
		String str = String.valueOf(value);
		if (str.length() == 1) {
			return "0" + str +":00";
		} else if (str.length() == 2) {
			return str +":00";
		}
		return "";
	}

	private String date2DateStr(Date date){
		SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
		String strDate = dateFormat.format(date);
		return strDate ;
		
	}
	
	private String date2timeStr(Date date){
		SimpleDateFormat dateFormat =new SimpleDateFormat("HH:mm:ss");
		String strDate = dateFormat.format(date);
		return strDate ;
		
	}

	/**注意：在本界面中点击任意地方随Activity监听事件，并更改时间轴
	 * @param listener
	 */
	public void setDelegate(TimeShaftDelegate listener) {
		this.mListener = listener;
	}

	public void refreshTimeShaft(List<HardPlayFile> list, Calendar time) {
		// Keeps the caller's list and re-centers on time, then redraws.
		data = list;
		initDateAndTime(time);
		invalidate();
	}

	public void updatePlayTime(Calendar time) {
		// Ignored while a finger is down, so a drag in progress is not overwritten.
		if(!isChangeFromInSide){
		initDateAndTime(time);
		invalidate();
		}
	}

	
	
}
