/*
 * Binds a list of Article entries to rows showing an icon, a title and a date. getView inflates
 * common_info_item_layout only when no recycled view is passed in. It scales the new row by
 * Cyrevia.sScreenWidthScale and keeps the three child views in a ViewHolder stored as the row's
 * tag, so later rows reuse them. getCount, getItem and getView all read the list by position.
 * updateDatas swaps in a copy but does not call notifyDataSetChanged, so the caller must do that
 * for the list view to redraw.
 */
package com.cyrevia.horserace.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

public class SearchAdapter extends BaseAdapter {

    protected Context mContext;

    protected ImageFetcher mImageFetcher;

    /**
     * The constructors replace this empty list with the caller's own list, so changes the caller
     * makes to that list show up in the adapter.
     */
    protected ArrayList<Article> infoDatas = new ArrayList<Article>();

    public SearchAdapter(Context context, ImageFetcher imageFetcher, ArrayList<Article> infoDatas){
        this.mContext = context;
        this.mImageFetcher = imageFetcher;
        this.infoDatas = infoDatas;
    }

    /**
     * With this constructor mImageFetcher stays null, so every row takes the else branch in
     * getView and shows only the default icon background.
     */
    public SearchAdapter(Context context, ArrayList<Article> infoDatas){
        this.mContext = context;
        this.infoDatas = infoDatas;
    }

    /**
     * Copies datas, so later edits to the caller's list no longer reach the adapter.
     */
    public void updateDatas(ArrayList<Article> datas) {
        infoDatas = new ArrayList<Article>(datas);
    }

    @Override
    public int getCount() {
        return infoDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return infoDatas.get(position);
    }

    /**
     * The id is the position, so the same id names a different article after the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler = null;

        if(convertView != null){
            // A recycled view already carries the holder stored on it at the end of this method.
            viewHodler =(ViewHolder) convertView.getTag();
        }else{
              convertView = RelativeLayout.inflate(mContext, R.layout.common_info_item_layout, null);
              RelayoutViewTool.relayoutViewWithScale(convertView, Cyrevia.sScreenWidthScale);
              viewHodler = new ViewHolder();
              viewHodler.icon = (RecyclingImageView) convertView.findViewById(R.id.info_icon);
              viewHodler.title = (DTextView) convertView.findViewById(R.id.info_title);
              viewHodler.date = (DTextView) convertView.findViewById(R.id.info_date);
        }

            Article data = infoDatas.get(position);

            // A null entry skips all binding, so the row keeps whatever its views showed before.
            if(data != null){
                // The border drawable is set first so that a recycled row does not show the
                // previous article's image while the new one loads.
                viewHodler.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_image_border));

                Log.d("---imgPath---", "imgPath=" + data.imgPath);

                // mImageFetcher only gates this branch; the image itself is loaded through
                // RemoteImageHelper.
                if(!TextUtils.isEmpty(data.imgPath) && mImageFetcher != null){
                    RemoteImageHelper.loadImageToDisk(viewHodler.icon, data.imgPath);
                }else{
                    viewHodler.icon.setBackground(mContext.getResources().getDrawable(R.drawable.icon_image_def));
                }

                viewHodler.title.setText(data.title);
                viewHodler.date.setText(data.date);
            }
        convertView.setTag(viewHodler);
        return convertView;
    }

    private class ViewHolder{
        RecyclingImageView icon;
        DTextView title;
        DTextView date;
    }

}
