/*
 * Requests one page of posts for one or more comma-separated slugs and accumulates the parsed
 * Article objects in infos for a paged list. The constructor chooses between two modes. A refresh
 * starts from page 1 with a new empty list; a load-more continues from the caller's page index and
 * appends to the caller's list. prepareRequestEntry sends PageSize, PageIndex, NeedContent,
 * ContentLength and the split slugs under Data. processSuccessed parses Posts, derives pageCount
 * from the reply's Count, and caches the raw response under the unsplit slug string.
 */
package com.cyrevia.horserace.volley.information;

import android.content.Context;
import android.util.Log;

import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.RequestTags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationListRequestArags extends RequestArgs {

    private final static String TAG = "InformationListRequestArags";

    public Context mContext;
    public ArrayList<Article> infos;

    public boolean isPullToRefresh;
    public boolean isCanLoadMore;
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    private int mArticlCounts;
    public int lastSelectedIndex;
    public String[] articleTag;
    public String articleTagStr;
    public boolean NeedContent;
    public int ContentLength;

    public InformationListRequestArags(Context context, int clickIndex, boolean isPullToRefresh,
            int pageIndex, ArrayList<Article> infos, String slugs) {

        this.NeedContent = true;
        this.ContentLength = 40;
        mContext = context;
        lastSelectedIndex = clickIndex;
        this.isPullToRefresh = isPullToRefresh;
        // 标签以逗号分隔
        articleTag = slugs.split(",");
        // The unsplit string is kept as the cache key, so "a,b" and "b,a" cache under different
        // keys.
        articleTagStr = slugs;

        // 当频道为日历时候，检查tag是否为rili
        if (articleTag.length == 1 && articleTag[0].equals("rili")) {
            NeedContent = true;
            ContentLength = 40;
        }
        url = "/racing/getpostlistbyslugs";
        // On refresh the caller's list and page index are not used. Otherwise the caller's list
        // object itself is kept, so processSuccessed appends to it in place: for example, page 3
        // of a list already holding 40 items grows it to at most 60.
        if (isPullToRefresh) {
            this.infos = new ArrayList<Article>();
            this.pageIndex = 1;
            pageSize = 20;
        } else {
            this.infos = infos;
            this.pageIndex = pageIndex;
            pageSize = 20;
        }

    }

    @Override
    public JSONObject prepareRequestEntry() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray slugs = new JSONArray();
            // Each split slug becomes its own array element; split does not trim, so "a, b" sends
            // " b" with a leading space.
            for (int i = 0; i < articleTag.length; i++) {
                slugs.put(articleTag[i]);
            }

            data.put("PageSize", pageSize);
            data.put("PageIndex", pageIndex);
            data.put("NeedContent", NeedContent);
            data.put("ContentLength", ContentLength);
            data.put("Slugs", slugs);
            json.put("Data", data);
        } catch (JSONException e) {
            Log.e(TAG, "prepareRequestEntry->slugs = " + articleTag + ", pageIndex = " + pageIndex,
                    e);
            json = null;
        }
        return json;
    }

    @Override
    public int processSuccessed() {
        int result = GET_DATA_NONE;
        JSONArray postsJson;
        if (responesData == null) {
            return GET_DATA_FAILED_ERROR_DATA;
        }
        postsJson = responesData.optJSONArray("Posts");

        if (postsJson == null || postsJson.length() == 0) {
            return result;
        }
        // Count falls back to 1 when absent. The page size passed next is the literal 20, which
        // matches the pageSize that both constructor branches set.
        mArticlCounts = responesData.optInt("Count", 1);

        pageCount = NumberUtil.getPageCount(20, mArticlCounts);
        int size = postsJson.length();
        for (int i = 0; i < size; i++) {
            JSONObject postJson = postsJson.optJSONObject(i);
            if (postJson == null) {
                continue;
            }
            Article article = new Article(postJson);
            infos.add(article);
        }

        // infos may already hold earlier pages, so GET_DATA_SUCCESS and a cache write can happen
        // even if this page added nothing; the cache holds only this response's JSON.
        if (infos.size() != 0) {
            /**
             * 更新缓存
             */
            SharedPreferencesUtil.saveNews(mContext, responesData.toString(), articleTagStr);
            result = GET_DATA_SUCCESS;
        }
        return result;
    }

    @Override
    public Integer getRequestTag() {
        return RequestTags.INFORMATION_LIST_REQUEST;
    }
}
