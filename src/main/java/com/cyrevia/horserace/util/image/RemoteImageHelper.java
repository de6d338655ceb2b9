package com.cyrevia.horserace.util.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;

public class RemoteImageHelper {
	/** Key of the "http" fetcher in Cyrevia.sImageFetcherMap, next to 0 (small) and 1 (big). */
	private static final int HTTP_FETCHER = 2;

	/**
	 * Shows the image at url in imageView, fetched through the "http" disk cache and decoded to fit
	 * the screen. The fetcher is kept in Cyrevia.sImageFetcherMap, so TabActivity's cache clearing
	 * reaches it too.
	 */
	public static void loadImageToDisk(ImageView imageView, String url) {
		ImageFetcher fetcher = Cyrevia.sImageFetcherMap.get(HTTP_FETCHER);
		if (fetcher == null) {
			Context context = imageView.getContext().getApplicationContext();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			fetcher = new ImageFetcher(context, metrics.widthPixels, metrics.heightPixels);
			fetcher.setLoadingImage(R.drawable.icon_image_def);
			fetcher.addImageCache(context, "http");
			Cyrevia.sImageFetcherMap.put(HTTP_FETCHER, fetcher);
		}
		fetcher.loadImage(url, imageView);
	}
}
