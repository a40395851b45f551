/*
 * Vertical wheel picker drawn by hand. A drag moves the list, and each half-item of travel changes
 * the selected index with wraparound. Releasing the finger snaps back to the centered item and
 * reports it. Items above and below the center shrink and fade with their distance.
 */
package com.mobile.show;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择一项，松手后停在最近的一项并通知监听者。
 * 列表首尾相接，可循环滚动
 */
public class ItemPickerView extends View {

	/**
	 * Called on touch release with the text of the item that ended up selected.
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}

	/** 选中项上下各显示的项数 */
	private static final int SIDE_COUNT = 2;
	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int NORMAL_COLOR = 0xFF999999;

	private List<String> data = new ArrayList<String>();
	private int selected = 0;
	/**
	 * Offset in pixels of the list from its snapped position; it stays within plus or minus half
	 * an item height while dragging.
	 */
	private float moveLen = 0;
	private float lastY;
	private float maxTextSize;
	private float minTextSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener selectListener;

	public ItemPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The centered item is drawn at 22sp, and items at the edge of the visible range approach
		// half that size.
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
		minTextSize = maxTextSize / 2;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.selectListener = listener;
	}

	public void setData(List<String> datas) {
		// A null list becomes an empty one; otherwise the caller's list is kept by reference, so
		// later changes to it are drawn.
		data = datas == null ? new ArrayList<String>() : datas;
		// Keeps the current selection when it is still in range; otherwise it moves to the middle.
		// For example, selected 6 with 4 items becomes 2, and an empty list gives 0.
		if (selected >= data.size()) {
			selected = data.size() / 2;
		}
		moveLen = 0;
		invalidate();
	}

	public List<String> getData() {
		return data;
	}

	/**
	 * 选中第index项
	 */
	public void setSelected(int index) {
		// Out-of-range indexes are ignored and the selection stays as it was.
		if (index >= 0 && index < data.size()) {
			selected = index;
			moveLen = 0;
			invalidate();
		}
	}

	/** 当前选中项的文字 */
	public String getSelectedText() {
		// Returns null when there is no data.
		return data.isEmpty() ? null : data.get(selected);
	}

	private float itemHeight() {
		// Each row is twice the largest text size tall, which leaves space between lines.
		return maxTextSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred size is 4 text sizes wide and 5 rows tall (2 above, the selected one, 2
		// below); the parent's measure spec can override both.
		int width = resolveSize((int) (maxTextSize * 4), widthMeasureSpec);
		int height = resolveSize((int) (itemHeight() * (SIDE_COUNT * 2 + 1)), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data.isEmpty()) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float h = itemHeight();
		// Draws 3 rows on each side, one more than SIDE_COUNT, so a partly scrolled-in row appears
		// while dragging.
		for (int i = -SIDE_COUNT - 1; i <= SIDE_COUNT + 1; i++) {
			float offset = i * h + moveLen;
			// Scale falls linearly from 1 at the center to 0 at three row heights away. With row
			// height h and moveLen 0, row ±1 gets 2/3, row ±2 gets 1/3, and row ±3 gets 0 and is
			// skipped.
			float scale = Math.max(0f, 1f - Math.abs(offset) / (h * (SIDE_COUNT + 1)));
			if (scale <= 0f) {
				continue;
			}
			// Double modulo keeps the index non-negative; for example, selected 0, i = -2 and 5
			// items gives ((-2 % 5) + 5) % 5 = 3, which wraps to the end.
			int index = ((selected + i) % data.size() + data.size()) % data.size();
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
			// The selected color goes to whichever row is within half a row of the center, which
			// may be a neighbor during a drag.
			paint.setColor(Math.abs(offset) < h / 2 ? SELECTED_COLOR : NORMAL_COLOR);
			// Alpha goes from 30% at scale 0 to full at scale 1; for example, scale 0.5 gives
			// (int)(255 * 0.65) = 165.
			paint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Moves the baseline so the text's vertical middle sits on the row's center line.
			float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
			canvas.drawText(data.get(index), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, touches go to the default handling and the picker neither consumes them
		// nor changes.
		if (data.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the movement since the last event; for example, with h = 100 an accumulated
			// moveLen of 70 is more than 50, so it becomes -30 and the selection moves to the
			// previous item.
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			float h = itemHeight();
			// 向下拖动显示前一项，向上拖动显示后一项
			while (moveLen > h / 2) {
				moveLen -= h;
				selected = (selected - 1 + data.size()) % data.size();
			}
			// Mirror case: dragging up past half a row selects the next item, wrapping from the
			// last item back to 0.
			while (moveLen < -h / 2) {
				moveLen += h;
				selected = (selected + 1) % data.size();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the selected row; the listener gets the selection even after a tap
			// with no movement or a cancel.
			moveLen = 0;
			invalidate();
			if (selectListener != null) {
				selectListener.onSelect(data.get(selected));
			}
			break;
		default:
			break;
		}
		// Consumes every event so the view keeps getting the whole gesture.
		return true;
	}
}
