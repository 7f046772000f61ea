/*
 * Movie tab of the oil-box list: each start and each pull gesture runs a load task that fills the
 * shared pendingItems and binds it to the list adapter, and page start and end go to both
 * analytics agents on resume and pause. Two event handlers change the watch-history text of items
 * in place. One clears it for deleted ids. The other formats it for one movie id, and an update
 * that can't be applied yet waits in pendingHistory for the next initial load to apply.
 */
package tv.brivato.android.main.oilbox.movie;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.modules.event.data.StringListHolder;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.log.DebugLog;

public class MovieFragment extends OilBoxFragment {

  private final String tag = MovieFragment.class.getSimpleName();
  /**
   * Last history update not yet shown; set by every UpdateHistory event and cleared once applied
   * here or by a load task's bindList.
   */
  UpdateHistory pendingHistory;

  @Override
  protected String getLogTag() {
    return "MovieFragment";
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MovieFragment");
    TCAgent.onPageEnd(getActivity(), "MovieFragment");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MovieFragment");
    TCAgent.onPageStart(getActivity(), "MovieFragment");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, not only the first, so coming back to the tab reloads from the items
    // the adapter currently holds.
    new MovieInitialLoadTask(this).execute();
  }

  @Override
  public void onPullDownRefresh() {
    new MoviePullDownTask(this).execute();
  }

  @Override
  public void onPullUpRefresh() {
    new MoviePullUpTask(this).execute();
  }

  public void onEventMainThread(StringListHolder holder) {
    DebugLog.debug(getLogTag(), "onEventMainThread DeleteHistory");
    // A detached fragment has no list to change, so this event is dropped rather than kept.
    if (!isAdded()) {
      return;
    }
    List<String> vodIds = holder.getValues();
    OilBoxAdapter adapter = getOilBoxAdapter();
    if (adapter != null) {
      List<ListItem> listItems = adapter.getItems();
      if (listItems != null) {
        // Every item whose description equals any of the ids gets its history text cleared, and
        // each match is treated as a HistoryItem. For example, ids [a, b] and items a, c clear
        // only item a.
        for (ListItem item : listItems) {
          for (String id : vodIds) {
            if (id.equals(item.getDescription())) {
              HistoryItem historyItem = (HistoryItem) item;
              historyItem.setExtra("");
            }
          }
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  public void onEventMainThread(UpdateHistory message) {
    DebugLog.debug(tag, "onEventMainThread UpdateHistory," + message);
    // Stored before the attach check, so an update that comes while detached or before an adapter
    // exists is applied by the next initial load.
    pendingHistory = message;
    if (!isAdded()) {
      return;
    }
    OilBoxAdapter adapter = getOilBoxAdapter();
    if (adapter != null) {
      List<ListItem> listItems = adapter.getItems();
      if (listItems != null) {
        updateHistory(message, listItems);
        adapter.notifyDataSetChanged();
        pendingHistory = null;
      }
    }
  }

  final void updateHistory(UpdateHistory message, List<ListItem> listItems) {
    DebugLog.debug(tag, "updateHistory," + message);
    String id = message.getId();
    ChannelType type = ChannelType.getType(id);
    // Only ids whose channel type is MOVIE change anything; an id with no known type (null) is
    // ignored.
    if (type == null || type.getType() != ChannelType.MOVIE.getType()) {
      return;
    }
    // only the first matching item is updated
    for (ListItem item : listItems) {
      HistoryItem historyItem = (HistoryItem) item;
      if (id.equals(historyItem.getDescription())) {
        // The text is built from the item's sequence together with the event's episode and history
        // values.
        String historyStr = MovieResourceManager.formatDuration(getActivity(), historyItem.getSequence(), message.getEpisode(),
            message.getHistory());
        DebugLog.debug(tag, "updateHistory,historyStr=" + historyStr);
        historyItem.setExtra(historyStr);
        return;
      }
    }
  }

}
