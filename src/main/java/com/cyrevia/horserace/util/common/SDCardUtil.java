package com.cyrevia.horserace.util.common;

import android.content.Context;

import com.cyrevia.horserace.ui.view.remoteimage.ImageCache;

import java.io.File;

public class SDCardUtil {

	/**
	 * Bytes held by the files of the image cache folder of that name; 0 when it does not exist.
	 */
	public static long getImageCacheSize(Context context, String uniqueName) {
		long size = 0;
		File[] files = ImageCache.getDiskCacheDir(context, uniqueName).listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}
}
