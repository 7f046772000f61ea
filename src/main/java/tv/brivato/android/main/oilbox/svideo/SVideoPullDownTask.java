/*
 * Pull-down variant of the short-video load: seeding and binding are inherited, and only the
 * SVideoBiz call that fills pendingItems differs.
 */
package tv.brivato.android.main.oilbox.svideo;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.vod.item.ListItem;

class SVideoPullDownTask extends SVideoInitialLoadTask {

  /**
   * Holds the same fragment as the superclass field.
   */
  final SVideoFragment fragment;

  SVideoPullDownTask(SVideoFragment fragment) {
    super(fragment);
    this.fragment = fragment;
  }

  protected List<ListItem> loadData(Void... params) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return null;
    }
    copyAdapterItems();
    new SVideoBiz(activity).getPullDownData(fragment.pendingItems);
    return fragment.pendingItems.items;
  }

  @Override
  protected List<ListItem> doInBackground(Void... params) {
    return loadData(params);
  }

}
