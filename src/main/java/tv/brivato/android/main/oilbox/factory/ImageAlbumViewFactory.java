/*
 * Builds and binds image album cards in the shared hot layout: title, image count, poster, "new"
 * marker and checkbox. On each bind, fillViewHolder loads the poster from a local file and sizes
 * it to the full screen width at a 4:3 ratio. It then colours the text by read state and caps the
 * title width so it fits beside the image count on the poster. The context must be an Activity,
 * because the screen width is read through its window manager.
 */
package tv.brivato.android.main.oilbox.factory;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.brivato.android.R;
import tv.brivato.android.entities.oilbox.carddata.CardData;
import tv.brivato.android.entities.oilbox.carddata.ImageAlbumCardData;
import tv.brivato.android.main.oilbox.CardModeListener;

public class ImageAlbumViewFactory extends BaseViewFactory {

    public ImageAlbumViewFactory(Context context,CardModeListener modeListener) {
        super(context,modeListener);
    }

    @Override
    protected View createConvertView(CardData cardData) {
        View convertView = inflater.inflate(R.layout.oilbox_hot_item, null);
        ImageAlbumViewHolder viewHolder = new ImageAlbumViewHolder();
        viewHolder.title = (TextView) convertView.findViewById(R.id.bodyTitleTxt);
        viewHolder.imageNum = (TextView) convertView.findViewById(R.id.image_number);
        viewHolder.poster = (ImageView) convertView.findViewById(R.id.posterImg);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.card_checkbox);
        viewHolder.newOil = (ImageView) convertView.findViewById(R.id.card_new);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void fillViewHolder(View convertView, final CardData cardData) {
        ImageAlbumViewHolder viewHolder = (ImageAlbumViewHolder) convertView.getTag();
        viewHolder.title.setText(cardData.getTitle());
        // The cast assumes only ImageAlbumCardData reaches this factory, and the image count is
        // set as a text value.
        viewHolder.imageNum.setText(((ImageAlbumCardData)cardData).getImageNum());
        ImageLoader.getInstance().displayImage("file://"+cardData.getPosterUrl(),viewHolder.poster);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 取得窗口属性
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = viewHolder.poster.getLayoutParams();
        // The height is three quarters of the width. A 1080-pixel-wide screen gives a 1080 by 810
        // poster, truncated to int.
        lp.width = width;
        lp.height = (int)(0.75*width);
        viewHolder.poster.setLayoutParams(lp);


        // Read cards get grey text and new ones get white, and both branches set the colour so
        // that recycled views are restyled.
        if (!cardData.isNewOil()) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_text_989898));
            viewHolder.imageNum.setTextColor(context.getResources().getColor(R.color.color_text_989898));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_text_white));
            viewHolder.imageNum.setTextColor(context.getResources().getColor(R.color.color_text_white));
        }
        //重新绑定数据，title的宽度计算不对，需要重新调整其最大宽度
        viewHolder.imageNum.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's maximum width is the poster width minus the count width minus a 50dp margin.
        // With a 1080-pixel poster, a 120-pixel count and a 150-pixel margin, the title is capped
        // at 810 pixels.
        viewHolder.title.setMaxWidth(viewHolder.poster.getLayoutParams().width - viewHolder.imageNum.getMeasuredWidth()
                - context.getResources().getDimensionPixelSize(R.dimen.dimen_50));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardData.setChecked(isChecked);
            }
        });
        // Because the listener is attached before this call, the change it fires only writes this
        // card's own state back to it.
        viewHolder.checkBox.setChecked(cardData.isChecked());
    }

    static class ImageAlbumViewHolder extends ViewHolder {
        CheckBox checkBox;
        TextView title;
        TextView imageNum;
        ImageView poster;
        ImageView newOil;
    }
}
