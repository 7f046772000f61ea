/*
 * Opens a search result when its poster is tapped. It marks the SearchActivity as coming from a
 * suggestion, sends a click log and two analytics play events, then starts the movie or
 * short-video player chosen by the item's channel type.
 */
package tv.brivato.android.main.search.adapter;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.search.SearchItem;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.search.SearchActivity;
import tv.brivato.android.utils.AppUtils;

class SearchItemClickListener implements View.OnClickListener {
	
	final SearchAdapter owner;
	final SearchItem item;
	
	SearchItemClickListener(SearchAdapter owner,SearchItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
	   	((SearchActivity)owner.context).fromSuggestion = true;
    	// The logging runs before the type check, so items of any type are logged.
    	LogBiz.getInstance(owner.context).sendClickLog(item.getId(),"search","card");
    	MobclickAgent.onEventValue(owner.context, "play", AppUtils.buildParamMap("SearchActivity", "Library", item.getId(),item.getTitle()), 1); 
    	TCAgent.onEvent(owner.context, "play", "播放", AppUtils.buildParamMap("SearchActivity", "Library", item.getId(),item.getTitle()));
        // Types other than movie and short video start no player.
        if (ChannelType.MOVIE.equals(ChannelType.getType(item.getId()))) {
			MoviePlayActivity.startLibraryPlay(owner.context,item.getId(),"search");
        } else if (ChannelType.SHORT.equals(ChannelType.getType(item.getId()))) {
           SVideoPlayActivity.startLibraryPlay(owner.context, item.getId(),"search");
        }		
	}
}
