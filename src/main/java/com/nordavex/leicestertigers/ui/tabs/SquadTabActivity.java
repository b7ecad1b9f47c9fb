/*
 * Shows the squad as a list loaded in the background, above a web view filled with HTML fetched
 * through ParseHtml. onResume starts PlayersLoader only while no adapter exists. The loader hides
 * the list behind a progress view and builds the adapter from the data manager's players. It then
 * shows the list and any error alert. onPause and onStop recycle the adapter but keep the
 * reference, so returning to the screen does not fetch again. Tapping a row opens
 * PlayerDetailsActivity with that row's id.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.Player;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.viewhelpers.PlayerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SquadTabActivity extends NavigationSubActivity implements AdapterView.OnItemClickListener{
	private ListView list;
	private ListAdapter adapter;
	private View progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_list);
		list=(ListView)findViewById(R.id.player_list);
		progressBar=findViewById(R.id.progress);
		WebView myWebView=(WebView)findViewById(R.id.webview);
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		String html=ParseHtml.getHtml("http://adrev.appking.com/code/YOUR_APP_ID/1/11/",this);
		myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		list.setOnItemClickListener(this);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent details=new Intent(this,PlayerDetailsActivity.class);
		// The id is whatever the adapter's getItemId returned for the tapped row, stored as a long
		// extra.
		details.putExtra("playerIdKey", id);
		startActivity(details);
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		// Only a missing adapter triggers a load; recycle leaves the reference set, so later
		// resumes reuse the adapter already built.
		if(adapter==null){
			new PlayersLoader().execute();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(adapter!=null){
			((PlayerListAdapter)adapter).recycle();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(adapter!=null){
			((PlayerListAdapter)adapter).recycle();
		}
	}
	
	private class PlayersLoader extends AsyncTask<Void, Void, Void>{
		/**
		 * Stays -1 when loading succeeds; otherwise it holds the string resource id of the message
		 * shown once loading ends.
		 */
		private int errorMessage=-1;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			list.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			List<Player>players=null;
			try {
				players=DataManagerFactory.getInstance().getDataManager().getPlayers();
			} catch (ServerApiException e) {
				errorMessage=R.string.serverApiErrorMessage;
			} catch (NetworkException e) {
				errorMessage=R.string.noInternetMessage;
			}
			// After either caught failure the adapter still gets a list, an empty one, so the
			// screen shows no players plus the alert.
			if(players==null){
				players=new ArrayList<Player>();
			}
			adapter=new PlayerListAdapter(players, SquadTabActivity.this);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			list.setAdapter(adapter);
			if(errorMessage!=-1){
				// The alert is built on the activity two levels up the parent chain rather than on
				// this nested activity.
				new AlertDialog.Builder(getParent().getParent())
				.setMessage(errorMessage)
				.setNegativeButton(R.string.okButtonLabel, null)
				.show();
			}
		}
	}

}
