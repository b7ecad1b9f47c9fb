/*
 * Checks LeagueTable parsing from a description, headings and rankings, and LeagueTableMap keying
 * its tables by description.
 */
package com.nordavex.leicestertigers.data.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueTableParsingTest {

	/**
	 * Rankings come out of position order and headings in no set order, so the checks show the
	 * parser fixes the order: columns POS, TEAM, BP, PTS upper-cased, rows looked up by position.
	 */
	private static final String TABLE = "{'tabdesc':'short','headings':{'pts':'Pts','bp':'BP','team':'Team','pos':'Pos'},"
			+ "'rankings':[{'pos':'2','team':'Saints','pts':'40','bp':'3'},{'pos':'1','team':'Tigers','pts':'44','bp':'5'}]}";

	@Test
	public void columnsTakeTheFixedOrderWithPointsLast() throws Exception {
		LeagueTable table = LeagueTable.build(new JSONObject(TABLE));
		assertArrayEquals(new String[] {"POS", "TEAM", "BP", "PTS"}, table.getKeys());
		assertEquals("short", table.getDesc());
	}

	@Test
	public void rowsAreFoundByTheirPosition() throws Exception {
		LeagueTable table = LeagueTable.build(new JSONObject(TABLE));
		assertEquals(2, table.size());
		assertEquals("Tigers", table.getRow(1).get("TEAM"));
		assertEquals("40", table.getRow(2).get("PTS"));
		assertNull(table.getRow(3));
	}

	@Test
	public void aRankingMissingAFieldDropsItsTableFromTheMap() throws Exception {
		// Dropping Saints' bp breaks one ranking and nulls its table; the map built from both
		// tables then holds only 'short', and a string element in place of a table gives a null
		// map.
		String broken = TABLE.replace("'short'", "'long'").replace(",'bp':'3'", "");
		assertNull(LeagueTable.build(new JSONObject(broken)));

		Map<String, LeagueTable> tables = LeagueTableMap.build(new JSONArray("[" + TABLE + "," + broken + "]"));
		assertEquals(1, tables.size());
		assertEquals(2, tables.get("short").size());
		assertNull(LeagueTableMap.build(new JSONArray("['table']")));
	}
}
