/*
 * Binds the fragment's sorted keys and entry map to list rows, and carries the row actions:
 * checking in edit mode, starting a download after a background space and network check, and
 * stopping a download. Row order comes from the key list, while counting, checking and collecting
 * checked ids walk the map. Start and stop set the entry's waiting status, which getView turns
 * into the row's status text. The allChecked flag mirrors the select-all text last set on the
 * fragment.
 */
package tv.brivato.android.main.mine.oillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.oilbox.Checkable;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;

class OilEntryAdapter extends BaseAdapter {

	/**
	 * The list and map are the references passed in, so the fragment's changes to them show up
	 * here. keys must hold exactly the map's keys, because getCount uses the map size while
	 * getView indexes the list.
	 */
	List<String> keys;
	HashMap<String, OilEntry> entries;
	LayoutInflater inflater;
	int checkedColor;
	int uncheckedColor;
	/**
	 * Tracks whether the select-all text was last set to the all-checked state, so toggleChecked
	 * resets it only when it was set.
	 */
	boolean allChecked;
	Checkable boxState;
	OilEntryFragment fragment;

	Context context;

	OilEntryAdapter(Context context, List<String> sortedKeys, HashMap<String, OilEntry> play, Checkable boxState,
			OilEntryFragment fragment) {
		this.entries = play;
		this.keys = sortedKeys;
		inflater = LayoutInflater.from(context);
		checkedColor = context.getResources().getColor(R.color.text_focused);
		uncheckedColor = context.getResources().getColor(R.color.text_unfocused);
		this.boxState = boxState;
		this.context = context;
		this.fragment = fragment;
	}

	/**
	 * Returns 1 when every entry is checked and 0 otherwise; an empty map gives 1.
	 */
	private int isAllChecked() {
		for (OilEntry entry : entries.values()) {
			if (!entry.isChecked()) {
				return 0;
			}
		}
		return 1;
	}

	public void checkAll() {
		for (OilEntry entry : entries.values()) {
			entry.setChecked(true);
		}
		fragment.updateSelectAllText(true);
		allChecked = true;
	}

	public void downloadEntry(OilEntry entry) {
		// The space check and database lookup run on the background executor; their results come
		// back through the fragment's handler.
		ThreadPools.getBackgroundExecutor().execute(new DownloadCheckRunnable(this, entry));
	}

	public void uncheckAll() {
		for (OilEntry entry : entries.values()) {
			entry.setChecked(false);
		}
		fragment.updateSelectAllText(false);
		allChecked = false;
	}

	public void stopEntry(OilEntry entry) {
		OilManager oilManager = OilManager.getInstance(context);
		List<String> localEntrys = new ArrayList<>();
		localEntrys.add(entry.getId());
		oilManager.cancelOilItems(localEntrys);
		// Waiting status 2 makes getView show the cancel-to-download text until the status
		// changes.
		entry.setWaitingStatus(2);
		fragment.refreshList();
	}

	/**
	 * Ids come in the map's iteration order, not the sorted key order.
	 */
	public List<String> getCheckedItems() {
		List<String> checkedIds = new ArrayList<String>();
		for (OilEntry entry : entries.values()) {
			if (entry.isChecked()) {
				checkedIds.add(entry.getId());
				DebugLog.debug("getCheckedItems", "stopOilItem " + entry.getTitle() + "  isChecked");
			} else {
				DebugLog.debug("getCheckedItems", "stopOilItem " + entry.getTitle() + "  isNotChecked");
			}
		}
		return checkedIds;
	}

	/**
	 * Example: with three entries and two checked, checking the third gives 1 and sets the text to
	 * all. Unchecking one then gives 0, and since allChecked is true the text is reset.
	 */
	public void toggleChecked(OilEntry entry) {
		entry.setChecked(!entry.isChecked());
		int t = isAllChecked();
		if (t == 1) {
			fragment.updateSelectAllText(true);
			allChecked = true;
		} else if (t == 0 && allChecked) {
			fragment.updateSelectAllText(false);
			allChecked = false;
		}
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		String key = keys.get(position);
		return entries.get(key);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when the key list is re-sorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oil_entry_list_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_oil_entry_item_name);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_oil_entry_item_size);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_oil_entry_item_time);
			holder.speedText = (TextView) convertView.findViewById(R.id.tv_oil_entry_item_speed);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_oil_entry_item_percent);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_oil_entry_item_progress);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_oil_entry_item_thumb);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_oil_entry_item_status_icon);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.iv_oil_entry_item_action_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_oil_entry_item_checkbox);

			// Progress is read as a percentage, so getPercent is expected in 0 to 100.
			holder.progressBar.setMax(100);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String key = keys.get(position);
		OilEntry entry = entries.get(key);

		// If the key has no entry, the recycled row is returned without rebinding.
		if (entry != null) {
			holder.nameText.setText(entry.getTitle() + "");
			// Episode 0 leaves the size text empty; otherwise the episode number is shown.
			if (entry.getEpisode() == 0) {
				holder.sizeText.setText("");
			} else {
				holder.sizeText.setText(entry.getEpisode() + "");
			}
			holder.timeText.setText(entry.getDownloadSize() + "/" + entry.getTotalSize());
			holder.speedText.setText(entry.getSpeed());

			holder.progressBar.setProgress(entry.getPercent());

			// Status 1 or 2 draws the texts in the focused color; any other status uses the
			// unfocused color.
			if (entry.getStatus() == 2 || entry.getStatus() == 1) {
				holder.timeText.setTextColor(checkedColor);
				holder.sizeText.setTextColor(checkedColor);
				holder.nameText.setTextColor(checkedColor);
			} else {
				holder.timeText.setTextColor(uncheckedColor);
				holder.sizeText.setTextColor(uncheckedColor);
				holder.nameText.setTextColor(uncheckedColor);
			}
			// One listener per bind serves the thumb, status icon, action icon and checkbox, and
			// holds this entry and holder.
			OilItemClickListener clickListener = new OilItemClickListener(this, entry, holder);
			holder.thumbView.setOnClickListener(clickListener);
			holder.statusIcon.setOnClickListener(clickListener);
			holder.actionIcon.setOnClickListener(clickListener);
			holder.checkBox.setChecked(entry.isChecked());
			holder.checkBox.setOnClickListener(clickListener);

			// When the box state is checked, the row shows only the checkbox; otherwise the icons
			// depend on downloadability, status and error code.
			if (boxState.isChecked()) {
				holder.thumbView.setVisibility(View.INVISIBLE);
				holder.statusIcon.setVisibility(View.INVISIBLE);
				holder.actionIcon.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.INVISIBLE);
				if (entry.isDownloadable()) {
					holder.actionIcon.setVisibility(View.INVISIBLE);

					if (entry.getStatus() == 3) {
						holder.thumbView.setVisibility(View.VISIBLE);
						holder.statusIcon.setVisibility(View.INVISIBLE);
					} else if (entry.getStatus() == 1 || entry.getStatus() == 2) {
						holder.thumbView.setVisibility(View.INVISIBLE);
						holder.statusIcon.setVisibility(View.VISIBLE);
					}
				} else {
					holder.thumbView.setVisibility(View.INVISIBLE);
					holder.statusIcon.setVisibility(View.INVISIBLE);
					holder.actionIcon.setVisibility(View.VISIBLE);
				}

				// Error code 5 also forces the action icon and hides the other two, overriding the
				// status-based choice above.
				if (entry.getErrorCode() == 0) {
					holder.percentText.setText("");
				} else if (entry.getErrorCode() == 5) {
					holder.percentText.setText(context.getString(R.string.error_network_connect_jiayoubao));
					holder.thumbView.setVisibility(View.INVISIBLE);
					holder.statusIcon.setVisibility(View.INVISIBLE);
					holder.actionIcon.setVisibility(View.VISIBLE);
				} else {
					holder.percentText.setText(context.getString(R.string.error_download_failed));
				}

				// These run after the error text, so a set waiting status, or status 1 or 2,
				// replaces it. For example, error code 3 with waiting status 2 shows the
				// cancel-to-download text.
				if (entry.getWaitingStatus() == 1) {
					holder.percentText.setText(context.getString(R.string.add_to_download));
				} else if (entry.getWaitingStatus() == 2) {
					holder.percentText.setText(context.getString(R.string.cancel_to_download));
				} else if (entry.getWaitingStatus() == 3) {
					holder.percentText.setText(context.getString(R.string.start_recheck));
				} else if (entry.getStatus() == 1) {
					holder.percentText.setText(context.getString(R.string.waiting));
				} else if (entry.getStatus() == 2) {
					holder.percentText.setText(context.getString(R.string.paused));
				}
			}
		}

		return convertView;
	}
}
