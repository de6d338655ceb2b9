/*
 * Shows race articles in one of two row styles, fixed by the page index given to the constructor.
 * Page 1 is a calendar page with title and summary rows from its own layout, and any other page
 * uses the parent's icon, title and date rows. Both styles read the same article list, which the
 * parent keeps.
 */
package com.cyrevia.horserace.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

public class RaceInfoListAadapter extends InformationlistAdapter {
    private static final int RACE_CALENDAR_PAGE = 1;

    /**
     * -1 when not given; compared with RACE_CALENDAR_PAGE on every getView.
     */
    private int mPageIndex = -1;

    public RaceInfoListAadapter(Context context, ImageFetcher imageFetcher, int pageIndex) {
        super(context, imageFetcher);
        mPageIndex = pageIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return RACE_CALENDAR_PAGE == mPageIndex ? getCalendarView(position, convertView, parent)
                : getInfoView(position, convertView, parent);
    }

    private View getInfoView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    private View getCalendarView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder viewHolder = null;
        if (convertView != null) {
            // One adapter instance uses a single row style, so a recycled row here holds the
            // CalendarViewHolder stored below.
            viewHolder = (CalendarViewHolder) convertView.getTag();
        } else {
            convertView =
                    RelativeLayout.inflate(mContext, R.layout.common_race_item_layout, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, Cyrevia.sScreenWidthScale);
            viewHolder = new CalendarViewHolder();

            viewHolder.title = (DTextView) convertView.findViewById(R.id.info_title);
            viewHolder.summary = (DTextView) convertView.findViewById(R.id.info_summary);
        }

        Article article = mInfoDatas.get(position);

        // Calendar rows bind only the title and summary, with no image.
        viewHolder.title.setText(article.title);
        viewHolder.summary.setText(article.summary);

        convertView.setTag(viewHolder);
        return convertView;
    }

    private class CalendarViewHolder {
        DTextView title;
        DTextView summary;
    }

}
