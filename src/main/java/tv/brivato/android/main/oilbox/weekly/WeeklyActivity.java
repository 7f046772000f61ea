/*
 * Screen listing the items of one weekly, opened through the intent that start() builds. onCreate
 * reads the id, title and new-content flag, stores the id as stateHolder.label and runs
 * InitialLoadTask. Pull gestures start PullDownLoadTask or PullUpLoadTask, and all three tasks
 * share stateHolder and the adapter. Package-installed events mark the matching app item in the
 * shown list, and the pause and resume hooks report page end and page start to two analytics
 * agents.
 */
package tv.brivato.android.main.oilbox.weekly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxActivity;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.modules.event.data.SingleStringHolder;
import tv.brivato.android.modules.log.DebugLog;

public class WeeklyActivity extends OilBoxActivity {
	/**
	 * Copied from the "new_oil" extra, or -1 when that extra is absent. InitialLoadTask acts on it
	 * only when it equals 1.
	 */
	int newOil;

	@Override
	public void onPullDownRefresh() {
		new PullDownLoadTask(this).execute();
	}

	@Override
	public void onPullUpRefresh() {
		new PullUpLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default title; whenever an intent is present, its "weekly_title" extra replaces this
		// value.
		String title = getResources().getString(2131099933);
		Intent intent = getIntent();
		if (intent != null) {
			newOil = intent.getIntExtra("new_oil", -1);
			String weeklyId = intent.getStringExtra("weekly_id");
			title = intent.getStringExtra("weekly_title");
			// A blank or missing id skips the load, so the list stays empty.
			if (org.apache.commons.lang3.StringUtils.isNotBlank(weeklyId)) {
				stateHolder.label = weeklyId;
				new InitialLoadTask(this).execute();
			}
		}
		updateTitle(title);
	}

	/**
	 * Builds the intent that onCreate reads, so the extra keys here must match the ones read
	 * there.
	 */
	public static void start(Context context, String weeklyId, String title, int newOil) {
		Intent intent = new Intent(context, WeeklyActivity.class);
		intent.putExtra("weekly_id", weeklyId);
		intent.putExtra("weekly_title", title);
		intent.putExtra("new_oil", newOil);
		context.startActivity(intent);
	}

	/**
	 * EventBus delivers this on the main thread. The event value is compared with each AppItem's
	 * name, and only the first match is marked selected and redrawn.
	 */
	public void onEventMainThread(SingleStringHolder event) {
		DebugLog.debug("WeeklyActivity", "onEvent PackageInstalled,packageName=" + event.getValue());
		String packageName = event.getValue();

		// The adapter is read from the list view. Before the first load has set one, there is
		// none, and the event is ignored.
		OilBoxAdapter adapter = ((OilBoxAdapter) ((ListView) this.listView.getRefreshableView()).getAdapter());
		List<ListItem> items = adapter == null ? null : adapter.getItems();
		if (items != null) {
			for (ListItem item : items) {
				if ((item instanceof AppItem)) {
					AppItem appItem = (AppItem) item;
					if (packageName.equals(appItem.getName())) {
						appItem.setSelected(true);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	protected String getLogTag() {
		return "WeeklyActivity";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeeklyActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "WeeklyActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WeeklyActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "WeeklyActivity");
	}
}
