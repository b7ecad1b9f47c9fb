/*
 * Holds a list of News items and, through the static build, turns a JSON array into such a list.
 * Entries that fail to parse are left out. The whole result is null only when the array itself
 * cannot be read.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsList implements Serializable {
	public List<News> news; 
	public NewsList(List<News> news)
	{
		this.news = news;
	}
	
	/**
	 * Returns the bare list rather than a NewsList; callers wrap it themselves if they need the
	 * serializable holder.
	 */
	public static List<News> build(JSONArray json) {
		Logger log = Logger.getLogger(NewsList.class.getName());
		List<News> news = new LinkedList<News>();
		try {
			log.info(json.toString());
			for(int i = 0; i < json.length(); i++){
				News oneNews = News.build(json.getJSONObject(i));
				// If News.build returns null for an element, the element is dropped, so the list
				// can be shorter than the array.
				if(oneNews != null)
					news.add(oneNews);
			}
		} catch (JSONException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			news = null;
		}
		return news;
	}
}
