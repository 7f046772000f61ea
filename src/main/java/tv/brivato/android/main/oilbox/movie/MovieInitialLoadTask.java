/*
 * Loads the movie list off the main thread and binds it on the main thread. doInBackground seeds
 * fragment.pendingItems with the items now shown and lets MovieResourceManager fill it.
 * onPostExecute copies the result into the adapter, creating and wiring it on first use. A pending
 * history update no newer than the load is then applied, and the refresh indicator closes 500 ms
 * later. The pull tasks reuse this flow with other manager calls.
 */
package tv.brivato.android.main.oilbox.movie;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.MovieItemAdapter;

class MovieInitialLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

  final MovieFragment fragment;
  /**
   * Time loading began; the pull tasks never set it, so there it stays 0.
   */
  private long startTime;

  MovieInitialLoadTask(MovieFragment fragment) {
    this.fragment = fragment;
  }

  protected List<ListItem> loadData(Void... params) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      // A null result makes bindList skip binding.
      return null;
    }
    copyAdapterItems();
    startTime = System.currentTimeMillis();
    new MovieResourceManager(activity).getDataForInitial(fragment.pendingItems);
    return fragment.pendingItems.items;
  }

  protected void copyAdapterItems() {
    // The manager gets the shown items as its starting list, or an empty one when there is no
    // adapter or it holds nothing.
    fragment.pendingItems.items.clear();
    OilBoxAdapter adapter = fragment.getOilBoxAdapter();
    if (adapter != null) {
      List<ListItem> items = adapter.getItems();
      if (items != null && !items.isEmpty()) {
        fragment.pendingItems.items.addAll(items);
      }
    }
  }

  protected void showLoadedData(List<ListItem> items) {
    bindList(items);
    View view = fragment.getView();
    if (view != null) {
      view.postDelayed(new MovieRefreshRunnable(this), 500L);
    }
  }

  protected void bindList(List<ListItem> items) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null || items == null) {
      return;
    }
    // Keeps the adapter's list apart from pendingItems.items, which every task clears and refills.
    ArrayList<ListItem> list = new ArrayList<ListItem>();
    list.addAll(items);
    OilBoxAdapter adapter = fragment.getOilBoxAdapter();
    if (adapter == null) {
      adapter = new OilBoxAdapter(activity, list, new MovieItemAdapter(activity, fragment, "index/movie"),
          new MovieResourceManager(activity), fragment, "index/movie", fragment);
      ListView listView = fragment.listView.getRefreshableView();
      listView.setEmptyView(fragment.emptyLayout);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(fragment);
      listView.setOnItemLongClickListener(fragment);
    } else {
      adapter.setItems(list);
    }
    adapter.notifyDataSetChanged();
    if (fragment.pendingHistory != null) {
      // Only an update created no later than startTime is applied. With startTime 1000, createTime
      // 900 is applied and cleared, while 1100 stays pending.
      if (fragment.pendingHistory.getCreateTime() <= startTime) {
        fragment.updateHistory(fragment.pendingHistory, items);
        fragment.pendingHistory = null;
      }
    }
  }

  @Override
  protected List<ListItem> doInBackground(Void... params) {
    return loadData(params);
  }

  @Override
  protected void onPostExecute(List<ListItem> result) {
    showLoadedData(result);
  }

}
