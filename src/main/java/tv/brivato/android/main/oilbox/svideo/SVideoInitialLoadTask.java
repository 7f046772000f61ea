/*
 * Loads the short-video list with SVideoBiz off the main thread and binds it on the main thread.
 * The items now shown are copied into fragment.pendingItems, and SVideoBiz fills it. The result is
 * copied into the adapter, which is created and wired to the list view on first use. The refresh
 * indicator closes 500 ms after binding, and the pull tasks reuse this flow.
 */
package tv.brivato.android.main.oilbox.svideo;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.SVideoItemAdapter;

class SVideoInitialLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

  final SVideoFragment fragment;

  SVideoInitialLoadTask(SVideoFragment fragment) {
    this.fragment = fragment;
  }

  protected List<ListItem> loadData(Void... params) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      // A null result makes bindList skip binding.
      return null;
    }
    copyAdapterItems();
    new SVideoBiz(activity).getDataForInitial(fragment.pendingItems);
    return fragment.pendingItems.items;
  }

  protected void copyAdapterItems() {
    // Starts from the shown items, or empty when there is no adapter or it holds none.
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
      view.postDelayed(new SVideoRefreshRunnable(this), 500L);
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
      // The first bind creates the adapter and hooks the list view to it, with the empty layout
      // and the fragment as click and long-click listener. Later binds only swap the items.
      adapter = new OilBoxAdapter(activity, list, new SVideoItemAdapter(
          activity, fragment, "index/video"),
          new SVideoBiz(activity), fragment, "index/video",
          fragment);
      ListView listView = fragment.listView.getRefreshableView();
      listView.setEmptyView(fragment.emptyLayout);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(fragment);
      listView.setOnItemLongClickListener(fragment);
    } else {
      adapter.setItems(list);
    }
    adapter.notifyDataSetChanged();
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
