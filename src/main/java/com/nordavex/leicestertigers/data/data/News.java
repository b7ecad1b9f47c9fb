package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A news article or a match report parsed from JSON. Reports carry the id of their fixture in
 * "fixid"; news articles leave it at -1.
 */
public class News implements Serializable {
	private long id;
	private String title;
	private Date date;
	private String thumbUrl;
	private String imageUrl;
	private String text;
	private long fixId;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Date getDate() {
		return date;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}

	public long getFixId() {
		return fixId;
	}

	/**
	 * id, title, date (dd/MM/yyyy, e.g. "14/09/2013") and text are required; without any of them
	 * this returns null. thumb and image are optional and stay null when absent.
	 */
	public static News build(JSONObject json) {
		Logger log = Logger.getLogger(News.class.getName());
		News news;
		try {
			news = new News();
			news.id = Long.valueOf(json.getString("id"));
			news.title = json.getString("title");
			news.date = new SimpleDateFormat("dd/MM/yyyy").parse(json.getString("date"));
			news.text = json.getString("text");
			if (json.has("thumb")) news.thumbUrl = json.getString("thumb");
			if (json.has("image")) news.imageUrl = json.getString("image");
			news.fixId = json.has("fixid") ? Long.valueOf(json.getString("fixid")) : -1;
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			news = null;
		}
		return news;
	}
}
