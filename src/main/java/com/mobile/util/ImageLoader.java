package com.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dranonix.EasyCloud.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片加载器
 */
public class ImageLoader {
    
	/**
	 * getInstance builds this with the no-arg constructor. The shared instance therefore has no
	 * defaultBitmap, and the zoom sizes stay 0.
	 */
	private static ImageLoader instance  = null;
	/**使用LruCache来做缓存*/
	private LruCache<String, Bitmap> mMemoryCache;
	/**默认显示的图片*/
	private Bitmap 		  defaultBitmap  = null;
	
	private int  zoomWidth;
	
	private int  zoomHeigh;
	
	/**
	 * The cache is limited to one eighth of the heap, measured in bytes through sizeOf. For
	 * example, a 256 MB heap gives a 32 MB cache.
	 */
	public ImageLoader() {
		// Get max available VM memory in bytes.
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Use 1/8th of the available memory for this memory cache.
		final int mCacheSize = maxMemory /8;
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than
				// number of items.
				return value.getRowBytes() * value.getHeight();
			}

		};
	}
	
	/**
	 * Same cache as the no-arg constructor, plus defaultBitmap. The zoom sizes are taken from the
	 * dimensions of that bitmap.
	 */
	public ImageLoader(Context context) {
		// Get max available VM memory in bytes.
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Use 1/8th of the available memory for this memory cache.
		final int mCacheSize = maxMemory /8;
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than
				// number of items.
				return value.getRowBytes() * value.getHeight();
			}

		};

		// The drawable must be a BitmapDrawable or the cast throws.
		defaultBitmap =  ( (BitmapDrawable)context.getResources().getDrawable(R.drawable.local_view_bg) ).getBitmap();
		zoomWidth  = defaultBitmap.getWidth();
		zoomHeigh = defaultBitmap.getHeight();
	}

	/**
	 * 获取图片缓存实例
	 */
	public static ImageLoader getInstance(){
		
		if( null == instance ) {
			instance = new ImageLoader();
		}
		
	    return instance;
	}
	
	/**
	 * Null bitmaps are skipped, and an existing entry is never replaced.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if( null != bitmap && null == getBitmapFromMemCache(key) ) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	
	/**
	 * The bitmap is recycled after removal, so it must not still be shown anywhere.
	 */
	public void removeBitmap(String key) {
		Bitmap tempBitmap = mMemoryCache.get(key);
		mMemoryCache.remove(key );
		if (null != tempBitmap && !tempBitmap.isRecycled()) {
			tempBitmap.recycle();
		}
	}

	/**
	 * 立刻获取到一个缓存中的bitmap 不会开线程
	 * @param url
	 */
	public Bitmap showCacheBitmap(String url) {

		// Runs on the calling thread. A cache miss decodes the file there, and missing or empty
		// files give null.
		Bitmap bitmap = null;
        if (null != url) {
        	if (null != getBitmapFromMemCache(url)) {
        		bitmap = getBitmapFromMemCache(url);
			} else if (isFileExists(url) && 0 != getFileSize(url)) {
				bitmap = getBitmap(url);
	    		addBitmapToMemoryCache(url, bitmap);
			}
        }
        return bitmap;
	}

	/**
	 * 后台加载文件图片
	 * @param imagePath        图片资源路径，若没有则传null
	 * @param image            需要显示应图片的容器
	 */
	public Bitmap loadBitmapWorkerTask(String imagePath, ImageView image) {
		
		// Always returns null. The image reaches the view later, from the task.
		if( null != imagePath ) {
			BitmapWorkerTask task = new BitmapWorkerTask(image );
			task.execute(imagePath);
		}
		
		return null;
	}

	/**
	 * Always returns null. A null context starts nothing.
	 */
	public Bitmap loadBitmapWorkerTaskRes(Context context, int resId, ImageView image) {

		if( null != context ) {
			BitmapWorkerTaskRes task = new BitmapWorkerTaskRes(context, image );
			task.execute(resId);
		}

		return null;
	}


	/**
	 * 加载图片，文件不可用时使用资源图片
	 * @param filename 图片路径
	 * @param context          运行上下文
	 * @param resId            资源图片ID
	 * @param iamge            需要显示应图片的容器
	 */
	public boolean loadImage(String filename, Context context, int resId, ImageView iamge ) {
		// The cache key is the file path, or the resource id as a string when the path is null.
		String key ;

		if( null == filename ) {
			key = resId + "";
		} else {
			key = filename;
		}
		
		Bitmap bitmap = getBitmapFromMemCache(key);
		if( null == bitmap ) {
			BitmapWorkerTaskFull task = new BitmapWorkerTaskFull(filename, context, resId, iamge);
			task.execute();
		} else {
			// A cache hit is applied at once on the calling thread. The method always returns
			// true.
			iamge.setImageBitmap(bitmap);
		}
		
		return true;
	}
	
	/**
	 * 判断文件是否存在
	 * @param fileName
	 */
	public boolean isFileExists(String fileName) {
		// Unlike CustomUtils.isFileExists, directories also count. A null name throws
		// NullPointerException.
		boolean res = false;
		
		 File file = new File(fileName);
		 if( file.exists()  ) {
			 res = true;
		 }
		
		return res;
	}
	
	/**
	 * 返回文件的大小
	 * @param fileName
	 */
	public long getFileSize(String fileName) {
		 // Returns 0 for a missing file.
		 File file = new File(fileName);
		return file.length();
	}
	
	/**
	 * 获取bitmap
	 * @param fileName
	 */
	public Bitmap getBitmap(String fileName) {
		return ImageUtil.getBitmap(fileName, 20130, -1 );
	}
	/**后台线程加载子项的缩略图*/
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		/**使用弱引用的ImageView*/
		private WeakReference<ImageView> imageViewReference = null;
		private String   filename = "";

		public BitmapWorkerTask(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(String... params) {
			filename = params[0];
			Bitmap bitmap = null;
			// The cache is checked again in the background because another task may have filled it
			// meanwhile.
			if (null != getBitmapFromMemCache(filename)) {
				bitmap = getBitmapFromMemCache(filename);
			} else if (isFileExists(filename) && 0 != getFileSize(filename)) {
				bitmap = getBitmap(filename);
				addBitmapToMemoryCache(filename, bitmap);
			}

			return bitmap;
		}

		// Once complete, see if ImageView is still around and
		// set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The view may have been collected by now. In that case the bitmap is dropped from
			// display but stays cached.
			if (imageViewReference != null && null != bitmap) {
				final ImageView imageView = imageViewReference.get();
				if (null != imageView ) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}


	}

	/**后台线程加载子项的缩略图*/
	class BitmapWorkerTaskFull extends AsyncTask<Void, Void, Bitmap> {
		/**使用弱引用的ImageView*/
		private WeakReference<ImageView> imageViewReference = null;
		private WeakReference<Context>   contextReference = null;
		private String   filename = null;
		private Integer  resId = -1;
		private String   key = "";

		public BitmapWorkerTaskFull(String filename, Context context, int resId, ImageView iamge) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(iamge);
			contextReference = new WeakReference<Context>(context);
			this.filename = filename;
			this.resId = resId;
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			// Falls back to resId when the path is null or decoding gives null.
			if(null != filename) {
				bitmap = getBitmap(filename);
				// key follows the source that produced the bitmap. A resource fallback is cached
				// under the id, not the path, so a later lookup by path misses again.
				key = filename;
			}
			if (null == bitmap ) {
				// 读本地资源
				Context cxt = contextReference.get();
				if (null != cxt) {
					// The drawable must be a BitmapDrawable or the cast throws.
					bitmap = ( (BitmapDrawable)cxt.getResources().getDrawable(resId)).getBitmap();
					key = resId + "";
				}
			}

			return bitmap;
		}

		// Once complete, see if ImageView is still around and
		// set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && null != bitmap) {
				final ImageView imageView = imageViewReference.get();
				if (null != imageView) {
					imageView.setImageBitmap(bitmap);
					// The bitmap is cached only when the view still exists.
					addBitmapToMemoryCache(key, bitmap);
				}
			}
		}

	}

	/**后台线程加载资源图片*/
	class BitmapWorkerTaskRes extends AsyncTask<Integer, Void, Bitmap> {
		/**使用弱引用的ImageView*/
		private WeakReference<ImageView> imageViewReference = null;
		private int   filename = -1;
		private Context context = null;

		public BitmapWorkerTaskRes(Context context, ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
			// The context is held strongly until the task ends, unlike the view.
			this.context = context;
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Integer... params) {
			Integer resId = params[0];
			Bitmap bitmap = null;
			String key = resId + "";
			if (null != getBitmapFromMemCache(key)) {
				bitmap = getBitmapFromMemCache(key);
			} else {
				// 读本地资源
				bitmap =  ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap();
				addBitmapToMemoryCache(key, bitmap);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && null != bitmap) {
				final ImageView imageView = imageViewReference.get();
				if (null != imageView ) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
