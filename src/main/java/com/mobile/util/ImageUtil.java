/*
 * Decodes an image file at reduced size. It first reads only the bounds, then picks a power-of-two
 * inSampleSize from the pixel and side limits and decodes for real.
 */
package com.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 按限制缩小后读取图片文件
	 * @param path 文件路径
	 * @param maxNumOfPixels 最多像素数，-1不限制
	 * @param minSideLength 最短边的最小长度，-1不限制
	 */
	public static Bitmap getBitmap(String path, int maxNumOfPixels, int minSideLength) {
		if (path == null || "".equals(path)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A missing or non-image file gives no bounds and returns null.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, maxNumOfPixels, minSideLength);
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/* 采样率：满足两个限制，向上取2的幂次 */
	private static int computeSampleSize(int w, int h, int maxNumOfPixels, int minSideLength) {
		// lowerBound is the smallest factor that keeps the pixel count under the limit. upperBound
		// is the largest factor that keeps both sides at least minSideLength. When they conflict,
		// the pixel limit wins. E.g. 4000x3000 with a 1,000,000-pixel limit gives ceil(sqrt(12)) =
		// 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1
				: (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor((double) w / minSideLength), Math.floor((double) h / minSideLength));
		int size;
		if (upperBound < lowerBound) {
			size = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			size = 1;
		} else if (minSideLength == -1) {
			size = lowerBound;
		} else {
			size = upperBound;
		}
		int sampleSize = 1;
		// Rounded up to a power of two, e.g. 3 becomes 4 and 5 becomes 8.
		while (sampleSize < size) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}
}
