/*
 * Builds and binds weekly rows. createConvertView inflates the weekly layout and tags it with a
 * WeeklyViewHolder, and fillViewHolder reads it back to show the title, local poster, description
 * and checkbox of a WeeklyCardData. Unlike the movie and short-video rows, these rows have no
 * poster click handler.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.WeeklyCardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class WeeklyViewFactory extends BaseViewFactory {

    public WeeklyViewFactory(Context c, CardModeListener cardModeListener) {
        super(c, cardModeListener);
    }


    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_weekly_item, null);
        WeeklyViewHolder viewHolder = new WeeklyViewHolder();
        viewHolder.id = cardData.getId();
        // The title text goes into the card_body_time view.
        viewHolder.title = (TextView) convertView.findViewById(R.id.card_body_time);
        viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.card_body_poster);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        viewHolder.desc = (TextView) convertView.findViewById(R.id.card_body_desc);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        WeeklyViewHolder viewHolder = (WeeklyViewHolder) convertView.getTag();

        // The cast throws ClassCastException unless the card is a WeeklyCardData.
        final WeeklyCardData weeklyData = (WeeklyCardData) cardData;

        viewHolder.title.setText(cardData.getTitle());
        viewHolder.poster.setImageURI(Uri.parse("file://" + cardData.getPosterUrl()));
        // Both branches set the title and description colors, so a reused row never keeps the
        // previous card's color.
        if (!cardData.isNewOil()) {
            int unNewColor = context.getResources().getColor(R.color.color_text_989898);
            viewHolder.title.setTextColor(unNewColor);
            viewHolder.desc.setTextColor(unNewColor);
        } else {
            int newColor = context.getResources().getColor(R.color.color_3b3b3b);
            viewHolder.title.setTextColor(newColor);
            viewHolder.desc.setTextColor(newColor);
        }

        // A blank description clears the old text, so a recycled view does not keep the
        // previous card's description.
        if (StringUtils.isNotBlank(weeklyData.getDescription())) {
            viewHolder.desc.setText(weeklyData.getDescription());
        } else {
            viewHolder.desc.setText("");
        }

        // The new listener is attached before setChecked, so the change that call may fire updates
        // this card rather than the card a reused row showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());
    }

    static class WeeklyViewHolder extends ViewHolder {
        TextView title;
        SimpleDraweeView poster;
        CheckBox checkBox;
        TextView desc;
    }
}
