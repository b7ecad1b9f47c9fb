/*
 * Implements DataManager as a lazily built singleton that fetches through LeicesterTigersService
 * and keeps each kind of content in memory. Each kind has its own mutex. The load methods take
 * that mutex and return the held value if present; otherwise they fetch, store and return it.
 * Service errors are logged and rethrown. A null result is replaced by a new empty object that is
 * not stored, so the next call fetches again. Images go to the shared Cache, keyed by URL path,
 * and loadedImageUrls records which URLs were fetched.
 */
package com.nordavex.leicestertigers.datamanager;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.cache.Cache;
import com.nordavex.leicestertigers.cache.CacheFactory;
import com.nordavex.leicestertigers.data.LeicesterTigersService;
import com.nordavex.leicestertigers.data.LeicesterTigersServiceImpl;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.HomeButton;
import com.nordavex.leicestertigers.data.data.LeagueTable;
import com.nordavex.leicestertigers.data.data.More;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.data.data.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class LeicesterTigersDataManager implements DataManager {

	private static LeicesterTigersDataManager instance = null;

	/**
	 * Built on first call; after reset the next call builds a new instance whose caches are all
	 * empty.
	 */
	public static LeicesterTigersDataManager getInstance() {
		if (instance == null) {
			instance = new LeicesterTigersDataManager();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	private Logger log = Logger.getLogger(getClass().getName());
	private LeicesterTigersService service;
	
	private List<HomeButton> homeButtons = null;
	private final Object homeButtonsMutex = new Object();
	
	private List<More> moreListItems = null;
	private final Object moreListItemsMutex = new Object();

	/**
	 * The outer key is the table type and the inner key is the club. A fetch fills a whole table
	 * type at once.
	 */
	private Map<Integer, Map<String, LeagueTable>> leagueTable = new HashMap<Integer, Map<String,LeagueTable>>();
	private final Object leagueTableMutex = new Object();
	
	private List<Player> players = null;
	private final Object playersMutex = new Object();
	
	private List<Fixture> fixtures = null;
	private final Object fixturesMutex = new Object();
	
	private List<Fixture> liveFixtures = null;
	private final  Object liveFixturesMutex = new Object();
	
	private List<News> news = null;
	private final Object newsMutex = new Object();
	
	private List<PhotoGallery> photos = null;
	private final Object photosMutex = new Object();
	
	private Cache cache;

	/**
	 * A Vector, so add and contains are synchronized, since getImage and isImageCached take no
	 * mutex.
	 */
	private List<String> loadedImageUrls;

	private LeicesterTigersDataManager() {
		service = new LeicesterTigersServiceImpl();
		cache = CacheFactory.getInstance().getCache();
		loadedImageUrls = new Vector<String>();
	}
	
	@Override
	public void preloadData() throws ServerApiException, NetworkException {
		try {
			synchronized (homeButtonsMutex) {
				homeButtons = service.getHomeButtons();
			}
			
			synchronized (moreListItemsMutex) {
				moreListItems = service.getMoreListItems();
			}
			
		} catch (ServerApiException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		} catch (NetworkException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		}
	}
	
	@Override
	public List<HomeButton> loadHomeButtons() throws ServerApiException, NetworkException {
		synchronized (homeButtonsMutex) {
			if (homeButtons != null) {
				return homeButtons;
			} else {
				try {
					homeButtons = service.getHomeButtons();
				} catch (ServerApiException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				} catch (NetworkException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				}
			}
		}
		
		// A null result from the service is not stored, so an empty list is returned and the next
		// call fetches again.
		return homeButtons == null ? new LinkedList<HomeButton>() : homeButtons;
	}
	
	@Override
	public List<HomeButton> getHomeButtons() {
		// Takes no lock; if nothing is loaded yet it returns a new empty list that is not kept.
		return homeButtons != null ? homeButtons : new ArrayList<HomeButton>();
	}
	
	@Override
	public List<More> loadMoreListItems() throws ServerApiException, NetworkException {
		synchronized (moreListItemsMutex) {
			if (moreListItems != null) {
				return moreListItems;
			} else {
				try {
					moreListItems = service.getMoreListItems();
				} catch (ServerApiException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				} catch (NetworkException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				}
			}
		}
		
		return moreListItems == null ? new LinkedList<More>() : moreListItems;
	}
	
	@Override
	public List<More> getMoreListItems() {
		return moreListItems != null ? moreListItems : new ArrayList<More>();
	}

	@Override
	public BitmapDrawable getImage(String url) throws ServerApiException, NetworkException {
		BitmapDrawable image = null;
		try {
			// The cache is keyed only by the URI path, so URLs that differ only in host or query
			// share one entry.
			Uri uri = Uri.parse(url);
			// Once a URL has been fetched this session, later calls read only the cache; a cache
			// miss still yields an empty drawable.
			if (isImageCached(url)) {
				image = cache.getImage(uri.getPath());
				if (image == null) {
					image = new BitmapDrawable();
				}
			} else {
				image = service.getImage(url);
				// The URL is recorded even when no bitmap came back, so later calls go straight to
				// the cache branch.
				loadedImageUrls.add(url);
				if (image != null && image.getBitmap() != null) {
					cache.saveImage(uri.getPath(), image);
				} else {
					// With no usable bitmap from the service, whatever the cache already holds for
					// this path is used instead.
					image = cache.getImage(uri.getPath());
				}
				if (image == null) {
					image = new BitmapDrawable();
				}
			}
		} catch (ServerApiException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		} catch (NetworkException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		}
		return image;
	}
	
	@Override
	public boolean isImageCached(String url) {
		return loadedImageUrls.contains(url);
	}

	@Override
	public List<News> getNews() {
		synchronized (newsMutex) {
			if (news != null) {
				return news;
			} else {
				// news is filled only by loadNews, so this stays empty until that succeeds.
				return new LinkedList<News>();
			}
		}
	}
	
	@Override
	public List<News> loadNews() throws ServerApiException, NetworkException {
		synchronized (newsMutex) {
			if (news != null) {
				return news;
			} else {
				List<News> res = null;
				try {
					res = service.getNews();
				} catch (ServerApiException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				} catch (NetworkException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				}
				// A null result is not stored, so the next loadNews tries the service again.
				if (res == null) {
					return new LinkedList<News>();
				} else {
					news = res;
					return res;
				}
			}
		}
	}

	@Override
	public LeagueTable getLeagueTable(int tableType, String club) throws ServerApiException, NetworkException {
		synchronized (leagueTableMutex) {
			// Example: after getLeagueTable(GP, "A") has fetched the GP map, a call for GP and "B"
			// returns at once if B is in that map. Otherwise the whole GP map is fetched again and
			// replaces the old one.
			if (leagueTable.get(tableType) != null) {
				LeagueTable res = leagueTable.get(tableType).get(club);
				if (res != null) {
					return res;
				}
			}
			
			Map<String, LeagueTable> table = null;
			try {
				table = service.getLeagueTable(tableType);
			} catch (ServerApiException e) {
				log.warning(LogUtils.getErrorReport(e.getMessage(), e));
				throw e;
			} catch (NetworkException e) {
				log.warning(LogUtils.getErrorReport(e.getMessage(), e));
				throw e;
			}
			if (table == null) {
				// The held map for this table type is left as it was, and the caller gets a blank
				// LeagueTable.
				return new LeagueTable();
			} else {
				leagueTable.put(tableType, table);
				LeagueTable league = table.get(club);
				if (league == null) {
					league = new LeagueTable();
				}
				return league;
			}
		}
	}
	
	@Override
	public List<Player> getPlayers() throws ServerApiException, NetworkException {
		synchronized (playersMutex) {
			if (players != null) {
				return players;
			} else {
				try {
					players = service.getPlayers();
				} catch (ServerApiException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				} catch (NetworkException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				}
			}
		}
		
		return players == null ? new LinkedList<Player>() : players;
	}
	
	@Override
	public Player getPlayer(long playerId) {
		// Linear search by id over the held list, without fetching. An unknown id, or no list
		// loaded yet, gives a new Player rather than null.
		if (players != null) {
			Player ret = null;
			for (Player player : players) {
				if (player.getId() == playerId) {
					ret = player;
					break;
				}
			}
			return ret == null ? new Player() : ret;
		} 
		return new Player();
	}

	@Override
	public List<Fixture> getFixtures() throws ServerApiException,
			NetworkException {
		// Fetches only when no list is held; if the fetch yields null, the field stays null and an
		// empty list is returned.
		if (fixtures == null) {
			reloadFixtures();
		}
		return fixtures == null ? new LinkedList<Fixture>() : fixtures;
	}
	
	@Override
	public List<Fixture> reloadFixtures() throws ServerApiException, NetworkException {
		List<Fixture> res;
		try {
			// The lock covers only the service call, which serializes fetches; the field is
			// assigned after it is released.
			synchronized (fixturesMutex) {
				res = service.getFixtures();
			}
		} catch (ServerApiException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		} catch (NetworkException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		}
		
		// Example: with 10 fixtures held and a null response, those 10 are returned unchanged.
		// With nothing held, a new empty list is returned and nothing is stored.
		if (res == null && fixtures == null) {
			return new LinkedList<Fixture>();
		} else if (res == null) {
			return fixtures;
		} else {
			fixtures = res;
		}
		return res;
	}
	
	@Override
	public List<Fixture> getLiveFixtures() throws ServerApiException,
			NetworkException {
		if (liveFixtures == null) {
			reloadLiveFixtures();
		}
		return liveFixtures == null ? new LinkedList<Fixture>() : liveFixtures;
	}
	
	@Override
	public List<Fixture> reloadLiveFixtures() throws ServerApiException,
			NetworkException {
		List<Fixture> res;
		try {
			synchronized (liveFixturesMutex) {
				res = service.getLiveFixtures();
			}
		} catch (ServerApiException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		} catch (NetworkException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		}
		// Same rule as reloadFixtures: a null response keeps the held live list, or gives an empty
		// list if none is held.
		if (res == null && liveFixtures == null) {
			return new LinkedList<Fixture>();
		} else if (res == null) {
			return liveFixtures;
		} else {
			liveFixtures = res;
		}
		return res;
	}

	@Override
	public Fixture getFixture(long fixtureId) {
		// Regular fixtures are searched before live ones, so an id present in both resolves to the
		// regular entry.
		if (fixtures != null) {
			for (Fixture fixt : fixtures) {
				if (fixt.getId() == fixtureId) {
					return fixt;
				}
			}
		} 

		if (liveFixtures != null) {
			for (Fixture fixt : liveFixtures) {
				if (fixt.getId() == fixtureId) {
					return fixt;
				}
			}
		} 
		
		return new Fixture();
	}

	@Override
	public Fixture reloadFixture(long fixtureId) throws ServerApiException,
			NetworkException {
		Fixture res = null;
		try {
			res = service.getFixture(fixtureId);
		} catch (ServerApiException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		} catch (NetworkException e) {
			log.warning(LogUtils.getErrorReport(e.getMessage(), e));
			throw e;
		}
		
		// With no response, this falls back to the held copy, or a new Fixture if the id is not
		// held.
		if (res == null) {
			return getFixture(fixtureId);
		} else {
			// The same fetched object is placed in both lists wherever its id matches, and only
			// the first match in each list is replaced. The break stops the loop right after set
			// changes the list.
			if (fixtures != null) {
				for (Fixture fix : fixtures) {
					if (fix.getId() == fixtureId) {
						fixtures.set(fixtures.indexOf(fix), res);
						break;
					}
				}
			}
			if (liveFixtures != null) {
				for (Fixture fix : liveFixtures) {
					if (fix.getId() == fixtureId) {
						liveFixtures.set(liveFixtures.indexOf(fix), res);
						break;
					}
				}
			}
		}
		
		return res;
	}

	@Override
	public List<PhotoGallery> loadPhotos() throws ServerApiException, NetworkException {
		// Same pattern as loadNews: the held list is returned as is, and a null fetch result is
		// not stored.
		synchronized (photosMutex) {
			if (photos != null) {
				return photos;
			} else {
				List<PhotoGallery> res = null;
				try {
					res = service.getPhotos();
				} catch (ServerApiException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				} catch (NetworkException e) {
					log.warning(LogUtils.getErrorReport(e.getMessage(), e));
					throw e;
				}
				if (res == null) {
					return new LinkedList<PhotoGallery>();
				} else {
					photos = res;
					return res;
				}
			}
		}
	}

	@Override
	public PhotoGallery getPhotos(int galleryId) {
		if (photos != null) {
			for (PhotoGallery photo : photos) {
				if (photo.getId() == galleryId) {
					return photo;
				}
			}
		} 

		// Returns null, unlike getPlayer and getFixture, which return empty objects, so callers
		// must check.
		return null;
	}
}
