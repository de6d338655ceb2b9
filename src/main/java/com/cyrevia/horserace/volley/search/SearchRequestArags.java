/*
 * Runs a paged keyword search for posts and accumulates the parsed Article objects in infos,
 * tracking whether another page can be requested. The constructor picks refresh (page 1, new list)
 * or load-more (the caller's page and list). It records the list size before the request in
 * mInfoSize. processSuccessed compares the size after parsing with that snapshot to set
 * isCanLoadMore. No response is written to a cache here.
 */
package com.cyrevia.horserace.volley.search;

import android.util.Log;

import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.volley.RequestArgs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequestArags extends RequestArgs {

    private final static String TAG = SearchRequestArags.class.getSimpleName();

    public ArrayList<Article> infos;

    public boolean isPullToRefresh;
    public boolean isCanLoadMore;
    public int pageIndex;
    public int pageSize;
    public int pageCount;// 总页码
    private int mArticlCounts;// 新闻总数
    public String KeyWord;
    public boolean NeedContent;
    public int ContentLength;

    public SearchRequestArags(boolean isPullToRefresh, int pageIndex, ArrayList<Article> infos,
            String keyWord) {
        this.NeedContent = true;
        this.ContentLength = 40;
        this.pageSize = 20;
        this.isPullToRefresh = isPullToRefresh;
        this.KeyWord = keyWord;
        url = "/racing/searchposts";
        if (isPullToRefresh) {
            this.infos = new ArrayList<Article>();
            this.pageIndex = 1;
        } else {
            this.infos = infos;
            this.pageIndex = pageIndex;
        }
        // The snapshot is taken after infos is chosen, so for load-more it is the caller's current
        // count. For example, 20 existing items growing to 35 set isCanLoadMore true, while
        // staying at 20 sets it false.
        mInfoSize = this.infos.size();
    }

    @Override
    public JSONObject prepareRequestEntry() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject data = new JSONObject();

            data.put("PageSize", pageSize);
            data.put("PageIndex", pageIndex);
            data.put("NeedContent", NeedContent);
            data.put("ContentLength", ContentLength);
            // KeyWord is sent as given; a null keyword removes the key from Data, since
            // JSONObject.put with null deletes the mapping.
            data.put("KeyWord", KeyWord);
            json.put("Data", data);
        } catch (JSONException e) {
            Log.e(TAG, "prepareRequestEntry->slugs = " + KeyWord + ", pageIndex = " + pageIndex, e);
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
            // An empty or missing Posts array ends paging but leaves the status at GET_DATA_NONE.
            isCanLoadMore = false;
            return result;
        }
        // Count falls back to 1 when absent, and the literal page size 20 matches the pageSize set
        // in the constructor.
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

        if (infos.size() == 0) {// 空数据
            isCanLoadMore = false;

        } else {
            // The decision uses only list growth, not pageCount, so any page that adds at least
            // one post leaves isCanLoadMore true.
            if (infos.size() > mInfoSize) {
                isCanLoadMore = true;
            } else {// 如果非空，但是新的infos和之前的infos的大小相等时，那么搜素结束了
                isCanLoadMore = false;
            }
            // GET_DATA_SUCCESS whenever the list is non-empty, even if only earlier pages filled it.
            result = GET_DATA_SUCCESS;
        }

        return result;
    }

    private int mInfoSize;

}
