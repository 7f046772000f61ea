/*
 * Backs the recommendation ListView and carries out the row actions ItemClickListener chooses.
 * getView binds each RecommendItem to a recycled row and installs a fresh listener carrying that
 * item and its position. A chosen item is turned into an OilItem in currentItem by fillItem, then
 * either handed to OilManager at once by enqueueDownload or saved through OilBiz on a background
 * executor by saveInBackground and ItemSaveTask. Both paths hold the adapter's lock while filling
 * and using currentItem. markItemDone and setItems change the list and call notifyDataSetChanged
 * so rows redraw.
 */
package tv.brivato.android.main.wifi.recommed.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.dto.RecommendItem;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.ThreadPools;

public class RecommendListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and read settings, and by ItemClickListener for network checks and
	 * toasts.
	 */
	Context context;
	/**
	 * Starts empty so getCount is 0 before the first load, which onLoadFailed uses to choose the
	 * empty view.
	 */
	private List<RecommendItem> items = new ArrayList<RecommendItem>();

	/**
	 * Fetched on the first enqueueDownload or saveInBackground call.
	 */
	private OilManager oilManager;
	/**
	 * Rebuilt by fillItem for every action and read only while the adapter's lock is held.
	 */
	OilItem currentItem;

	public RecommendListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Labels not matched by a case fall back to the feature icon.
	 */
	private int getTypeIconRes(String label) {
		int resId = R.drawable.ic_label_feature;
		switch (label) {
		case "剧集":
			resId = R.drawable.ic_label_tv;
			break;
		case "视频":
			resId = R.drawable.ic_label_video;
			break;
		}

		return resId;
	}

	private String getTypeLabel(RecommendItem item) {
		String label = "";
		// The type comes from the item id; when getType returns null the initial label is returned
		// unchanged.
		ChannelType type = ChannelType.getType(item.getId());

		if (type != null) {
			switch (type) {
                case MOVIE:
                    label = "1".equals(item.getEpisode()) ? "" : "";
                    break;
                case SHORT:
                    label = "";
                    break;
                default:
                    label = "";
			}

		}

		return label;
	}
	
	/**
	 * 判断手机存储空间是否足够
	 */
	boolean hasEnoughStorage(long itemSize) {
		long freeSpace = 0L;
		// The phone_storage setting, false by default, picks which volume getFreeSpace measures.
		boolean isPhoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		freeSpace = StorageManager.getInstance().getFreeSpace(VolumeOpt.WRITE,
				isPhoneStorage);
		// Keeps 314572800 bytes (300 MB) spare beyond the item: with 1000 MB free a 700 MB item
		// passes exactly, while 701 MB fails.
		long reserverd = 300 * 1024 * 1024;
		return (freeSpace - reserverd - itemSize) >= 0 ? true : false;
	}

	/**
	 * Synchronized like ItemSaveTask, so currentItem is filled, typed and handed to OilManager
	 * without another action replacing it in between; status 1 is set here where the save path
	 * sets 3.
	 */
	final synchronized void enqueueDownload(RecommendItem item) {
		if (this.oilManager == null) {
			this.oilManager = OilManager.getInstance(context);
		}

		fillItem(item);

		currentItem.setStatus(1);

		ChannelType type = ChannelType.getType(currentItem.getId());

		// MOVIE and SHORT items are flagged as P2P files; other or unknown types keep what
		// fillItem set.
		if (type == ChannelType.MOVIE
				|| type == ChannelType.SHORT) {
			currentItem.setP2PFile(true);
		}

		oilManager.recommendOil(currentItem);
	}

    /**
     * The caller only fetches oilManager and submits here; fillItem and the save run later on the
     * executor thread inside ItemSaveTask.
     */
    final void saveInBackground(RecommendItem item) {
        if (this.oilManager == null) {
            this.oilManager = OilManager.getInstance(context);
        }

        ThreadPools.getSingleExecutor().execute(
				new ItemSaveTask(this, item));
    }

    /**
     * Callers hold the adapter's lock; the item id doubles as the resource id and the item carries
     * the WIFI network type code.
     */
    final void fillItem(RecommendItem item) {
        // Each row gets its own item, so one that is queued or being saved is not overwritten.
        currentItem = new OilItem();

        currentItem.setId(item.getId());
        currentItem.setResourceId(item.getId());
        currentItem.setTotalSize(item.getSize());
        currentItem.setTitle(item.getTitle());
        currentItem.setOilType(NetworkType.WIFI.getCode());
        currentItem.setSelected(item.isChecked());
    }

	/**
	 * The done flag lives on the RecommendItem itself, so it follows the item through row
	 * recycling in getView.
	 */
	public void markItemDone(int position) {
		items.get(position).setDone(true);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object instead of copying it.
	 */
	public void setItems(List<RecommendItem> itemsList) {
		items = itemsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendItem item = items.get(position);

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = View.inflate(context, R.layout.item_recommend_sticker, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_lab);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.btn_download);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A new listener on each bind, because a recycled row may now show a different item and
        // position.
        holder.actionButton.setOnClickListener(new ItemClickListener(this, item, position));

        holder.titleView.setText(item.getTitle());

        // The icon reflects the done flag that markItemDone sets after a tap.
        if (item.isDone()) {
            holder.actionButton.setImageResource(R.drawable.ic_label_done);
        } else {
            holder.actionButton.setImageResource(R.drawable.ic_btn_recommend);
        }

        String label = getTypeLabel(item);
        holder.labelView.setText(label);

        int lableBgRes = getTypeIconRes(label);
        holder.iconView.setBackgroundResource(lableBgRes);

        return convertView;
    }
}
