/*
 * Parses one match event from JSON into a record of minute, team, player, substitution ids and
 * event type. It also provides static lookups that turn an EventType into an icon, a label string
 * and a points value. build reads numeric fields that arrive as JSON strings and maps the "type"
 * text onto EventType. It returns null on any parse failure, so callers can drop that entry.
 * compareTo orders events by minute alone. currentScore is never read from JSON; it stays 0 until
 * a caller sets it through setCurrentScore.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.R;

import java.util.logging.Logger;

import org.json.JSONObject;

public class Event implements Comparable<Event> {
    /**
     * The JSON type "try" maps to trys, and undef receives every type text that build does not
     * recognise.
     */
    public enum EventType {
        kickoff, halftime, fulltime, trys,
        conv, missconv, drop, pen, misspen, pentry,
        sub, blood, temp, booking, dismiss, missdrop,
        custom,
        undef
    }

    private String desc;
    private int minute;
    /**
     * Stays 0 when "playerid" is absent from the JSON.
     */
    private long playerId;
    /**
     * Set to -1 when the JSON "teamid" is the text "null".
     */
    private long teamId;
    private EventType type;
    /**
     * offId and onId stay 0 unless the JSON carries "offid" or "onid".
     */
    private long offId;
    private long onId;

    /**
     * Not filled by build; it holds whatever was last passed to setCurrentScore, or 0.
     */
    private int currentScore;

    public String getDesc() {
        return desc;
    }
    public int getMinute() {
        return minute;
    }
    public long getPlayerId() {
        return playerId;
    }
    public long getTeamId() {
        return teamId;
    }
    public EventType getType() {
        return type;
    }
    public long getOffId() {
        return offId;
    }
    public long getOnId() {
        return onId;
    }
    public int getCurrentScore() {
        return currentScore;
    }
    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * Creates a Event from JSON
     *
     * @param jsonParse - Event JSON
     *
     * @return event, or null if parsing fails
     */
    public static Event build ( JSONObject jsonParse ) {
        Logger logger = Logger.getLogger(Event.class.getName());
        Event event;
        try {
            event = new Event();
            // optString yields an empty string when "desc" is missing, so desc is never null after
            // build.
            event.desc = jsonParse.optString("desc");
            // "minutes" is required: a missing key makes getString throw, and non-integer text
            // makes Integer.valueOf throw, and either way the whole event becomes null.
            event.minute = Integer.valueOf(jsonParse.getString("minutes"));
            // The player id is optional, but a present value that is not a valid long still throws
            // and discards the event.
            if (jsonParse.has("playerid")) event.playerId = Long.valueOf(jsonParse.getString("playerid"));
            // The literal text "null" means no team and gives -1. A missing "teamid" key throws,
            // so the event is discarded.
            if (!jsonParse.getString("teamid").equals("null")) {
                event.teamId = Long.valueOf(jsonParse.getString("teamid"));
            } else {
                event.teamId = -1;
            }
            // Matching is exact and case-sensitive, so "try" gives trys but "Try" falls through to
            // undef.
            String type = jsonParse.getString("type");
            if (type.equals("kickoff")) {
                event.type = EventType.kickoff;
            } else if(type.equals("halftime")) {
                event.type = EventType.halftime;
            } else if(type.equals("fulltime")) {
                event.type = EventType.fulltime;
            } else if(type.equals("try")) {
                event.type = EventType.trys;
            } else if(type.equals("conv")) {
                event.type = EventType.conv;
            } else if(type.equals("missconv")) {
                event.type = EventType.missconv;
            } else if(type.equals("drop")) {
                event.type = EventType.drop;
            } else if(type.equals("pen")) {
                event.type = EventType.pen;
            } else if(type.equals("misspen")) {
                event.type = EventType.misspen;
            } else if(type.equals("pentry")) {
                event.type = EventType.pentry;
            } else if(type.equals("sub")) {
                event.type = EventType.sub;
            } else if(type.equals("blood")) {
                event.type = EventType.blood;
            } else if(type.equals("temp")) {
                event.type = EventType.temp;
            } else if(type.equals("booking")) {
                event.type = EventType.booking;
            } else if(type.equals("dismiss")) {
                event.type = EventType.dismiss;
            } else if(type.equals("missdrop")) {
                event.type = EventType.missdrop;
            } else if(type.equals("custom")) {
                event.type = EventType.custom;
            } else {
                event.type = EventType.undef;
            }
            // Substitution ids are optional, but a present non-numeric value throws and discards
            // the event.
            if (jsonParse.has("offid")) {
                event.offId = Long.valueOf(jsonParse.getString("offid"));
            }
            if (jsonParse.has("onid")) {
                event.onId = Long.valueOf(jsonParse.getString("onid"));
            }
        } catch ( Exception e ) {
            // Every exception, including NumberFormatException from the numeric fields, is logged
            // and turned into a null result instead of propagating.
            logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
            event = null;
        }
        return event;
    }

    /**
     * Compares by minute only, so events in the same minute compare as 0. For example, minute 12
     * against minute 40 gives -1, and 40 against 12 gives 1.
     */
    @Override public int compareTo ( Event another ) {
        return minute > another.minute ? 1 : minute == another.minute ? 0 : -1;
    }

    /**
     * Get the type image resource id
     *
     * @param type - type of an event
     * @return Resource id
     */
    public static int getTypeImageResource ( EventType type ) {
        // Walks the types in declaration order. undef, a null type and any unlisted value all get
        // the event_undef drawable.
        return type == EventType.kickoff ? R.drawable.event_kickoff :
                type == EventType.halftime ? R.drawable.event_halftime :
                        type == EventType.fulltime ? R.drawable.event_fulltime :
                                type == EventType.trys ? R.drawable.event_try :
                                        type == EventType.conv ? R.drawable.event_conv :
                                                type == EventType.missconv ? R.drawable.event_missconv :
                                                        type == EventType.drop ? R.drawable.event_drop :
                                                                type == EventType.pen ? R.drawable.event_pen :
                                                                        type == EventType.misspen ? R.drawable.event_misspen :
                                                                                type == EventType.pentry ? R.drawable.event_pentry :
                                                                                        type == EventType.sub ? R.drawable.event_sub :
                                                                                                type == EventType.blood ? R.drawable.event_blood :
                                                                                                        type == EventType.temp ? R.drawable.event_temp :
                                                                                                                type == EventType.booking ? R.drawable.event_booking :
                                                                                                                        type == EventType.dismiss ? R.drawable.event_dismiss :
                                                                                                                                type == EventType.missdrop ? R.drawable.event_missdrop :
                                                                                                                                        type == EventType.custom ? R.drawable.event_custom :
                                                                                                                                                R.drawable.event_undef;
    }

    /**
     * Get the type string resource id
     *
     * @param type - type of an event
     * @return Resource id
     */
    public static int getTypeStringResource ( EventType type ) {
        // Same chain as the image lookup. Any type not matched, including null, falls back to
        // eventUndef.
        return type == EventType.kickoff ? R.string.eventKickoff :
                type == EventType.halftime ? R.string.eventHalftime :
                        type == EventType.fulltime ? R.string.eventFulltime :
                                type == EventType.trys ? R.string.eventTry :
                                        type == EventType.conv ? R.string.eventConv :
                                                type == EventType.missconv ? R.string.eventMissconv :
                                                        type == EventType.drop ? R.string.eventDrop :
                                                                type == EventType.pen ? R.string.eventPen :
                                                                        type == EventType.misspen ? R.string.eventMisspen :
                                                                                type == EventType.pentry ? R.string.eventPentry :
                                                                                        type == EventType.sub ? R.string.eventSub :
                                                                                                type == EventType.blood ? R.string.eventBlood :
                                                                                                        type == EventType.temp ? R.string.eventTemp :
                                                                                                                type == EventType.booking ? R.string.eventBooking :
                                                                                                                        type == EventType.dismiss ? R.string.eventDismiss :
                                                                                                                                type == EventType.missdrop ? R.string.eventMissdrop :
                                                                                                                                        type == EventType.custom ? R.string.eventCustom :
                                                                                                                                                R.string.eventUndef;
    }

    /**
     * Get the points for an event for summing into the score entry for a team.
     *
     * @param type - Match Event Type
     * @return - score for that type of event
     */
    public static int getTypeScoreWeight ( EventType type ) {
        // Only scoring events carry points: a try or penalty try is 5, a conversion 2, and a drop
        // goal or penalty 3. Misses, cards and substitutions count 0, so a try plus its conversion
        // sums to 7.
        return type == EventType.trys ? 5 :
                type == EventType.conv ? 2 :
                        type == EventType.drop ? 3 :
                                type == EventType.pen ? 3 :
                                        type == EventType.pentry ? 5 :
                                                0;
    }
}
