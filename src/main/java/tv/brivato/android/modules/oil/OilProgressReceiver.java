/*
 * Broadcast receiver that maps action strings to notification updates for a download run and for
 * hot spot results. Its instance fields carry state between broadcasts delivered to the same
 * receiver: isOiling gates progress handling, the progress notification is created on
 * ACTION_START, and the success and hot spot notifications are created lazily and then reused.
 * ACTION_END cancels the progress notification and resets the success notification. Sizes, speed
 * and title arrive as intent extras under the Key_ constants.
 */
package tv.brivato.android.modules.oil;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import tv.brivato.android.main.MainActivity;
import tv.brivato.android.modules.oil.hotspot.HotSpotFinishedNotification;
import tv.brivato.android.modules.oil.recommend.OilSuccessNotification;

import tv.brivato.android.modules.log.DebugLog;
public class OilProgressReceiver extends BroadcastReceiver {
	private final static String TAG = "OilProgressReceiver";

	public final static String ACTION_START = "action_start";
	public final static String ACTION_PROGRESS = "action_progress";
	public final static String ACTION_END = "action_end";
	public final static String ACTION_SUCCESS = "action_success";
	
	private OilProgressNotification oilProgressNotification;
	private OilSuccessNotification oilSuccessNotification;
	// 是否正在Oil
	private boolean isOiling;

	// 热点专用
	private HotSpotFinishedNotification hotSpotFinishedNotification;
	public final static String ACTION_HOT_SPOT_ALL_SUCCESS = "action_hot_spot_all_success";
	public final static String ACTION_HOT_SPOT_ONE_MORE_FAILED = "action_hot_spot_one_more_failed";

	public OilProgressReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.verbose(TAG, "onReceive," + intent);
		String action = intent.getAction();
		// The action must be non-null, because a String switch on null throws
		// NullPointerException; unknown actions are ignored.
		switch (action) {
		case ACTION_START:
			oilStart(context);
			break;
		case ACTION_PROGRESS:
			oilProgress(intent);
			break;
		case ACTION_END:
			oilEnd();
			break;
		case ACTION_SUCCESS:
			oilSuccess(context, intent);
			break;
		case ACTION_HOT_SPOT_ALL_SUCCESS:
			hotSpotSuccess(context);
			break;
		case ACTION_HOT_SPOT_ONE_MORE_FAILED:
			hotSpotOneMoreFailed(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Extra keys, spelled the same as the public keys in OilProgressNotification.
	 */
	private static final String Key_title = "title";
	private static final String Key_downloadSize = "downloadSize";
	private static final String Key_totalSize = "totalSize";
	private static final String Key_speed = "speed";

	void oilStart(Context context) {
		isOiling = true;
		// API 11 and up uses the Builder constructor; older versions use the legacy layout with a
		// PendingIntent that opens MainActivity. Each start replaces any earlier progress
		// notification object.
		if (Build.VERSION.SDK_INT >= 11) {
			oilProgressNotification = new OilProgressNotification(context);
			oilProgressNotification.oilStart();
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			oilProgressNotification = new OilProgressNotification(context, pendingIntent);
			oilProgressNotification.oilStart();
		}
	}

	// eg: 1024/102400, 1024 b
	void oilProgress(Intent intent) {
		// isOiling is set only in oilStart, which also assigns oilProgressNotification, so
		// progress is ignored before a start or after an end. Missing size extras read as 0, and a
		// missing speed reads as null.
		if (isOiling) {
			long downloadSize = intent.getLongExtra(Key_downloadSize, 0);
			long totalSize = intent.getLongExtra(Key_totalSize, 0);
			String speed = intent.getStringExtra(Key_speed);
			oilProgressNotification.notifyProgress(downloadSize, totalSize, speed);
		}
	}

	private void oilEnd() {
		isOiling = false;
		if (oilProgressNotification != null) {
			oilProgressNotification.oilEnd();
		}
		if (oilSuccessNotification != null) {
			oilSuccessNotification.reset();
		}
	}

	private void oilSuccess(Context context, Intent intent) {
		String title = intent.getStringExtra(Key_title);
		// Created lazily and then reused, so titles go to the same instance until oilEnd calls
		// reset; a missing title extra passes null.
		if (oilSuccessNotification == null) {
			oilSuccessNotification = new OilSuccessNotification(context);
		}
		oilSuccessNotification.addItem(title);
	}

	private void hotSpotSuccess(Context context) {
		if (hotSpotFinishedNotification == null) {
			hotSpotFinishedNotification = new HotSpotFinishedNotification(context);
		}
		// The action string itself is passed as the title argument.
		hotSpotFinishedNotification.setTitle(ACTION_HOT_SPOT_ALL_SUCCESS);
	}

	private void hotSpotOneMoreFailed(Context context) {
		if (hotSpotFinishedNotification == null) {
			hotSpotFinishedNotification = new HotSpotFinishedNotification(context);
		}
		hotSpotFinishedNotification.setTitle(ACTION_HOT_SPOT_ONE_MORE_FAILED);
	}

}
