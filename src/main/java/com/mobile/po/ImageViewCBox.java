/*
 * Pairs an ImageView with an int id and an int selection flag for a checkbox-style image.
 * isSelected() returns that int, not a boolean.
 */
package com.mobile.po;

import android.widget.ImageView;

/**
 * 带checkbox的图片
 */
public class ImageViewCBox {
	
	private int id;
	private ImageView imageCBox;
	private int isSelected;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public ImageView getImageCBox() {
		return imageCBox;
	}
	public void setImageCBox(ImageView imageCBox) {
		this.imageCBox = imageCBox;
	}
	public int isSelected() {
		return isSelected;
	}
	public void setSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	
	
}
