/*
 * Fetches a JSON array of articles over GET and turns it into a list of News through
 * NewsList.build. A single constructor flag chooses between the report/preview feed and the
 * general news feed.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.data.data.NewsList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRequest extends JsonDomRequest<List<News>> {
	private static final String REPORT_URL = "http://data.sportsclub.example/json_reports_previews.php";
	private static final String NEWS_URL = "http://data.sportsclub.example/json_news.php";

	/**
	 * Passing true targets REPORT_URL, which LeicesterTigersServiceImpl uses to attach reports to
	 * fixtures. Passing false targets NEWS_URL for getNews.
	 */
	public ArticleRequest(boolean isReport) {		
		super(isReport ? REPORT_URL : NEWS_URL, GET);

	}

	@Override
	protected List<News> convertJson(JSONObject obj)
			throws ServerApiException, JSONException {
		return null;
	}

	@Override
	protected List<News> convertJson(JSONArray obj) throws ServerApiException,
			JSONException {
		return NewsList.build(obj);
	}

}
