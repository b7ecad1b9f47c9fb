/*
 * Shows five image buttons with captions from the home button data and acts on taps. onCreate
 * binds each ImageView to its caption TextView, gives both this click listener and starts
 * HomePageLoader. The loader fetches the buttons in the background and keeps them only if there
 * are at least five. It then sets each caption and creates an AsyncLoader with an ImageLoader for
 * that button's image URL. onClick maps the tapped view to an index from 0 to 4 and then starts
 * the action's intent, switches the main tab, or opens a browser screen for the button's URL.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.HomeButton;
import com.nordavex.leicestertigers.datahelpers.Action;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.WebBrowserActivity;

import java.util.List;

public class HomeTabActivity extends NavigationSubActivity implements View.OnClickListener {

    /**
     * Extra key for the back label sent to screens opened from here; its value is always
     * homeIndicator.
     */
    public static final String BACK_BUTTON_LABEL = "backButtonLabel";

    private ImageView first;
    private TextView firstLoader;

    private ImageView second;
    private TextView secondLoader;

    private ImageView third;
    private TextView thirdLoader;

    private ImageView fourth;
    private TextView fourthLoader;

    /**
     * The fifth slot; the name follows the layout ids firth and firthLoader.
     */
    private ImageView firth;
    private TextView firthLoader;

    private View buttons;

    private View progressBar;

    /**
     * Null until loaded, and also when fewer than five buttons came back; while null, onClick does
     * nothing.
     */
    private List<HomeButton> homeButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_tab);

        // The image and its caption are both clickable and map to the same button index in
        // onClick.
        first = (ImageView) findViewById(R.id.first);
        first.setOnClickListener(this);
        firstLoader = (TextView) findViewById(R.id.firstLoader);
        firstLoader.setOnClickListener(this);

        second = (ImageView) findViewById(R.id.second);
        second.setOnClickListener(this);
        secondLoader = (TextView) findViewById(R.id.secondLoader);
        secondLoader.setOnClickListener(this);

        third = (ImageView) findViewById(R.id.third);
        third.setOnClickListener(this);
        thirdLoader = (TextView) findViewById(R.id.thirdLoader);
        thirdLoader.setOnClickListener(this);

        fourth = (ImageView) findViewById(R.id.fourth);
        fourth.setOnClickListener(this);
        fourthLoader = (TextView) findViewById(R.id.fourthLoader);
        fourthLoader.setOnClickListener(this);

        firth = (ImageView) findViewById(R.id.firth);
        firth.setOnClickListener(this);
        firthLoader = (TextView) findViewById(R.id.firthLoader);
        firthLoader.setOnClickListener(this);

        buttons = findViewById(R.id.buttons);
        progressBar = findViewById(R.id.progress);

        new HomePageLoader().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The header is hidden only while this tab is in the foreground; onPause shows it again.
        hideHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();

        showHeader();
    }

    @Override
    public void onClick(View view) {
        HomeButton button = null;
        // Before loading finishes, or after the list was dropped, button stays null and the tap is
        // ignored.
        if(homeButtons != null) {
            switch (view.getId()) {
                // Each image id and its caption id select the same index, e.g. R.id.thirdLoader
                // gives homeButtons.get(2).
                case R.id.first:
                case R.id.firstLoader:
                    button = homeButtons.get(0);
                    break;
                case R.id.second:
                case R.id.secondLoader:
                    button = homeButtons.get(1);
                    break;
                case R.id.third:
                case R.id.thirdLoader:
                    button = homeButtons.get(2);
                    break;
                case R.id.fourth:
                case R.id.fourthLoader:
                    button = homeButtons.get(3);
                    break;
                case R.id.firth:
                case R.id.firthLoader:
                    button = homeButtons.get(4);
                    break;
            }
        }

        if(button != null) {
            // An action takes priority over a URL, so a button that has both runs its action.
            if(button.getAction() != null) {
                Action action = button.getAction();
                // A non-null intent from the action is started with the home back label. Otherwise
                // the action's tab id, unless it is UNDEF, switches the tab on the grandparent
                // MainTabActivity.
                if(action.getIntent(this) != null) {
                    Intent intent = action.getIntent(this);
                    intent.putExtra(BACK_BUTTON_LABEL, R.string.homeIndicator);
                    startActivity(intent);
                } else {
                    if(action.getTabId() != MainTabActivity.UNDEF) {
                        ((MainTabActivity)getParent().getParent()).setTabMode(action.getTabId());
                    }
                }
            } else {
                // A button with neither an action nor a URL does nothing.
                if(button.getUrl() != null) {
                    // Opens the button's URL with the button's name as the header.
                    Intent intent = new Intent(this, WebBrowserActivity.class);
                    intent.putExtra("urlKey", button.getUrl());
                    intent.putExtra("headerKey", button.getName());
                    intent.putExtra(BACK_BUTTON_LABEL, R.string.homeIndicator);
                    startGlobalActivity(intent);
                }
            }
        }
    }

    private class HomePageLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            buttons.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            homeButtons = DataManagerFactory.getInstance().getDataManager().getHomeButtons();
            // With fewer than five buttons some slots would have no data, so the whole list is
            // dropped; buttons beyond the fifth are never shown.
            if(homeButtons == null || homeButtons.size() < 5) {
                homeButtons = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no buttons the slots keep their layout defaults, and the buttons view is still
            // shown below.
            if(homeButtons != null) {
                firstLoader.setText(homeButtons.get(0).getName());
                // The AsyncLoader is created and not kept; its constructor receives this slot's
                // caption and image views together with an ImageLoader for the button's image URL.
                new AsyncLoader(HomeTabActivity.this, firstLoader, first, new ImageLoader(homeButtons.get(0).getImageUrl(), first, HomeTabActivity.this));

                secondLoader.setText(homeButtons.get(1).getName());
                new AsyncLoader(HomeTabActivity.this, secondLoader, second, new ImageLoader(homeButtons.get(1).getImageUrl(), second, HomeTabActivity.this));

                thirdLoader.setText(homeButtons.get(2).getName());
                new AsyncLoader(HomeTabActivity.this, thirdLoader, third, new ImageLoader(homeButtons.get(2).getImageUrl(), third, HomeTabActivity.this));

                fourthLoader.setText(homeButtons.get(3).getName());
                new AsyncLoader(HomeTabActivity.this, fourthLoader, fourth, new ImageLoader(homeButtons.get(3).getImageUrl(), fourth, HomeTabActivity.this));

                firthLoader.setText(homeButtons.get(4).getName());
                new AsyncLoader(HomeTabActivity.this, firthLoader, firth, new ImageLoader(homeButtons.get(4).getImageUrl(), firth, HomeTabActivity.this));
            }

            // Runs whether or not buttons loaded, so the progress view never stays up.
            progressBar.setVisibility(View.GONE);
            buttons.setVisibility(View.VISIBLE);
        }
    }
}
