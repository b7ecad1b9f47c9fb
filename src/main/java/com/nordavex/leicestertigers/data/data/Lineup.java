/*
 * Turns one JSON object describing a player's entry in a match line-up into a Lineup holding the
 * shirt position, player id, full name, date of birth, scoring counts and three yes/no flags.
 * Every value in the source object is read as a string and then converted. The id and date of
 * birth are parsed leniently, but any other missing or malformed field makes build log the error
 * and return null.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Lineup {
	private int position;
	private long playerId;
	private String name;
	private Date dob;
	private int tries;
	private int conv;
	private int drop;
	private int pen;
	private boolean used = false;
	private boolean yellow = false;
	private boolean red = false;

	public int getPosition() {
		return position;
	}

	public long getPlayerId() {
		return playerId;
	}

	public String getName() {
		return name;
	}

	public Date getDob() {
		return dob;
	}

	public int getTries() {
		return tries;
	}

	public int getConv() {
		return conv;
	}

	public int getDrop() {
		return drop;
	}

	public int getPen() {
		return pen;
	}

	public boolean isUsed() {
		return used;
	}

	public boolean isYellow() {
		return yellow;
	}

	public boolean isRed() {
		return red;
	}

	/**
	 * The id and date are parsed in their own try blocks before the main one, so a bad value there
	 * only leaves a default instead of discarding the whole entry.
	 */
	public static Lineup build(JSONObject json) {
		Logger log = Logger.getLogger(Lineup.class.getName());
		Lineup lineup;
		long id = -1;
		Date dob = null;
		try
		{
			// The id arrives as a string, so "1000" becomes 1000; a missing or non-numeric value
			// leaves -1.
			id = Long.valueOf(json.getString("playerid"));
		}
		catch(Exception e)
		{
		}
		try
		{
			// The date must be in year-month-day form such as "1980-01-01"; anything else leaves
			// dob null.
			dob = new SimpleDateFormat("yyyy-MM-dd").parse(json.getString("dob"));
		}
		catch(Exception e)
		{
		}
		try {
			lineup = new Lineup();
			/* example:
			 * [ { "position": "1",
			      "playerid": "1000",
			      "firstname": "Firstname",
			      "surname": "Surname",
			      "dob" : "1980-01-01",
			      "tries": "0",
			      "conv": "0",
			      "drop": "0",
			      "pen": "0",
			      "used": "No",
			      "yellow": "No",
			      "red": "No",
			    } ]*/
			lineup.playerId = id;
			// Joins the two name parts with one space, so "Firstname" and "Surname" give
			// "Firstname Surname"; toString returns this text.
			lineup.name = json.getString("firstname") + " " + json.getString("surname");
			lineup.dob = dob;
			// Integer.valueOf throws on a non-numeric string such as "" or "N/A", which sends
			// control to the catch and makes the whole entry null.
			lineup.position = Integer.valueOf(json.getString("position"));
			lineup.tries = Integer.valueOf(json.getString("tries"));
			lineup.conv = Integer.valueOf(json.getString("conv"));
			lineup.drop = Integer.valueOf(json.getString("drop"));
			lineup.pen = Integer.valueOf(json.getString("pen"));
			// Only the exact text "Yes" counts as true; "No", "yes" or any other value gives
			// false, while a missing key fails the whole entry.
			lineup.used = json.getString("used").equals("Yes");
			lineup.yellow = json.getString("yellow").equals("Yes");
			lineup.red = json.getString("red").equals("Yes");
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			lineup = null;
		}
		return lineup;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
