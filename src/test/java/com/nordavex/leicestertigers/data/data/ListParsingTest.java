/*
 * Checks the list parsers and the Action lookup. Home buttons and More items resolve their id to
 * an Action, and league and fixture actions build intents with their own extras. Galleries take
 * ids from their position among the galleries kept, and news items need a text.
 */
package com.nordavex.leicestertigers.data.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.nordavex.leicestertigers.datahelpers.Action;
import com.nordavex.leicestertigers.ui.tabs.FixturesListActivity;
import com.nordavex.leicestertigers.ui.tabs.LeagueTableActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListParsingTest {

	@Test
	public void homeButtonsAndMoreItemsLookUpTheirAction() throws Exception {
		// 'league_hk' resolves to the same Action object as Action.LEAGUE_HK; an id with no
		// action, such as 'shop', leaves the action null, and a button lacking id and image is
		// null.
		HomeButton button = HomeButton.build(new JSONObject("{'id':'league_hk','title':'Academy','image':'i'}"));
		assertSame(Action.getAction(Action.LEAGUE_HK), button.getAction());
		assertNull(HomeButton.build(new JSONObject("{'id':'shop','title':'Shop','image':'i','url':'u'}")).getAction());
		assertNull(HomeButton.build(new JSONObject("{'title':'Shop','url':'u'}")));

		// 'matchdaylive' maps to tab 1 with no intent, and a More item without desc is null.
		More more = More.build(new JSONObject("{'id':'matchdaylive','title':'Live','desc':'d'}"));
		assertEquals(1, more.getAction().getTabId());
		assertNull(more.getAction().getIntent(RuntimeEnvironment.getApplication()));
		assertNull(More.build(new JSONObject("{'id':'gallery','title':'Photos'}")));

		// A failed button keeps its slot as null, so the list length matches the input.
		List<HomeButton> buttons = HomeButtonList.build(new JSONArray("[{'title':'A'},{'title':'B','image':'i'}]"));
		assertEquals(2, buttons.size());
		assertNull(buttons.get(0));
	}

	@Test
	public void screenActionsCarryTheirOwnExtras() {
		// The three league ids give table types 0, 1 and 2 in this order, each opening
		// LeagueTableActivity.
		for (int type = 0; type < 3; type++) {
			String id = new String[] {Action.LEAGUE_GP, Action.LEAGUE_HK, Action.LEAGUE_LV}[type];
			Intent intent = Action.getAction(id).getIntent(RuntimeEnvironment.getApplication());
			assertEquals(LeagueTableActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, intent.getIntExtra(LeagueTableActivity.TYPE_KEY, -1));
		}
		assertEquals(FixturesListActivity.FIXTURES, Action.getAction(Action.FIXTURES)
				.getIntent(RuntimeEnvironment.getApplication()).getIntExtra(FixturesListActivity.FIXTURES_KEY, -1));
	}

	@Test
	public void galleryIdsCountTheGalleriesKept() throws Exception {
		// Gallery B has no thumb100 and is dropped; ids are given after dropping, so C gets 1, not
		// 2. C's image without an image field is dropped too.
		List<PhotoGallery> galleries = PhotoGalleryList.build(new JSONArray("[{'title':'A','thumb100':'t'},{'title':'B'},"
				+ "{'title':'C','thumb100':'t','images':[{'caption':'c','thumb100':'t','image':'i'},{'caption':'no image'}]}]"));
		assertEquals(2, galleries.size());
		assertEquals(0, galleries.get(0).getId());
		assertEquals(1, galleries.get(1).getId());
		assertEquals(0, galleries.get(0).getPhotos().size());
		assertEquals(1, galleries.get(1).getPhotos().size());
	}

	@Test
	public void newsNeedsItsTextAndKeepsTheReportsFixture() throws Exception {
		// The middle item has no text and is dropped, so the third becomes index 1. Its missing
		// fixid gives -1, and a date not in dd/MM/yyyy makes News.build return null.
		List<News> news = NewsList.build(new JSONArray("[{'id':'1','title':'T','date':'15/09/2013','text':'<p>x</p>','fixid':'1001'},"
				+ "{'id':'2','title':'No text','date':'15/09/2013'},{'id':'3','title':'U','date':'01/09/2013','text':'y','thumb':'t'}]"));
		assertEquals(2, news.size());
		assertEquals(1001, news.get(0).getFixId());
		assertEquals("15/09/2013", new SimpleDateFormat("dd/MM/yyyy").format(news.get(0).getDate()));
		assertNull(news.get(0).getThumbUrl());
		assertEquals(-1, news.get(1).getFixId());
		assertEquals("t", news.get(1).getThumbUrl());
		assertNull(News.build(new JSONObject("{'id':'4','title':'T','date':'yesterday','text':'z'}")));
	}
}
