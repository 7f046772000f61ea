/*
 * Shares the selected resources from this phone over its own Wi-Fi access point. onCreate reads
 * the resource list from the intent, finds the views and registers this activity as a
 * HotSpotListener with HotSpotManager. The service is started and bound each time the window gains
 * focus. The callbacks store the AP address and turn state changes into messages 0, 1 and 2 for
 * PhoneShareHandler, and onServerClosed decides whether to reopen the AP or only restart the
 * server.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.mine.hotspot.HotSpotListener;
import tv.brivato.android.modules.hotspot.manager.HotSpotManager;
import tv.brivato.android.modules.hotspot.manager.WifiApManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 类名称: PhoneShareApkActivity 类描述: 手机热点分享页面
 */
public class PhoneShareApkActivity extends Activity implements HotSpotListener {

	/**
	 * 内容展示布局
	 * 
	 * @Fields contentLayout
	 */
	private LinearLayout contentLayout;

	/**
	 * 手机操作主页
	 * 
	 * @Fields successLayout
	 */
	private FrameLayout successLayout;

	/**
	 * 扫描等待页面
	 * 
	 * @Fields loadingLayout
	 */
	private FrameLayout loadingLayout;

	/**
	 * 状态显示控件
	 * 
	 * @Fields statusText
	 */
	private TextView statusText;

	/**
	 * 按钮监听事件
	 * 
	 */
	private View.OnClickListener clickListener = new PhoneShareClickListener(this);

	/**
	 * wifi管理器
	 * 
	 * @Fields wifiManager
	 */
	private WifiApManager wifiManager;

	/**
	 * 消息处理器
	 * 
	 * @Fields handler
	 */
	private PhoneShareHandler handler;

	/**
	 * 头布局
	 * 
	 * @Fields headView
	 */
	private HeadView headView;

	/**
	 * 选择文件数据字符串
	 * 
	 * @Fields resourceList
	 */
	private String resourceList;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 
	 * @Fields stubView 成功之后显示的布局
	 */
	private ViewStub stubView;

	/**
	 * 手机路由ip地址
	 * 
	 * @Fields apIp
	 */
	private String apIp;

	/**
	 * server管理器
	 * 
	 * @Fields hotSpotManager
	 */
	private HotSpotManager hotSpotManager;

	/**
	 * 获取数据信息
	 * 
	 */
	private void readIntent() {
		// May be null when the intent carries no "list" extra; initManagers passes it on only when
		// it is not empty.
		resourceList = getIntent().getStringExtra("list");
		DebugLog.verbose("PhoneShareApkActivity", "list=" + resourceList);
	}

	/**
	 * 绑定关闭按钮
	 */
	private void bindStopButton() {
		((Button) findViewById(R.id.stop_button))
				.setOnClickListener(clickListener);
	}

	/**
	 * 
	 * 显示等待界面
	 * 
	 */
	final void showLoading() {
		// Shows the waiting panel in place of the success panel, with the matching status text.
		loadingLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
		statusText.setText(getString(2131099944));
	}

	/**
	 * 初始化状态栏
	 */
	protected void configureStatusBar() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		int color = getResources().getColor(
				2131492902);
		tintManager.setStatusBarTintColor(color);
	}

	/**
	 * 弹出Toast提示语
	 * 
	 * @param tipRes
	 */
	public void showToast(int tipRes) {
		ToastUtil.show(this, getResources().getString(tipRes));
	}

	@Override
	public void onServerStarted(String localIP) {
		DebugLog.debug("PhoneShareApkActivity", "ap server \u5df2\u7ecf\u662f\u5f00\u7740\u7684\u72b6\u6001, ip="
				+ localIP);
		// The address is stored before message 0 is sent, so it is already set when the message is
		// handled.
		apIp = localIP;
		handler.sendEmptyMessage(0);
	}

	protected void initViews() {
		headView = (HeadView) this.findViewById(R.id.head_view);
		contentLayout = (LinearLayout) this
				.findViewById(R.id.phone_share_content_layout);
		stubView = (ViewStub) findViewById(R.id.share_success_item_viewstub);
		headView.setTitle(getResources().getString(
				2131099941));
		headView.setLeftBtn(2130837582, null);
		successLayout = (FrameLayout) findViewById(R.id.share_success_layout);
		loadingLayout = (FrameLayout) findViewById(R.id.share_loading_layout);
		statusText = (TextView) findViewById(R.id.protal_status_text);
	}

	@Override
	public void onApStarted(String localIP) {
		// Follows the same path as onServerStarted: both store the local address and report a
		// running share with message 0.
		apIp = localIP;
		handler.sendEmptyMessage(0);
		DebugLog.debug("PhoneShareApkActivity", "star ap server success");
	}

	@Override
	public void onServerClosed() {
		// When the AP is on and isApSSID is false, the AP is switched off and opened again; when
		// isApSSID is true, only the server is restarted. When the AP is off, a toast appears if
		// USB networking or isJybNetwork is active, and openAp runs in both cases.
		boolean isOpenAp = wifiManager.isWifiApEnabled();
		DebugLog.debug("PhoneShareApkActivity",
				"ap server \u662f\u5173\u95ed\u7740\u7684\u72b6\u6001,isOpenAP=" + isOpenAp);
		// 开启之前先需要正确关闭热点
		if (isOpenAp) {
			if (!hotSpotManager.isApSSID()) {
				wifiManager.setWifiHotspotEnabled(false,
						WifiApManager.getWifiAPSSID(getApplication()));
				hotSpotManager.openAp();
			} else {
				hotSpotManager.startServer();
			}
		} else {
			boolean usbOpen = NetworkUtils.isUsbNetworkActive(getApplication());
			boolean isJbYApNetWork = NetworkUtils.isJybNetwork(getApplication());
			if (usbOpen || isJbYApNetWork) {
				// The toast is only a warning; the AP is still opened below.
				showToast(2131100204);
			}
			hotSpotManager.openAp();
		}
	}

	/**
	 * 热点创建成功后显示分享界面.
	 * 
	 * @param wifiName
	 */
	public void showCreateSuccess(String wifiName) {
		DebugLog.debug("PhoneShareApkActivity", "createWifiSuccess,apName="
				+ wifiName + ",apIp=" + this.apIp);
		// Making the stub visible inflates it on the first call, which has to happen before
		// bindStopButton looks up the stop button. The content panel is then hidden so only the
		// success view remains.
		stubView.setVisibility(View.VISIBLE);
		bindStopButton();
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onApClosed() {
		DebugLog.debug("PhoneShareApkActivity", "ap \u6216\u670d\u52a1\u88ab\u5173\u95ed");
		// Message 2 reports the AP or server closing, 1 reports a failed open, and 0 reports a
		// running share.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onApOpenFailed() {
		DebugLog.debug("PhoneShareApkActivity", "ap \u6216\u670d\u52a1\u5f00\u542f\u5931\u8d25");
		handler.sendEmptyMessage(1);
	}

	/**
	 * 初始化WiFi管理类并监听wifi状态变化
	 */
	protected void initManagers() {
		wifiManager = new WifiApManager(this.getApplicationContext());
		handler = new PhoneShareHandler(this);
		// The listener is registered here during onCreate and removed in onDestroy through
		// unregisterListener.
		hotSpotManager = HotSpotManager.getInstance(this
				.getApplicationContext());
		// 注册监听
		hotSpotManager.registerHotSpotListener(this);
		// Only a non-empty list is handed to HotSpotManager; for null or empty, setResourceList is
		// not called.
		if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) resourceList)) {
			hotSpotManager.setResourceList(resourceList);
		}
	}

	public void closeAp() {
		hotSpotManager.closeAp();
	}

	/**
	 * 注销监听
	 */
	public void unregisterListener() {
		hotSpotManager.unRegisterHotSpotListener(this);
	}

	public void startAndBindService() {
		// 开启并绑定服务
		hotSpotManager.startAndBindService();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903084);
		configureStatusBar();
		// readIntent runs before initManagers so the resource list is known. initViews runs before
		// initManagers registers the listener, so the view fields are set before any callback can
		// arrive.
		context = this;
		readIntent();
		initViews();
		initManagers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.debug("PhoneShareApkActivity", "onKeyDown,keyCode=" + keyCode);
		// The Back key cancels any pending toast, then falls through to the default handling, so
		// Back still behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 消除toast
			ToastUtil.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each analytics agent is told the page ended here and started again in onResume, under
		// the same page name.
		MobclickAgent.onPageEnd("PhoneShareApkActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "PhoneShareApkActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneShareApkActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "PhoneShareApkActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, not just once, so the service is started and bound again, for
		// example after a dialog closes.
		if (hasFocus) {
			startAndBindService();
		}
	}
}
