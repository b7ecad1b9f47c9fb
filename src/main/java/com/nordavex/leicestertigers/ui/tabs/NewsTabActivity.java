/*
 * Lists news items fetched through the data manager on a worker thread. A progress view shows
 * while loading, and a no-news view appears when the result is empty. A failed fetch still ends
 * with an empty list, plus an alert dialog naming either a server or a network error. Tapping a
 * row opens NewsActivity at that row's position, and NewsActivity looks the item up in the list
 * getNews returns.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.viewhelpers.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsTabActivity extends NavigationSubActivity implements AdapterView.OnItemClickListener {

    private ListView list;
    private View alert;
    private View progressBar;
    /**
     * Set only by NewsLoader and null until it has run.
     */
    private List<News> news = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_list);

        list = (ListView) findViewById(R.id.news_list);
        alert = findViewById(R.id.no_news_alert);
        progressBar = findViewById(R.id.progress);
        list.setOnItemClickListener(this);

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.example/code/YOUR_AD_CODE/1/11/", this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        new NewsLoader().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, NewsActivity.class);
        // The position is used as a raw index, so it must match the order of the list NewsActivity
        // reads from getNews.
        intent.putExtra(NewsActivity.NEWS_INDEX, position);
        startGlobalActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
            // Lets the NewsAdapter release what it holds when the tab is left; the cast assumes
            // the adapter set by NewsLoader.
            if (list.getAdapter() != null) {
                ((NewsAdapter)list.getAdapter()).recycle();
            }

    }

    private class NewsLoader extends AsyncTask<Void, Void, Void>{

        private ListAdapter adapter;
        /**
         * A string resource id for the error dialog, or -1 when loading succeeded.
         */
        private int errorMessage = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            list.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On ServerApiException or NetworkException only the message id is recorded and
                // news keeps its previous value.
                news = DataManagerFactory.getInstance().getDataManager().loadNews();
            } catch (ServerApiException e) {
                errorMessage = R.string.serverApiErrorMessage;
            } catch (NetworkException e) {
                errorMessage = R.string.noInternetMessage;
            }
            // Falling back to an empty list keeps null out of the adapter and out of the size
            // check in onPostExecute.
            if (news == null) {
                news = new ArrayList<News>();
            }
            // Built on the worker thread but attached to the list only in onPostExecute.
            adapter =  new NewsAdapter(news, NewsTabActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(adapter);
            alert.setVisibility(View.GONE);
            if (errorMessage != -1) {
                // The dialog is built on the activity two levels up the parent chain rather than
                // on this embedded activity.
                new AlertDialog.Builder(NewsTabActivity.this.getParent().getParent())
                        .setMessage(errorMessage)
                        .setNegativeButton(R.string.okButtonLabel, null)
                        .show();
            }
            // An empty result, whether from an error or from an empty feed, swaps the list for the
            // no-news view.
            if (news.size() == 0) {
                list.setVisibility(View.GONE);
                alert.setVisibility(View.VISIBLE);
            }
        }
    }
}
