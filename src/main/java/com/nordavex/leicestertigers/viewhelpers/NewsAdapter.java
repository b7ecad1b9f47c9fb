/*
 * Builds news rows with a title, a date and an optional thumbnail, inflating each row on first
 * request and caching it per position. Each thumbnail is fetched by an AsyncLoader kept by
 * position. recycle uses these to cancel loads, free the thumbnail bitmaps and empty the caches
 * for a rebuild.
 */
package com.nordavex.leicestertigers.viewhelpers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.News;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class NewsAdapter extends BaseAdapter {
	private List<News>news;
	private Vector<View>views;
	private Activity context;
	private Vector<AsyncLoader>loaders;
	
	public NewsAdapter(List<News> news, Activity context) {
		this.news=news;
		this.context=context;
		views=new Vector<View>();
		// Both vectors start with one null slot per news item, so any position can be tested or
		// set.
		views.setSize(this.news.size());
		loaders=new Vector<AsyncLoader>();
		loaders.setSize(this.news.size());
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return news.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(views.get(position)==null){
			View v=View.inflate(context, R.layout.news_list_item, null);
			((TextView)v.findViewById(R.id.title)).setText(news.get(position).getTitle());
			// With no date, the date view keeps whatever text the layout gives it.
			if(news.get(position).getDate()!=null){
				((TextView)v.findViewById(R.id.date)).setText(new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(news.get(position).getDate()));
			}
			// Null and empty URLs both count as no thumbnail: the whole thumbnail box is hidden
			// and that row's loader slot stays null.
			if(news.get(position).getThumbUrl()!=null&&news.get(position).getThumbUrl().length()!=0){
				loaders.set(position, new AsyncLoader(context, v.findViewById(R.id.loader), v.findViewById(R.id.thumb), new ImageLoader(news.get(position).getThumbUrl(), (ImageView) v.findViewById(R.id.thumb), context)));
				
			}else{
				v.findViewById(R.id.thumb_box).setVisibility(View.GONE);
			}
			views.set(position, v);
		}
		return views.get(position);
	}
	
	/**
	 * After the caches are replaced, notifyDataSetInvalidated makes the list call getView again,
	 * which finds null slots and inflates rows and loaders afresh.
	 */
	public void recycle(){
		for(AsyncLoader loader:loaders){
			if(loader!=null){
				loader.cancel();
			}
		}
		for(View v:views){
			if(v!=null){
				Drawable d=((ImageView)v.findViewById(R.id.thumb)).getDrawable();
				if(d!=null&&((BitmapDrawable)d).getBitmap()!=null){
					((BitmapDrawable)d).getBitmap().recycle();
				}
			}
		}
		views=new Vector<View>();
		views.setSize(news.size());
		loaders=new Vector<AsyncLoader>();
		loaders.setSize(news.size());
		notifyDataSetInvalidated();
	}
}
