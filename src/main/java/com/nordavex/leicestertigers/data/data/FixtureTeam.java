/*
 * Parses one side of a fixture: its identity, half-time and full-time scores, per-type scoring
 * counts, logo URL and optional lineups. getLineup looks up a lineup entry by position. build
 * returns null when any required field is missing or not numeric. getLineup never returns null and
 * substitutes an empty Lineup when nothing matches.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FixtureTeam {
    private long id;
    private String name;
    private String longName;
    private int halftime;
    private int fulltime;
    private int trys;
    private int conversion;
    private int dropgoal;
    private int penkick;
    private int pentry;
    private String logoUrl;
    /**
     * "a" or "b"; Fixture.build uses it to decide which side this team fills.
     */
    private String type;
    /**
     * null when the JSON has no "lineups" array.
     */
    private List<Lineup> lineups;

    public String getType() {
        return type;
    }
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getLongName() {
        return longName;
    }
    public int getHalftime() {
        return halftime;
    }
    public int getFulltime() {
        return fulltime;
    }
    public int getTrys() {
        return trys;
    }
    public int getConversion() {
        return conversion;
    }
    public int getDropgoal() {
        return dropgoal;
    }
    public int getPenkick() {
        return penkick;
    }
    public int getPentry() {
        return pentry;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public List<Lineup> getLineups() {
        return lineups;
    }
    /**
     * Linear scan that returns the first entry with a matching position, treating null lineups as
     * empty. When nothing matches it returns a new blank Lineup, so callers never receive null.
     */
    public Lineup getLineup(int position) {
        Lineup ret = null;
        for (Lineup current : lineups != null ? lineups : new LinkedList<Lineup>()) {
            if (current.getPosition() == position) {
                ret = current;
                break;
            }
        }
        if (ret == null) {
            ret = new Lineup();
        }
        return ret;
    }

    // Falls back to id 4 when the team's "id" field is missing or non-numeric and the team is "Tigers".
    public static FixtureTeam build ( JSONObject jsonParse ) {
        Logger logger = Logger.getLogger(FixtureTeam.class.getName());
        long id = -1;
        // A missing or non-numeric id leaves -1 and does not fail the team.
        try { id = Long.valueOf(jsonParse.getString("id")); } catch ( Exception ignore ) { }
        FixtureTeam fixtureTeam;
        try {
            fixtureTeam = new FixtureTeam();
            fixtureTeam.id = id;
            fixtureTeam.name = jsonParse.getString("shortname");
            if (fixtureTeam.id == -1 && fixtureTeam.name.equals("Tigers")) {
                fixtureTeam.id = 4;
            }
            fixtureTeam.longName = jsonParse.getString("displayname");
            // A JSON null half-time score leaves 0. A missing "halftime" key makes get throw,
            // which nulls the team.
            if (!jsonParse.get("halftime").equals(JSONObject.NULL)) {
                fixtureTeam.halftime = Integer.valueOf(jsonParse.getString("halftime"));
            }
            // The full-time score and all scoring counts are required; missing or non-integer text
            // throws and discards the team.
            fixtureTeam.fulltime = Integer.valueOf(jsonParse.getString("fulltime"));
            fixtureTeam.trys = Integer.valueOf(jsonParse.getString("try"));
            fixtureTeam.conversion = Integer.valueOf(jsonParse.getString("conversion"));
            fixtureTeam.dropgoal = Integer.valueOf(jsonParse.getString("dropgoal"));
            fixtureTeam.penkick = Integer.valueOf(jsonParse.getString("penkick"));
            fixtureTeam.pentry = Integer.valueOf(jsonParse.getString("pentry"));
            fixtureTeam.logoUrl = jsonParse.getString("logo");
            // Swaps the size token in the URL, e.g. "…30x30-ffffff.png" becomes
            // "…80x80-ffffff.png"; replace changes every occurrence.
            if (fixtureTeam.logoUrl.contains("30x30-ffffff")) {
                fixtureTeam.logoUrl = fixtureTeam.logoUrl.replace("30x30-ffffff", "80x80-ffffff");
            }
            fixtureTeam.type = jsonParse.getString("type");
            if (jsonParse.has("lineups")) {
                JSONArray jsonLineups = jsonParse.getJSONArray("lineups");
                List<Lineup> lineups = new LinkedList<Lineup>();
                // Lineups keep the JSON array order; any exception while reading them discards the
                // whole team.
                for (int i = 0; i < jsonLineups.length(); i++) {
                    Lineup lineup = Lineup.build(jsonLineups.getJSONObject(i));
                    lineups.add(lineup);
                }
                fixtureTeam.lineups = lineups;
            }
        } catch ( Exception e ) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            fixtureTeam = null;
        }
        return fixtureTeam;
    }
}
