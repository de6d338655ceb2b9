package com.cyrevia.horserace.ui.view.remoteimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The images of one cache folder: decoded bitmaps in memory, the downloaded bytes on disk. There
 * is one instance per folder, so the fetchers that name the same folder share it. The disk cache
 * opens on first use and again after close or clear.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";
	private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;
	private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private final File mDiskCacheDir;
	private DiskLruCache mDiskCache;
	/** Bitmaps by fetcher key, sized in KB, an eighth of the heap at most. */
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	private ImageCache(File diskCacheDir) {
		mDiskCacheDir = diskCacheDir;
	}

	/**
	 * The folder of that name under the app's cache folder: "http", "thumbs" or "others".
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	static synchronized ImageCache getInstance(Context context, String uniqueName) {
		File dir = getDiskCacheDir(context, uniqueName);
		ImageCache cache = sCaches.get(dir.getPath());
		if (cache == null) {
			cache = new ImageCache(dir);
			sCaches.put(dir.getPath(), cache);
		}
		return cache;
	}

	Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	/**
	 * The bytes of the image at url: from the disk cache, else downloaded and stored there. Null
	 * when the download fails.
	 */
	byte[] getImageBytes(String url) {
		String key = hashKeyForDisk(url);
		try {
			DiskLruCache.Snapshot snapshot = getDiskCache().get(key);
			if (snapshot != null) {
				try {
					return readFully(snapshot.getInputStream(0));
				} finally {
					snapshot.close();
				}
			}
			byte[] data = download(url);
			// Null while another fetch of the same url writes it: that one stores it.
			DiskLruCache.Editor editor = getDiskCache().edit(key);
			if (editor != null) {
				OutputStream out = editor.newOutputStream(0);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				editor.commit();
			}
			return data;
		} catch (IOException | IllegalStateException e) {
			// IllegalStateException: the disk cache was closed while this fetch used it.
			Log.w(TAG, "getImageBytes->" + url, e);
			return null;
		}
	}

	void flush() {
		try {
			if (mDiskCache != null && !mDiskCache.isClosed()) {
				mDiskCache.flush();
			}
		} catch (IOException e) {
			Log.w(TAG, "flush", e);
		}
	}

	synchronized void close() {
		try {
			if (mDiskCache != null) {
				mDiskCache.close();
				mDiskCache = null;
			}
		} catch (IOException e) {
			Log.w(TAG, "close", e);
		}
	}

	/** Empties the memory cache and deletes the disk cache folder. */
	synchronized void clearCache() {
		mMemoryCache.evictAll();
		try {
			getDiskCache().delete();
		} catch (IOException e) {
			Log.w(TAG, "clearCache", e);
		}
		mDiskCache = null;
	}

	private synchronized DiskLruCache getDiskCache() throws IOException {
		if (mDiskCache == null || mDiskCache.isClosed()) {
			mDiskCache = DiskLruCache.open(mDiskCacheDir, 1, 1, DISK_CACHE_SIZE);
		}
		return mDiskCache;
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readFully(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Disk keys must be [a-z0-9_-]{1,64}: the MD5 of the url in hex. */
	private static String hashKeyForDisk(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
