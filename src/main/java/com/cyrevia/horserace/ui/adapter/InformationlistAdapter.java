/*
 * Backs a list of articles, one row each, showing an icon, a title and a date. updateDatas swaps
 * in a copy of the given list, and getCount, getItem and getView read that copy by position.
 * getView either inflates and scales a new row or reuses a recycled one through the ViewHolder
 * stored in its tag. bindView fills a row and is shared with subclasses that add their own row
 * types.
 */
package com.cyrevia.horserace.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.ui.view.remoteimage.RecyclingImageView;
import com.cyrevia.horserace.util.image.RemoteImageHelper;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

import java.util.ArrayList;

public class InformationlistAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any updateDatas call.
     */
    protected ArrayList<Article> mInfoDatas = new ArrayList<Article>();
    /**
     * Stays null with the one-argument constructor; bindView then sets the default icon background
     * instead of loading article images.
     */
    protected ImageFetcher mImageFetcher;

    public InformationlistAdapter(Context context) {
        this.mContext = context;
    }

    public InformationlistAdapter(Context context, ImageFetcher imageFetcher) {
        this.mContext = context;
        this.mImageFetcher = imageFetcher;
    }

    public void updateDatas(ArrayList<Article> datas) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; a null
        // argument makes the ArrayList constructor throw, and no notifyDataSetChanged is issued
        // here.
        mInfoDatas = new ArrayList<Article>(datas);
    }

    @Override
    public int getCount() {
        return mInfoDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfoDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an article when the data
        // changes.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            // A recycled row carries the ViewHolder stored on it at the end of an earlier call.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = RelativeLayout.inflate(mContext, R.layout.common_info_item_layout, null);
            // Scales the freshly inflated row to the screen width once, before it is reused.
            RelayoutViewTool.relayoutViewWithScale(convertView, Cyrevia.sScreenWidthScale);
            viewHolder = new ViewHolder();
            viewHolder.icon = (RecyclingImageView) convertView.findViewById(R.id.info_icon);
            viewHolder.title = (DTextView) convertView.findViewById(R.id.info_title);
            viewHolder.date = (DTextView) convertView.findViewById(R.id.info_date);
        }

        Article article = mInfoDatas.get(position);
        bindView(viewHolder, article);
        // Stored on every call so that a newly inflated row can be reused next time.
        convertView.setTag(viewHolder);
        return convertView;
    }

    protected void bindView(ViewHolder viewHolder, Article article) {
        if (article != null) {
            // The border drawable is set first; for articles whose tags contain "video" the play
            // drawable replaces it.
            viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.icon_image_border));
            if (article.tags.contains("video")) {
                viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.icon_image_video_play));
            }

            // With an image path and a fetcher the remote image is loaded into the icon; otherwise
            // the default image goes to the background, behind the drawable set above.
            if (!TextUtils.isEmpty(article.imgPath) && mImageFetcher != null) {
                RemoteImageHelper.loadImageToDisk(viewHolder.icon, article.imgPath);
            } else {
                viewHolder.icon.setBackground(mContext.getResources().getDrawable(
                        R.drawable.icon_image_def));
            }

            viewHolder.title.setText(article.title);
            viewHolder.date.setText(article.date);

        }
    }

    protected class ViewHolder {
        RecyclingImageView icon;
        DTextView title;
        DTextView date;
    }

}
