/*
 * Base screen for video playback; each subclass supplies the layout id. onCreate inflates that
 * layout and takes the PlayerController from it. It reads the resource id, detail JSON and flags
 * from the intent extras, then sets up orientation, the bottom operation bar and the online play
 * server. Every lifecycle callback is forwarded to the controller, and back presses go to the
 * controller along with its current state.
 */
package tv.brivato.android.main.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.bottomoperate.BottomOperateView;
import tv.brivato.android.components.mediaplayer.PlayerController;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.main.localFiles.LocalFilePlayActivity;
import tv.brivato.android.main.player.movie.adapter.BaseEpisodeAdapter;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlinePlayManager;

public abstract class PlayActivity extends FragmentActivity {
	private static final String TAG = PlayActivity.class.getSimpleName();

	/**
	 * Static, so one value is shared by all play screens in the process; it starts as NoneAction.
	 */
	public static PlayActivity$UserActionType lastUserAction = PlayActivity$UserActionType.NoneAction;

	protected PlayerController playerController;

	protected BottomOperateView bottomOperateView;

	protected PlayerCallback playStatistics;

	protected BaseEpisodeAdapter movieAdHelper;

	public String detailJson;

	/**
	 * Set from the "online_play" extra. When true, the bottom bar is hidden and disabled, and
	 * onDestroy takes one of the online cleanup branches.
	 */
	public boolean onlinePlay;

	/** Cleared when a pre-play ad starts loading. */
	public boolean adPlayCompleted;

	/**
	 * Set from the "from_BF_Box" extra. It makes onCreate run clearFinishedOils, and for online
	 * play it makes onDestroy release playStatistics instead of stopping the server.
	 */
	public boolean fromBfBox;

	public boolean fullScreen;

	public ADMode adMode = ADMode.None;

	public String resourceId;

	/**
	 * Gathers the ids of this resource's oil entries whose status is 1 or 2, cancels them in one
	 * OilManager call and shows a toast. Nothing happens when the query returns null, no rows, or
	 * no entry with those statuses.
	 */
	private void clearFinishedOils() {
		List<OilData> oilDatas = OilBiz.getInstance(this).queryOilDataByResourceId(resourceId);
		if ((oilDatas == null) || (oilDatas.size() == 0)) {
			return;
		}
		List<String> oilIds = new ArrayList<String>();
		Iterator<OilData> iterator = oilDatas.iterator();
		while (iterator.hasNext()) {
			OilData oilData = iterator.next();
			if ((oilData.getStatus() == 1) || (oilData.getStatus() == 2)) {
				oilIds.add(oilData.getId());
			}
		}
		if (oilIds.size() > 0) {
			OilManager.getInstance(this).cancelOilItems(oilIds);
			ToastUtil.show(this, getResources().getString(2131099845));
		}
	}

	/**
	 * Static, so every instance in the process reads and writes the same value through the two
	 * accessors below.
	 */
	public static String currentResource;

	public static void setCurrentResource(String resid) {
		currentResource = resid;
	}

	public static String getCurrentResource() {
		return currentResource;
	}

	protected abstract int getLayoutId();

	public String getDetailJson() {
		return detailJson;
	}

	public String getResourceId() {
		return resourceId;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called here; the controller alone decides what a back press
		// does.
		playerController.handleBackPressed(playerController.getCurrentState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The subclass layout must contain the player controller and bottom operation views looked
		// up below, or the casts and calls that follow fail.
		setContentView(getLayoutId());

		playerController = ((PlayerController) findViewById(2131558953));
		playerController.setFocusable(true);
		playerController.setFocusableInTouchMode(true);
		playerController.requestFocus();

		playerController.onActivityCreate();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				DebugLog.debug(TAG, "onCreate,resourceId=" + resourceId);
				resourceId = bundle.getString("resid");
				detailJson = bundle.getString("detail_json");
				onlinePlay = bundle.getBoolean("online_play", false);
				fromBfBox = bundle.getBoolean("from_BF_Box", false);
			}
			// Local file playback is fixed to landscape. Other screens follow the "landscape_play"
			// extra, which defaults to false.
			if ((this instanceof LocalFilePlayActivity)) {
				playerController.setOnlyLandscape(true);
			} else {
				boolean landscapePlay = intent.getBooleanExtra("landscape_play", false);
				if (!landscapePlay) {
					getWindow().clearFlags(1024);
				}
				playerController.setOnlyLandscape(landscapePlay);
			}
		}
		// This runs after the extras are read, because clearFinishedOils queries by resourceId.
		if (fromBfBox) {
			clearFinishedOils();
		}
		bottomOperateView = ((BottomOperateView) findViewById(2131558654));
		// resourceId is still null here when the intent carried no extras.
		bottomOperateView.setResourceId(resourceId);
		getWindow().addFlags(128);
		if (onlinePlay) {
			bottomOperateView.setVisibility(8);
			bottomOperateView.disableOperations();
		}
		// The online server is started on every play screen, whatever the value of onlinePlay.
		OnlinePlayManager.getInstance(this).startOnlineServer();
	}

	@Override
	protected void onDestroy() {
		DebugLog.debug(TAG, "onDestroy");
		// Cleanup is by case. For online play from the box, playStatistics is released if one is
		// set. For other online play, the server is stopped. Offline play takes neither branch.
		if (onlinePlay) {
			if (fromBfBox) {
				if (playStatistics != null)
					playStatistics.release();
			} else {
				OnlinePlayManager.getInstance(this).stopOnlineServer();
			}
		}
		playerController.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		DebugLog.debug(TAG, "onPause");
		// Pause, stop and destroy notify the controller before calling super, while start, restart
		// and resume call super first. isFinishing tells the controller whether this pause ends
		// the activity.
		playerController.onActivityPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onRestart() {
		DebugLog.debug(TAG, "onRestart");
		super.onRestart();
		playerController.onActivityRestart();
	}

	@Override
	protected void onResume() {
		DebugLog.debug(TAG, "onResume");
		super.onResume();
		playerController.onActivityResume();
	}

	@Override
	protected void onStart() {
		DebugLog.debug(TAG, "onStart");
		super.onStart();
		playerController.onActivityStart();
	}

	@Override
	protected void onStop() {
		DebugLog.debug(TAG, "onStop");
		playerController.onActivityStop();
		super.onStop();
	}
}
