/*
 * Fragment activity that can lay a full-screen, two-page guide image over its content the first
 * time a given subclass calls setGuideResId. A per-class flag in private preferences keeps it from
 * showing again.
 */
package com.mobile.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * FragmentActivity基类：首次启动时可显示两页引导图
 */
public class BasicFragmentActivity extends FragmentActivity {

	private static final String GUIDE_PREFS = "GUIDE";

	private ImageView guideView;
	private int guideResId2;

	/**
	 * 设置引导图，首次启动时显示第一页，点击显示第二页，再点击关闭；只显示一次
	 */
	public void setGuideResId(int resId1, int resId2) {
		SharedPreferences sp = getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE);
		// The key is the concrete subclass's name, so each activity has its own shown-once flag.
		String key = getClass().getName();
		if (sp.getBoolean(key, false)) {
			return;
		}
		// The flag is saved before the guide appears, so the guide is not shown again even if the
		// user leaves before dismissing it.
		sp.edit().putBoolean(key, true).commit();

		guideResId2 = resId2;
		guideView = new ImageView(this);
		guideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideView.setImageResource(resId1);
		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero marks that the second page has already been shown; passing resId2 as 0
				// makes the first tap close the guide.
				if (guideResId2 != 0) {
					guideView.setImageResource(guideResId2);
					guideResId2 = 0;
				} else {
					((ViewGroup) guideView.getParent()).removeView(guideView);
					guideView = null;
				}
			}
		});
		// Added over the existing content and filling it, so the guide covers the screen until the
		// last tap removes it.
		addContentView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
