/*
 * Checks how Fixture, FixtureTeam and Event read feed JSON. The tests cover the status words that
 * map to statuses, how date and time combine, and the defaults for null fields. They also cover
 * which bad fields make build return null. fixture() appends its extra fields after a fixed base
 * record, and the tests count on a repeated key taking the later value, as the status checks do.
 */
package com.nordavex.leicestertigers.data.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordavex.leicestertigers.data.data.Event.EventType;
import com.nordavex.leicestertigers.data.data.Fixture.FixtureStatus;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixtureParsingTest {

	/**
	 * A Tigers record of type 'a', with a null halftime and fulltime 17; tests derive variants
	 * from it with String.replace, where 'a' only matches the type value.
	 */
	private static final String TEAM = "{'shortname':'Tigers','displayname':'Leicester Tigers','halftime':null,'fulltime':'17',"
			+ "'try':'3','conversion':'2','dropgoal':'0','penkick':'1','pentry':'0','logo':'http://x/logo_30x30-ffffff.png','type':'a'}";

	private static Fixture fixture(String fields) throws Exception {
		// The base record has status result and date 14/09/2013 but no time, teams or events.
		return Fixture.build(new JSONObject("{'id':'7','status':'result','compname':'P','stagename':null,'round':'2',"
				+ "'attendance':'','date':'14/09/2013'" + fields + "}"));
	}

	@Test
	public void statusWordsMapToStatuses() throws Exception {
		// 'cancelled' is not recognised and falls to unknown, while 'CNCLD' maps to cancel.
		assertEquals(FixtureStatus.result, fixture("").getStatus());
		assertEquals(FixtureStatus.cancel, fixture(",'status':'CNCLD'").getStatus());
		assertEquals(FixtureStatus.live, fixture(",'status':'live'").getStatus());
		assertEquals(FixtureStatus.fixture, fixture(",'status':'fixture'").getStatus());
		assertEquals(FixtureStatus.unknown, fixture(",'status':'cancelled'").getStatus());
	}

	@Test
	public void dateTakesTheTimeWhenThereIsOne() throws Exception {
		// A time such as 15:30 is added to the date; a non-time such as TBC leaves midnight with
		// isHaveTime false, and an unparsable date leaves the date null without dropping the
		// fixture.
		Fixture timed = fixture(",'time':'15:30'");
		assertTrue(timed.isHaveTime());
		assertEquals("14/09/2013 15:30", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(timed.getDate()));

		Fixture dated = fixture(",'time':'TBC'");
		assertFalse(dated.isHaveTime());
		assertEquals("14/09/2013 00:00", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(dated.getDate()));

		assertNull(fixture(",'date':'soon'").getDate());
	}

	@Test
	public void nullRoundAndStageHaveDefaultsButAMissingStageDropsTheFixture() throws Exception {
		// A null round reads as -1 and the base's null stagename as an empty string; the last
		// record has no stagename, id or date and is expected to build to null.
		Fixture fixture = fixture(",'round':null");
		assertEquals(-1, fixture.getRound());
		assertEquals("", fixture.getStageName());
		assertEquals(7, fixture.getId());
		assertNull(Fixture.build(new JSONObject("{'status':'result','compname':'P','round':'2','attendance':''}")));
	}

	@Test
	public void teamsAreSidedByTheirTypeAndABadTeamDropsTheFixture() throws Exception {
		// The keys x and y don't decide the side, the type does: the 'b' team listed first still
		// becomes team B. Without an events key getEvents stays null.
		Fixture fixture = fixture(",'teams':{'x':" + TEAM.replace("'a'", "'b'") + ",'y':" + TEAM + "}");
		assertEquals("a", fixture.getTeamA().getType());
		assertEquals("b", fixture.getTeamB().getType());
		assertNull(fixture.getEvents());

		// A fulltime that isn't a number fails the team, and with it the whole fixture.
		assertNull(fixture(",'teams':{'x':" + TEAM.replace("'17'", "'seventeen'") + "}"));
	}

	@Test
	public void teamTakesTheTigersIdAndTheLargeLogo() throws Exception {
		// The shortname Tigers gives id 4 when no id is given, another name gives -1, and an
		// explicit id wins. Null halftime reads as 0, and the 30x30 logo URL becomes its 80x80
		// form.
		FixtureTeam tigers = FixtureTeam.build(new JSONObject(TEAM));
		assertEquals(4, tigers.getId());
		assertEquals(0, tigers.getHalftime());
		assertEquals(17, tigers.getFulltime());
		assertEquals("http://x/logo_80x80-ffffff.png", tigers.getLogoUrl());

		assertEquals(-1, FixtureTeam.build(new JSONObject(TEAM.replace("'Tigers'", "'Saints'"))).getId());
		assertEquals(9, FixtureTeam.build(new JSONObject(TEAM.replace("{", "{'id':'9',"))).getId());
		// An empty try count makes the team null.
		assertNull(FixtureTeam.build(new JSONObject(TEAM.replace("'try':'3'", "'try':''"))));
	}

	@Test
	public void aTeamWithoutLineupsGivesAnEmptyLineupAtEveryPosition() throws Exception {
		FixtureTeam team = FixtureTeam.build(new JSONObject(TEAM));
		// getLineups stays null, yet getLineup(1) still returns an object, with a null name.
		assertNull(team.getLineups());
		assertNull(team.getLineup(1).getName());
	}

	@Test
	public void eventsReadTheirTypeTeamAndPlayers() throws Exception {
		// Numeric strings are read as numbers, and the word 'try' maps to EventType.trys.
		Event conversion = Event.build(new JSONObject("{'minutes':'52','teamid':'4','type':'try','playerid':'10'}"));
		assertEquals(EventType.trys, conversion.getType());
		assertEquals(52, conversion.getMinute());
		assertEquals(4, conversion.getTeamId());
		assertEquals(10, conversion.getPlayerId());

		// A null teamid reads as -1, and a sub carries the on and off player ids.
		Event sub = Event.build(new JSONObject("{'minutes':'60','teamid':null,'type':'sub','onid':'5','offid':'6'}"));
		assertEquals(-1, sub.getTeamId());
		assertEquals(5, sub.getOnId());
		assertEquals(6, sub.getOffId());

		// An unknown type word gives undef, but a non-numeric minute or a missing teamid makes
		// build return null.
		assertEquals(EventType.undef, Event.build(new JSONObject("{'minutes':'1','teamid':'4','type':'scrum'}")).getType());
		assertNull(Event.build(new JSONObject("{'minutes':'late','teamid':'4','type':'pen'}")));
		assertNull(Event.build(new JSONObject("{'minutes':'1','type':'pen'}")));
	}

	@Test
	public void onlyScoringEventsWeighPoints() {
		// Weights follow rugby union scoring: try and penalty try 5, conversion 2, drop goal and
		// penalty 3; a missed penalty and a substitution weigh 0.
		assertEquals(5, Event.getTypeScoreWeight(EventType.trys));
		assertEquals(2, Event.getTypeScoreWeight(EventType.conv));
		assertEquals(3, Event.getTypeScoreWeight(EventType.drop));
		assertEquals(3, Event.getTypeScoreWeight(EventType.pen));
		assertEquals(5, Event.getTypeScoreWeight(EventType.pentry));
		assertEquals(0, Event.getTypeScoreWeight(EventType.misspen));
		assertEquals(0, Event.getTypeScoreWeight(EventType.sub));
	}
}
