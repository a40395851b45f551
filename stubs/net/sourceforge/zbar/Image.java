/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar, native libzbarjni), which can't be had here.
 * Only the members the app calls. Decoding is done by zxing core (see ImageScanner).
 */
package net.sourceforge.zbar;

/**
 * A camera frame for the scanner. The format is a fourcc such as "Y800" (8-bit grey);
 * the scanner reads the first width*height bytes as the grey (Y) plane, which also holds
 * for the camera's NV21 frames.
 */
public class Image {
	private int width;
	private int height;
	private byte[] data;
	private int cropX, cropY, cropW, cropH;

	/**
	 * The format is ignored in this stub, unlike ZBar's Image, which stores it.
	 */
	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		setCrop(0, 0, width, height);
	}

	/**
	 * Limits scanning to a rectangle (x, y, w, h) of the image; as in zbar_image_set_crop
	 * it is clipped to the image bounds.
	 */
	public void setCrop(int x, int y, int w, int h) {
		x = Math.max(0, Math.min(x, width));
		y = Math.max(0, Math.min(y, height));
		cropX = x;
		cropY = y;
		cropW = Math.max(0, Math.min(w, width - x));
		cropH = Math.max(0, Math.min(h, height - y));
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	int getWidth() { return width; }
	int getHeight() { return height; }
	byte[] getData() { return data; }
	int getCropX() { return cropX; }
	int getCropY() { return cropY; }
	int getCropWidth() { return cropW; }
	int getCropHeight() { return cropH; }
}
