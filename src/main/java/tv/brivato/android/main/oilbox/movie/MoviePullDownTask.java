/*
 * Pull-down variant of the movie load: seeding and binding are inherited, but the manager's
 * pull-down call fills pendingItems and startTime is never recorded.
 */
package tv.brivato.android.main.oilbox.movie;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.vod.item.ListItem;

class MoviePullDownTask extends MovieInitialLoadTask {

  /**
   * Holds the same fragment as the superclass field.
   */
  final MovieFragment fragment;

  MoviePullDownTask(MovieFragment fragment) {
    super(fragment);
    this.fragment = fragment;
  }

  protected List<ListItem> loadData(Void... params) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return null;
    }
    copyAdapterItems();
    new MovieResourceManager(activity).getPullDownData(fragment.pendingItems);
    return fragment.pendingItems.items;
  }

  @Override
  protected List<ListItem> doInBackground(Void... params) {
    return loadData(params);
  }

}
