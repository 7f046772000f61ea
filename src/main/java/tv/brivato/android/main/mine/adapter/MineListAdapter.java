/*
 * Feeds watch history items to a list view, one row per item, and reuses rows through
 * ItemViewHolder. Each row shows the type name, the play duration, and a title with the latest
 * episode. In edit mode it also shows a check image drawn from the item's watched flag.
 * setEditMode, toggleItem, removeItems and clear change that flag or the list and refresh the
 * view.
 */
package tv.brivato.android.main.mine.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.history.WatchHistoryItem;
import tv.brivato.android.utils.AppUtils;

public class MineListAdapter extends BaseAdapter {

	private Context context;
	private List<WatchHistoryItem> items;
	private boolean editMode;

	/**
	 * Read once per adapter to pick the background setter.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;

	public MineListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<WatchHistoryItem>();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public WatchHistoryItem getEntry(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		View row = convertView;

		// A new row is inflated and its views cached in a holder tag; a recycled row reuses its
		// holder.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.mine_list_item, null);

			itemViewHolder = new ItemViewHolder();
			itemViewHolder.titleView = (TextView) row.findViewById(R.id.history_item_title);
			itemViewHolder.episodeView = (TextView) row.findViewById(R.id.history_item_episode);
			itemViewHolder.sizeView = (TextView) row.findViewById(R.id.history_item_size);
			itemViewHolder.checkView = (ImageView) row.findViewById(R.id.history_item_image);
			row.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) row.getTag();
		}

		WatchHistoryItem item = items.get(position);

		itemViewHolder.titleView.setText(item.getTypeName());

		itemViewHolder.sizeView.setText(
				String.format(context.getString(R.string.play_history), AppUtils.formatDuration(item.getPlayHistory()))
		);
		itemViewHolder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		setItemBackground(itemViewHolder.checkView, item.isWatched());

		// 最近一次观看到xx集
		if (item.getRecentEpisode() == 0) {
			// For episode 0, only the title goes into the tweet_content format; otherwise, for
			// example, episode 5 becomes 第5集 inside the recent_episode format.
			itemViewHolder.episodeView.setText(String.format(context.getString(R.string.tweet_content), item.getTitle()));
		} else {
			String recentEpisode = "第" + item.getRecentEpisode() + "集";
			itemViewHolder.episodeView.setText(String.format(context.getString(R.string.recent_episode), item.getTitle(), recentEpisode));
		}
		return row;
	}

	private void setItemBackground(View view, boolean checked) {
		int resId = checked ? R.drawable.selected : R.drawable.unselected;

		// setBackground exists from Jelly Bean on; older levels use setBackgroundDrawable.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(context.getResources().getDrawable(resId));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(resId));
		}
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void removeItems(List<WatchHistoryItem> removed) {
		this.items.removeAll(removed);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Entering edit mode clears every item's watched flag, so the selection starts empty;
		// leaving edit mode keeps the flags.
		if (editMode) {
			for (int i = 0, size = getCount(); i < size; ++i) {
				getEntry(i).setWatched(false);
			}
		}
		notifyDataSetChanged();
	}

	public void toggleItem(int position) {
		WatchHistoryItem item = items.get(position);
		// Flips the flag that the row's check image shows.
		item.setWatched(!item.isWatched());
		notifyDataSetChanged();
	}

	public void addItems(List<WatchHistoryItem> addedItems) {
		// Unlike the other mutators, this one does not call notifyDataSetChanged; the caller must
		// refresh the view.
		items.addAll(addedItems);
	}
}
