/*
 * Builds a list of buttons in JSON array order through HomeButton.build. A button that fails to
 * parse is added as null rather than skipped, while a JSONException reading the array makes the
 * whole result null.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeButtonList {
    /**
     * Creates a list of buttons from JSON
     *
     * @param jsonParse - button JSON
     * @return buttons
     */
    public static List<HomeButton> build ( JSONArray jsonParse ) {
        Logger logger = Logger.getLogger(HomeButtonList.class.getName());
        List<HomeButton> ret;
        try {
            logger.info(jsonParse.toString());
            ret = new LinkedList<HomeButton>();
            for ( int i = 0; i < jsonParse.length(); i++ ) {
                ret.add(HomeButton.build(jsonParse.getJSONObject(i)));
            }
        } catch ( JSONException e ) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            ret = null;
        }
        return ret;
    }
}
