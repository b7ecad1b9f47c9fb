/*
 * Shows a league table of the type given in the intent, under a header string that also comes from
 * the intent. onCreate binds the two TableLayouts, renders HTML from ParseHtml in a web view,
 * hides that view at ROTATION_90 and starts LoadLeagueTable. The task asks the shared DataManager
 * for a short or long variant of the table, chosen by the same rotation check. On the UI thread it
 * then rebuilds a header row from the table keys and one row per team, or shows an error dialog.
 * The scroll view is hidden and the loader view shown while the load runs.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.data.data.LeagueTable;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;

import java.util.Map;

public class LeagueTableActivity extends NavigationSubActivity {

    public static final String TYPE_KEY = "tableType";
    public static final String HEADER_KEY = "headerKey";

    /**
     * Table variant names passed to getLeagueTable: long at ROTATION_90, short for every other
     * rotation.
     */
    private static final String SHORT_KEY = "short";
    private static final String LONG_KEY = "long";

    /**
     * Holds the team rows; the column header row goes in tableHeader.
     */
    private TableLayout table;
    private TableLayout tableHeader;

    private View scroll;
    private View loader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.league_table);

        table = (TableLayout) findViewById(R.id.table);
        tableHeader = (TableLayout) findViewById(R.id.table_header);
        loader = findViewById(R.id.loader);
        scroll = findViewById(R.id.scroll);

        ((TextView)findViewById(R.id.header)).setText(getIntent().getExtras().getString(HEADER_KEY));

        WebView webView = (WebView)findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.appking.com/code/YOUR_APP_ID/1/11/", LeagueTableActivity.this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // The type is read with getInt, so it is 0 when the extra is absent.
        new LoadLeagueTable(getIntent().getExtras().getInt(TYPE_KEY)).execute();

        // Only ROTATION_90 hides the web view, matching the check that requests the long table in
        // doInBackground.
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        if(orientation == Surface.ROTATION_90) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private class LoadLeagueTable extends AsyncTask<Void, Void, Void> {

        private int errorMessage = -1;
        /**
         * Shadows the activity's table field, so onPostExecute reaches the layout through
         * LeagueTableActivity.this.table.
         */
        private LeagueTable table;
        private int tableType = -1;

        private LoadLeagueTable(int tableType) {
            this.tableType = tableType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            scroll.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // For example, ROTATION_90 requests the long table and ROTATION_0 the short one.
            int orientation = getWindowManager().getDefaultDisplay().getOrientation();
            String tableName = SHORT_KEY;
            if(orientation == Surface.ROTATION_90) {
                tableName = LONG_KEY;
            }
            try {
                table = DataManagerFactory.getInstance().getDataManager().getLeagueTable(tableType, tableName);
            } catch (ServerApiException e) {
                errorMessage = R.string.serverApiErrorMessage;
            } catch (NetworkException e) {
                errorMessage = R.string.noInternetMessage;
            }

            // After an exception the table is still null and is replaced with an empty
            // LeagueTable.
            if(table == null) {
                table = new LeagueTable();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (errorMessage == -1) {
                // Both layouts are cleared first, so rows from an earlier load are replaced rather
                // than appended.
                LeagueTableActivity.this.table.removeAllViews();
                tableHeader.removeAllViews();
                TableRow row = new TableRow(LeagueTableActivity.this);
                row.setBackgroundColor(0xff00703f);
                // The header row gets a fixed background colour and white text at size 13.
                row.setPadding(5, 3, 5, 3);

                for (String key : table.getKeys()) {
                    TextView col = new TextView(LeagueTableActivity.this);
                    col.setTextColor(Color.WHITE);
                    col.setTextSize(13);
                    col.setText(key);
                    // A width of 0 makes each column take a share of the row by weight: TEAM gets
                    // 4 and every other key 1. With TEAM plus 8 other keys, TEAM takes 4/12 of the
                    // width.
                    row.addView(col, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, key.equals("TEAM") ? 4 : 1));
                }
                tableHeader.addView(row);

                // Rows are fetched by a 1-based index from 1 to size().
                for (int i = 1; i <= table.size(); i++) {
                    TableRow tableRow = new TableRow(LeagueTableActivity.this);
                    tableRow.setPadding(5, 3, 5, 3);

                    Map<String, String> team = table.getRow(i);
                    // Even rows get a fixed tint and odd rows white, e.g. row 2 is tinted and row
                    // 3 white.
                    tableRow.setBackgroundColor(i % 2 == 0 ? 0xffe0e0e0 : Color.WHITE);

                    for (String key : table.getKeys()) {
                        TextView col = new TextView(LeagueTableActivity.this);
                        col.setTextColor(Color.BLACK);
                        col.setTextSize(14);
                        // Cells follow the same key order and weights as the header, so the
                        // columns line up.
                        col.setText(team.get(key));
                        tableRow.addView(col, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, key.equals("TEAM") ? 4 : 1));
                    }
                    LeagueTableActivity.this.table.addView(tableRow);
                }
            } else {
                // On error the rows already in the layouts are kept and only the dialog is shown.
                new AlertDialog.Builder(getParent().getParent())
                        .setMessage(errorMessage)
                        .setNegativeButton(R.string.okButtonLabel, null).show();
            }
            // Runs in both branches, so the table area is always restored once the load ends.
            scroll.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
        }
    }
}
