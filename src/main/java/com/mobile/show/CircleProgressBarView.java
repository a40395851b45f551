/*
 * Progress overlay that inherits all of AlarmProgressBarView's behavior. It adds hideTextView,
 * which hides every TextView under this view.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 圆形进度条蒙层，与AlarmProgressBarView是同一个控件，只多了隐藏提示文字
 */
public class CircleProgressBarView extends AlarmProgressBarView {

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 隐藏进度条下的提示文字
	 */
	public void hideTextView() {
		hideText(this);
	}

	/**
	 * Walks the view tree depth-first, so TextViews inside nested groups are hidden too; GONE also
	 * removes their layout space.
	 */
	private void hideText(View v) {
		if (v instanceof TextView) {
			v.setVisibility(GONE);
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				hideText(group.getChildAt(i));
			}
		}
	}
}
