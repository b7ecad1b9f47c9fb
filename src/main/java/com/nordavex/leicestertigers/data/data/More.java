/*
 * Builds a More entry, a title and description with an optional Action and URL, from one JSON
 * object, or returns null when a required field is missing. The setters and constructor let
 * callers build or adjust entries without JSON.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.datahelpers.Action;

import java.util.logging.Logger;

import org.json.JSONObject;

public class More {
	private String title;
	private String description;
	private Action action;
	private String url;
	
	public More() {}
	
	public More(String title, String description, Action action, String url) {
		this.title = title;
		this.description = description;
		this.action = action;
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Action getAction() {
		return action;
	}
	
	public void setAction(Action action) {
		this.action = action;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Keys "title" and "desc" are required; "id" and "url" are optional and leave action and url
	 * null when absent.
	 */
	public static More build(JSONObject json) {
		Logger log = Logger.getLogger(More.class.getName());
		More more;
		try {
			more = new More();
			if(json.has("id"))
			{
				// The id is read as a string and handed to Action.getAction, whose result is
				// stored as it is.
				String actionId = json.getString("id");
				more.action = Action.getAction(actionId);
			}
			more.title = json.getString("title");
			more.description = json.getString("desc");
			if(json.has("url"))
			{
				// The key is only tested for presence, so a JSON null under "url" reaches
				// getString rather than leaving url unset.
				more.url = json.getString("url");
			}
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			more = null;
		}
		return more;
	}
}
