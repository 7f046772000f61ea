/*
 * Lets the user choose between sharing through a hotspot and downloading from one, and tracks
 * whether the hotspot server is running. During setup it registers itself as a HotSpotListener,
 * then starts and binds the HotSpotManager service. The callbacks set serverRunning to true when
 * the server or AP starts and to false when either one closes. The listener is unregistered in
 * onDestroy.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.mine.hotspot.HotSpotListener;
import tv.brivato.android.modules.hotspot.manager.HotSpotManager;
import tv.brivato.android.modules.log.DebugLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * There are two choices on this page: one shares the current user's resources
 * through a hotspot, the other downloads from a hotspot.
 */
public class HotSpotSelectActivity extends Activity implements HotSpotListener {

	/**
	 * Written only by the HotSpotListener callbacks; an AP open failure leaves it unchanged.
	 */
	boolean serverRunning;

	/**
	 * On API 19 and above the status bar is made translucent; the tint is applied on every
	 * version.
	 */
	private void configureStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		int color = getResources().getColor(2131492902);
		tintManager.setStatusBarTintColor(color);
	}

	private void initViews() {
		// head view
		HeadView headView = (HeadView) findViewById(R.id.head_view);
		headView.setTitle(getResources().getString(
				2131099942));
		headView.setLeftBtn(2130837582, null);
		Button shareButton = (Button) findViewById(R.id.hot_spot_share);
		// register to listen hotspot event
		HotSpotManager.getInstance(this).registerHotSpotListener(this);
		// The listener is registered before the service is started and bound, so it is already in
		// place for any callback that follows.
		HotSpotManager.getInstance(this).startAndBindService();
		shareButton.setOnClickListener(new HotSpotSelectClickListener(this));
		Button downloadButton = (Button) findViewById(R.id.hot_spot_download);
		downloadButton.setOnClickListener(new HotSpotDownloadClickListener(
				this));
	}

	@Override
	public void onServerStarted(String localIP) {
		DebugLog.verbose("HotSpotSelectActivity", "serverStarted");
		serverRunning = true;
	}

	@Override
	public void onApStarted(String localIP) {
		DebugLog.verbose("HotSpotSelectActivity", "startApServerSuccess");
		serverRunning = true;
	}

	@Override
	public void onServerClosed() {
		DebugLog.verbose("HotSpotSelectActivity", "serverClosed");
		serverRunning = false;
	}

	@Override
	public void onApClosed() {
		DebugLog.verbose("HotSpotSelectActivity", "ap \u6216\u670d\u52a1\u88ab\u5173\u95ed");
		serverRunning = false;
	}

	/**
	 * Does nothing, so serverRunning keeps its last value after a failed AP open.
	 */
	@Override
	public void onApOpenFailed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903075);
		configureStatusBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in initViews, so HotSpotManager stops calling back into a
		// destroyed activity.
		HotSpotManager.getInstance(this).unRegisterHotSpotListener(this);
	}

}
