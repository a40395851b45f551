/*
 * Draws the button's contentDescription centred over its image, and widens the measured size so
 * the text fits. onMeasure and onDraw both read the description each time they run and do nothing
 * extra when it is null.
 */
package com.mobile.show;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that also shows its word (android:contentDescription) over its picture, for the buttons whose
 * picture is a plain shape: wide enough for the word.
 */
public class WordImageButton extends ImageButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// The size is 12 times scaledDensity, so it follows the user's font scale: with a
		// scaledDensity of 2 the text is 24 px.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getContentDescription() != null) {
			// This is the text width plus both paddings. For example, 60 px of text with 8 px
			// padding on each side gives 76. The larger of that and the image's width then goes
			// through resolveSize, which lets an exact or at-most width spec cap it.
			int width = (int) paint.measureText(getContentDescription().toString()) + getPaddingLeft()
					+ getPaddingRight();
			setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec),
					getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			// ascent() is negative, so this y puts the text's middle at the view's middle. For
			// example, with a height of 48, ascent -11 and descent 3: (48 + 11 - 3) / 2 = 28.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
					(getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
