/*
 * Builds and fills list rows for local items. createView inflates the row layout and caches its
 * child views in a LocalViewHolder stored as the view's tag, and bindView reads that tag back to
 * fill the row from a ListItem. bindView casts the item to ImageTextItem, so only that type may be
 * bound here. The checkbox state lives on the item through setVip, so a recycled row shows the
 * right check mark after each rebind.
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
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class LocalItemAdapter extends ItemAdapter {

    public LocalItemAdapter(Context context, Checkable callback) {
        super(context, callback);
    }

    @Override
    protected View createView(ListItem item) {
        View newView = inflater.inflate(R.layout.listitem_localvideo, null);

        // 设置当前view对应的holder
        LocalViewHolder holder = new LocalViewHolder();
        holder.title = (TextView) newView.findViewById(R.id.title);
        holder.thumbnail = (SimpleDraweeView) newView.findViewById(R.id.thumbnail);
        holder.checkBox = (CheckBox) newView.findViewById(R.id.switch_down_task);
        holder.icon = (ImageView) newView.findViewById(R.id.icon_iv);

        newView.setTag(holder);
        return newView;
    }

    @Override
    protected void bindView(View targetView, ListItem item) {
        LocalViewHolder holder = (LocalViewHolder) targetView.getTag();
        ImageTextItem localItem = (ImageTextItem) item;

        holder.title.setText(item.getArea());
        if(localItem.isEnabled() || localItem.isHidden()) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setImageURI(Uri.parse("file://" + item.getLanguage()));
            holder.thumbnail.setVisibility(View.VISIBLE);
        }

        //set data completion status
        if(!item.isCompleted()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.down_task_uncompleted));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        }

        // 监听checked事件，在底层item中记录
        holder.checkBox.setOnCheckedChangeListener(new LocalItemCheckListener(this, item));

        // 设置checkbox选中状态
        holder.checkBox.setChecked(item.isVip());
    }

}
