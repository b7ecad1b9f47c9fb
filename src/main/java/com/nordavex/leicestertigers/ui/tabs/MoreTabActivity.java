/*
 * Shows a list of More entries loaded off the main thread and routes a tap on an entry to another
 * activity, a tab switch or an in-app browser page. onCreate fills the banner WebView with HTML
 * from ParseHtml.getHtml, wires the list and starts MorePageLoader. The loader hides the list
 * behind a progress view until the data manager returns the entries, then installs a
 * MoreListAdapter. onItemClick reads the tapped entry back from that adapter.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.More;
import com.nordavex.leicestertigers.datahelpers.Action;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.WebBrowserActivity;
import com.nordavex.leicestertigers.viewhelpers.MoreListAdapter;

import java.util.List;

public class MoreTabActivity extends NavigationSubActivity implements AdapterView.OnItemClickListener {

    private View progressBar;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_tab);

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.example/code/YOUR_AD_CODE/1/11/", this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        progressBar = findViewById(R.id.progress);
        list = (ListView) findViewById(R.id.more_list);
        list.setOnItemClickListener(this);

        // The list has no adapter until this loader finishes, and it stays hidden until then, so
        // taps on it can only arrive after loading.
        new MorePageLoader().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        More more = (More) list.getAdapter().getItem(position);
        if (more != null) {
            // An entry's Action wins over its URL. An intent from the action is launched first;
            // failing that, a tab id other than MainTabActivity.UNDEF switches tabs on the
            // activity two levels up the parent chain. The URL is used only when the entry has no
            // action at all.
            if (more.getAction() != null) {
                Action action = more.getAction();
                if (action.getIntent(this) != null) {
                    Intent intent = action.getIntent(this);
                    intent.putExtra("backButtonLabel", R.string.moreIndicator);
                    intent.putExtra("headerKey", more.getTitle());
                    startActivity(intent);
                } else if (action.getTabId() != MainTabActivity.UNDEF) {
                    ((MainTabActivity) getParent().getParent()).setTabMode(action.getTabId());
                }
            } else if (more.getUrl() != null) {
                // URL entries open in WebBrowserActivity with the entry title as header and the
                // More label on the back button.
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("urlKey", more.getUrl());
                intent.putExtra("headerKey", more.getTitle());
                intent.putExtra("backButtonLabel", R.string.moreIndicator);
                startGlobalActivity(intent);
            }
        }
    }

    private class MorePageLoader extends AsyncTask<Void, Void, Void> {

        List<More> mores;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hiding the list while loading keeps it from being tapped before it has an adapter.
            list.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the worker thread; the result is parked in the field so onPostExecute, on
            // the UI thread, can build the adapter.
            mores = DataManagerFactory.getInstance().getDataManager().getMoreListItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null result leaves the list without an adapter, but the progress view is still
            // removed and the list shown.
            if (mores != null) {
                list.setAdapter(new MoreListAdapter(mores, MoreTabActivity.this));
            }
            progressBar.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }
}
