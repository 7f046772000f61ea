/*
 * Screen for one daily item set. start opens it with an id, a title and a new-oil flag; onCreate
 * stores the id as stateHolder.label and runs the initial load. Pull gestures run pull-down or
 * pull-up tasks that reuse the same holder. Lifecycle hooks report page start and end to both
 * analytics services and to the page-view log.
 */
package tv.brivato.android.main.oilbox.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.oilbox.OilBoxActivity;

public class DailyActivity extends OilBoxActivity {

	int newOil;
	
	/**
	 * onCreate reads these extras back under the same keys, so any change to a key must be made in
	 * both places.
	 */
	public static void start(Context context, String id, String title, int newOil) {
		Intent intent = new Intent(context, DailyActivity.class);
		intent.putExtra("daily_id", id);
		intent.putExtra("daily_title", title);
		intent.putExtra("new_oil", newOil);
		context.startActivity(intent);
	}
	
	@Override
	public void onPullDownRefresh() {
		PullDownDailyTask task = new PullDownDailyTask(this);
		task.execute();
	}

	@Override
	public void onPullUpRefresh() {
		PullUpDailyTask task = new PullUpDailyTask(this);
		task.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String title = getResources().getString(R.string.app_daily);
		Intent intent = getIntent();
		if(intent != null) {
			
			// Defaults to -1 when the extra is absent. DailyLoadTask clears the new-oil mark only
			// when the value is 1.
			newOil = intent.getIntExtra("new_oil", -1);
			
			String id = intent.getStringExtra("daily_id");
			// Replaces the resource title, so a missing extra leaves title null when it reaches
			// updateTitle.
			title = intent.getStringExtra("daily_title");
			
			// A blank or missing id starts no initial load, and the label is not set from the
			// intent.
			if(org.apache.commons.lang3.StringUtils.isNotBlank(id)) {
				stateHolder.label = id;
				
				DailyLoadTask task = new DailyLoadTask(this);
				task.execute();
			}
		}
		
		updateTitle(title);
	}
	
	@Override
	protected String getLogTag() {
		return "DailyActivity";
	}
	


	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(getLogTag()); 
		MobclickAgent.onPause(this);
		LogBiz.getInstance(this).stopPvLog("daily");
		
		TCAgent.onPageEnd(this, getLogTag());
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(getLogTag()); 
		MobclickAgent.onResume(this);
		LogBiz.getInstance(this).startPvLogWithInfo("daily", stateHolder.label);
		
		TCAgent.onPageStart(this, getLogTag());
	}
	
}
