/*
 * Declares the data calls the app uses to fetch its remote content: images, home buttons, the more
 * list, fixtures, players, league tables, news and photo galleries. Each method declares both
 * ServerApiException and NetworkException, so callers must handle both.
 */
package com.nordavex.leicestertigers.data;

import android.graphics.drawable.BitmapDrawable;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.HomeButton;
import com.nordavex.leicestertigers.data.data.LeagueTable;
import com.nordavex.leicestertigers.data.data.More;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.data.data.Player;

import java.util.List;
import java.util.Map;

public interface LeicesterTigersService {

	BitmapDrawable getImage(String url) throws ServerApiException, NetworkException;

	List<HomeButton> getHomeButtons() throws ServerApiException, NetworkException;
	List<More> getMoreListItems() throws ServerApiException, NetworkException;

	List<Fixture> getFixtures() throws ServerApiException, NetworkException;
	List<Fixture> getLiveFixtures() throws ServerApiException, NetworkException;
	/**
	 * In LeicesterTigersServiceImpl this returns null when no fixture in the details feed has that
	 * id. Otherwise the result carries its match report, when the report feed has one with the
	 * same id.
	 */
	Fixture getFixture(long fixId) throws ServerApiException, NetworkException;

	List<Player> getPlayers() throws ServerApiException, NetworkException;
	Map<String, LeagueTable> getLeagueTable(int season) throws ServerApiException, NetworkException;
	
	List<News> getNews() throws ServerApiException, NetworkException;
	
	List<PhotoGallery> getPhotos() throws ServerApiException, NetworkException;
}
