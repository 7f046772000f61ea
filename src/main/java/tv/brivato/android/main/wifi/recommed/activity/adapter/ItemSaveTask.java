package tv.brivato.android.main.wifi.recommed.activity.adapter;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.oil.dto.RecommendItem;

class ItemSaveTask implements Runnable {

	final RecommendListAdapter adapter;
	final RecommendItem item;

	ItemSaveTask(RecommendListAdapter adapter, RecommendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void run() {
		// Holds the adapter, as enqueueDownload does, so a tap on another row can't refill
		// currentItem between these lines.
		synchronized (adapter) {
			adapter.fillItem(item);

			adapter.currentItem.setStatus(3);
			adapter.currentItem.setCTime(System.currentTimeMillis());

			OilBiz.getInstance(adapter.context).saveOilItem(adapter.currentItem);
		}
	}
}
