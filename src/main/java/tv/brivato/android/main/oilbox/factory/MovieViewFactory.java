/*
 * Builds and binds the movie row of the oilbox list. createConvertView inflates the layout and
 * stores a MovieViewHolder as the view's tag. fillViewHolder reads that tag back and copies a
 * MovieCardData into the widgets, so it needs a view made by createConvertView and movie card
 * data. A poster tap outside edit mode logs a click and opens local playback.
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

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.MovieCardData;
import tv.brivato.android.main.oilbox.CardModeListener;
import tv.brivato.android.main.player.movie.MoviePlayActivity;

public class MovieViewFactory extends BaseViewFactory {

    /**
     * Channel sent with the click log and passed to the player when the poster is tapped.
     */
    private String pageChannel;

    public MovieViewFactory(Context c, CardModeListener cardModeListener, String pageChannel) {
        super(c, cardModeListener);
        this.pageChannel = pageChannel;
    }


    @Override
    protected View createConvertView(final CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_movie_item, null);
        final MovieViewHolder viewHolder = new MovieViewHolder();
        viewHolder.id = cardData.getId();
        viewHolder.title = (TextView) convertView.findViewById(R.id.bodyTitleTxt);
        viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
        viewHolder.play = (ImageView) convertView.findViewById(R.id.bodyPlay);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        viewHolder.newest = (TextView) convertView.findViewById(R.id.card_body_newest);
        viewHolder.wrec = (TextView) convertView.findViewById(R.id.card_wrec);
        viewHolder.actors = (TextView) convertView.findViewById(R.id.card_body_tag);
        viewHolder.score = (TextView) convertView
                .findViewById(R.id.card_body_score);
        viewHolder.playHistory = (TextView) convertView
                .findViewById(R.id.card_body_episodes);
        viewHolder.newOil = (ImageView) convertView.findViewById(R.id.card_new);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        // Both casts throw ClassCastException unless the tag is a MovieViewHolder and the card is
        // a MovieCardData.
        MovieViewHolder viewHolder = (MovieViewHolder) convertView.getTag();
        final MovieCardData movieCardData = (MovieCardData) cardData;
        // TV-type cards get a fixed suffix after the title, and all other types show the bare
        // title.
        if (cardData.getTypeId() == MovieType.TV.getCode()) {
            viewHolder.title.setText(cardData.getTitle() + " [剧集]");
        } else {
            viewHolder.title.setText(cardData.getTitle());
        }

        viewHolder.poster.setImageURI(Uri.parse("file://" + cardData.getPosterUrl()));
        // The listener is replaced before setChecked. On a reused view, the change that call fires
        // then writes to this card and not to the card shown before.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        viewHolder.checkBox.setChecked(cardData.isChecked());
        String wrec;
        // Falls back to the brief when wrec is null, empty or whitespace.
        if (StringUtils.isNotBlank(movieCardData.getWrec())) {
            wrec = movieCardData.getWrec();
        } else {
            wrec = movieCardData.getBrief();
        }
        // Text over 140 characters is cut to 139 plus an ellipsis, so a 200-character text ends up
        // 140 long, while one of exactly 140 stays whole.
        if (wrec != null && wrec.length() > 140) {
            wrec = wrec.substring(0, 139);
            wrec += "…";
        }
        // Hidden when both wrec and brief are blank, and set visible again on every other bind,
        // since the view may be reused.
        if (StringUtils.isNotBlank(wrec)) {
            viewHolder.wrec.setVisibility(View.VISIBLE);
            viewHolder.wrec.setText(wrec);
        } else {
            viewHolder.wrec.setVisibility(View.GONE);
        }
        viewHolder.actors.setText(movieCardData.getActors());
        viewHolder.newest.setText(movieCardData.getNewest());
        viewHolder.score.setText(movieCardData.getScore());
        viewHolder.playHistory.setText(movieCardData.getPlayHistory());

        // Both branches set the same five text colors, so a reused view never keeps the previous
        // card's colors; the score view is not recolored here.
        if (!cardData.isNewOil()) {
            int unNewColor = context.getResources().getColor(R.color.color_text_989898);
            viewHolder.title.setTextColor(unNewColor);
            viewHolder.wrec.setTextColor(unNewColor);
            viewHolder.actors.setTextColor(unNewColor);
            viewHolder.newest.setTextColor(unNewColor);
            viewHolder.playHistory.setTextColor(unNewColor);
        } else {
            int newColor = context.getResources().getColor(R.color.color_3b3b3b);
            viewHolder.title.setTextColor(newColor);
            viewHolder.wrec.setTextColor(newColor);
            viewHolder.actors.setTextColor(newColor);
            viewHolder.newest.setTextColor(newColor);
            viewHolder.playHistory.setTextColor(newColor);
        }
        viewHolder.play.setVisibility(View.VISIBLE);

        // In edit mode a tap does nothing; otherwise the play click is logged before
        // MoviePlayActivity starts with the card id and channel.
        viewHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modeListener.isEditMode()) {
                    LogBiz.getInstance(context).sendClickLog(cardData.getId(), pageChannel, "play");
                    MoviePlayActivity.startLocalPlay(context, cardData.getId(), pageChannel);
                }
            }
        });
    }

    static class MovieViewHolder extends ViewHolder {
        TextView title;
        SimpleDraweeView poster;
        ImageView play;
        CheckBox checkBox;
        TextView wrec;
        TextView actors;
        TextView staff;
        TextView newest;
        TextView score;
        TextView playHistory;
        ImageView newOil;
    }


}
