/*
 * Builds and binds image-text cards in the shared hot layout: title, poster, "new" marker and
 * checkbox. fillViewHolder hides the poster for cards flagged as jokes or tutorials and otherwise
 * loads it from a local file with the Drawee view. It greys the title once the card is read and
 * ties the checkbox to the card's checked flag. The base getView decides whether a recycled view
 * can be reused.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageTextCardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class ImageTextViewFactory extends BaseViewFactory {

    public ImageTextViewFactory(Context context,CardModeListener modeListener) {
        super(context,modeListener);
    }

    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_hot_item, null);
        // No card id is stored in this holder, unlike the daily and app factories.
        ImageTextViewHolder viewHolder = new ImageTextViewHolder();
        viewHolder.title = (TextView) convertView.findViewById(R.id.bodyTitleTxt);
        viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        viewHolder.newOil = (ImageView) convertView.findViewById(R.id.card_new);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        ImageTextViewHolder viewHolder = (ImageTextViewHolder) convertView.getTag();
         // The cast assumes only ImageTextCardData reaches this factory.
         ImageTextCardData textCardData = (ImageTextCardData)cardData;
        viewHolder.title.setText(cardData.getTitle());

        // Joke and tutorial cards show text only. Since the poster is GONE, it takes no space, and
        // no image is requested for it.
        if (textCardData.isJoke() || textCardData.isTutorial()) {
            viewHolder.poster.setVisibility(View.GONE);
        } else {
            // The visibility is set back to VISIBLE here because a recycled view may have had its
            // poster hidden by a joke or tutorial card.
            viewHolder.poster.setImageURI(Uri.parse("file://" + cardData.getPosterUrl()));
            viewHolder.poster.setVisibility(View.VISIBLE);
        }

        // Read cards get a grey title and new ones the darker colour. Both branches set the
        // colour, so recycled views never keep the old one.
        if (!cardData.isNewOil()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_text_989898));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_3b3b3b));
        }
        // The listener is replaced before setChecked, so the state restored on bind is written
        // back to this card and not to the card the view showed earlier.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());
    }

    static class ImageTextViewHolder extends ViewHolder {
        CheckBox checkBox;
        TextView title;
        SimpleDraweeView poster;
        ImageView newOil;
    }
}
