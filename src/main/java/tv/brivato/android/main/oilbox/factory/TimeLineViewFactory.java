/*
 * Builds and binds the date rows of the oilbox list. createConvertView inflates the timeline
 * layout with a holder that keeps only the date text view, and fillViewHolder writes the card's
 * date string into it.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.TimeLineCardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class TimeLineViewFactory extends BaseViewFactory {

    public TimeLineViewFactory(Context c, CardModeListener cardModeListener) {
        super(c, cardModeListener);
    }


    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_timeline, null);
        TimeLineViewHolder viewHolder = new TimeLineViewHolder();
        viewHolder.title = (TextView) convertView
                .findViewById(R.id.card_time_line_date);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, CardData cardData) {
        TimeLineViewHolder viewHolder = (TimeLineViewHolder) convertView.getTag();

        // The card must be a TimeLineCardData, otherwise the cast throws; the holder's id is not
        // set for these rows.
        TimeLineCardData lineCardData = (TimeLineCardData) cardData;
        viewHolder.title.setText(lineCardData.getDateStr());
    }

    static class TimeLineViewHolder extends ViewHolder {
        TextView title;
    }

}
