/*
 * Parses a fixture from JSON: its date and time, status, competition details, venue, the two sides
 * and the match events. build first reads id and date leniently, falling back to -1 and to a
 * date-only or null date. It then reads the remaining fields in one try block, where any failure
 * discards the whole fixture as null. Team entries go to teamA or teamB by their "type" field, and
 * events that fail to parse are dropped one by one. report is not filled by build; it is attached
 * through setReport.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fixture {
    public enum FixtureStatus {
        fixture, live, cancel, result, unknown
    }

    /**
     * -1 when the JSON "id" is missing or not numeric.
     */
    private long id;
    private Date date;
    private FixtureStatus status;
    private String compName;
    private String stageName;
    private int round;
    private String attendance;
    private Venue venue;
    private FixtureTeam teamA;
    private FixtureTeam teamB;
    /**
     * Never set by build; only setReport fills it.
     */
    private News report;
    /**
     * null rather than an empty list when no event parsed, so callers must check for null.
     */
    private List<Event> events;

    private String overviewUrl;
    private String previewUrl;
    private String reportUrl;

    /**
     * True only when both date and time parsed together; a date-only fallback leaves it false.
     */
    private boolean time;

    public Fixture () {

    }

    /**
     * Leaves every other field null, including status and date.
     */
    public Fixture(long id, int round) {
        super();
        this.id = id;
        this.round = round;
    }

    public long getId() {
        return id;
    }
    public Date getDate() {
        return date;
    }
    public FixtureStatus getStatus() {
        return status;
    }
    public String getCompName() {
        return compName;
    }
    public String getStageName() {
        return stageName;
    }
    public int getRound() {
        return round;
    }
    public String getAttendance() {
        return attendance;
    }
    public String getOverviewUrl() {
        return overviewUrl;
    }
    public String getPreviewUrl() {
        return previewUrl;
    }
    public String getReportUrl() {
        return reportUrl;
    }
    public Venue getVenue() {
        return venue;
    }
    public FixtureTeam getTeamA() {
        return teamA;
    }
    public FixtureTeam getTeamB() {
        return teamB;
    }
    public News getReport() {
        return report;
    }
    public void setReport(News report) {
        this.report = report;
    }
    public List<Event> getEvents() {
        return events;
    }
    public boolean isHaveTime() {
        return time;
    }
    public void setHaveTime(boolean time) {
        this.time = time;
    }

	/**
	 * Creates a {@link Fixture} object from JSON
	 * 
	 * @param jsonParse
	 *            JSON representation of a Fixture
	 * @return Fixture
	 */
	public static Fixture build ( JSONObject jsonParse ) {
        Logger logger = Logger.getLogger(Fixture.class.getName());
        long id = -1;
        Date date = null;
        boolean withTime = false;
        try {
            // A missing or non-numeric id is ignored here and leaves -1; it does not fail the
            // fixture.
            id = Long.valueOf(jsonParse.getString("id"));
        } catch ( Exception ignore ) {
        }
        try {
            // Joins date and time with a space, e.g. "05/09/2010" and "15:00" give "05/09/2010
            // 15:00", parsed in the default time zone.
            date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(jsonParse.getString("date") + " " + jsonParse.getString("time"));
            withTime = true;
        } catch ( Exception ignore ) {
        }
        // If date plus time failed, retry with the date alone, which yields midnight and keeps
        // withTime false. If both fail, date stays null and the fixture is still built.
        if ( date == null ) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(jsonParse.getString("date"));
            } catch ( Exception ignore ) {
            }
        }
        Fixture fixture;
        try {
            fixture = new Fixture();
            fixture.id = id;
            fixture.date = date;
            fixture.time = withTime;
            // Only "CNCLD" differs from the enum name; any other unmatched text becomes unknown.
            String status = jsonParse.getString("status");
            if (status.equals("fixture")) {
                fixture.status = FixtureStatus.fixture;
            } else if (status.equals("live")) {
                fixture.status = FixtureStatus.live;
            } else if (status.equals("CNCLD")) {
                fixture.status = FixtureStatus.cancel;
            } else if (status.equals("result")) {
                fixture.status = FixtureStatus.result;
            } else {
                fixture.status = FixtureStatus.unknown;
            }
            fixture.compName = jsonParse.getString("compname");
            // A JSON null stage becomes an empty string. A missing "stagename" key makes get throw
            // and discards the fixture.
            if (!jsonParse.get("stagename").equals(JSONObject.NULL)) {
                fixture.stageName = jsonParse.getString("stagename");
            } else {
                fixture.stageName = "";
            }
            // Round is compared with the text "null" and set to -1 in that case; other non-numeric
            // text throws.
            if (!jsonParse.getString("round").equals("null")) {
                fixture.round = Integer.valueOf(jsonParse.getString("round"));
            } else {
                fixture.round = -1;
            }
            // Attendance is kept as raw text and is required.
            fixture.attendance = jsonParse.getString("attendance");

            if (jsonParse.has("overviewurl")) fixture.overviewUrl = jsonParse.getString("overviewurl");
            if (jsonParse.has("previewurl")) fixture.previewUrl = jsonParse.getString("previewurl");
            if (jsonParse.has("reporturl")) fixture.reportUrl = jsonParse.getString("reporturl");

            if (jsonParse.has("venue")) fixture.venue = Venue.build(jsonParse.getJSONObject("venue"));
            if (jsonParse.has("teams")) {
                JSONObject fixtureTeamsJSONObject = jsonParse.getJSONObject("teams");
                // Key order is not defined. Teams whose type is neither "a" nor "b" are ignored,
                // and a repeated type keeps the last one read. A team that FixtureTeam.build
                // returns as null fails on getType and discards the whole fixture.
                Iterator<String> fixTeams = fixtureTeamsJSONObject.keys();
                while (fixTeams.hasNext()) {
                    FixtureTeam fixtureTeam = FixtureTeam.build(fixtureTeamsJSONObject.getJSONObject(fixTeams.next()));
                    if (fixtureTeam.getType().equals("a")) fixture.teamA = fixtureTeam; else if (fixtureTeam.getType()
                            .equals("b")) fixture.teamB = fixtureTeam;
                }
            }
            List<Event> events = new LinkedList<Event>();
            if (jsonParse.has("events")) {
                JSONArray jsonEvents = jsonParse.getJSONArray("events");
                for (int i = 0; i < jsonEvents.length(); i++) {
                    Event event = Event.build(jsonEvents.getJSONObject(i));
                    if (event != null) events.add(event);
                }
            }
            // An empty list is not stored, which is why events can be null.
            if (events.size() != 0) {
                fixture.events = events;
            }
        } catch ( Exception e ) {
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            fixture = null;
        }
        return fixture;
    }
}
