/*
 * Picks and caches a row renderer for each list item. getViewProvider maps an item to one
 * ViewProvider, creating it on first use and reusing it afterwards, and getView hands the actual
 * row building to that provider. Every AdEntity shares one timeline renderer; other items are
 * routed by the ChannelType resolved from their description. All providers get the context,
 * Checkable callback and, where they take it, the source given to this dispatcher.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class AdapterDispatcher implements ViewProvider {

	private Context context;
	private Checkable callback;
	/**
	 * Created providers, keyed by "timeLine" for ad entities and by ChannelType prefix otherwise,
	 * so each renderer is built once per dispatcher.
	 */
	private HashMap<String, ViewProvider> viewProviders = new HashMap<String, ViewProvider>();
	private String source;
	
	public AdapterDispatcher(Context context, Checkable callback, String source) {
		this.context = context;
		this.callback = callback;
		this.source = source;
	}	
	
	public ViewProvider getViewProvider(ListItem item) {
		ViewProvider provider = null;
		if(item instanceof AdEntity) {
			provider = viewProviders.get("timeLine");
			if(provider==null) {
				provider = new TimeLineAdapter(context, callback);
				viewProviders.put("timeLine", provider);
			}
		} else {
			ChannelType type = ChannelType.getType(item.getDescription());
			// An item whose description resolves to no ChannelType gets no provider, and getView
			// then returns an empty View.
			if(type==null)
				return null;
			
			provider = viewProviders.get(type.getPrefix());
			if(provider==null) {
				int itemType = type.getType();
				if(itemType==ChannelType.IMAGETEXT.getType()) {
					provider = new LocalItemAdapter(context, callback);
				} else if(itemType==ChannelType.IMAGEALBUM.getType()) {
					provider = new AlbumAdapter(context, callback);
				} else if(itemType==ChannelType.SHORT.getType()) {
					provider = new SVideoItemAdapter(context, callback, source);
				} else if(itemType==ChannelType.MOVIE.getType()) {
					provider = new MovieItemAdapter(context, callback, source);
				} else if(itemType==ChannelType.APP.getType()) {
					provider = new AppAdapter(context, callback, source);
				} else if(itemType==ChannelType.VWEEKLY.getType()) {
					provider = new WeeklyAdapter(context, callback);
				} else if(itemType==ChannelType.VDAILY.getType()) {
					provider = new DailyAdapter(context, callback);
				} else if(itemType==ChannelType.AD.getType()) {
					provider = new AdAdapter(context, callback);
				}
				
				// A type matching none of the branches is not cached, so each later call repeats
				// the lookup and again returns null.
				if(provider==null)
					return null;
				
				viewProviders.put(type.getPrefix(), provider);					
			}
		}
		return provider;
	}
	
	@Override
	public View getView(View convertView, ListItem item) {
		View view = null;
		ViewProvider provider = getViewProvider(item);
		if(provider==null)
			view = new View(context);
		else
			view = provider.getView(convertView, item);
		return view;
	}

}
