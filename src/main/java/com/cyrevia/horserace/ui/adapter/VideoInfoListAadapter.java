/*
 * Renders video rows, each a play-marked icon and a title, on top of InformationlistAdapter, whose
 * mContext, mImageFetcher and mInfoDatas it reads. Rows are inflated from common_vedio_item_layout
 * only when no recycled view is passed in. Each new row is scaled by the screen width factor, and
 * its views are cached in a ViewHolder kept as the row's tag.
 */
package com.cyrevia.horserace.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.ui.view.remoteimage.RecyclingImageView;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

public class VideoInfoListAadapter extends InformationlistAdapter {
	public VideoInfoListAadapter(Context context, ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;

		if (convertView != null) {
			viewHodler = (ViewHolder) convertView.getTag();
		} else {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.common_vedio_item_layout, null);
			RelayoutViewTool.relayoutViewWithScale(convertView,
					Cyrevia.sScreenWidthScale);
			viewHodler = new ViewHolder();
			viewHodler.icon = (RecyclingImageView) convertView
					.findViewById(R.id.vedio_icon);
			viewHodler.title = (DTextView) convertView
					.findViewById(R.id.vedio_title);
		}

		Article data = mInfoDatas.get(position);

		if (data != null) {
			// The play drawable is set before any remote load so a recycled row does not keep the
			// previous video's image.
			viewHodler.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_image_video_play));

			if(!TextUtils.isEmpty(data.imgPath) && mImageFetcher != null){
				// Here the fetcher itself loads the image into the icon.
				mImageFetcher.loadImage(data.imgPath, viewHodler.icon);
			}else{
				viewHodler.icon.setBackground(mContext.getResources().getDrawable(R.drawable.icon_image_def));
			}

			viewHodler.title.setText(data.title);
		}

		convertView.setTag(viewHodler);

		return convertView;
	}

	/**
	 * Holds only the icon and title, since video rows show no date.
	 */
	private class ViewHolder {
		RecyclingImageView icon;
		DTextView title;
	}
}
