/*
 * Builds a fixed first-page request for a single slug and turns the reply's Posts array into
 * Article objects. prepareRequestEntry wraps PageSize, PageIndex, ContentLength and a one-element
 * Slugs array under a Data key. If building the JSON throws, it returns null instead of a partial
 * body. processSuccessed reads the inherited responesData and appends each parsed post to infos.
 * When the list ends up non-empty, it stores the whole response string through
 * SharedPreferencesUtil, keyed by the same slug.
 */
package com.cyrevia.horserace.volley.information;

import android.content.Context;
import android.util.Log;

import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.RequestTags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotListRequestArags extends RequestArgs {

    private final static String TAG = "HotListRequestArags";

    public Context mContext;
    public ArrayList<Article> infos;

    public String articleTag;

    /**
     * Sent as ContentLength; it is public, so a caller can change it before prepareRequestEntry
     * reads it.
     */
    public int ContentLength = 40;

    public HotListRequestArags(Context context, ArrayList<Article> infos, String slugs) {
        mContext = context;
        // The slug string goes into Slugs as one unsplit element and is also the cache key used in
        // processSuccessed.
        articleTag = slugs;
        url = "/racing/getpostlistbyslugs";
        this.infos = new ArrayList<Article>();
    }

    @Override
    public JSONObject prepareRequestEntry() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray slugs = new JSONArray();
            slugs.put(articleTag);

            // Always asks for page 1 with five items; this class keeps no paging state.
            int pageSize = 5;
            int pageIndex = 1;

            data.put("PageSize", pageSize);
            data.put("PageIndex", pageIndex);
            data.put("ContentLength", ContentLength);
            data.put("Slugs", slugs);
            json.put("Data", data);
        } catch (JSONException e) {
            Log.e(TAG, "prepareRequestEntry->slugs = " + articleTag + ", pageIndex = ", e);
            json = null;
        }
        return json;
    }

    @Override
    public int processSuccessed() {
        int result = GET_DATA_NONE;
        JSONArray postsJson;
        // Status: GET_DATA_FAILED_ERROR_DATA with no response data, GET_DATA_NONE when Posts is
        // missing or empty, GET_DATA_SUCCESS once at least one post was parsed.
        if (responesData == null) {
            return GET_DATA_FAILED_ERROR_DATA;
        }
        postsJson = responesData.optJSONArray("Posts");

        if (postsJson == null || postsJson.length() == 0) {
            return result;
        }
        int size = postsJson.length();
        for (int i = 0; i < size; i++) {
            // optJSONObject returns null for entries that are not objects, so those entries are
            // skipped instead of failing the whole list.
            JSONObject postJson = postsJson.optJSONObject(i);
            if (postJson == null) {
                continue;
            }
            Article article = new Article(postJson);
            infos.add(article);
        }

        if (infos.size() != 0) {
            /**
             * 更新缓存
             */
            SharedPreferencesUtil.saveNews(mContext, responesData.toString(), articleTag);
            result = GET_DATA_SUCCESS;
        }
        return result;
    }

    @Override
    public Integer getRequestTag() {
        return RequestTags.HOT_LIST_REQUEST;
    }

}
