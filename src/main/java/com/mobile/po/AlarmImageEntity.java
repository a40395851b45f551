/*
 * Holds the two ImageViews of one alarm list row: the alarm picture and the read marker. Both are
 * null until set.
 */
package com.mobile.po;

import android.widget.ImageView;

//报警列表项的图片
public class AlarmImageEntity {

	private ImageView image;		//报警图片
	private ImageView isReadImage;		//已读标志

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public ImageView getIsReadImage() {
		return isReadImage;
	}

	public void setIsReadImage(ImageView isReadImage) {
		this.isReadImage = isReadImage;
	}
}
