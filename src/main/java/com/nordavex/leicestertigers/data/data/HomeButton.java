/*
 * Holds one home-screen button: a title, an image URL, an optional Action and an optional target
 * URL, built from JSON. Instances come only from build, since both constructors are private; the
 * setters allow later changes. build returns null when "title" or "image" is missing.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.datahelpers.Action;

import java.util.logging.Logger;

import org.json.JSONObject;

public class HomeButton {
    private Action action = null;
    private String url = null;
    private String name = null;
    private String imageUrl = null;

    private HomeButton () {

    }

    private HomeButton (String name, String imageUrl, Action action, String url) {
        this.action = action;
        this.url = url;
        this.name = name;
        this.imageUrl = imageUrl;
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
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Creates a button from JSON
     *
     * @param buttonJSONObject - button JSON
     * @return button
     */
    public static HomeButton build(JSONObject buttonJSONObject) {
        Logger logger = Logger.getLogger(HomeButton.class.getName());
        HomeButton homeButton;
        try {
            homeButton = new HomeButton();
            // The action is set only when "id" is present; otherwise it stays null, and the result
            // of Action.getAction is stored as returned.
            if (buttonJSONObject.has("id")) {
                String idString = buttonJSONObject.getString("id");
                homeButton.action = Action.getAction(idString);
            }
            // Title and image are required, and a missing one throws and nulls the button; "url"
            // is optional and stays null without it.
            homeButton.name = buttonJSONObject.getString("title");
            homeButton.imageUrl = buttonJSONObject.getString("image");
            if (buttonJSONObject.has("url")) {
                homeButton.url = buttonJSONObject.getString("url");
            }
        } catch (Exception e) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            homeButton = null;
        }
        return homeButton;
    }
}
