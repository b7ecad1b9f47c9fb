/*
 * Checks the squad parsers: the Lineup and Player fields and the counts they require, the sponsor
 * read from the web list, and Squards building player lists keyed by team id and sorted by
 * surname.
 */
package com.nordavex.leicestertigers.data.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquadParsingTest {

	/**
	 * Used is 'Yes', yellow 'yes' and red 'No', so the tests show which spelling counts as true.
	 */
	private static final String LINEUP = "{'position':'1','playerid':'1000','firstname':'Tom','surname':'Archer','dob':'1980-01-01',"
			+ "'tries':'0','conv':'0','drop':'0','pen':'0','used':'Yes','yellow':'yes','red':'No'}";

	private static String player(String name) {
		return "{'id':'1','name':'" + name + "','dob':'01/01/1980','heightm':'1.88','weightm':'','heighti':null,'weighti':'16st',"
				+ "'birthplace':'Leicester','birthcountry':'England','position':'Prop','honours':'','image':'i','thumb':'t',"
				+ "'sponsors':null,'start':1,'used':2,'sub':1,'try':1,'conv':0,'drop':0,'pen':0,'yell':0,'red':0,'points':5}";
	}

	@Test
	public void lineupNeedsItsCountsAndTakesOnlyAnExactYes() throws Exception {
		Lineup lineup = Lineup.build(new JSONObject(LINEUP));
		// The name joins firstname and surname; 'Yes' sets used but lowercase 'yes' leaves yellow
		// false.
		assertEquals("Tom Archer", lineup.getName());
		assertEquals(1000, lineup.getPlayerId());
		assertTrue(lineup.isUsed());
		assertFalse(lineup.isYellow());
		assertFalse(lineup.isRed());

		// A non-numeric playerid reads as -1, while a missing tries count or a non-numeric
		// position makes the lineup null.
		assertEquals(-1, Lineup.build(new JSONObject(LINEUP.replace("'1000'", "'n/a'"))).getPlayerId());
		assertNull(Lineup.build(new JSONObject(LINEUP.replace("'tries':'0',", ""))));
		assertNull(Lineup.build(new JSONObject(LINEUP.replace("'position':'1'", "'position':'wing'"))));
	}

	@Test
	public void playerKeepsOnlyFilledMeasuresAndNeedsEveryCount() throws Exception {
		// Empty or null measures and honours read as null, null sponsors gives no sponsor, and a
		// missing biography reads as an empty string.
		Player player = Player.build(new JSONObject(player("Tom Archer")));
		assertEquals("1.88", player.getHeightm());
		assertNull(player.getWeightm());
		assertNull(player.getHeighti());
		assertNull(player.getHonours());
		assertNull(player.getSponsor());
		assertEquals("", player.getBiog());

		// Every count is required: without points the player is null. heightm must be present,
		// though an empty weightm is accepted.
		assertNull(Player.build(new JSONObject(player("Tom Archer").replace(",'points':5", ""))));
		assertNull(Player.build(new JSONObject(player("Tom Archer").replace("'heightm':'1.88',", ""))));
		// The sponsor comes from the web array's entry, taking its link but no name.
		Player sponsored = Player.build(new JSONObject(player("Tom Archer")
				.replace("'sponsors':null", "'sponsors':{'web':[{'link':'http://s','image':'http://s/i.png'}]}")));
		assertEquals("http://s", sponsored.getSponsor().getLink());
		assertNull(sponsored.getSponsor().getName());
	}

	@Test
	public void squadsAreSortedBySurnameAndDropPlayersThatFail() throws Exception {
		// The record without counts is dropped, and the sort compares surnames without regard to
		// case: Archer, carter, Doyle; a case-sensitive order would put Doyle before carter.
		Map<Long, List<Player>> squads = Squards.build(new JSONObject("{'4':[" + player("Sam Doyle") + "," + player("Ben carter")
				+ ",{'name':'No Counts'}," + player("Tom Archer") + "]}"));
		List<Player> players = squads.get(4L);
		assertEquals(3, players.size());
		assertEquals("Tom Archer", players.get(0).getName());
		assertEquals("Ben carter", players.get(1).getName());
		assertEquals("Sam Doyle", players.get(2).getName());

		// A key that isn't a team number gives a null map, and a non-object element gives a null
		// player list.
		assertNull(Squards.build(new JSONObject("{'first':[]}")));
		assertNull(PlayerList.build(new JSONArray("[1]")));
	}
}
