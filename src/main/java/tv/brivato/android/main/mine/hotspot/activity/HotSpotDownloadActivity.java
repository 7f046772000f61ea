package tv.brivato.android.main.mine.hotspot.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.oil.OilStateListener;
import tv.brivato.android.main.mine.hotspot.RoundProgressBarWidthNumber;
import tv.brivato.android.main.mine.hotspot.WaterWave;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * This activity downloads oil from a hot-spot server. Clicking the logo starts
 * the download.
 * <p>
 * When the download state changes, this activity shows the current state.
 * <br/>
 * 1. onReady: download finished, the logo can not be clicked again. <br/>
 * 2. onError: download failure, the logo can be clicked again. <br/>
 * 3. onProgress: show current progress. <br/>
 * <p>
 * Before a download starts, {@link HotSpotOilBiz#isHotSpotServerEnable()}
 * checks whether the hot-spot server can be used.
 */
public class HotSpotDownloadActivity extends Activity implements
		OilStateListener {

	HotSpotOilBiz oilBiz;
	OilManager oilManager;

	/**
	 * {@link android.widget.TextView} that opens the help dialog.
	 */
	private TextView helpText;

	/**
	 * {@link android.widget.ImageView} to start download.
	 */
	ImageView toggleButton;

	/**
	 * {@link RoundProgressBarWidthNumber} to show down-load percent.
	 */
	RoundProgressBarWidthNumber progressBar;

	/**
	 * {@link android.widget.TextView} to show the ssid of the connected wifi.
	 * Default show empty.
	 */
	private TextView ssidText;

	/**
	 * The {@link android.widget.ImageView} that shows a toast and checks the
	 * server state again.
	 */
	private ImageView infoButton;

	/**
	 * The view that shows the download percent.
	 */
	TextView percentText;

	/**
	 * The water-wave animation.
	 */
	private WaterWave waterWave;

	/**
	 * Check whether the hot-spot server can be used. This task runs in a
	 * background thread.
	 */
	void checkServerState(boolean click) {
		new ServerStateCheckTask(this, click).execute();
	}

	/**
	 * Refresh SSID to the UI. If enabled, show the ssid of the connected wifi,
	 * otherwise show empty ssid.
	 */
	void refreshSsid(Boolean enable) {
		// When no hotspot download is running, the percent and the progress are reset on every
		// refresh, whatever the server state.
		if (!oilManager.isHotspotRunning()) {
			percentText.setText("");
			progressBar.setProgress(0);
		}
		
		// The ssid is left as it was when the check passes but no connection info is available.
		if (!enable) {
			ssidText.setText("");
		} else {
			WifiConnectionInfo info = WifiController.getInstance(this).getConnectedWifi();
			if (info != null) {
				String ssid = info.getSsid();
				ssidText.setText(ssid);
			}
		}
	}

	/**
	 * Configure the status for translucent icon. For API19 or above, this
	 * turns on {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS}.
	 */
	private void configureStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// color-tint
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		int color = getResources().getColor(2131492902);
		tintManager.setStatusBarTintColor(color);
	}

	private void initViews() {
		// head view
		HeadView headView = (HeadView) findViewById(R.id.head_view);
		headView.setTitle(getResources().getString(2131099936));
		headView.setLeftBtn(2130837582, null);

		// start logo
		toggleButton = (ImageView) findViewById(R.id.download_toggle_button);
		// The logo stays unclickable until ServerStateCheckTask reports a usable server.
		toggleButton.setClickable(false);

		// show the progress with number
		percentText = (TextView) findViewById(R.id.percent_text_view);

		// round-progress-bar
		progressBar = (RoundProgressBarWidthNumber) findViewById(R.id.round_progress_bar);

		// ssid
		ssidText = (TextView) findViewById(R.id.ssid_text_view);

		// help
		helpText = (TextView) findViewById(R.id.help_text_view);

		// water wave
		waterWave = (WaterWave) findViewById(R.id.water_wave);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int widthPixels = dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = waterWave.getLayoutParams();
		// The wave is a square 1.2 times the screen width, so it is larger than the screen. For
		// example, 1080 px gives 1296 px.
		layoutParams.height = (int) (widthPixels * 1.2);
		layoutParams.width = (int) (widthPixels * 1.2);
		waterWave.setLayoutParams(layoutParams);

		// click-listener
		toggleButton.setOnClickListener(new StartClickListener(this));

		// cancel-button
		infoButton = (ImageView) findViewById(R.id.info_button);
		infoButton.setOnClickListener(new CancelClickListener(this));

		helpText.setOnClickListener(new HelpClickListener(this));

		// go to manager to check
		checkServerState(false);
	}

	/**
	 * start() is called on every resume. hideWave only hides the view and does not stop the
	 * animation.
	 */
	final void showWave() {
		waterWave.start();
		waterWave.setVisibility(View.VISIBLE);
	}

	final void hideWave() {
		waterWave.setVisibility(View.GONE);
	}

	@Override
	public void onReady() {
		// Oil callbacks may come off the main thread, so each UI update is posted to the view.
		toggleButton.post(new DownloadFinishRunnable(this));
	}

	@Override
	public void onError(int errorCode) {
		toggleButton.post(new DownloadFailRunnable(this, errorCode));
	}

	@Override
	public void onProgress(int progress) {
		toggleButton.post(new DownloadProgressRunnable(this, progress));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903074);
		// setTheme runs after setContentView, so views that are already inflated keep the previous
		// theme.
		setTheme(android.R.style.Theme_Holo_Light);
		oilBiz = new HotSpotOilBiz(this);
		oilManager = OilManager.getInstance((Context) this);
		// The listener is added here and removed in onDestroy.
		oilManager.addStateListener((OilStateListener) this);
		configureStatusBar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWave();
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideWave();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		oilManager.removeStateListener((OilStateListener) this);
	}
}
