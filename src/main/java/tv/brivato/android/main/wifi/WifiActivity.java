/*
 * Drives the Wi-Fi search screen: it reads the current network state, starts scans, shows the
 * strongest or connected network, and lets the user connect, disconnect, browse the other networks
 * or open recommendations. Network status events delivered by EventBus run initNetState, which
 * either starts a scan or calls updateNetState. Scan results arrive in onScanned, which picks what
 * to show and sets the selectedWifi, hasPendingWifi and isConnecting state that onClick later
 * reads to choose an action. onCreate finds the views and creates the managers before onResume
 * registers the listeners, and onPause removes them again, so callbacks only arrive while the
 * screen is in front.
 */
package tv.brivato.android.main.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.main.wifi.circleView.WaveCircleView;
import tv.brivato.android.main.wifi.recommed.activity.RecommendResourceActivity;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.hotspot.manager.WifiApManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiController;
import tv.brivato.android.network.wifi.WifiList;
import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;
import tv.brivato.android.network.wifi.listener.WifiListListener;
import tv.brivato.android.network.wifi.listener.WifiScanListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 寻找WiFi主页面
 */
public class WifiActivity extends Activity implements WifiScanListener, WifiListListener, View.OnClickListener{
	private final static String TAG = "WifiActivity";
	private HeadView headView;
	private View ballView;
	private View scanningView;
	private View connectedView;
	private Button recommendBtn; //推荐资源按钮
	private TextView ssidText; //扫描到的wifi ssid
	private RelativeLayout listContainer;
	private LinearLayout wifiListLayout;
	private Button listBtn;
	private View connectedInfoView; //已连接wifi显示的东西
	private TextView connectedSsidText; //wifi ssid
	private Button btnConnect; //“点击连接”、“进入资源库”等状态下对应的按钮
	private View wifiOpenView; //wifi打开后显示的东西 
	private WaveCircleView waveCircle;
	private TextView statusText; //连接状态提示
	private ImageView circleImage;//点击连接时wifi的样子
	private WifiConnectionInfo selectedWifi; //即将连接的wifi
	private WifiConnectionInfo connectedWifi; //已经连接了的wifi，在onCreate()和onNewIntent()中设置
	/**
	 * Loaded once by showConnectingState and reused for each later connecting display; onScanned
	 * clears it from circleImage when not connecting.
	 */
	private Animation circleScaleAnim;
	private RelativeLayout closeWifiContainer;
	private Button closeWifiBtn;
	private ImageView headRightBtn;
	private WifiApManager wifiApManager;
	private OilManager oilingManager;
	WifiController wifiController;
	/**
	 * Holds the last scan result with more than one entry, stored by onScanned while not
	 * connecting; populateWifiList builds the list rows from it.
	 */
	WifiList wifiList;
	private boolean recommendEnabled; //是否可点击recommendBtn
	/**
	 * Set to true by onScanned when it offers an unconnected network; onClick combines it with
	 * isConnecting to choose between rescanning and connecting.
	 */
	private boolean hasPendingWifi;
	/**
	 * True once a connection attempt starts or onScanned sees a connected network; cleared on
	 * disconnect, on a HOTSPOT or JYB state update, and when onScanned offers a new network.
	 */
	boolean isConnecting;

	/**
	 * 根据信号等级显示不同信号图标
	 */
	private Drawable getSignalDrawable(int state){		
		DebugLog.verbose(TAG, "wifi item level=" + state);
		Resources resources = getResources();
		// Levels 1, 2 and 3 pick increasingly strong icons; any other level, such as 0 or 4, keeps
		// this default icon.
		Drawable drawable = resources
				.getDrawable(R.drawable.loop_icon_wifi_grace);
		switch (state) {
		case 1:
			drawable = resources.getDrawable(R.drawable.loop_icon_wifi_good);
			break;
		case 2:
			drawable = resources.getDrawable(R.drawable.loop_icon_wifi_better);
			break;
		case 3:
			drawable = resources.getDrawable(R.drawable.loop_icon_wifi_best);
			break;
		default:
			break;
		}
		return drawable;

	}
	/**
	 * 同时显示正在寻找无线和点击连接
	 * @param showScanning
	 * 					true：显示正在寻找可用无线网
	 * 					false：显示点击连接
	 */
	void showConnectingState(boolean showScanning){
		connectedInfoView.setVisibility(View.GONE);		
		statusText.setVisibility(View.VISIBLE);
		ballView.setVisibility(View.VISIBLE);

		NetworkType type = NetworkUtils.getCurrentType();
		wifiOpenView.setVisibility(View.VISIBLE);
		
		listBtn.setVisibility(View.INVISIBLE);
		listContainer.setVisibility(View.INVISIBLE);

		waveCircle.setAnimating(false);
		// The animation is loaded only on first use and restarted on every later call.
		if (circleScaleAnim == null) {
			circleScaleAnim = AnimationUtils.loadAnimation(this,
					R.anim.scale_anim);
		}		
		circleScaleAnim.start();
		circleImage.setAnimation(circleScaleAnim);

		if(showScanning){			
			statusText.setText(R.string.tv_wifi_status_brivato);	
		}else{
			statusText.setText(R.string.wifi_click_connect);
		}
	}
	void startWifiScan(boolean showClickConnect){
		// A running hotspot blocks scanning: the user only gets a toast and nothing on screen
		// changes.
		if (wifiApManager.isWifiApEnabled()) {
			ToastUtil.show(this, getResources().getString(R.string.hotspot_conflict));
			return;
		}		
		
		// With true the scanning message is shown; changeNetState passes false so the connected
		// network stays on screen.
		if(showClickConnect){
			showConnectingState(true);
		}
		
		// The refresh icon spins until onScanned or updateNetState clears its animation.
		headRightBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim));
		// Clears old results before the scan, and onScanned repopulates the list.
		wifiListLayout.removeAllViews();
		wifiListLayout.setVisibility(View.GONE);
		listBtn.setVisibility(View.INVISIBLE);
		// Wi-Fi is switched on first when it is off, since the scan is requested right after.
		if (!wifiController.isWifiEnabled()) {
			wifiController.enableWifi();
		}
		wifiController.startScan();
	}

	private void initManagers() {
		wifiApManager = new WifiApManager(this);
		oilingManager = OilManager.getInstance(this);
		wifiController = WifiController.getInstance(this);
	}
	/**
	 * Looks up every view and makes this activity the click handler; must run after setContentView
	 * and before any state method touches the views.
	 */
	private void initViews() {
		initHeadView();

		ballView = findViewById(R.id.ll_ball_layout);
		wifiOpenView = findViewById(R.id.rl_wifi_open);
		
		recommendBtn = (Button) findViewById(R.id.btn_recommend);

		scanningView = findViewById(R.id.ll_wifi);
		connectedView = findViewById(R.id.ll_wifi_connected);
		ssidText = (TextView) findViewById(R.id.tv_ssid);

		wifiListLayout = (LinearLayout) findViewById(R.id.ll_wifi_list);
		listBtn = (Button) findViewById(R.id.btn_list_4);
		listContainer = (RelativeLayout) findViewById(R.id.rl_btn_list_4);

		closeWifiContainer = (RelativeLayout) findViewById(R.id.rl_btn_close);
		closeWifiBtn = (Button) closeWifiContainer.findViewById(R.id.btn_close_current);

		waveCircle = (WaveCircleView) findViewById(R.id.wave_circle);
		circleImage = (ImageView) findViewById(R.id.iv_circle);
		connectedSsidText = (TextView) findViewById(R.id.tv_connected_ssid);
		connectedInfoView = findViewById(R.id.ll_connected_ssid);

		statusText = (TextView) findViewById(R.id.tv_status);
		btnConnect = (Button) findViewById(R.id.btn_wifi_connect);

		recommendBtn.setOnClickListener(this);
		listBtn.setOnClickListener(this);
		listContainer.setOnClickListener(this);
		closeWifiBtn.setOnClickListener(this);
		btnConnect.setOnClickListener(this);
	}
	private void setupStatusBar(){
		// The translucent status flag is set only from API 19; the tint colour is applied on every
		// version.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.statusbar_color));
	}
	/**
	 * 初始化头部栏
	 */
	private void initHeadView() {
		headView = (HeadView) findViewById(R.id.head_view);
		headView.setLeftBtn(R.drawable.common_headbar_back, null);
		headView.setTitle(getResources().getString(R.string.string_wifi_title));
		headView.setRightTwoBtnGone();
		headView.setRightThreeBtnGone();
		// Kept in headRightBtn so startWifiScan can spin it and the scan callbacks can stop it.
		headView.setRightOneBtn(R.drawable.ic_rewifi, new WifiActivityHeadListener(this));
		headRightBtn = headView.getRightOneBtn();
	}
	/**
	 * 刷新网络状态
	 */
	private void initNetState() {
		// Clears the chosen network before deciding what to show, so a later scan chooses afresh.
		selectedWifi = null;
		hideCloseWifiBtn();
		//若正在开热点则提示其冲突
		if (wifiApManager.isWifiApEnabled()) {
			DebugLog.verbose(TAG, "initNet(), isWifiApEnabled");
			ToastUtil.show(this, getResources().getString(R.string.hotspot_conflict));
		} else {
			if(!wifiController.isWifiEnabled()){
				//WIFI未打开
				DebugLog.verbose(TAG, "initNet(), wifi is not open");
				disableRecommend();
				wifiController.enableWifi();
				startWifiScan(true);
				return;
			}
			
			final WifiConnectionInfo connectionInfo = WifiController.getInstance(this).getConnectedWifi();
			if (connectionInfo == null) {
				//WIFI未连接
				DebugLog.verbose(TAG, "initNet(), wifi is open, absWifiInfo is null");
				NetworkType networkType = NetworkUtils.getCurrentType();
				// Recommendations are enabled when the network type is still MOBILE or WIFI even
				// though no connected Wi-Fi is known.
				if (networkType.equals(NetworkType.MOBILE)
						|| networkType.equals(NetworkType.WIFI)) {
					enableRecommend();
				}
				startWifiScan(true);
				return;
			} 
		}
		
		// Reached when Wi-Fi is connected, and also after the hotspot toast, since that branch
		// does not return.
		updateNetState();
	}
	/**
	 * 根据网络类型更新界面
	 */
	private void updateNetState(){
		headRightBtn.clearAnimation();
		NetworkType currentNetType = NetworkUtils.getCurrentType();
		DebugLog.verbose(TAG, "current net state=" + currentNetType);
		// MOBILE and WIFI both enable recommendations and show the scanning view; only WIFI starts
		// a new scan, while MOBILE just empties the list.
		switch (currentNetType) {
		case MOBILE:					
			enableRecommend();
			waveCircle.setAnimating(true);
			ballView.setVisibility(View.INVISIBLE);
			wifiOpenView.setVisibility(View.VISIBLE);
			
			scanningView.setVisibility(View.VISIBLE);
			connectedView.setVisibility(View.GONE);
			resetWifiList();
			break;
		case WIFI: //WIFI原本连接了，开始扫描			
			enableRecommend();
			waveCircle.setAnimating(true);
			ballView.setVisibility(View.INVISIBLE);
			wifiOpenView.setVisibility(View.VISIBLE);
			
			scanningView.setVisibility(View.VISIBLE);
			connectedView.setVisibility(View.GONE);
			startWifiScan(true);
			break;
		case NONE:
			// While a connection attempt is in progress, a NONE state leaves the connecting
			// display untouched.
			if(!isConnecting){				
				scanningView.setVisibility(View.VISIBLE);
				connectedView.setVisibility(View.GONE);
				waveCircle.setAnimating(true);
				ballView.setVisibility(View.INVISIBLE);
				wifiOpenView.setVisibility(View.VISIBLE);
				
				disableRecommend();
				resetWifiList();
			}			
			break;
		// HOTSPOT and JYB share one path: the connection counts as finished, the full circle is
		// shown and changeNetState shows the connected network.
		case HOTSPOT:
		case JYB:
			isConnecting = false;
			ballView.setVisibility(View.VISIBLE);
			wifiOpenView.setVisibility(View.INVISIBLE);
			waveCircle.setAnimating(true);
			waveCircle.showFullCircle();
			
			disableRecommend();
			changeNetState();
			break;
		default:
			break;
		}			
		
	}
	/**
	 * 连接一个新的wifi
	 */
	final void connectNewWifi(WifiConnectionInfo tempItem) {
		DebugLog.verbose(TAG, "connectNewWifi(), is oiling="
				+ oilingManager.isOiling());
		// While OilManager reports oiling, the connection waits for the user's confirmation in a
		// dialog whose callback carries tempItem.
		if (oilingManager.isOiling()) {
			// 正在加油时先弹窗确认
			DialogHelper.showPopupConfirm(this, R.string.dialog_title_tip,
					R.string.dialog_btn_break_ok, R.string.dialog_btn_break_no, new WifiActivityConnectCallback(this, tempItem));
		} else {
			// Otherwise the connecting display replaces the list and close button before the
			// connect request, and isConnecting then steers later clicks and state updates.
			showConnectingState(false);
			resetWifiList();
			hideCloseWifiBtn();			
			wifiController.connect(tempItem);
			isConnecting = true;
		}
	}
	/**
	 * Paired with the removals in onPause; onResume calls this on every return to the screen.
	 */
	private void registerListeners(){		
		wifiController.addWifiListener((WifiListListener) this);
		EventBus.getDefault().register(this);
		wifiController.addConnectionListener((WifiScanListener) this);
		
	}
	/**
	 * 显示已连接的wifi以及waving效果
	 */
	private void showConnectedWifi(WifiConnectionInfo wifiInfo){
		connectedInfoView.setVisibility(View.VISIBLE);
		connectedSsidText.setText(wifiInfo.getSsid());
		statusText.setVisibility(View.GONE);
		waveCircle.showFullCircle();
	}
	/**
	 * 设置button的文字，并使其可以点击
	 */
	public void setActionButtonText(String btnText){
		// Only this method makes btnConnect clickable again after onClick greys it out.
		btnConnect.setText(btnText);
		btnConnect.setClickable(true);
		btnConnect.setBackgroundResource(R.drawable.common_green_btn);
		btnConnect.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 根据不同状态更改界面
	 */
	public void changeNetState() {
		// connectedWifi is read only in onCreate and onNewIntent, so this uses that snapshot
		// rather than the live connection.
		if (connectedWifi != null) {
			selectedWifi = connectedWifi;
			// Scans with false, which skips showConnectingState so the connected network is not
			// replaced by the scanning message.
			startWifiScan(false);
			DebugLog.verbose(TAG, "changeNetState, wifi ssid="
					+ connectedWifi.getSsid());
			// The connected info replaces the status text only while isConnecting is set.
			if(isConnecting){
				showConnectedWifi(connectedWifi);
			}						
			showCloseWifiBtn();
		}
	}
	/**
	 * 根据NetStatus更新界面
	 * @param event
	 */
	public void onEvent(ComponentBox event) {
		// EventBus calls this by its onEvent name for each posted ComponentBox while the activity
		// is registered, between onResume and onPause.
		DebugLog.verbose(TAG, "NetworkStatusReportEvent onEvent");
		initNetState();
	}
	/**
	 * 重新获取当前连接的wifi
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		connectedWifi = WifiController.getInstance(this).getConnectedWifi();
	}
	@Override
	public void onPause() {
		super.onPause();
		DebugLog.verbose(TAG, "onPause()");
		EventBus.getDefault().unregister(this);
		wifiController.removeWifiListener((WifiListListener) this);
		wifiController.removeConnectionListener((WifiScanListener) this);
		LogBiz.getInstance(this).stopPvLog("aplist");
	}
	@Override
	public void onResume() {
		super.onResume();		
		registerListeners();
		LogBiz.getInstance(this).startPvLogSimple("aplist");	
		// On the JYB network type the screen refreshes at once without waiting for a status event;
		// updateNetState then runs changeNetState again with isConnecting cleared.
		if(NetworkUtils.getCurrentType() == NetworkType.JYB){
			changeNetState();
			updateNetState();
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_activity);
		
		// Taken before the views exist and kept as the snapshot changeNetState uses.
		connectedWifi = WifiController.getInstance(this).getConnectedWifi();
		
		setupStatusBar();
		initViews();
		
		// The listeners that use wifiController are registered only later, in onResume, so these
		// managers exist before any callback.
		initManagers();
	}
	@Override
	public void onConnected(WifiConnectionInfo wifiInfo) {
		// Each completed connection hands over to the network's own launchFor with this activity.
		wifiInfo.launchFor(this);
	}
	@Override
	public void onScanned(WifiList wifiList) {
		headRightBtn.clearAnimation();
		WifiConnectionInfo connectedWifiInfo = WifiController.getInstance(this).getConnectedWifi();
		// With no networks found and none connected, the scanning view returns with a toast and
		// the rest of the method is skipped.
		if ((wifiList == null || wifiList.size() == 0)
				&& connectedWifiInfo == null) {
			// 没有扫描到WiFi且没有连接
			scanningView.setVisibility(View.VISIBLE);
			connectedView.setVisibility(View.GONE);
			
			waveCircle.setAnimating(true);
			ballView.setVisibility(View.INVISIBLE);
			wifiOpenView.setVisibility(View.VISIBLE);
			resetWifiList();
			ToastUtil.show(this, getResources().getString(R.string.wifi_not_found));
			return;
		}
		
		// An empty scan while connected becomes a one-entry list holding the connected network, so
		// the loop below always has an element.
		if (wifiList == null || wifiList.size() == 0) {
			wifiList = new WifiList();
			wifiList.addValid(connectedWifiInfo);
		}
		WifiConnectionInfo tempItem = (WifiConnectionInfo) wifiList
				.get(0);
		// Keeps the first entry with the highest signal level; ties keep the earlier one, so
		// levels 2, 3, 3 select index 1.
		for (int index = 1, size = wifiList.size(); index < size; index++) {
			WifiConnectionInfo item = (WifiConnectionInfo) wifiList
					.get(index);
			if (tempItem.getSignalLevel() < item.getSignalLevel()) {
				// Update item if item is 'bigger' than tempItem
				tempItem = item;
			}
		}
		// tempItem is the wifi with the highest signal level
		connectedWifiInfo = WifiController.getInstance(this).getConnectedWifi();
		DebugLog.verbose(TAG, "OnScaned, current connect wifi="+connectedWifiInfo);
		// A live connection wins over the strongest scan result: the screen shows it and the
		// button gets the label for the connected case.
		if(connectedWifiInfo != null){
			//当前已经连接了a wifi
			showConnectedWifi(connectedWifiInfo);
			if(btnConnect.getVisibility() == View.INVISIBLE || btnConnect.getVisibility() == View.GONE){
				btnConnect.setVisibility(View.VISIBLE);
			}				
			setActionButtonText("\u8fdb\u5165\u8d44\u6e90\u5e93");
			isConnecting = true;
		}			
		// Without a connection, the strongest network becomes selectedWifi and the button offers
		// to connect to it.
		if (tempItem != null  && connectedWifiInfo == null) {
			DebugLog.verbose(TAG, "OnScaned, wifi ssid="+tempItem.getSsid());
			//没连接wifi
			scanningView.setVisibility(View.GONE);
			connectedView.setVisibility(View.VISIBLE);
			selectedWifi = tempItem;
			ssidText.setText(tempItem.getSsid());
			statusText.setVisibility(View.GONE);			
			ballView.setVisibility(View.INVISIBLE);
			wifiOpenView.setVisibility(View.VISIBLE);
			waveCircle.setAnimating(true);
			hasPendingWifi = true;
			isConnecting = false;
			setActionButtonText("\u70b9\u51fb\u8fde\u63a5");			
		}
		DebugLog.verbose(TAG, "OnScaned, mIsConnecting ="+isConnecting);
		// Only when not connecting does the pulsing circle stop; the list is stored and its button
		// shown only when the result holds more than one network.
		if(!isConnecting){
			DebugLog.verbose(TAG, "OnScaned, close mCircleScaleAnim");
			circleImage.clearAnimation();	
			if (wifiList.size() > 1) {
				this.wifiList = wifiList;
				listBtn.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.INVISIBLE);
			}			
		}		
	}
	@Override
	public void onDisconnected(WifiConnectionInfo wifiInfo) {
		DebugLog.verbose(TAG, "wifi idconnection ");
		
	}
	@Override
	public void onOpen() {
		
	}
	@Override
	public void onClosed() {
		
	}
	final void hideCloseWifiBtn(){
		DebugLog.verbose(TAG, "goneCloseWifiBtn()");	
		// Slides the close button back to its resting offset of zero on both axes over 200 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(closeWifiContainer, "translationX", 0);
		translateXAnim.setDuration(200);
		ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(closeWifiContainer, "translationY", 0);
		translateYAnim.setDuration(200);	
		animatorSet.play(translateXAnim).with(translateYAnim);
		animatorSet.start();	
	}

	private void showCloseWifiBtn(){
		int ballWidth = ballView.getWidth();
		// Before layout the ball reports width 0, so it is measured unconstrained to get its
		// natural width.
		if(ballWidth == 0){
			int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ballView.measure(w, h);
            ballWidth = ballView.getMeasuredWidth();
		}
		DebugLog.verbose(TAG, "showCloseWifiBtn()，ball width"+ballWidth);		
		AnimatorSet animatorSet = new AnimatorSet();
		// Moves the close button up and left by integer fractions of the ball width: a 300 px ball
		// gives -100 on X and -75 on Y over one second.
		ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(closeWifiContainer, "translationX", -ballWidth/3);
		translateXAnim.setDuration(1000);
		ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(closeWifiContainer, "translationY", -ballWidth/4);
		translateYAnim.setDuration(1000);			
		animatorSet.play(translateXAnim).with(translateYAnim);
		animatorSet.start();		
	}
	@Override
	public void onClick(View v) {
		// A running hotspot blocks every button here, including list toggles and recommendations,
		// with just a toast.
		if (wifiApManager.isWifiApEnabled()) {
			ToastUtil.show(this, getResources().getString(R.string.hotspot_conflict));
			return;
		}
		
		switch (v.getId()) {			
			case R.id.btn_close_current: //断开已连接WIFI			
				DebugLog.verbose(TAG, "break current wifi, isOiling="+oilingManager.isOiling());
				// During oiling the disconnect waits for the user's confirmation through a dialog
				// callback.
				if (oilingManager.isOiling()) {
					DialogHelper.showPopupConfirm(this, R.string.dialog_title_tip, R.string.dialog_btn_break_ok, R.string.dialog_btn_break_no, new WifiActivityStateCallback(this));
				} else {
					resetWifiList();
					hideCloseWifiBtn();					
					wifiController.disconnect();	
					isConnecting = false;
				}
				break;
			case R.id.btn_wifi_connect: //有两种用法：“点击连接wifi”，“进入资源库”				
				// Neither pending nor connecting: rescan from the network state. Pending only:
				// connect to selectedWifi, or rescan when there is none. Connecting: launch the
				// connected network, but only on JYB or HOTSPOT.
				if(!hasPendingWifi && !isConnecting){					
					showConnectingState(true);
					initNetState();
				}else if(hasPendingWifi && !isConnecting){					
					if(selectedWifi!=null){						
						connectNewWifi(selectedWifi); //“连接该wifi”
					}else{
						startWifiScan(true);
					}
				}else if(isConnecting){
            		NetworkType type = NetworkUtils.getCurrentType();
					if (type.equals(NetworkType.JYB)
							|| type.equals(NetworkType.HOTSPOT)) {
						WifiConnectionInfo connectedWifiInfo = WifiController
								.getInstance(this).getConnectedWifi();
						if (connectedWifiInfo != null) {
							WifiConnectionInfo wifiInfo = connectedWifiInfo;
							selectedWifi = wifiInfo;
							wifiInfo.launchFor(this);
						}
					}
				}			
				// Every press greys the button out and makes it unclickable until a later
				// setActionButtonText call restores it.
				btnConnect.setBackgroundResource(R.drawable.common_btn_bg_d);
				btnConnect.setTextColor(getResources().getColor(
						R.color.text_color_status));
				btnConnect.setClickable(false);
				break;
			// Expanding the list hides the connect button and fills the layout from the stored
			// scan result; tapping the container collapses it again.
			case R.id.btn_list_4:
				btnConnect.setVisibility(View.GONE);
				listBtn.setVisibility(View.INVISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				wifiListLayout.setVisibility(View.VISIBLE);
				btnConnect.setVisibility(View.GONE);				
				populateWifiList();
				break;
			case R.id.rl_btn_list_4:
				btnConnect.setVisibility(View.VISIBLE);				
				wifiListLayout.setVisibility(View.GONE);
				listBtn.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.INVISIBLE);
				break;
			case R.id.btn_recommend:
				// recommendBtn stays clickable while disabled; this flag decides between opening
				// recommendations and showing a toast.
				if(recommendEnabled){
					//跳转到RecommendResourceActivity
					Intent intent = new Intent();
					intent.setClass(WifiActivity.this, RecommendResourceActivity.class);
					startActivity(intent);
				}else{
					ToastUtil.show(this, getResources().getString(R.string.recommend_mobile_btn));
				}
				break;
		}
		
	}
	/**
	 * 隐藏并清空wifi列表
	 */
	final void resetWifiList(){
		listBtn.setVisibility(View.INVISIBLE);
		listContainer.setVisibility(View.INVISIBLE);//恢复成未选中状态
		// Removing the rows as well as hiding them lets the next scan or populateWifiList start
		// from an empty layout.
		wifiListLayout.removeAllViews();
		wifiListLayout.setVisibility(View.GONE);
	}
	/**
	 * 使推荐按钮可点击
	 */
	private void enableRecommend(){
		recommendBtn.setBackgroundResource(R.drawable.common_green_btn);
		recommendBtn.setTextColor(getResources().getColor(R.color.white));
		recommendEnabled=true;
	}
	/**
	 * 使推荐按钮不可点击
	 */
	private void disableRecommend(){
		recommendBtn.setBackgroundResource(R.drawable.common_btn_bg_d);
		recommendBtn.setTextColor(getResources().getColor(R.color.text_color_status));
		recommendEnabled=false;
	}
	private void populateWifiList(){
		// With no stored scan result the list stays empty.
		if(wifiList!=null){			
			int index = 0;
			LayoutInflater inflater = null;
			View.OnClickListener listener = new WifiItemClickListener(this);
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// One LayoutParams instance with a 30-pixel top margin is shared by every row.
			params.setMargins(0, 30, 0, 0);
			// Old rows are removed first so opening the list again does not duplicate them.
			wifiListLayout.removeAllViews();
			for (WifiConnectionInfo info : wifiList) {	
				// The selected network is left out, yet index still advances, so each row's tag is
				// its position in wifiList; with A selected in A, B, C the rows get tags 1 and 2.
				if(selectedWifi!=null && info.getSsid().equals(selectedWifi.getSsid())){
					index++;
					continue;
				}
				inflater = LayoutInflater.from(this);
				View itemView = inflater.inflate(
						R.layout.wifi_list_item, null);
				itemView.setOnClickListener(listener);
				itemView.setTag(index);
				TextView wifiSSID = (TextView) itemView
						.findViewById(R.id.tv_item_ssid);
				ImageView signalImage = (ImageView) itemView.findViewById(R.id.icon_signal);
				wifiSSID.setText(info.getSsid());
				signalImage.setImageDrawable(getSignalDrawable(info.getSignalLevel()));
				wifiListLayout.addView(itemView);
				itemView.setLayoutParams(params);
				index++;
			}
		}
	}
}
