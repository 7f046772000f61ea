/*
 * Builds cards that show only a poster image. createConvertView inflates the layout and keeps its
 * poster ImageView in a holder stored as the view's tag. fillViewHolder, which the base getView
 * runs on every bind, reads that holder back and has the shared ImageLoader show the card's poster
 * from a local file.
 */
package tv.brivato.android.main.oilbox.factory;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class AdViewFactory extends BaseViewFactory {

    public AdViewFactory(Context context,CardModeListener modeListener) {
        super(context,modeListener);
    }

    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_ad_item, null);
        AdViewHolder viewHolder = new AdViewHolder();
        viewHolder.poster = (ImageView) convertView.findViewById(R.id.card_body_poster);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, CardData cardData) {
        AdViewHolder viewHolder = (AdViewHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage("file://"+cardData.getPosterUrl(),viewHolder.poster);
    }

    static class AdViewHolder extends ViewHolder {
        ImageView poster;
    }
}
