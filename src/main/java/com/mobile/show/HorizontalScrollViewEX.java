/*
 * A horizontal scroll view that takes touch gestures from its children only while
 * MfrmVideoPlay.flag is -1. For any other value it never intercepts, and the children get the
 * touches.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEX extends HorizontalScrollView {
	
	public HorizontalScrollViewEX(Context context) {
		super(context);
	}

	public HorizontalScrollViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (MfrmVideoPlay.flag == -1) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}


}
