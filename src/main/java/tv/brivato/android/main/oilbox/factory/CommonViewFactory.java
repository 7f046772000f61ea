/*
 * Picks the factory that renders each card, creates it the first time it is needed and keeps it
 * for later calls. Timeline cards all share one factory. Other cards are routed by the ChannelType
 * found from their id, with one factory cached per channel prefix. getView delegates to the chosen
 * factory and returns an empty View when no factory fits.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.TimeLineCardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class CommonViewFactory implements ViewFactory {

    /**
     * Factory cache keyed by "timeLine" or by a channel prefix, so each kind of card reuses a
     * single factory instance.
     */
    private HashMap<String,ViewFactory> factoryMap = new HashMap<String,ViewFactory>();

    private Context context;

    private CardModeListener modeListener;

    /**
     * 页面pageChannel
     */
    private String pageChannel;

    public CommonViewFactory(Context context,CardModeListener modeListener, String pageChannel) {
        this.context = context;
        this.modeListener = modeListener;
        this.pageChannel = pageChannel;
    }


    /**
     * 根据数据类型生产client端相应的对应的ViewFactory，用于处理卡片显示
     */
    public ViewFactory createViewFactory(CardData cardData) {
        ViewFactory viewFactory = null;
        // The class of the data is checked before the id, so TimeLineCardData uses the timeline
        // factory whatever its id says.
        if(cardData instanceof TimeLineCardData){
            viewFactory = factoryMap.get("timeLine");
            if(viewFactory == null){
                viewFactory = new TimeLineViewFactory(context,modeListener);
                factoryMap.put("timeLine", viewFactory);
            }
            return viewFactory;
        }else{
            String id = cardData.getId();
            ChannelType channelType = ChannelType.getType(id);
            // An id that yields no ChannelType returns null, and getView then shows an empty view
            // for it.
            if (channelType == null) {
                return viewFactory;
            }
            viewFactory = factoryMap.get(channelType.getPrefix());
            // Factories are built only on a cache miss. The type is compared against each
            // supported ChannelType in turn, and only the SHORT, MOVIE and APP factories receive
            // pageChannel.
            if(viewFactory == null){
                int type = channelType.getType();
                if(type == ChannelType.IMAGETEXT.getType()){
                    viewFactory = new ImageTextViewFactory(context,modeListener);
                } else if(type == ChannelType.IMAGEALBUM.getType()){
                    viewFactory = new ImageAlbumViewFactory(context,modeListener);
                } else if(type == ChannelType.SHORT.getType()){
                    viewFactory = new SVideoViewFactory(context,modeListener,pageChannel);
                } else if(type == ChannelType.MOVIE.getType()){
                    viewFactory = new MovieViewFactory(context,modeListener,pageChannel);
                }else if(type == ChannelType.APP.getType()){
                    viewFactory = new AppViewFactory(context,modeListener,pageChannel);
                }else if(type == ChannelType.VWEEKLY.getType()){
                    viewFactory = new WeeklyViewFactory(context,modeListener);
                }else if(type == ChannelType.VDAILY.getType()){
                    viewFactory = new DailyViewFactory(context,modeListener);
                }else if(type == ChannelType.AD.getType()){
                    viewFactory = new AdViewFactory(context,modeListener);
                }
                // A type with no matching branch returns null without caching anything, so the
                // lookup is repeated each time such a card is shown.
                if (viewFactory == null) {
                    return null;
                }

                factoryMap.put(channelType.getPrefix(), viewFactory);
            }
        }
        return viewFactory;
    }

    @Override
    public View getView(View convertView, CardData cardData) {
        ViewFactory viewFactory = createViewFactory(cardData);
        if (viewFactory != null) {
            return viewFactory.getView(convertView, cardData);
        }
        // A blank View stands in for cards that no factory handles, so the list never receives a
        // null view.
        return new View(context);
    }
}
