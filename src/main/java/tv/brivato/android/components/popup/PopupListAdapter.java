/*
 * Supplies PopupMenu's list rows from TypeItems. Each row shows the item's text and takes the
 * item's typeId as its view id, which PopupItemClickListener reads back on a tap. Row views are
 * reused through a ViewHolder kept in the view's tag.
 */
package tv.brivato.android.components.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.brivato.android.R;

import tv.brivato.android.components.popupwindow.TypeItem;
public class PopupListAdapter extends BaseAdapter {

  private ArrayList<TypeItem> items;
  private LayoutInflater inflater;

  public PopupListAdapter(Context context, ArrayList<TypeItem> items, long selectedId) {
    this.items = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * A null or empty list is ignored, so the previous items stay.
   */
  public void setItems(ArrayList<TypeItem> items) {
    if (items != null && items.size() > 0) {
      this.items = items;
    }
  }

  @Override
  public int getCount() {
    // items must be non-null, because the constructor stores whatever it is given.
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row position serves as the item id; the menu's own id for the item travels as the view
    // id instead.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // A new row is inflated and its title view cached in a ViewHolder. A recycled row reuses the
    // holder from its tag, which saves a findViewById on each bind.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.popup_list_item, parent, false);
      TextView title = (TextView) convertView
          .findViewById(R.id.popup_list_item_title);
      holder = new ViewHolder(this);
      holder.title = title;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The view id carries the item's menu id and is set on every bind, so a recycled row takes the
    // id of the item it now shows.
    convertView.setId(items.get(position).typeId);

    holder.title.setText(items.get(position).text);

    return convertView;
  }
}
