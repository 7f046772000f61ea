/*
 * Holds the logic that reuses list item views for every card factory. getView reuses a recycled
 * view only when its holder's id and the new card's id resolve to the same ChannelType. Otherwise
 * it calls the subclass's createConvertView to inflate a new view. Either way it then calls
 * fillViewHolder to bind the card. Subclasses must store a ViewHolder as the view's tag in
 * createConvertView, because both methods read it back from there.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public abstract class BaseViewFactory implements ViewFactory {

    protected Context context;

    protected LayoutInflater inflater;

    protected CardModeListener modeListener;

    protected BaseViewFactory(Context context,CardModeListener modeListener) {
        this.context = context;
        // The inflater comes from the application context, while context itself is kept for
        // resources, Toasts and starting activities.
        this.inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modeListener = modeListener;
    }

    @Override
    public View getView(View convertView, CardData cardData) {
        // 避免复用重复的view
        if (convertView == null) {
            convertView = createConvertView(cardData);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder != null) {
                ChannelType channelType1 = ChannelType.getType(viewHolder.id);
                ChannelType channelType2 = ChannelType.getType(cardData.getId());
                // A recycled view is kept only when both types are known and equal. If either id
                // yields no ChannelType, a new view is inflated so that a holder of the wrong
                // class is never cast in fillViewHolder.
                if (channelType1 == null || channelType2 == null
                        || channelType1.getType() != channelType2.getType()) {

                    convertView = createConvertView(cardData);
                }
            } else {
                convertView = createConvertView(cardData);
            }
        }

        fillViewHolder(convertView, cardData);

        return convertView;
    }

    protected abstract View createConvertView(CardData cardData);

    protected abstract void fillViewHolder(View convertView, CardData cardData);

}
