package com.cyrevia.horserace.ui.view.remoteimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images into image views, decoded to fit the fetcher's size: from memory, else from
 * the disk cache, else downloaded, on background threads. The loading image shows meanwhile. A
 * view is tagged with its url, so a recycled view never gets the image of an earlier row.
 */
public class ImageFetcher {
	/** Shared by all fetchers. Daemon threads, so a pending download never keeps the process. */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "ImageFetcher");
		thread.setDaemon(true);
		return thread;
	});

	private final int mImageWidth;
	private final int mImageHeight;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Object mPauseWorkLock = new Object();
	private int mLoadingImageResId;
	private ImageCache mImageCache;
	private boolean mPauseWork;
	private volatile boolean mExitTasksEarly;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public void setLoadingImage(int resId) {
		mLoadingImageResId = resId;
	}

	/**
	 * Uses the cache folder of that name (see ImageCache.getDiskCacheDir); fetchers naming the same
	 * folder share one cache. Must be called before loadImage.
	 */
	public void addImageCache(Context context, String diskCacheDirectoryName) {
		mImageCache = ImageCache.getInstance(context, diskCacheDirectoryName);
	}

	public void loadImage(final String url, final ImageView imageView) {
		final String key = url + "#" + mImageWidth + "x" + mImageHeight;
		imageView.setTag(url);
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingImageResId != 0) {
			imageView.setImageResource(mLoadingImageResId);
		} else {
			imageView.setImageDrawable(null);
		}
		sExecutor.execute(() -> {
			synchronized (mPauseWorkLock) {
				while (mPauseWork) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (mExitTasksEarly) {
				return;
			}
			byte[] data = mImageCache.getImageBytes(url);
			final Bitmap result = data == null ? null : decodeSampledBitmap(data, mImageWidth, mImageHeight);
			if (result == null) {
				return;
			}
			mImageCache.addBitmapToMemCache(key, result);
			mMainHandler.post(() -> {
				if (!mExitTasksEarly && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(result);
				}
			});
		});
	}

	/** While paused (a list is flung), waiting loads hold until work resumes. */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!pauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/** While set, loads not yet done are dropped and set no image. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		mImageCache.flush();
	}

	public void closeCache() {
		mImageCache.close();
	}

	public void clearCache() {
		mImageCache.clearCache();
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least the
	 * requested size.
	 */
	private static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
