/*
 * Implements each service call by building the matching request object and passing it to the
 * inherited processRequest, which returns the converted result. Most calls make a single request.
 * getFixture chains two: it first loads fixture details, then loads the report feed and merges the
 * two through addReports.
 */
package com.nordavex.leicestertigers.data;

import android.graphics.drawable.BitmapDrawable;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.BasicServerApiImpl;
import com.arellomobile.android.libs.network.utils.ImageRequest;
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

public class LeicesterTigersServiceImpl extends BasicServerApiImpl implements LeicesterTigersService {
	
	
	public LeicesterTigersServiceImpl() {
		super(null);
	}

	@Override
	public BitmapDrawable getImage(String url) throws ServerApiException, NetworkException {
		return processRequest(new ImageRequest(url), null);
	}

	@Override
	public List<HomeButton> getHomeButtons() throws ServerApiException, NetworkException {
		return processRequest(new HomeButtonsRequest(), null);
	}

	@Override
	public List<More> getMoreListItems() throws ServerApiException, NetworkException {
		return processRequest(new MoreListRequest(), null);
	}

	@Override
	public List<Fixture> getFixtures() throws ServerApiException, NetworkException {
		return processRequest(new FixturesRequest(FixturesRequest.ALL), null);
	}

	@Override
	public List<Fixture> getLiveFixtures() throws ServerApiException, NetworkException {
		return processRequest(new FixturesRequest(FixturesRequest.LIVE), null);
	}

	@Override
	public Fixture getFixture(long fixId) throws ServerApiException, NetworkException {
		// The details feed is parsed as a list, so the id is matched again after reports are
		// attached. For fixId 42 the loop returns the entry whose getId() is 42, or null if there
		// is none.
		List<Fixture> fixList = processRequest(new FixturesRequest(fixId), null);
		for (Fixture fix : addReports(fixList)) {
			if (fix.getId() == fixId) {
				return fix;
			}
		}
		return null;
	}

	/**
	 * Makes one extra request for the report feed and calls setReport on a fixture for every
	 * fixture/report pair with equal ids. The passed list is updated in place and returned. Every
	 * fixture is compared with every report, so the work grows with fixtures times reports. If two
	 * reports share an id, setReport is called for both in report-list order.
	 */
	public List<Fixture> addReports(List<Fixture> fixList) throws ServerApiException, NetworkException {
		List<News> repList = processRequest(new ArticleRequest(true), null);
		for (Fixture fix : fixList) {
			for (News rep : repList) {
				if (fix.getId() == rep.getFixId()) {
					fix.setReport(rep);
				}
			}
		}
		return fixList;
	}

	@Override
	public List<Player> getPlayers() throws ServerApiException, NetworkException {
		return processRequest(new PlayersRequest(), null);
	}

	@Override
	public Map<String, LeagueTable> getLeagueTable(int season) throws ServerApiException, NetworkException {
		return processRequest(new LeagueTableRequest(season), null);		
	}

	@Override
	public List<News> getNews() throws ServerApiException, NetworkException {
		return processRequest(new ArticleRequest(false), null);
	}

	@Override
	public List<PhotoGallery> getPhotos() throws ServerApiException, NetworkException {
		return processRequest(new PhotosRequest(), null);		
	}

}
