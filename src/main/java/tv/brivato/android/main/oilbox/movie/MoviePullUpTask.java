/*
 * Pull-up variant of the movie load: the manager's pull-up call fills pendingItems, and a toast
 * reports when pendingItems.hasMore is false before the inherited binding runs.
 */
package tv.brivato.android.main.oilbox.movie;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class MoviePullUpTask extends MovieInitialLoadTask {

  final MovieFragment fragment;

  MoviePullUpTask(MovieFragment fragment) {
    super(fragment);
    this.fragment = fragment;
  }

  protected List<ListItem> loadData(Void... params) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return null;
    }
    copyAdapterItems();
    // The hasMore flag this call leaves in pendingItems decides the no-more-data toast.
    new MovieResourceManager(activity).getPullUpData(fragment.pendingItems);
    return fragment.pendingItems.items;
  }

  protected void showLoadedData(List<ListItem> items) {
    // Checked before binding; skipped when the fragment is detached.
    FragmentActivity activity = fragment.getActivity();
    if (activity != null && !fragment.pendingItems.hasMore) {
      ToastUtil.show(activity,
          activity.getString(
              R.string.recommendation_no_more_data));
    }
    // Binding and the delayed refresh close happen whether or not the toast was shown.
    super.showLoadedData(items);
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
