/*
 * Builds and binds daily cards that show a title, a "new" marker and a checkbox. createConvertView
 * inflates the layout, caches the three views in a holder tagged on the view and records the card
 * id for the base getView reuse check. fillViewHolder then shows the title, shows the marker only
 * for new cards and keeps the checkbox in step with the card's checked flag.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class DailyViewFactory extends BaseViewFactory {

    public DailyViewFactory(Context context,CardModeListener modeListener) {
        super(context,modeListener);
    }

    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_daily_item, null);
        DailyViewHolder viewHolder = new DailyViewHolder();
        viewHolder.id = cardData.getId();
        // The title is taken from the view with the time id in this layout.
        viewHolder.title = (TextView) convertView.findViewById(R.id.card_body_time);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        viewHolder.newOil = (ImageView) convertView.findViewById(R.id.card_new);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        DailyViewHolder viewHolder = (DailyViewHolder) convertView.getTag();

        viewHolder.title.setText(cardData.getTitle());

        // GONE rather than INVISIBLE removes the marker's space when the card has been read.
        if (cardData.isNewOil()) {
            viewHolder.newOil.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newOil.setVisibility(View.GONE);
        }
        // The listener is attached before setChecked, so restoring the state writes the card's own
        // value back to it and never into the card this view showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());
    }

    static class DailyViewHolder extends ViewHolder {
        CheckBox checkBox;
        TextView title;
        ImageView newOil;
    }
}
