/*
 * Builds a Player profile from one JSON object: identity and birth details, the height and weight
 * strings, birthplace, position, honours, image URLs, an optional Sponsor, a biography and season
 * statistics. The id and date of birth fall back to -1 and null when they cannot be parsed. Any
 * other missing required key makes build log the error and return null. Players are ordered by the
 * last word of their name, which PlayerList uses when sorting.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Instances are filled only by build; sponsor and biog are the only fields with setters.
 */
public class Player implements Comparable<Player> {
	private long id;
	private String name;
	private Date dob;
	/**
	 * Stays null when the JSON value is null or empty, and the same holds for weightm, heighti,
	 * weighti and honours.
	 */
	private String heightm;
	private String weightm;
	private String heighti;
	private String weighti;
	private String birthPlace;
	private String birthCountry;
	private String position;
	private String honours;
	private String imageUrl;
	private String thumbUrl;
	private Sponsor sponsor;
	private String biog;
	private int start;
	private int used;
	private int sub;
	private int trys;
	private int conv;
	private int drop;
	private int pen;
	private int yell;
	private int red;
	private int points;

	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public Date getDob() {
		return dob;
	}
	
	public String getHeightm() {
		return heightm;
	}
	
	public String getWeightm() {
		return weightm;
	}
	
	public String getHeighti() {
		return heighti;
	}
	
	public String getWeighti() {
		return weighti;
	}
	
	public String getBirthPlace() {
		return birthPlace;
	}
	
	public String getBirthCountry() {
		return birthCountry;
	}
	
	public String getPosition() {
		return position;
	}
	
	public String getHonours() {
		return honours;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public Sponsor getSponsor() {
		return sponsor;
	}
	
	public void setSponsor(Sponsor sponsor) {
		this.sponsor = sponsor;
	}
	
	public String getBiog() {
		return biog;
	}
	
	public void setBiog(String biog) {
		this.biog = biog;
	}

	public int getStart() {
		return start;
	}

	public int getUsed() {
		return used;
	}

	public int getSub() {
		return sub;
	}

	public int getTrys() {
		return trys;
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

	public int getYell() {
		return yell;
	}

	public int getRed() {
		return red;
	}

	public int getPoints() {
		return points;
	}

	/**
	 * The id and date are parsed in separate try blocks first, so bad values there leave defaults
	 * instead of failing the whole player.
	 */
	public static Player build(JSONObject json) {
		Logger log = Logger.getLogger(Player.class.getName());
		Player player;
		long id = -1;
		Date dob = null;
		try
		{
			// The id is read as a string and converted, so "42" gives 42; failure leaves -1.
			id = Long.valueOf(json.getString("id"));
		}
		catch(Exception e)
		{
		}
		try
		{
			// Expects day/month/year such as "01/01/1980", unlike the year-month-day form Lineup
			// parses; any other form leaves dob null.
			dob = new SimpleDateFormat("dd/MM/yyyy").parse(json.getString("dob"));
		}
		catch(Exception e)
		{
		}
		try {
			player = new Player();
			player.id = id;
			player.name = json.getString("name");
			player.dob = dob;
			// json.get throws when the key is absent, so these keys must exist even when their
			// value is null. The JSON-null test runs first, so getString is reached only for
			// non-null values.
			if(!json.get("heightm").equals(JSONObject.NULL) && json.getString("heightm").length() != 0)
				player.heightm = json.getString("heightm");
			if(!json.get("weightm").equals(JSONObject.NULL) && json.getString("weightm").length() != 0)
				player.weightm = json.getString("weightm");
			if(!json.get("heighti").equals(JSONObject.NULL) && json.getString("heighti").length() != 0)
				player.heighti = json.getString("heighti");
			if(!json.get("weighti").equals(JSONObject.NULL) && json.getString("weighti").length() != 0)
				player.weighti = json.getString("weighti");
			player.birthPlace = json.getString("birthplace");
			player.birthCountry = json.getString("birthcountry");
			player.position = json.getString("position");
			if(!json.get("honours").equals(JSONObject.NULL) && json.getString("honours").length() != 0)
				player.honours = json.getString("honours");
			player.imageUrl = json.getString("image");
			player.thumbUrl = json.getString("thumb");
			// Sponsors are optional. Even when they are present, Sponsor.build returns null for an
			// empty "web" array, so sponsor can stay null.
			if(json.has("sponsors") && !json.get("sponsors").equals(JSONObject.NULL))
			{
				player.sponsor = Sponsor.build(json.getJSONObject("sponsors"));
			}
			// optString gives an empty string when "biog" is absent, so a missing biography never
			// fails the build.
			player.biog = json.optString("biog");
			// The statistics are required, and getInt accepts either numbers or numeric strings.
			// The JSON key "try" fills trys.
			player.start = json.getInt("start");
			player.used = json.getInt("used");
			player.sub = json.getInt("sub");
			player.trys = json.getInt("try");
			player.conv = json.getInt("conv");
			player.drop = json.getInt("drop");
			player.pen = json.getInt("pen");
			player.yell = json.getInt("yell");
			player.red = json.getInt("red");
			player.points = json.getInt("points");
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			player = null;
		}
		return player;
	}

	/**
	 * Compares the text after the last space, ignoring case, so "Ben Youngs" sorts by "Youngs". A
	 * name with no space gives lastIndexOf -1, and adding 1 makes the substring the whole name.
	 */
	@Override
	public int compareTo(Player another) {
		//compare using surname not first name
		return getName().substring(getName().lastIndexOf(" ") + 1).compareToIgnoreCase(another.getName().substring(another.getName().lastIndexOf(" ") + 1));
	}

}
