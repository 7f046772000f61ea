/*
 * Screen that hosts the favorites fragment under a head view. onCreate sets the layout, tints the
 * status bar and then looks up the head view and the layout-declared fragment, so initViews must
 * follow setContentView. Back first leaves the fragment's edit state when isChecked reports it.
 * Pause and resume report page end and start to both analytics services, and stop or start the
 * page view log keyed "mine/collection".
 */
package tv.brivato.android.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.mine.MineFavoriteFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MineFavoriteActivity extends FragmentActivity {
	
	private HeadView headView;
	
	private MineFavoriteFragment favoriteFragment;
	
	/**
	 * Launches the activity by explicit class with no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineFavoriteActivity.class);
		context.startActivity(intent);
	}
	
	private void initViews() {
		headView = (HeadView) findViewById(R.id.head_view);
		// The fragment is declared in the layout and found by id, so it can only be found once
		// setContentView has run.
		favoriteFragment = (MineFavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.MineFavoriteFragment);
		favoriteFragment.setupNormalHeader();
	}
	
	protected void initStatusBar() {
		// The translucent flag is set only on KitKat and later, but the tint manager is set up on
		// every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
		    Window window = getWindow();
		    // Translucent status bar  
		    window.setFlags(
		            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(2131492902));
	}
	
	public HeadView getHeadView() {
		return headView;
	}
	
	@Override
	public void onBackPressed() {
		// A null fragment, or one that is not checked, falls through to the default back
		// behaviour, which finishes the activity.
		if(favoriteFragment != null && favoriteFragment.isChecked()) {
			favoriteFragment.exitEditMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_favorite);
		
		initStatusBar();
		
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPageEnd("MineFavoriteActivity");
		MobclickAgent.onPause(this);
		// talking data
		TCAgent.onPageEnd(this, "MineFavoriteActivity");
		// logs
		LogBiz.getInstance(this).stopPvLog("mine/collection");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onPageStart("MineFavoriteActivity"); 
		MobclickAgent.onResume(this);
		// talking data
		TCAgent.onPageStart(this, "MineFavoriteActivity");
		// logs
		LogBiz.getInstance(this).startPvLogSimple("mine/collection");
	}

}
