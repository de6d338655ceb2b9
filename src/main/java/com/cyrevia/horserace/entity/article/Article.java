package com.cyrevia.horserace.entity.article;

import com.cyrevia.horserace.util.common.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post as the server sends it. Missing fields give 0 or "", and an id of 0 opens nothing.
 */
public class Article {
	public int id;
	public String title;
	/** The text shown for the post's Date: HH:mm today, MM-dd HH:mm this year, else the full date. */
	public String date;
	public String summary;
	public String imgPath;
	/** The slugs the post is tagged with, e.g. "video". */
	public List<String> tags = new ArrayList<String>();

	public Article(JSONObject json) {
		id = json.optInt("ID");
		title = json.optString("Title");
		date = DateUtil.getFullOrShortDate(json.optString("Date"));
		summary = json.optString("Summary");
		imgPath = json.optString("ImgPath");
		JSONArray tagArray = json.optJSONArray("Tags");
		for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
			tags.add(tagArray.optString(i));
		}
	}
}
