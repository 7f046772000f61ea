/*
 * Builds and fills movie rows. createView inflates the row, caches its views in a MovieViewHolder
 * set as the view's tag, and records the item's description as the holder's channelType. bindView
 * reads the holder back and casts the item to HistoryItem. It then fills the title, thumbnail,
 * subtitle, year, rating, director and actors, colours the text by completion state, and attaches
 * a checkbox listener and a thumbnail click listener. The category given at construction is read
 * by MovieClickListener.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class MovieItemAdapter extends ItemAdapter {

    /**
     * Category passed to the logging and playback calls in MovieClickListener; it is set once in
     * the constructor.
     */
    String category;

    public MovieItemAdapter(Context context, Checkable callback, String category) {
        super(context, callback);
        this.category = category;
    }

    @Override
    protected View createView(ListItem item) {
        View newView = inflater.inflate(R.layout.listitem_moviesearch_result, null);

        // 构造holder
        MovieViewHolder holder = new MovieViewHolder();
        // Taken from the item that first creates this view. bindView does not update it, so a
        // recycled view keeps this value.
        holder.channelType = item.getDescription();
        holder.title = (TextView) newView.findViewById(R.id.title);
        holder.thumbnail = (SimpleDraweeView) newView.findViewById(R.id.thumbnail);
        holder.icon = (ImageView) newView.findViewById(R.id.icon);
        holder.checkBox = (CheckBox) newView.findViewById(R.id.switch_down_task);
        holder.rating = (TextView) newView.findViewById(R.id.rating_tv);
        holder.subtitle = (TextView) newView.findViewById(R.id.subtitle);
        holder.year = (TextView) newView.findViewById(R.id.year_tv);
        holder.director = (TextView) newView.findViewById(R.id.director_tv);
        holder.actors = (TextView) newView.findViewById(R.id.actors_tv);
        holder.badge = (ImageView)newView.findViewById(R.id.icon_iv);

        newView.setTag(holder);
        return newView;
    }


    @Override
    protected void bindView(View targetView, ListItem item) {
        MovieViewHolder holder = (MovieViewHolder) targetView.getTag();

        HistoryItem movieItem = (HistoryItem) item;
        // An item whose sequence equals MovieType.TV's code gets " [剧集]" appended, so area "Foo"
        // becomes "Foo [剧集]".
        if(item.getSequence() == MovieType.TV.getCode()) {
            holder.title.setText(item.getArea() + " [剧集]");
        } else {
            holder.title.setText(item.getArea());
        }

        holder.thumbnail.setImageURI(Uri.parse("file://"+item.getLanguage()));
        // The listener is set before setChecked, so the checked call writes to this item rather
        // than to a recycled row's previous item.
        holder.checkBox.setOnCheckedChangeListener(new MovieCheckListener(this, item));
        holder.checkBox.setChecked(item.isVip());

        String subText;
        // The image field is preferred as sub text, with the name as fallback. A null name is
        // treated as empty.
        if(StringUtils.isNotEmpty(movieItem.getImage())) {
            subText = movieItem.getImage();
        } else {
            subText = StringUtils.defaultString(movieItem.getName());
        }

        //超过140个字时截断
        if (subText.length() > 140) {
            subText = subText.substring(0, 139) + "…";
        }

        // When the image is empty and the name is null or empty, the subtitle is hidden instead of
        // leaving a blank line.
        if (StringUtils.isNotEmpty(subText)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(subText);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        holder.year.setText(movieItem.getSummary());
        holder.rating.setText(movieItem.getUrl());
        holder.director.setText(movieItem.getSubtitle());
        holder.actors.setText(movieItem.getExtra());

        // 未完成的item字体颜色不同
        if (!item.isCompleted()) {
            int color = context.getResources().getColor(R.color.down_task_uncompleted);
            holder.title.setTextColor(color);
            holder.subtitle.setTextColor(color);
            holder.year.setTextColor(color);
            holder.rating.setTextColor(color);
            holder.actors.setTextColor(color);
        } else {
            int color = context.getResources().getColor(R.color.primary_text_color);
            holder.title.setTextColor(color);
            holder.subtitle.setTextColor(color);
            holder.year.setTextColor(color);
            holder.rating.setTextColor(color);
            holder.actors.setTextColor(color);
        }

        holder.icon.setVisibility(View.VISIBLE);

        // 设置点击播放事件
        holder.thumbnail.setOnClickListener(new MovieClickListener(this, item));
    }

}
