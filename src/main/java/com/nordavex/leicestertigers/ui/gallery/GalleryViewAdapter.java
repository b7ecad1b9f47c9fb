/*
 * Supplies thumbnail views for the gallery strip, one per photo description. Each view is inflated
 * once and kept in a per-position cache, so later calls return the same view and convertView is
 * ignored. Every newly built view starts an async thumbnail load, recorded in loaders. cancel(),
 * guarded by the same mutex, stops those loads, blocks new ones and recycles the loaded bitmaps.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gallery adapter
 */
public class GalleryViewAdapter extends BaseAdapter {

    protected Activity context;
    /**
     * Views by position; entries are never evicted, so every shown thumbnail stays in memory.
     */
    protected Map<Integer, View> cache = new HashMap<Integer, View>();
    protected List<GalleryPhotoDescription> photos;
    private boolean cancel = false;
    public Map<Integer, AsyncLoader> loaders = new HashMap<Integer, AsyncLoader>();
    protected final Object loadersMutex = new Object();

    public GalleryViewAdapter(Activity context, List<GalleryPhotoDescription> photos) {
        this.context = context;
        this.photos = photos;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return photos.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (cache.get(position) != null) {
            result = (cache.get(position));
        } else {
            result = View.inflate(context,
                    R.layout.gallery_view_page, null);
            cache.put(position, result);
            String address = ((GalleryPhotoDescription) getItem(position)).getThumbImage();
            ImageLoader loader = new ImageLoader(address, (ImageView) result.findViewById(R.id.gallery_image), context);

            // Checked under the mutex so a view built after cancel() starts no load.
            synchronized (loadersMutex) {
                if (!cancel) {
                    loaders.put(position, new AsyncLoader(context, result.findViewById(R.id.gallery_progress),
                            result.findViewById(R.id.gallery_image), loader));
                }
            }

            ((TextView) result.findViewById(R.id.gallery_label))
                            .setText(((GalleryPhotoDescription) getItem(position)).getLabel());
            result.setTag(getItem(position));
            // Fixed width of 120, and a height of 80 plus the label text size, e.g. a text size of
            // 20 gives 100.
            result.setLayoutParams(new android.widget.Gallery.LayoutParams(120,
                    (int)(80 + ((TextView) result.findViewById(R.id.gallery_label)).getTextSize())));

        }
        return result;
    }

    public void cancel() {
        synchronized (loadersMutex) {
            // Set first and never reset, so this adapter loads nothing after cancel().
            cancel = true;
            for (int position : loaders.keySet()) {
                loaders.get(position).cancel();
            }
            for (int position : cache.keySet()) {
                ImageView view = ((ImageView) cache.get(position).findViewById(R.id.gallery_image));
                // Only drawables that hold a bitmap are recycled; the cached ImageViews keep those
                // recycled bitmaps.
                if ((null != view.getDrawable())
                        && (null != ((BitmapDrawable) view.getDrawable()).getBitmap())) {
                    ((BitmapDrawable) view.getDrawable()).getBitmap().recycle();
                }
            }
        }
    }
}
