/*
 * Lists photo galleries and opens the Gallery screen for the tapped one. onCreate binds the views,
 * renders HTML from ParseHtml in a web view and starts a PhotosLoader. The loader hides the list,
 * loads galleries from the shared DataManager in the background, then attaches a PhotosAdapter.
 * The adapter is attached even when loading failed, so the error dialog appears over an empty
 * list. onPause recycles whatever adapter the list holds.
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
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.ui.gallery.Gallery;
import com.nordavex.leicestertigers.viewhelpers.PhotosAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryListActivity extends NavigationSubActivity implements AdapterView.OnItemClickListener {

    private View progressBar;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_list);

        list = (ListView) findViewById(R.id.gallery_list);
        progressBar = findViewById(R.id.progress);

        // Same inline HTML setup as the other tabs: the string ParseHtml returns for a fixed URL,
        // rendered with no base URL.
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.appking.com/code/YOUR_APP_ID/1/11/", GalleryListActivity.this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        list.setOnItemClickListener(this);

        new PhotosLoader().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Intent intent = new Intent(this, Gallery.class);
        // The long row id is narrowed to int and passed under photoSource.
        intent.putExtra("photoSource", (int) id);
        startGlobalActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The cast holds because PhotosLoader's onPostExecute is the only place here that sets the
        // list's adapter, and it always sets a PhotosAdapter.
        if(list.getAdapter() != null) {
            ((PhotosAdapter)list.getAdapter()).recycle();
        }
    }

    private class PhotosLoader extends AsyncTask<Void, Void, Void> {

        /**
         * -1 means success; otherwise this holds a string resource id for the error dialog.
         */
        private int errorMessage = -1;

        /**
         * Kept in the task rather than the activity and handed to the list in onPostExecute.
         */
        private ListAdapter adapter;

        public PhotosLoader() { }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            list.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<PhotoGallery> photoGalleries = null;
            try {
                photoGalleries = DataManagerFactory.getInstance().getDataManager().loadPhotos();
            } catch (ServerApiException e) {
                errorMessage = R.string.serverApiErrorMessage;
            } catch (NetworkException e) {
                errorMessage = R.string.noInternetMessage;
            }

            // After an exception the result is still null; it becomes an empty list so that the
            // adapter can still be built.
            if(photoGalleries == null) {
                photoGalleries = new ArrayList<PhotoGallery>();
            }

            adapter = new PhotosAdapter(photoGalleries, GalleryListActivity.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            // Attached before the error check, so on failure the list shows an empty adapter.
            list.setAdapter(adapter);

            if(errorMessage != -1) {
                // The grandparent activity is used as the dialog's context.
                new AlertDialog.Builder(getParent().getParent())
                        .setMessage(errorMessage)
                        .setNegativeButton(R.string.okButtonLabel, null).show();
            }
        }
    }
}
