/*
 * Contract for the app's content: home buttons, more-list items, images, news, league tables,
 * players, fixtures and photo galleries. Methods declared with ServerApiException and
 * NetworkException may call the service, while the ones without them only read data already held.
 * In the implementation shown, load and get methods return held data when present, and reload
 * methods always fetch.
 */
package com.nordavex.leicestertigers.datamanager;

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

public interface DataManager {

	/**
	 * Fetches home buttons and more-list items up front, so getHomeButtons and getMoreListItems
	 * have data to return.
	 */
	public void preloadData() throws ServerApiException, NetworkException;
	
	public List<HomeButton> loadHomeButtons() throws ServerApiException, NetworkException;
	/**
	 * Makes no network call; returns what loadHomeButtons or preloadData stored, or an empty list.
	 */
	public List<HomeButton> getHomeButtons();

	public List<More> loadMoreListItems() throws ServerApiException, NetworkException;
	public List<More> getMoreListItems();
	
	public BitmapDrawable getImage(String url) throws ServerApiException, NetworkException;
	/**
	 * In the shown implementation, true once getImage has been called for this exact URL string
	 * during this instance's life.
	 */
	public boolean isImageCached(String url);

	public List<News> getNews();
	public List<News> loadNews() throws ServerApiException, NetworkException;
	
	/**
	 * tableType is a LeagueTable constant such as GP, HK or LV, and club selects one table from
	 * that type's fetched map.
	 */
	public LeagueTable getLeagueTable(int tableType, String club) throws ServerApiException, NetworkException;
	
	public List<Player> getPlayers() throws ServerApiException, NetworkException;
	public Player getPlayer(long playerId);

	public List<Fixture> getFixtures() throws ServerApiException, NetworkException;
	public List<Fixture> getLiveFixtures() throws ServerApiException, NetworkException;
	/**
	 * Unlike getFixtures, this always calls the service, and it keeps the held list when the
	 * result is null.
	 */
	public List<Fixture> reloadFixtures() throws ServerApiException, NetworkException;
	public List<Fixture> reloadLiveFixtures() throws ServerApiException, NetworkException;
	public Fixture getFixture(long fixtureId);
	/**
	 * Fetches one fixture and swaps it into any held fixture lists that hold the same id.
	 */
	public Fixture reloadFixture(long fixtureId) throws ServerApiException, NetworkException;
	
	public List<PhotoGallery> loadPhotos() throws ServerApiException, NetworkException;
	/**
	 * Returns null when no held gallery has the id.
	 */
	public PhotoGallery getPhotos(int galleryId);

}
