/*
 * Builds and binds list rows for short-video cards. createConvertView inflates the layout and tags
 * it with an SVideoViewHolder, and fillViewHolder reads that holder back to show the title, local
 * poster and text colors. A poster tap outside edit mode logs a play click and opens
 * SVideoPlayActivity, and the checkbox mirrors the card's checked state.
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
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.CardModeListener;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;

public class SVideoViewFactory extends BaseViewFactory {

    /**
     * Channel sent with the click log and passed to the player.
     */
    private String pageChannel;

    public SVideoViewFactory(Context c, CardModeListener cardModeListener, String pageChannel) {
        super(c, cardModeListener);
        this.pageChannel = pageChannel;
    }


    @Override
    protected View createConvertView(CardData cardData) {

        View convertView = inflater.inflate(R.layout.oilbox_svideo_item, null);
        SVideoViewHolder viewHolder = new SVideoViewHolder();
        viewHolder.id = cardData.getId();
        viewHolder.title = (TextView) convertView.findViewById(R.id.bodyTitleTxt);
        viewHolder.tag = (TextView) convertView.findViewById(R.id.card_body_tag);
        viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
        viewHolder.play = (ImageView) convertView.findViewById(R.id.bodyPlay);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        // Throws ClassCastException if the view's tag is not an SVideoViewHolder, i.e. the view
        // was not made by this factory.
        SVideoViewHolder viewHolder = (SVideoViewHolder) convertView.getTag();

        viewHolder.title.setText(cardData.getTitle());
        viewHolder.poster.setImageURI(Uri.parse("file://" + cardData.getPosterUrl()));
        // Both branches recolor the title and tag, so a reused row never carries the previous
        // card's color.
        if (!cardData.isNewOil()) {
            int unNewColor = context.getResources().getColor(R.color.color_text_989898);
            viewHolder.title.setTextColor(unNewColor);
            viewHolder.tag.setTextColor(unNewColor);
        } else {
            int newColor = context.getResources().getColor(R.color.color_3b3b3b);
            viewHolder.title.setTextColor(newColor);
            viewHolder.tag.setTextColor(newColor);
        }
        viewHolder.play.setVisibility(View.VISIBLE);


        // A tap while modeListener reports edit mode is ignored; otherwise the click is logged
        // before playback starts.
        viewHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modeListener.isEditMode()) {
                    LogBiz.getInstance(context).sendClickLog(cardData.getId(), pageChannel, "play");
                    SVideoPlayActivity.startLocalPlay(context, cardData.getId(), pageChannel);
                }
            }
        });

        // Set before setChecked, so the change that call fires is written to this card, not to the
        // card a reused view showed earlier.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());

    }

    static class SVideoViewHolder extends ViewHolder {
        TextView title;
        SimpleDraweeView poster;
        ImageView play;
        CheckBox checkBox;
        TextView tag;
    }
}
