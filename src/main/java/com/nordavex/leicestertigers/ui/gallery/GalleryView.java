/*
 * Shows the photos of one photo source, chosen by an intent extra, as a strip of thumbnails over a
 * WebView that displays the large version of the selected photo. onCreate builds the photo list
 * and selects the starting index, then loads that photo through onItemClick. Each item click
 * cancels the previous async load and starts a new one. When the image arrives, the view renders a
 * small HTML page pointing at the cached file. Tapping the WebView toggles the strip, header and
 * label, and onPause stops all loads and restores the header.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.cache.LeicesterTigersCache;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryConfigurationFactory;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;
import com.nordavex.leicestertigers.ui.gallery.configuration.PhotoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery specific implementation. It has a standard gallery with
 * thumbnails on top of WebView to show fullsized images
 */
public class GalleryView extends NavigationSubActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys: the id passed to the configuration factory, and the position selected on
     * start.
     */
    public static final String PHOTO_SOURCE_ID = "photoSource";
    public static final String PHOTO_INDEX = "photoIndex";

    protected android.widget.Gallery gallerySwitcher;
    protected List<GalleryPhotoDescription> photos;
    protected TextView currentLabel;
    protected PhotoSource source;
    protected View photoProgress;
    private WebView webView;
    protected AsyncLoader currentLoader;
    protected static final GalleryConfigurationFactory configFactory = GalleryConfigurationFactory.getInstance();
    /**
     * Screen width in density-independent pixels, used as the img width; for example, 480 px at
     * density 1.5 gives 320.0.
     */
    private double widthDisplay;
    /**
     * Percent signs are doubled because the finished template goes through String.format, which
     * turns "100%%" into "100%".
     */
    private static final String mWebViewStyle = "<style type=\"text/css\">"
            + "body{margin: 0px; padding: 0px; padding-top: 100px; width: 100%%; height: 100%%; background-color:#000; text-align:center;}"
            + "</style>";
    private static String mWebViewString = "";
    static {
        mWebViewString += "<html xmlns=\"http://www.w3.org/1999/xhtml\">";
        mWebViewString += "<head>";
        mWebViewString += "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf8\"/>";
        mWebViewString += mWebViewStyle;
        mWebViewString += "</head>";
        mWebViewString += "<body>";
        mWebViewString += "<p>";
        // The two format arguments are the image URL (%1$s) and the width (%2$f), which prints six
        // decimals, e.g. 320.000000.
        mWebViewString += "<img src=\"%1$s\" width=\"%2$f\"/>";
        mWebViewString += "</p>";
        mWebViewString += "</body>";
        mWebViewString += "</html>";
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_view);
        // Requires the intent to carry extras; a missing PHOTO_SOURCE_ID key reads as 0.
        source = configFactory.getSource(getIntent().getExtras().getInt(PHOTO_SOURCE_ID));

        widthDisplay = getWindowManager().getDefaultDisplay().getWidth()
                / getResources().getDisplayMetrics().density;

        gallerySwitcher = (android.widget.Gallery) findViewById(R.id.gallerySwitcher);

        gallerySwitcher.setOnItemClickListener(this);

        // Any failure from the source falls back to an empty list, so the adapter and later size
        // checks still work.
        try {
            photos = source.getPhotos();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception " + e.getMessage(), e);
            photos = new ArrayList<GalleryPhotoDescription>();
        }
        gallerySwitcher.setAdapter(new GalleryViewAdapter(this, photos));

        gallerySwitcher.setCallbackDuringFling(false);
        // A missing PHOTO_INDEX key reads as 0, the first photo.
        gallerySwitcher.setSelection(getIntent().getExtras().getInt(PHOTO_INDEX));

        currentLabel = (TextView) findViewById(R.id.gallery_label);

        photoProgress = findViewById(R.id.gallery_photo_progress);

        webView = (WebView) findViewById(R.id.webView);
        webView.setOnClickListener(this);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        // A gallery without photos has no selection and nothing to load.
        if (!photos.isEmpty()) {
            // Loads the initial photo by calling the click handler directly; this must come after
            // webView, currentLabel and photoProgress are assigned, because the handler uses them.
            onItemClick(gallerySwitcher, gallerySwitcher.getSelectedView(),
                    gallerySwitcher.getSelectedItemPosition(), gallerySwitcher.getSelectedItemId());
        }

        // With a single photo the strip stays hidden, and onClick toggles only the header and
        // label.
        if (photos.size() == 1) {
            gallerySwitcher.setVisibility(View.INVISIBLE);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Single photo: the strip is never shown, so a tap only flips the header and label.
        if (photos.size() == 1) {
            if (currentLabel.getVisibility() == View.VISIBLE) {
                hideHeader();
                currentLabel.setVisibility(View.GONE);
            } else {
                showHeader();
                currentLabel.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Strip, header and label are hidden or shown together, with a fade on the strip.
        if (gallerySwitcher.getVisibility() == View.VISIBLE) {
            gallerySwitcher.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            gallerySwitcher.setVisibility(View.GONE);
            hideHeader();
            currentLabel.setVisibility(View.GONE);
        } else {
            gallerySwitcher.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            gallerySwitcher.setVisibility(View.VISIBLE);
            showHeader();
            currentLabel.setVisibility(View.VISIBLE);
        }
    }


    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Only the latest selection keeps loading; the previous load is stopped first.
        if (null != currentLoader) {
            currentLoader.cancel();
        }
        // The ImageLoader gets a throwaway ImageView, and setImage is overridden so the result is
        // shown in the WebView instead.
        ImageLoader loader = new ImageLoader(photos.get(position).getLargeImage(), new ImageView(this), this) {
            @Override
            protected void setImage(BitmapDrawable image) {
                super.setImage(image);
                String dataString = String.format(
                        mWebViewString,
                        "file://" +
                                LeicesterTigersCache.getInstance().getPath(
                                        Uri.parse(photos.get(position).getLargeImage()).getPath()),
                        widthDisplay
                        );

                webView.loadDataWithBaseURL(
                        "file:///android_asset/fonts/", dataString, "text/html", "utf-8", "");
            }
        };

        // Kept so the next click or onPause can cancel it; the progress view and webView are
        // handed to the loader.
        currentLoader = new AsyncLoader(this, photoProgress, webView, loader);
        // The label updates at once, before the large image has arrived.
        currentLabel.setText(photos.get(position).getLabel());
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the large-image load and every thumbnail load; the adapter also recycles its
        // thumbnail bitmaps and starts no new loads afterwards.
        if (currentLoader != null) {
            currentLoader.cancel();
        }
        if (gallerySwitcher.getAdapter() != null) {
            ((GalleryViewAdapter) gallerySwitcher.getAdapter()).cancel();
        }
        // Restores the header and strip so a tap-hidden state is not kept, while one photo keeps
        // the strip GONE.
        showHeader();
        if (photos.size() == 1) {
            gallerySwitcher.setVisibility(View.GONE);
        } else {
            gallerySwitcher.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed so a changed display width applies to the next photo rendered.
        widthDisplay = getWindowManager().getDefaultDisplay().getWidth()
                / getResources().getDisplayMetrics().density;
    }

}
