/*
 * Parses a league table. The headings object maps JSON field names to column labels, and each
 * ranking row becomes a map from the upper-cased label to its text value. The labels are then
 * reordered into a fixed display order. getRow finds a row by its "POS" value, not by list index.
 * Any failure makes build return null.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueTable {
    /**
     * Column labels in display order once build finishes; the empty default applies only before
     * build fills it.
     */
    private String[] keys = new String[0];
    private List<Map<String, String>> rows = new LinkedList<Map<String, String>>();
    private String desc;

    public String[] getKeys() {
        return keys;
    }
    /**
     * Searches for the row whose "POS" text equals index, e.g. getRow(1) returns the row with POS
     * "1". It returns null when none matches, and throws if a row lacks a numeric POS.
     */
    public Map<String, String> getRow(int index) {
        Map<String, String> ret = null;
        for (Map<String, String> tmp : rows) {
            if (Integer.valueOf(tmp.get("POS")) == index) {
                ret = tmp;
                break;
            }
        }
        return ret;
    }
    public int size() {
        return rows.size();
    }
    public String getDesc() {
        return desc;
    }

    public static final int GP = 0;
    public static final int HK = 1;
    public static final int LV = 2;

    /**
     * Creates a League table object from JSON
     *
     * @param jsonTable - Table JSON
     *
     * @return League Table
     */
    public static LeagueTable build ( JSONObject jsonTable ) {
        Logger logger = Logger.getLogger(LeagueTable.class.getName());
        LeagueTable leagueTable = new LeagueTable();
        try {
            leagueTable.desc = jsonTable.optString("tabdesc");
            JSONObject headings = jsonTable.getJSONObject("headings");
            // allHeadings holds the raw JSON keys at the same index as their labels in keys,
            // because rows are read by raw key but stored by label.
            String[] allHeadings = new String[headings.length()];
            leagueTable.keys = new String[headings.length()];
            Iterator<String> headingsIt = headings.keys();
            int count = 0;
            while (headingsIt.hasNext()) {
                String heading = headingsIt.next();
                allHeadings[count] = heading;
                // Upper-casing lets the sort match its fixed labels such as "POS" and "PTS".
                leagueTable.keys[count] = headings.getString(heading).toUpperCase();
                count++;
            }
            JSONArray rankings = jsonTable.getJSONArray("rankings");
            leagueTable.rows = new ArrayList<Map<String, String>>();
            for (int i = 0; i < rankings.length(); i++) {
                Map<String, String> row = new HashMap<String, String>();
                JSONObject rowObj = rankings.getJSONObject(i);
                for (int j = 0; j < allHeadings.length; j++) {
                    // Each row must contain every heading field, or getString throws and the whole
                    // table is discarded.
                    row.put(leagueTable.keys[j], rowObj.getString(allHeadings[j]));
                }
                leagueTable.rows.add(row);
            }
            // Sorting waits until all rows are filled, since the fill loop relies on keys and
            // allHeadings sharing indexes.
            leagueTable.keys = sort(leagueTable.keys);
        } catch ( Exception e ) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            leagueTable = null;
        }
        return leagueTable;
    }

    /**
     * Orders labels as POS, TEAM, PL, W, D, L, F, A, TF, TA, TB, LB, then any other labels in
     * their original order, then PTS last. For example, TEAM, PTS, POS, BP becomes POS, TEAM, BP,
     * PTS, and absent labels are simply left out.
     */
    private static String[] sort(String[] keys) {
        String[] ret = new String[keys.length];
        int count = 0;
        List<String> keysList = new LinkedList<String>();
        keysList.addAll(Arrays.asList(keys));
        boolean hasPoints = false;
        if (keysList.remove("POS")) {
            ret[count] = "POS";
            count++;
        }
        if (keysList.remove("TEAM")) {
            ret[count] = "TEAM";
            count++;
        }
        if (keysList.remove("PL")) {
            ret[count] = "PL";
            count++;
        }
        if (keysList.remove("W")) {
            ret[count] = "W";
            count++;
        }
        if (keysList.remove("D")) {
            ret[count] = "D";
            count++;
        }
        if (keysList.remove("L")) {
            ret[count] = "L";
            count++;
        }
        if (keysList.remove("F")) {
            ret[count] = "F";
            count++;
        }
        if (keysList.remove("A")) {
            ret[count] = "A";
            count++;
        }
        if (keysList.remove("TF")) {
            ret[count] = "TF";
            count++;
        }
        if (keysList.remove("TA")) {
            ret[count] = "TA";
            count++;
        }
        if (keysList.remove("TB")) {
            ret[count] = "TB";
            count++;
        }
        if (keysList.remove("LB")) {
            ret[count] = "LB";
            count++;
        }
        // PTS is held back here so that it is placed after every other label.
        if (keysList.remove("PTS")) {
            hasPoints = true;
        }
        for (String tmp : keysList) {
            if (hasPoints && tmp.equals("PTS")) continue;
            ret[count] = tmp;
            count++;
        }
        if (hasPoints) {
            ret[count] = "PTS";
            count++;
        }
        return ret;
    }
}
