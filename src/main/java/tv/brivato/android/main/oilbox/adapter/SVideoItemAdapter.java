/*
 * Builds and fills short-video rows. createView inflates the row, stores its views in a
 * ShortViewHolder set as the view's tag, and records the creating item's description as
 * channelType. bindView reads the holder back, sets the title and the local cover image, and
 * colours the text by completion state. It then attaches a tap listener on the cover and a check
 * listener. The category from the constructor is read by SVideoClickListener.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class SVideoItemAdapter extends ItemAdapter {

    String category;

    public SVideoItemAdapter(Context context, Checkable callback, String category) {
        super(context, callback);
        this.category = category;
    }

    @Override
    protected View createView(ListItem item) {
        View newView = inflater.inflate(R.layout.listitem_shortvideo, null);

        ShortViewHolder holder = new ShortViewHolder();
        holder.channelType = item.getDescription();

        holder.title = (TextView) newView.findViewById(R.id.title);
        // The subtitle field holds the layout's year_tv view.
        holder.subtitle = (TextView) newView.findViewById(R.id.year_tv);
        holder.cover = (SimpleDraweeView) newView.findViewById(R.id.thumbnail);
        holder.icon = (ImageView) newView.findViewById(R.id.icon);
        holder.checkBox = (CheckBox) newView.findViewById(R.id.switch_down_task);

        newView.setTag(holder);
        return newView;
    }


    @Override
    protected void bindView(View targetView, ListItem item) {
        ShortViewHolder holder = (ShortViewHolder) targetView.getTag();
        holder.title.setText(item.getArea());
        holder.cover.setImageURI(Uri.parse("file://" + item.getLanguage()));

        // 未完成的item字体颜色不同
        if (!item.isCompleted()) {
            int color = context.getResources().getColor(R.color.down_task_uncompleted);
            holder.title.setTextColor(color);
            holder.subtitle.setTextColor(color);
        } else {
            int color = context.getResources().getColor(R.color.primary_text_color);
            holder.title.setTextColor(color);
            holder.subtitle.setTextColor(color);
        }


        holder.icon.setVisibility(View.VISIBLE);

        // 设置点击播放事件和选中监听
        holder.cover.setOnClickListener(new SVideoClickListener(this, item));
        // Replaced before setChecked below, so the state written through it lands on this item and
        // not on the item a recycled row last showed.
        holder.checkBox.setOnCheckedChangeListener(new ShortCheckListener(this, item));

        holder.checkBox.setChecked(item.isVip());
    }

}
