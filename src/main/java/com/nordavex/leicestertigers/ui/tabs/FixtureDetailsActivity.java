/*
 * Shows the details of one rugby fixture. A header carries the team names, logos, score or stage
 * name, venue and a live or cancelled badge. Below it are four panels (commentary, score tables,
 * lineups and match report), and only one of them is visible at a time. onResume reads the cached
 * fixture, builds a lookup of lineups keyed by team id and then player id, renders everything
 * through displayData, and starts UpdateData. UpdateData reloads the fixture off the UI thread
 * and, when no error was recorded, swaps in the new fixture and lookup and renders again. onPause
 * recycles the displayed bitmaps and cancels the image loaders that displayData started.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.Event;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.Fixture.FixtureStatus;
import com.nordavex.leicestertigers.data.data.Lineup;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.viewhelpers.CommentaryAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for the four panel tabs and the update button, all registered in
 * onCreate.
 */
public class FixtureDetailsActivity extends NavigationSubActivity implements View.OnClickListener {

	/**
	 * Fixture currently shown; onResume sets it from the cache and UpdateData replaces it after a
	 * successful reload, and displayData reads only this field.
	 */
	private Fixture fixture;
	/**
	 * Read from the intent extras in onCreate; it is 0 if the key is absent, and both the cache
	 * lookup and the reload use it.
	 */
	private long fixtureId;
	/**
	 * Id of the selected tab view, also used as the key into bottomView; it starts on commentary
	 * and is kept across pauses because onResume reapplies it.
	 */
	private int state = R.id.comment;
	
	/**
	 * Maps each tab view id to its button and content pane; setState looks up both the old and new
	 * state here, so state must always be one of the four keys put in onCreate.
	 */
	private Map<Integer, BottomView> bottomView;
	
	/**
	 * Optional intent extra holding a string resource id for the back button text; when it is
	 * missing, the layout's own text stays.
	 */
	public static final String BACK_BUTTON_LABEL = "backButtonLabel";
	public static final String FIXTURE_ID_KEY = "fixtureIdKey";
	
	private TextView name_a;
	private TextView name_b;
	private TextView score_a;
	private TextView score_b;
	private ImageView status;
	
	private TextView lineupTeamA;
	private TextView lineupTeamB;
	private TableLayout lineupTable;
	private TextView noLineup;
	
	private View matchReport;
	private View noMatchReport;
	private TextView matchReportTitle;
	private ImageView matchReportImage;
	private TextView matchReportDate;
	private WebView matchReportText;
	private View matchReportLoader;
	
	private ListView commentary;
	private View noCommentary;
	
	private View scores;
	private View noScores;
	private TextView scoresTeamA;
	private TextView scoresTeamB;
	private ImageView scoresImageA;
	private ImageView scoresImageB;
	private TableLayout scoresTableA;
	private TableLayout scoresTableB;
	
	private View loader_a;
	private ImageView image_a;
	private View loader_b;
	private ImageView image_b;
	private TextView vs;
	private TextView details;
	private View scoreTable;
	
	/**
	 * Row counters that the add methods increment for each row added; scoresRowA and scoresRowB
	 * are reset each time the score tables are rebuilt.
	 */
	private int lineupRow = 0;
	private int scoresRowA;
	private int scoresRowB;
	
	/**
	 * Lookup from team id to a map of player id to Lineup, built from both teams' lineups;
	 * displayData uses it to name the scorer of each scoring event.
	 */
	private Map<Long, Map<Long, Lineup>> players;
	
	/**
	 * Kept in fields so onPause can cancel loads still running; each displayData call replaces
	 * them.
	 */
	private AsyncLoader asyncLoaderA;
	private AsyncLoader asyncLoaderB;
	private AsyncLoader matchReportAsyncLoader;
	private AsyncLoader asyncLoaderScoresA;
	private AsyncLoader asyncLoaderScoresB;
	
	/**
	 * Only binds views and listeners; fixture data is loaded in onResume, which runs after this
	 * method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixture_details);
		
		// getExtras() must return non-null, so the launching intent has to carry at least one
		// extra.
		this.fixtureId = this.getIntent().getExtras().getLong(FIXTURE_ID_KEY, 0);
		int back = this.getIntent().getExtras().getInt(BACK_BUTTON_LABEL, -1);
		if(back != -1) {
			((TextView)this.findViewById(R.id.navigation_back)).setText(back);
		}
		
		loader_a = this.findViewById(R.id.loader_a);
		image_a = (ImageView) this.findViewById(R.id.image_a);
		loader_b = this.findViewById(R.id.loader_b);
		image_b = (ImageView) this.findViewById(R.id.image_b);
		vs = (TextView) this.findViewById(R.id.vs);
		details = (TextView) this.findViewById(R.id.details);
		scoreTable = this.findViewById(R.id.score_table);
		score_a = (TextView) this.findViewById(R.id.score_a);
		score_b = (TextView) this.findViewById(R.id.score_b);
		name_a = (TextView) this.findViewById(R.id.name_a);
		name_b = (TextView) this.findViewById(R.id.name_b);
		status = (ImageView) this.findViewById(R.id.status);
		lineupTeamA = (TextView) this.findViewById(R.id.lineup_team_a);
		lineupTeamB = (TextView) this.findViewById(R.id.lineup_team_b);
		lineupTable = (TableLayout) this.findViewById(R.id.lineup_table);
		noLineup = (TextView) this.findViewById(R.id.no_lineup_text);
		matchReport = this.findViewById(R.id.report_layout);
		noMatchReport = this.findViewById(R.id.no_report_text);
		matchReportTitle = (TextView) this.findViewById(R.id.report_title);
		matchReportDate = (TextView) this.findViewById(R.id.report_date);
		matchReportImage = (ImageView) this.findViewById(R.id.report_image);
		matchReportLoader = this.findViewById(R.id.report_loader);
		matchReportText = (WebView) this.findViewById(R.id.report_text);
		
		commentary = (ListView) this.findViewById(R.id.commentary_list);
		noCommentary = this.findViewById(R.id.no_commentary_text);
		
		scores = this.findViewById(R.id.scores_layout);
		noScores = this.findViewById(R.id.no_scores_text);
		scoresTeamA = (TextView) this.findViewById(R.id.scores_team_a);
		scoresTeamB = (TextView) this.findViewById(R.id.scores_team_b);
		scoresImageA = (ImageView) this.findViewById(R.id.scores_image_a);
		scoresImageB = (ImageView) this.findViewById(R.id.scores_image_b);
		scoresTableA = (TableLayout) this.findViewById(R.id.scores_table_a);
		scoresTableB = (TableLayout) this.findViewById(R.id.scores_table_b);
		
		bottomView = new HashMap<Integer, BottomView>();
		
		bottomView.put(R.id.comment, new BottomView(
				(TextView) findViewById(R.id.comment), 
				findViewById(R.id.comment_content)));
		bottomView.put(R.id.score, new BottomView(
				(TextView) findViewById(R.id.score), 
				findViewById(R.id.score_content)));
		bottomView.put(R.id.lineup, new BottomView(
				(TextView) findViewById(R.id.lineup), 
				findViewById(R.id.lineup_content)));
		bottomView.put(R.id.report, new BottomView(
				(TextView) findViewById(R.id.report), 
				findViewById(R.id.report_content)));
		
		this.findViewById(R.id.comment).setOnClickListener(this);
		this.findViewById(R.id.score).setOnClickListener(this);
		this.findViewById(R.id.lineup).setOnClickListener(this);
		this.findViewById(R.id.report).setOnClickListener(this);
		this.findViewById(R.id.update).setOnClickListener(this);
		
		// Banner web view with JavaScript and plugins enabled, filled with HTML that
		// ParseHtml.getHtml builds from a remote address.
		WebView wv = (WebView) this.findViewById(R.id.webview);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		String html = ParseHtml.getHtml("http://adrev.appking.com/code/YOUR_APP_ID/1/11/", this);
		wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		
	}
	
	/**
	 * Renders this.fixture into every view and expects fixture and players to be set first. It
	 * runs twice per resume (cached data, then reloaded data), so it clears each table before
	 * refilling it.
	 */
	private void displayData() {
		// Names and scores need both teams; without them the header line falls back to the stage
		// name.
		if(this.fixture.getTeamA() != null && this.fixture.getTeamB() != null) {
			vs.setText(this.fixture.getTeamA().getName() + " V " + this.fixture.getTeamB().getName());
			this.lineupTeamA.setText(this.fixture.getTeamA().getName());
			this.lineupTeamB.setText(this.fixture.getTeamB().getName());
			this.name_a.setText(this.fixture.getTeamA().getName());
			this.name_b.setText(this.fixture.getTeamB().getName());
			// Concatenating with an empty string makes the score a String; passing the int
			// directly would make setText treat it as a resource id.
			this.score_a.setText("" + this.fixture.getTeamA().getFulltime());
			this.score_b.setText("" + this.fixture.getTeamB().getFulltime());
		} else {
			vs.setText(this.fixture.getStageName());
		}
		
		details.setText(this.fixture.getVenue() != null ? this.fixture.getVenue().getName() : "");
		
		// When a team is missing, its spinner is hidden and no logo load is started.
		if(this.fixture.getTeamA() != null) {
			asyncLoaderA = new AsyncLoader(this, loader_a, image_a, 
					new ImageLoader(this.fixture.getTeamA().getLogoUrl(), image_a, this));
		} else {
			loader_a.setVisibility(View.INVISIBLE);
		}
		
		if(this.fixture.getTeamB() != null) {
			asyncLoaderB = new AsyncLoader(this, loader_b, image_b, 
					new ImageLoader(this.fixture.getTeamB().getLogoUrl(), image_b, this));
		} else {
			loader_b.setVisibility(View.INVISIBLE);
		}
		
		// Any status other than fixture means a score exists, so the score table replaces the
		// team-versus-team line.
		if(this.fixture.getStatus() != FixtureStatus.fixture) {
			vs.setVisibility(View.GONE);
			scoreTable.setVisibility(View.VISIBLE);
		} else {
			scoreTable.setVisibility(View.GONE);
			vs.setVisibility(View.VISIBLE);
		}
		
		// Only live and cancelled fixtures get a badge, choosing the live or cancelled image.
		if(this.fixture.getStatus() == FixtureStatus.live || this.fixture.getStatus() == FixtureStatus.cancel) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(
					this.fixture.getStatus() == FixtureStatus.live ? R.drawable.live : R.drawable.cncld);
		} else {
			status.setVisibility(View.GONE);
		}
		
		if(this.fixture.getTeamA() != null && this.fixture.getTeamA().getLineups() != null && this.fixture.getTeamB() != null && this.fixture.getTeamB().getLineups() != null) {
			// Cleared first so the second render does not append to the rows from the first.
			this.lineupTable.removeAllViews();
			// The row count is the larger lineup size, and positions are numbered from 1 and
			// passed to getLineup; for example, sizes 15 and 16 give rows for positions 1 to 16.
			int count = Math.max(this.fixture.getTeamA().getLineups().size(), this.fixture.getTeamB().getLineups().size());
			for(int i = 1; i <= count; i++) {
				this.addLineupRow(this.fixture.getTeamA().getLineup(i).getName(), 
						this.fixture.getTeamB().getLineup(i).getName(), i);
			}
			
			this.noLineup.setVisibility(View.GONE);
		}  else {
			this.noLineup.setVisibility(View.VISIBLE);
		}
		
		if(this.fixture.getReport() != null) {
			this.matchReport.setVisibility(View.VISIBLE);
			this.noMatchReport.setVisibility(View.GONE);
			
			News report = this.fixture.getReport();
			this.matchReportTitle.setText(report.getTitle());
			
			// Report date is shown as two-digit day, two-digit month and four-digit year, with an
			// English locale.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			this.matchReportDate.setText(formatter.format(report.getDate()));
			
			// The report HTML is loaded with a fixed base URL so that relative links and images in
			// it resolve against that site.
			matchReportText.loadDataWithBaseURL("http://www.irishrugby.ie/", report.getText(), "text/html", "utf-8", null);
			matchReportAsyncLoader = new AsyncLoader(this, matchReportLoader, matchReportImage, 
					new ImageLoader(report.getImageUrl(), matchReportImage, this));
			
		} else {
			this.matchReport.setVisibility(View.GONE);
			this.noMatchReport.setVisibility(View.VISIBLE);
		}
		
		// A non-null event list enables both the commentary list and the score tables; a null list
		// shows the empty text for both.
		if(this.fixture.getEvents() != null) {
			this.commentary.setVisibility(View.VISIBLE);
			this.noCommentary.setVisibility(View.GONE);
			this.commentary.setAdapter(new CommentaryAdapter(this.fixture, this));
			
			this.scores.setVisibility(View.VISIBLE);
			this.noScores.setVisibility(View.GONE);
			
			this.scoresTableA.removeAllViews();
			this.scoresTableB.removeAllViews();
			scoresRowA = 0;
			scoresRowB = 0;
			if(this.fixture.getTeamA() != null) {
				// A null loader view is passed, so these logo loads show no spinner.
				this.asyncLoaderScoresA = new AsyncLoader(this, null, scoresImageA,
						new ImageLoader(fixture.getTeamA().getLogoUrl(), scoresImageA, this));
				this.scoresTeamA.setText(fixture.getTeamA().getName());
			}
			if(this.fixture.getTeamB() != null) {
				this.asyncLoaderScoresB = new AsyncLoader(this, null, scoresImageB,
						new ImageLoader(fixture.getTeamB().getLogoUrl(), scoresImageB, this)); 
				this.scoresTeamB.setText(fixture.getTeamB().getName());
			}
			
			// Only scoring events are listed in the score tables
			for(Event event : this.fixture.getEvents()) {
				if(event.getType() == Event.EventType.trys || event.getType() == Event.EventType.conv ||
						event.getType() == Event.EventType.pen || event.getType() == Event.EventType.drop ||
						event.getType() == Event.EventType.pentry) {
					// 0 selects table A and 1 selects table B; for example, with team A id 7, an
					// event with team id 9 gets 1.
					int team = 0;
					
					// A team id of -1, or a team not set, means unknown. If team A's id is known,
					// any event not matching it goes to table B. Otherwise team B's id decides. If
					// neither is known, every event goes to table A.
					if(this.fixture.getTeamA() != null && this.fixture.getTeamA().getId() != -1) {
						team = event.getTeamId() == this.fixture.getTeamA().getId() ? 0 : 1;
					} else if(this.fixture.getTeamB() != null && this.fixture.getTeamB().getId() != -1) {
						team = event.getTeamId() == this.fixture.getTeamB().getId() ? 1 : 0;
					}
					
					// The scorer is looked up first by the event's team id and, if that team has
					// no map, by key -1, which exists when a team's id is -1; if neither map
					// matches, the row gets an empty name.
					Lineup lineup = null;
					if(players.get(event.getTeamId()) != null) {
						lineup = players.get(event.getTeamId()).get(event.getPlayerId());
					} else if(players.get(-1L) != null) {
						lineup = players.get(-1L).get(event.getPlayerId());
					}
					if(lineup != null) {
						// Concatenation uses Lineup's toString as the scorer label.
						addScoresRow(team, event.getMinute(), event.getType(), "" + lineup);
					} else {
						addScoresRow(team, event.getMinute(), event.getType(), "");
					}
				}
			}
			
		} else {
			this.commentary.setVisibility(View.GONE);
			this.noCommentary.setVisibility(View.VISIBLE);
			
			this.scores.setVisibility(View.GONE);
			this.noScores.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Builds one lineup row of three columns weighted 3:1:3, with team A's name right-aligned, the
	 * position centred and team B's name left-aligned. Zero widths make the columns split the row
	 * by weight, so 3/7, 1/7 and 3/7 of the width.
	 */
	private void addLineupRow(String nameA, String nameB, int position) {
		TableRow row = new TableRow(this);
		row.setBackgroundColor(0xFFFFFFFF);
		
		TextView lineup = new TextView(this);
		lineup.setTextColor(0xFF000000);
		lineup.setText(nameA);
		lineup.setGravity(Gravity.RIGHT);
		lineup.setTextSize(14);
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		params.gravity = Gravity.CENTER;
		row.addView(lineup, params);
		
		TextView number = new TextView(this);
		number.setTextColor(0xFF004335);
		number.setText("" + position);
		number.setGravity(Gravity.CENTER);
		number.setTextSize(14);
		params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		row.addView(number, params);
		
		lineup = new TextView(this);
		lineup.setTextColor(0xFF000000);
		lineup.setText(nameB);
		lineup.setGravity(Gravity.LEFT);
		lineup.setTextSize(14);
		params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		params.gravity = Gravity.CENTER;
		row.addView(lineup, params);
		
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 2-pixel bottom margin separates consecutive rows.
		tableParams.bottomMargin = 2;
		this.lineupTable.addView(row, tableParams);
		lineupRow++;
	}
	
	/**
	 * Builds one scoring row with minute, type icon, type label and player name, weighted 1:1:4:4.
	 * A team value of 0 adds it to table A, and any other value adds it to table B.
	 */
	private void addScoresRow(int team, int time, Event.EventType type, String name) {
		TableRow tableRow = new TableRow(this);
		tableRow.setPadding(5, 5, 5, 5);
		tableRow.setBackgroundColor(0xFFFFFFFF);
		
		TextView minute = new TextView(this);
		minute.setTextColor(0xFF004335);
		minute.setText("" + time);
		minute.setGravity(Gravity.CENTER);
		minute.setTextSize(16);
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		tableRow.addView(minute, params);
		
		ImageView imageType = new ImageView(this);
		imageType.setScaleType(ScaleType.CENTER_INSIDE);
		imageType.setImageResource(Event.getTypeImageResource(type));
		params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		tableRow.addView(imageType, params);
		
		TextView type_point = new TextView(this);
		type_point.setTextColor(0xFF004335);
		type_point.setText(Event.getTypeStringResource(type));
		type_point.setGravity(Gravity.CENTER_VERTICAL);
		type_point.setTextSize(16);
		params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 4);
		tableRow.addView(type_point, params);
		
		TextView player = new TextView(this);
		// The player name is kept to one line and cut with an ellipsis at the end, so long names
		// cannot make rows taller.
		player.setSingleLine(true);
		player.setEllipsize(TruncateAt.END);
		player.setTextColor(0xFF000000);
		player.setText(name);
		player.setGravity(Gravity.CENTER_VERTICAL);
		player.setTextSize(16);
		params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 4);
		tableRow.addView(player, params);
		
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tableParams.bottomMargin = 2;
		if(team == 0) {
			this.scoresTableA.addView(tableRow, tableParams);
		} else {
			this.scoresTableB.addView(tableRow, tableParams);
		}
		
		if(team == 0) {
			scoresRowA++;
		} else {
			scoresRowB++;
		}
	}
	
	/**
	 * Re-enables and greys the old tab and hides its pane, then disables and whitens the new tab
	 * and shows its pane. When the new state equals the current one, as in onResume, both lookups
	 * return the same entry; because the new-tab steps run last, that tab ends up selected.
	 */
	private void setState(int state) {
		BottomView prev = bottomView.get(this.state);
		BottomView cur = bottomView.get(state);
		
		prev.button.setEnabled(true);
		prev.button.setTextColor(0xFF666666);
		prev.content.setVisibility(View.GONE);
		
		cur.button.setEnabled(false);
		cur.button.setTextColor(0xFFFFFFFF);
		cur.content.setVisibility(View.VISIBLE);
		
		
		// Stored only after the switch, because the lookup of the old tab above must use the
		// previous value.
		this.state = state;
	}
	
	/**
	 * Reloads the fixture in the background. Its own fixture and players fields keep the worker
	 * thread off the activity's fields until onPostExecute copies them on the UI thread.
	 */
	private class UpdateData extends AsyncTask<Void, Void, Void> {
		
		private Fixture fixture;
		private Map<Long, Map<Long, Lineup>> players;
		private ProgressDialog mDialog;
		/**
		 * -1 means no error; otherwise it holds the string resource shown in the error dialog.
		 */
		private int errorMessage = -1;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog uses the grandparent activity as its context, so this activity must be
			// hosted two levels inside parent activities; setCancelable(false) blocks the screen
			// until the reload finishes.
			mDialog = new ProgressDialog(FixtureDetailsActivity.this.getParent().getParent());
			mDialog.setCancelable(false);
			mDialog.setMessage("Updating...");
			mDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// Only server API and network exceptions are turned into messages; any other exception
			// is not caught here.
			try {
				fixture = DataManagerFactory.getInstance().getDataManager().reloadFixture(fixtureId);
			} catch(ServerApiException e) {
				errorMessage = R.string.serverApiErrorMessage;
			} catch(NetworkException e) {
				errorMessage = R.string.noInternetMessage;
			}
			
			// On failure an empty Fixture stands in, so the lookup building below still runs;
			// onPostExecute then discards it because errorMessage is set.
			if(fixture == null) {
				fixture = new Fixture();
			}
			
			// The lookup map is built from the reloaded fixture and handed over with it in
			// onPostExecute, before displayData. This keeps scorer lookups consistent with the
			// data shown.
			players = new HashMap<Long, Map<Long, Lineup>>();
			if(fixture.getTeamA() != null && fixture.getTeamA().getLineups() != null) {
				Map<Long, Lineup> player = new HashMap<Long, Lineup>();
				for(Lineup line : fixture.getTeamA().getLineups()) {
					player.put(line.getPlayerId(), line);
				}
				
				// Keyed by team id; if both teams have the same id, such as -1, team B's map
				// replaces team A's.
				players.put(fixture.getTeamA().getId(), player);
			}
			
			if(fixture.getTeamB() != null && fixture.getTeamB().getLineups() != null) {
				Map<Long, Lineup> player = new HashMap<Long, Lineup>();
				for(Lineup line : fixture.getTeamB().getLineups()) {
					player.put(line.getPlayerId(), line);
				}
				
				players.put(fixture.getTeamB().getId(), player);
			}
			
			return null;
		}
		
		@Override 
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is closed before either branch, so it goes away on both success and
			// error.
			mDialog.dismiss();
			mDialog.cancel();
			
			// Only a reload with no recorded error replaces the fixture and lookup and triggers a
			// second render; on error, the cached data stays on screen.
			if(errorMessage == -1) {
				if(fixture != null) {
					FixtureDetailsActivity.this.fixture = fixture;
					FixtureDetailsActivity.this.players = players;
					displayData();
				}
			} else {
				// The error dialog has a single OK button with no listener, which just closes it.
				new AlertDialog.Builder(FixtureDetailsActivity.this.getParent().getParent())
					.setMessage(errorMessage)
					.setNegativeButton(R.string.okButtonLabel, null)
					.show();
			}
		}
	}
	
	/**
	 * Each resume renders the cached fixture straight away, then starts a reload, so the screen
	 * refreshes whenever it is returned to. getFixture must return non-null for the lookup code
	 * below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		fixture = DataManagerFactory.getInstance().getDataManager().getFixture(fixtureId);
		
		// Reapplied before rendering so that only the selected panel's content is visible.
		this.setState(state);
		
		this.players = new HashMap<Long, Map<Long, Lineup>>();
		if(fixture.getTeamA() != null && fixture.getTeamA().getLineups() != null) {
			Map<Long, Lineup> player = new HashMap<Long, Lineup>();
			for(Lineup line : fixture.getTeamA().getLineups()) {
				player.put(line.getPlayerId(), line);
			}
			
			players.put(fixture.getTeamA().getId(), player);
		}
		
		if(fixture.getTeamB() != null && fixture.getTeamB().getLineups() != null) {
			Map<Long, Lineup> player = new HashMap<Long, Lineup>();
			for(Lineup line : fixture.getTeamB().getLineups()) {
				player.put(line.getPlayerId(), line);
			}
			
			players.put(fixture.getTeamB().getId(), player);
		}

		displayData();
		
		new UpdateData().execute();
	}
	
	/**
	 * Recycles the bitmaps in the logo, report and score-logo views and cancels their loaders.
	 * Each drawable present is cast to BitmapDrawable, so these views must only ever hold bitmap
	 * drawables. A recycled bitmap cannot be drawn again; the next onResume renders again and
	 * starts new loads.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		/** Release drawable */
		Drawable draw = image_a.getDrawable();
		if(draw != null && ((BitmapDrawable)draw).getBitmap() != null) {
			((BitmapDrawable)draw).getBitmap().recycle();
		}
		
		draw = image_b.getDrawable();
		if(draw != null && ((BitmapDrawable)draw).getBitmap() != null) {
			((BitmapDrawable)draw).getBitmap().recycle();
		}
		
		if(asyncLoaderA != null) {
			asyncLoaderA.cancel();
		}
		
		if(asyncLoaderB != null) {
			asyncLoaderB.cancel();
		}
		
		draw = matchReportImage.getDrawable();
		if(draw != null && ((BitmapDrawable)draw).getBitmap() != null) {
			((BitmapDrawable)draw).getBitmap().recycle();
		}
		
		if(matchReportAsyncLoader != null) {
			matchReportAsyncLoader.cancel();
		}
		
		draw = scoresImageA.getDrawable();
		if(draw != null && ((BitmapDrawable)draw).getBitmap() != null) {
			((BitmapDrawable)draw).getBitmap().recycle();
		}
		
		draw = scoresImageB.getDrawable();
		if(draw != null && ((BitmapDrawable)draw).getBitmap() != null) {
			((BitmapDrawable)draw).getBitmap().recycle();
		}
		
		if(asyncLoaderScoresA != null) {
			asyncLoaderScoresA.cancel();
		}
		
		if(asyncLoaderScoresB != null) {
			asyncLoaderScoresB.cancel();
		}
	}

	/**
	 * The four tab ids switch panels, the update id starts another reload, and any other id is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.comment:
		case R.id.score:
		case R.id.lineup:
		case R.id.report:
			this.setState(v.getId());
			break;
		case R.id.update:
			new UpdateData().execute();
			break;
		}
	}
	
	/**
	 * Pairs a tab button with the content pane it shows, as used by setState.
	 */
	private class BottomView {
		public TextView button;
		public View content;
		
		public BottomView(TextView button, View content) {
			this.button = button;
			this.content = content;
		}
	}
}
