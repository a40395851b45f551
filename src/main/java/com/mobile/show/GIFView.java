/*
 * Plays a four-frame animation on a translucent surface, drawn from a background thread. When the
 * surface changes, the view sets its drawing extents, sets the static running flag and starts a
 * thread that draws a frame at least every 300 ms until surfaceDestroyed clears the flag. Each
 * frame loads assets a0.png to a3.png in turn and rotates and places it by the static oritation
 * value, which every instance shares. Values 1 to 8 pick a placement; any other value draws
 * nothing but still advances the frame.
 */
package com.mobile.show;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends SurfaceView 	implements SurfaceHolder.Callback, Runnable {
	private Context context = null;
	private SurfaceHolder holder = null;
	private Paint paint = null;
	private Canvas canvas = null;
	private Thread thread = null;
	/**
	 * Minimum length of one frame in milliseconds; run sleeps out whatever drawing left over.
	 */
	private static int delay_During = 300;
	private static int rotate_r = 90;
	private static int rotate_R = 180;
	private static int rotate_Left = 15;
	private static int rotate_right = 60;
	private static int speed_w = 100;
	private static int speed_h = 160;
	/**
	 * Static, so clearing it ends the drawing loop of every GIFView instance.
	 */
	public static boolean running = false;
	public static int oritation = 0;
	/**
	 * Index of the next asset frame, cycled from 0 to 3 by drawView.
	 */
	private int count = 0;
	/**
	 * Drawing extents set in surfaceChanged: the view's size minus speed_w and speed_h.
	 */
	private int w = 0;
	private int h = 0;

	@SuppressWarnings("deprecation")
	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setFocusable(true);
		setZOrderOnTop(true);
		// With a translucent format and top Z order, pixels cleared each frame show the content
		// beneath the surface.
		holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			drawView();
			long end = System.currentTimeMillis();
			try {
				// Example: a frame that took 120 ms sleeps 180 ms; one that took 300 ms or longer
				// does not sleep.
				if (end - start < delay_During) {
					Thread.sleep(delay_During - (end - start));
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 方法描述 ：draw Bitmap 
	 */
	private void drawView() {
		try {
			// lockCanvas may return null while the surface is not ready; nothing is then drawn and
			// count does not advance.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				// Clears the last frame to full transparency before the next one is drawn.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Bitmap bitmap = null;
				paint.setColor(Color.WHITE);
				canvas.translate(50, 60);
				switch (oritation) {
				case 1: {
					// Each case saves, rotates about its own pivot and restores, so one case's
					// rotation is not left on the canvas.
					canvas.save();
					canvas.rotate(rotate_R, 0, h / 2);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, 0 - rotate_right, h / 2 - rotate_Left,
							paint);
					canvas.restore();
				}
					break;
				case 2: {
					canvas.save();
					canvas.rotate(-rotate_r, w / 2 - rotate_Left, rotate_right);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, w / 2 - rotate_Left, rotate_right, paint);
					canvas.restore();
				}
					break;
				case 3: {
					canvas.save();
					// A rotation of 0 leaves this case unrotated; only the draw offset places the
					// frame.
					canvas.rotate(0, w, h / 2);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, w - rotate_right, h / 2 - rotate_Left,
							paint);
					canvas.restore();
				}
					break;
				case 4: {
					canvas.save();
					canvas.rotate(rotate_r, w / 2, h);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, w / 2 - rotate_right, h - rotate_Left,
							paint);
					canvas.restore();
				}
					break;
				case 5: {
					canvas.save();
					canvas.rotate(-135, 30, rotate_Left);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, -10, -10, paint);
					canvas.restore();
				}
					break;
				case 6: {
					canvas.save();
					canvas.rotate(-45, w - 30, rotate_Left);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, w - rotate_right, 10, paint);
					canvas.restore();
				}
					break;
				case 7: {
					canvas.save();
					canvas.rotate(+45, w - rotate_right, h - rotate_Left);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, w - 70, h - rotate_right, paint);
					canvas.restore();
				}
					break;
				case 8: {
					canvas.save();
					canvas.rotate(+135, 0, h);
					bitmap = getImageFromAssetsFile("a" + count + ".png");
					canvas.drawBitmap(bitmap, -70, h - rotate_Left, paint);
					canvas.restore();
				}
				}
				// After frame 3 the counter wraps to 0, so "a" + count names a0.png to a3.png.
				count++;
				if (count == 4)
					count = 0;
			}
		} catch (Exception e) {
		} finally {
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int format,
			int width, int height) {
		// Example: a 400 by 600 view gives w = 300 and h = 440.
		w = this.getWidth() - speed_w;
		h = this.getHeight() - speed_h;
		running = true;
		// A new drawing thread is started on every call.
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		// The loop ends after its current frame; the thread is not joined.
		running = false;
	}

	/**
	 * Decodes the named asset again on each call; on IOException it prints the trace and returns
	 * null.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}
}
