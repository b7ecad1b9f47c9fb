package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class LeagueTableMap {
    /**
     * Creates a map of the league tables
     *
     * @param jsonParse - array or league table JSON
     *
     * @return map
     */
    public static Map<String, LeagueTable> build ( JSONArray jsonParse ) {
        Logger logger = Logger.getLogger(LeagueTableMap.class.getName());
        Map<String, LeagueTable> ret;
        try {
            // Logs the whole payload.
            logger.info(jsonParse.toString());
            ret = new HashMap<String, LeagueTable>();
            for ( int i = 0; i < jsonParse.length(); i++ ) {
                LeagueTable leagueTable = LeagueTable.build(jsonParse.getJSONObject(i));
                // Tables that failed to parse are skipped
                if (leagueTable != null) {
                    // Keyed by "tabdesc". Tables sharing a description overwrite earlier ones, and
                    // a missing description gives the key "".
                    ret.put(leagueTable.getDesc(), leagueTable);
                }
            }
        } catch ( JSONException e ) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            ret = null;
        }
        return ret;
    }
}
