/*
 * Shows one player's profile as two switchable tables, personal details and match statistics,
 * along with the player's photo, an optional sponsor image and a banner WebView. onCreate looks
 * the player up by the id under PLAYER_ID_KEY and builds both tables once; addDetailsRow and
 * addStatRow share rowIndex to stripe rows. onResume starts the image loads and reapplies
 * showStats through checkShowStats. onPause recycles the bitmaps and cancels the loaders. onClick
 * flips between the tables or opens the sponsor link in WebBrowserActivity.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.Player;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.ui.WebBrowserActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PlayerDetailsActivity extends NavigationSubActivity implements View.OnClickListener {

    /**
     * Extra key for the long id passed to getPlayer.
     */
    public static final String PLAYER_ID_KEY = "playerIdKey";
    private AsyncLoader asyncLoader;
    private AsyncLoader asyncLoaderSponsor;
    private View statsBox;
    private View detailsBox;
    private View statsButton;
    private View detailsButton;
    /**
     * False shows the details table and true the stats table. Because onResume reapplies it
     * through checkShowStats, the choice survives a pause.
     */
    private boolean showStats = false;
    private ImageView image;
    private View loader;
    private Player player;
    private TableLayout table;
    private TableLayout statsTable;
    /**
     * Row counter shared by both row builders: even rows are white and odd rows 0xFFE0E0E0. It is
     * reset to 0 before each table, so both tables start with a white row.
     */
    private int rowIndex = 0;
    private ImageView sponsor;
    private View loaderSponsor;
    private View sponsorBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_details);

        // The launching intent must carry PLAYER_ID_KEY, and the returned player backs every value
        // shown below.
        player = DataManagerFactory.getInstance().getDataManager().getPlayer(getIntent().getExtras().getLong(PLAYER_ID_KEY));
        loader = findViewById(R.id.loader);
        image = (ImageView) findViewById(R.id.image);
        sponsorBox = findViewById(R.id.sponsor_box);
        loaderSponsor = findViewById(R.id.loaderSponsor);
        sponsor = (ImageView) findViewById(R.id.sponsor);
        table = (TableLayout) findViewById(R.id.table);
        statsTable = (TableLayout) findViewById(R.id.stats_table);
        sponsor.setOnClickListener(this);

        detailsButton = findViewById(R.id.details);
        detailsButton.setOnClickListener(this);
        detailsBox = findViewById(R.id.details_box);

        statsButton = findViewById(R.id.stats);
        statsButton.setOnClickListener(this);
        statsBox = findViewById(R.id.stats_box);

        TextView name = (TextView) findViewById(R.id.name);
        name.setText(player.getName());

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.example/code/YOUR_AD_CODE/1/11/", this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        rowIndex = 0;
        addDetailsRow("Position", player.getPosition());
        // Height is the getHeightm value alone, the getHeighti value alone, or both as "A (B)"
        // when getHeightm gives A and getHeighti gives B. With neither, the row shows an empty
        // string.
        String height = null;
        if (player.getHeightm() != null) {
            height = player.getHeightm();
        }
        if (player.getHeighti() != null) {
            if (height != null) {
                height = height + " (" + player.getHeighti() + ")";
            } else {
                height = player.getHeighti();
            }
        } else if (height == null) {
            height = "";
        }
        addDetailsRow("Height", height);
        // Weight follows the same rule with getWeightm and getWeighti.
        String weight = null;
        if (player.getWeightm() != null) {
            weight = player.getWeightm();
        }
        if (player.getWeighti() != null) {
            if (weight != null) {
                weight = weight + " (" + player.getWeighti() + ")";
            } else {
                weight = player.getWeighti();
            }
        } else if (weight == null) {
            weight = "";
        }
        addDetailsRow("Weight", weight);
        addDetailsRow("Day of Birth", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(player.getDob()));
        addDetailsRow("Birth Place", player.getBirthPlace());
        // A null honours value becomes an empty cell.
        addDetailsRow("Honours", player.getHonours() != null ? player.getHonours() : "");
        rowIndex = 0;
        // Each numeric stat is turned into text by concatenating it with an empty string.
        addStatRow("Start", "" + player.getStart());
        addStatRow("Played", "" + player.getUsed());
        addStatRow("Substitutions", "" + player.getSub());
        addStatRow("Tries", "" + player.getTrys());
        addStatRow("Conversions", "" + player.getConv());
        addStatRow("Drop Goals", "" + player.getDrop());
        addStatRow("Penalties", "" + player.getPen());
        addStatRow("Yellow Cards", "" + player.getYell());
        addStatRow("Red Cards", "" + player.getRed());
        addStatRow("Points", "" + player.getPoints());
    }

    private void addDetailsRow(String name, String value) {
        TableRow row = new TableRow(this);
        // Stripe colour chosen from the shared counter: row 0 is white, row 1 light grey, row 2
        // white, and so on.
        row.setBackgroundColor(rowIndex % 2 == 0 ? Color.WHITE : 0xFFE0E0E0);

        TextView textView = new TextView(this);
        textView.setTextColor(0xFF004335);
        textView.setText(name);
        textView.setPadding(5, 0, 0, 0);
        // With zero width, weights 1 and 2 split the row so the label takes one third and the
        // value two thirds.
        row.addView(textView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setText(value);
        row.addView(textView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2));

        table.addView(row);
        rowIndex++;
    }

    private void addStatRow(String name, String value) {
        TableRow row = new TableRow(this);
        row.setBackgroundColor(rowIndex % 2 == 0 ? Color.WHITE : 0xFFE0E0E0);

        TextView textView = new TextView(this);
        textView.setTextColor(0xFF004335);
        textView.setText(name);
        textView.setPadding(5, 0, 0, 0);
        // Here the weights 3 and 1 give the label three quarters of the row and the value one
        // quarter.
        row.addView(textView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 3));

        textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setText(value);
        row.addView(textView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));

        statsTable.addView(row);
        rowIndex++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh loader is created on every resume because onPause cancels the previous one and
        // recycles its bitmap.
        asyncLoader = new AsyncLoader(this, loader, image, new ImageLoader(player.getImageUrl(), image, this));
        // Without a sponsor, the sponsor box is hidden and the photo switches to FIT_CENTER to use
        // the freed space.
        if (player.getSponsor() != null) {
            asyncLoaderSponsor = new AsyncLoader(this, loaderSponsor, sponsor, new ImageLoader(player.getSponsor().getImageUrl(), sponsor, this));
        } else {
            sponsorBox.setVisibility(View.GONE);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        checkShowStats();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each image is released the same way: its bitmap is recycled and its loader cancelled;
        // the casts assume BitmapDrawable contents.
        Drawable drawable = image.getDrawable();
        if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
        if (asyncLoader != null) {
            asyncLoader.cancel();
        }
        drawable = sponsor.getDrawable();
        if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
        if (asyncLoaderSponsor != null) {
            asyncLoaderSponsor.cancel();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details:
                showStats = false;
                checkShowStats();
                break;
            case R.id.stats:
                showStats = true;
                checkShowStats();
                break;
                // Opens the sponsor's link in the in-app browser, with the sponsor's name as
                // header or an empty header when the name is null.
                case R.id.sponsor:
                    Intent intent = new Intent(this, WebBrowserActivity.class);
                    intent.putExtra("urlKey", player.getSponsor().getLink());
                    intent.putExtra("headerKey", player.getSponsor().getName() != null ? player.getSponsor().getName() : "");
                    intent.putExtra("backButtonLabel", R.string.backButtonLabel);
                    startGlobalActivity(intent);
                    break;

        }
    }

    /**
     * Exactly one box is visible at a time. The button for the visible box is disabled, so tapping
     * it again produces no click.
     */
    private void checkShowStats() {
        if (showStats) {
            statsButton.setEnabled(false);
            statsBox.setVisibility(View.VISIBLE);
            detailsButton.setEnabled(true);
            detailsBox.setVisibility(View.GONE);
        } else {
            statsButton.setEnabled(true);
            statsBox.setVisibility(View.GONE);
            detailsButton.setEnabled(false);
            detailsBox.setVisibility(View.VISIBLE);
        }
    }
}
