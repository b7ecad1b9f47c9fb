/*
 * Shows either the live match-day list or the full fixtures list, chosen by an int extra, and
 * opens a details screen when a row is tapped. onCreate wires the views and starts a FixLoader,
 * which hides the list, fetches fixtures from the shared DataManager on a background thread and
 * stores a new FixturesListAdapter in the activity's adapter field. Back on the UI thread the
 * loader either shows an error dialog or attaches that adapter. The update button starts a loader
 * that calls the manager's reload methods instead of its get methods. The adapter field is shared
 * by the loader and the lifecycle callbacks: it is detached on pause, recycled on stop and
 * reattached on resume.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManager;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.viewhelpers.FixturesListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FixturesListActivity extends NavigationSubActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the list mode, whose value is MATCH_DAY_LIVE or FIXTURES.
     */
    public static final String FIXTURES_KEY = "fixtures";
    /**
     * Intent extra key holding a string resource id used as the back button text; this activity
     * also passes it on to the details screen.
     */
    public static final String BACK_BUTTON_LABEL = "backButtonLabel";

    /**
     * Mode values for FIXTURES_KEY; FixLoader loads live fixtures for any value other than
     * FIXTURES.
     */
    public static final int MATCH_DAY_LIVE = 0;
    public static final int FIXTURES = 1;

    private View progressBar;
    private ListView list;
    /**
     * Set by the latest FixLoader on its background thread and reused by onResume and onStop; it
     * is null until the first load has run.
     */
    private FixturesListAdapter adapter;

    /**
     * Read from the intent and used to pick the header text, the DataManager call and the back
     * label passed on.
     */
    private int fixType;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.fixtures_list);

            // Defaults to MATCH_DAY_LIVE when the extra is absent.
            fixType = getIntent().getExtras().getInt(FIXTURES_KEY, MATCH_DAY_LIVE);

            findViewById(R.id.update).setOnClickListener(this);
            ((TextView) findViewById(R.id.header)).setText(fixType == MATCH_DAY_LIVE ? getString(R.string.matchDayLiveHeader) : getString(R.string.fixturesHeader));

            // The HTML string returned by ParseHtml.getHtml for a fixed URL is rendered as inline
            // data with no base URL.
            WebView webView = (WebView)findViewById(R.id.webview);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginsEnabled(true);
            String html = ParseHtml.getHtml("http://adrev.appking.com/code/YOUR_APP_ID/1/11/", FixturesListActivity.this);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

            // -1 means no label was passed; the back view is then made INVISIBLE, so it keeps its
            // place in the layout.
            int back = getIntent().getExtras().getInt(BACK_BUTTON_LABEL, -1);
            if(back != -1) {
                ((TextView) findViewById(R.id.navigation_back)).setText(back);
            } else {
                findViewById(R.id.navigation_back).setVisibility(View.INVISIBLE);
            }

            list = (ListView) findViewById(R.id.fixtures_list);
            progressBar = findViewById(R.id.progress);

            list.setOnItemClickListener(this);

            // The first load takes the non-reload path, so the manager's get methods are called.
            new FixLoader().execute();
    }

    /**
     * Thin delegate to ParseHtml that passes this activity as the context.
     */
    public String getHtml(String url) {
        return ParseHtml.getHtml(url, this);
    }

    public String replaceString(String aSearch, String aFind, String aReplace) {
        return ParseHtml.replaceString(aSearch, aFind, aReplace);
    }

    @Override
        protected void onPause() {
            super.onPause();

            // Detaches the adapter while paused; onResume puts it back once a load has produced
            // one.
            list.setAdapter(null);
        }

        @Override
        protected void onStop() {
            super.onStop();

            if(adapter != null) {
                // Calls recycle once the activity stops; the field still holds the same instance,
                // and onResume reattaches it.
                adapter.recycle();
            }
        }

        @Override
        protected void onResume() {
            super.onResume();

            if(adapter != null) {
                list.setAdapter(adapter);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Rows with id -1 are ignored; any other id is passed as a long under fixtureIdKey.
            if(id != -1) {
                Intent intent = new Intent(this, FixtureDetailsActivity.class);
                intent.putExtra("fixtureIdKey", id);
                // The back label names the screen the user came from, e.g. matchDayLiveHeader when
                // fixType is MATCH_DAY_LIVE.
                intent.putExtra(BACK_BUTTON_LABEL, fixType == MATCH_DAY_LIVE ? R.string.matchDayLiveHeader : R.string.fixturesHeader);
                startActivity(intent);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.update:
                    // Manual refresh: reload true makes FixLoader call reloadFixtures or
                    // reloadLiveFixtures.
                    new FixLoader(true).execute();
                    break;
            }
        }

        /**
         * Loads fixtures off the UI thread. errorMessage stays -1 on success, or holds a string
         * resource id chosen by the type of exception caught.
         */
        private class FixLoader extends AsyncTask<Void, Void, Void> {

            public FixLoader() { }

            public FixLoader(boolean reload) {
                this.reload = reload;
            }

            private int errorMessage = -1;
            /**
             * Field initializers run before the constructor body, so the value set in
             * FixLoader(boolean) is not overwritten.
             */
            boolean reload = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The list is hidden and the progress view shown until onPostExecute reverses
                // both.
                list.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                DataManager manager = DataManagerFactory.getInstance().getDataManager();

                List<Fixture> fixtureList = null;
                try {
                    // Four cases: FIXTURES picks getFixtures or reloadFixtures by the reload flag;
                    // any other mode picks getLiveFixtures or reloadLiveFixtures.
                    if(fixType == FIXTURES) {
                        if(!reload) {
                            fixtureList = manager.getFixtures();
                        } else {
                            fixtureList = manager.reloadFixtures();
                        }
                    } else {
                        if(!reload) {
                            fixtureList = manager.getLiveFixtures();
                        } else {
                            fixtureList = manager.reloadLiveFixtures();
                        }
                    }
                } catch (ServerApiException e) {
                    errorMessage = R.string.serverApiErrorMessage;
                } catch (NetworkException e) {
                    errorMessage = R.string.noInternetMessage;
                }

                // After an exception or a null result an empty list is used, so the adapter is
                // always built.
                if(fixtureList == null) {
                    fixtureList = new ArrayList<Fixture>();
                }

                // Replaces any previous adapter in the activity field.
                adapter = new FixturesListAdapter(fixtureList, FixturesListActivity.this);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                progressBar.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                if(errorMessage != -1) {
                    // The dialog uses the grandparent activity as its context. On error the new
                    // empty adapter is not attached, so the list keeps whatever adapter it already
                    // had.
                    new AlertDialog.Builder(getParent().getParent())
                            .setMessage(errorMessage)
                            .setNegativeButton(R.string.okButtonLabel, null).show();
                } else {
                    list.setAdapter(adapter);
                }
            }
        }
    }
