/*
 * Shows one news item at a time from the data manager's news list, with its image, title, date and
 * HTML body, plus previous and next paging. The starting position arrives in the NEWS_INDEX extra
 * and is kept in curIndex. onClick shifts that index, and every render goes through setText, which
 * onResume also calls. Image loading follows the lifecycle: setText and onPause both cancel any
 * pending AsyncLoader and recycle the bitmap on screen, so each item starts from an empty image.
 */
package com.nordavex.leicestertigers.ui.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.datahelpers.ParseHtml;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key for the position to open; NewsTabActivity passes the tapped row's position, which
     * here indexes the list returned by getNews.
     */
    public static final String NEWS_INDEX = "newsIndex";
    private View imageBox;
    private View loader;
    private ImageView image;
    private TextView date;
    private WebView text;
    private TextView title;
    private AsyncLoader asyncLoader;
    private int curIndex;
    private List<News> news;
    private ScrollView scroll;
    private TextView nextButton;
    private TextView prevButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news);

        news = DataManagerFactory.getInstance().getDataManager().getNews();
        // The launching intent must carry extras with this key, since getExtras is dereferenced
        // directly.
        curIndex = getIntent().getExtras().getInt(NEWS_INDEX);
        image = (ImageView) findViewById(R.id.image);
        imageBox = findViewById(R.id.image_box);
        loader = findViewById(R.id.loader);

        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        text = (WebView) findViewById(R.id.text);

        scroll = (ScrollView) findViewById(R.id.scroll);

        nextButton = (TextView) findViewById(R.id.next);
        prevButton = (TextView) findViewById(R.id.prev);

        findViewById(R.id.navigation_back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.prev).setOnClickListener(this);

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        String html = ParseHtml.getHtml("http://adrev.example/code/YOUR_AD_CODE/1/11/", this);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            // "next" moves toward index 0 and "prev" toward the end of the list. setText disables
            // each button at its end, which keeps curIndex inside the list.
            case R.id.next:
                curIndex--;
                setText();
                break;
            case R.id.prev:
                curIndex++;
                setText();
                break;
        }
    }

    private void setText() {
        // Recycling the previous bitmap before a new load frees its memory. The cast assumes the
        // ImageView only ever holds a BitmapDrawable.
        Drawable drawable = image.getDrawable();
        if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
        if (asyncLoader != null) {
            asyncLoader.cancel();
        }
        // A null or empty image URL hides the whole image box instead of starting a load.
        if (news.get(curIndex).getImageUrl() != null && news.get(curIndex).getImageUrl().length() != 0) {
            imageBox.setVisibility(View.VISIBLE);
            asyncLoader = new AsyncLoader(this, loader, image, new ImageLoader(news.get(curIndex).getImageUrl(), image, this));
        } else {
            imageBox.setVisibility(View.GONE);
        }
        title.setText(news.get(curIndex).getTitle());
        // Two-digit day and month and four-digit year, slash-separated, with English locale rules.
        date.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(news.get(curIndex).getDate()));
        // The base URL lets relative links and images inside the body resolve.
        text.loadDataWithBaseURL("http://www.club-site.example/", news.get(curIndex).getText(), "text/html", "utf-8", null);
        // Each newly shown item starts scrolled to the top.
        scroll.smoothScrollTo(0, 0);

        // A disabled button's text is Color.WHITE (0xFFFFFFFF) ANDed with 0x80FFFFFF, which gives
        // 0x80FFFFFF, or white at about half opacity. For example, with 5 items and curIndex 4,
        // prev is dimmed and disabled while next stays active.
        prevButton.setEnabled(curIndex != news.size() - 1);
        prevButton.setTextColor(curIndex != news.size() - 1 ? Color.WHITE : Color.WHITE & 0x80FFFFFF);
        nextButton.setEnabled(curIndex != 0);
        nextButton.setTextColor(curIndex != 0 ? Color.WHITE : Color.WHITE & 0x80FFFFFF);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the pending load and recycles the shown bitmap; onResume calls setText again to
        // reload them.
        if (asyncLoader != null) {
            asyncLoader.cancel();
        }

        Drawable drawable = image.getDrawable();
        if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
