/*
 * Registration screen where the user enters a phone number and a verification code. The send-code
 * button validates the phone, builds a code request and starts a 60-second
 * RegistVerifyCountDownTimer that locks the button and keeps countdownMillis current. Submit
 * validates both inputs, shows a loading status and sends a register request through
 * NetworkBootstrap. Outcomes come in as EventBus events and become successWhat or failWhat
 * messages for RegistVerifyHandler. On success the handler sets registerDone and schedules the
 * screen to close.
 */
package tv.brivato.android.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.brivato.android.R;
import tv.brivato.android.auth.AuthResultEvent;
import tv.brivato.android.auth.CloseEvent;
import tv.brivato.android.auth.NetworkBootstrap;
import tv.brivato.android.auth.PortalAuth;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.ClearEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 注册时发送验证码页面.
 * 
 */
public class RegistVerifyActivity extends Activity implements View.OnClickListener {
	
	private String TAG = RegistVerifyActivity.class.getSimpleName();
	
	/**
	 * Page key for the page-view log, started in onResume and stopped in onPause.
	 */
	private String pagePath = "register/index";
	
	/** 页面加载动画. */
	private Animation loadingAnimation;
	
	/** 设置头部. */
	private HeadView headView;
	
	/** 业务处理. */
	private NetworkBootstrap requestBodyBuilder;
	
	private PortalAuth codeSender;
	
	/** 提交按钮. */
	Button submitButton;
	
	/** 发送验证码按钮. */
	Button sendCodeButton;
	
	/** 注册成功标志. */
	boolean registerDone;
	
	/** 输入框. */
	private ClearEditText phoneInput,codeInput;
	
	/** 上下文. */
	private Context context;
	
	/** 消息. */
	private RegistVerifyHandler handler;
	
	/**
	 * Replaced by a fresh 60-second timer whenever countdownMillis has dropped to 0; otherwise the
	 * existing timer is started again.
	 */
	RegistVerifyCountDownTimer countDownTimer;
	
	/** 验证码. */
	private String verifyCode;
	
	/** 状态结果与加载图片. */
	private LinearLayout statusLayout;
	
	ImageView loadingIcon;
	
	/** 状态文本. */
	TextView statusText;
	
	/** 发送验证码下一步倒计时时间. */
	long countdownMillis = 60000L;
	
	/**
	 * Set trimmed by sendVerifyCode and untrimmed by submitRegister, then passed to the portal
	 * check in requestCodeIfConnected.
	 */
	private String phoneNumber = "";// 用户输入的手机号码.

	/**
	 * Any code other than successWhat and failWhat reaches the handler's network-error branch,
	 * which reads the "msg" bundle entry.
	 */
	private int networkErrorWhat = 8002;

	/** 成功标志. */
	int successWhat = 200;

	/** 失败标志. */
	int failWhat = 201;
	
	/** 存储手机号码. */
	String savedPhone;
	
	/** 存储验证码. */
	String savedCode;
	
	/** 进入校验验证码页面方式. */
	String fromPage;

	/**
	 * 验证手机号码.
	 */
	private boolean validateInput(String phone, String verifyCode) {
		// Checks stop at the first failure, in this order: empty phone, empty code, bad phone
		// format, code shorter than six characters. A null phone skips the empty check but fails
		// isValidPhone, and a null code passes every code check. For 12345678901 with code 1234,
		// only the length check fails, which shows a toast without shaking a field.
		boolean flag = false;
		
		if (phone != null && phone.equals("")) {
			ToastUtil.show(this, getResources().getString(R.string.hint_number_null));
			phoneInput.startAnimation(ClearEditText.createShakeAnimation());
		} else if (verifyCode != null && verifyCode.equals("")) {
			ToastUtil.show(this, getResources().getString(R.string.hint_verify_code_null));
			codeInput.startAnimation(ClearEditText.createShakeAnimation());
		} else if (!isValidPhone(phone)) {
			ToastUtil.show(this, getResources().getString(R.string.hint_number_error));
			phoneInput.startAnimation(ClearEditText.createShakeAnimation());
		} else if (verifyCode != null && verifyCode.length() < 6) {
			ToastUtil.show(this, getResources().getString(R.string.hint_sixlength_need));
		} else {
			flag = true;
		}
		
		return flag;
	}

	/**
	 * 检验手机号.
	 */
	public boolean isValidPhone(String number) {
		// The pattern needs a 1 followed by ten digits, and matches() requires the whole string.
		// So 12345678901 passes, while a ten-digit number, or one with a leading + or spaces,
		// fails.
		if (number == null || number.equals("")) {
			return false;
		} else {
			Pattern p = Pattern.compile("1[0-9]{10}");
			Matcher m = p.matcher(number);

			if (m.matches()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 初始化标题.
	 */
	private void initHeader() {
		headView.setTitle(getResources().getString(R.string.regist));
		// The left button goes through RegistVerifyBackListener, which handles registerSuccess the
		// same way as onBackPressed.
		headView.setLeftBtn(R.drawable.take_photo_back_button, new RegistVerifyBackListener(this));
	}
	
	/**
	 * 发送验证码.
	 */
	private void sendVerifyCode() {
		// Trimmed here, so surrounding spaces do not fail the format check.
		phoneNumber = phoneInput.getText().toString().trim();
		if (isValidPhone(phoneNumber)) {
			submitButton.setClickable(true);
			byte[] requestBody = requestBodyBuilder.encrypt(requestBodyBuilder.buildCodeRequest(phoneNumber));
			requestBodyBuilder.encrypt(requestBody);
			// Zero means the last timer finished or was cancelled, so a new full 60-second timer
			// is built before starting.
			if (countdownMillis == 0) {
				countdownMillis = 60000L;
				countDownTimer = new RegistVerifyCountDownTimer(this, countdownMillis, 1000);
			}
			countDownTimer.start();
		} else {
			ToastUtil.show(this, getResources().getString(R.string.hint_number_error));
			phoneInput.startAnimation(ClearEditText.createShakeAnimation());
			phoneNumber = "";
			phoneInput.setText(phoneNumber);
		}
	}
	
	/**
	 * 提交注册.
	 */
	private void submitRegister() {
		// Read untrimmed, so a trailing space makes validateInput reject the phone format.
		verifyCode = codeInput.getText().toString();
		phoneNumber = phoneInput.getText().toString();
		if (validateInput(phoneNumber, verifyCode)) {
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setText(R.string.network_loading);
			loadingIcon.setBackgroundResource(R.drawable.login_status_progress);
			loadingIcon.startAnimation(loadingAnimation);
			byte[] requestBody = requestBodyBuilder.buildRegisterRequest(phoneNumber, verifyCode);
			byte[] responseBody = requestBodyBuilder.encrypt(requestBody);
			requestBodyBuilder.send(responseBody);
			submitButton.setEnabled(true);
		}
	}
	
	/**
	 * 网络检测.
	 */
	private boolean checkNetwork() {
		// 判断网络.
		if (NetworkUtils.isUsableNetwork(this)) {
			return true;
		} else {
			// Without a usable network, a networkErrorWhat message is posted, so the handler shows
			// the text, disables submit, resets the send-code button and cancels the countdown;
			// returning false stops the caller from sending.
			Message message = new Message();
			message.what = networkErrorWhat;
			Bundle data = new Bundle();
			data.putString("msg", getString(R.string.network_failed));
			message.setData(data);
			handler.sendMessage(message);
			return false;
		}
	}
	
	protected void initStatusBar() {
		// The translucent status flag is set only from KITKAT onward; the orange tint is applied
		// on every version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(R.color.orange));
	}
	
	/**
	 * 更新提交按钮.
	 */
	public void updateSubmitButton(String phone,String code) {
		// The gray style is used only when the saved phone, the saved code and the trimmed phone
		// field are all empty; for example null, null and "  " gives gray. Anything else gets the
		// selector background and text colors.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)
				&& TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			submitButton.setBackgroundColor(getResources().getColor(R.color.deep_gray));
			submitButton.setTextColor(getResources().getColor(R.color.orange));
		} else {
			submitButton.setBackgroundResource(R.drawable.search_backgroud_selector);
			ColorStateList csl = getResources().getColorStateList(R.color.searchbar_text_selector);
			submitButton.setTextColor(csl);
		}
	}
	
	protected void initViews() {
		headView = (HeadView) findViewById(R.id.headview);
		initHeader();
		phoneInput = (ClearEditText) findViewById(R.id.phoneinput);
		codeInput = (ClearEditText) findViewById(R.id.verifyinput);
		submitButton = (Button) findViewById(R.id.regist_submit);
		sendCodeButton = (Button) findViewById(R.id.sendcode);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
		statusLayout = (LinearLayout) findViewById(R.id.loginstatus);
		statusText = (TextView) findViewById(R.id.login_notice);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
	}
	
	protected void initData() {
		// A null "from" means the main screen is opened when registration completes.
		fromPage = getIntent().getStringExtra("from");
		EventBus.getDefault().register(this);
		// context must already be set by onCreate, since NetworkBootstrap is built from it here.
		requestBodyBuilder = new NetworkBootstrap(context);
		handler = new RegistVerifyHandler(RegistVerifyActivity.this);
		phoneInput.setText(phoneNumber);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		// A partial countdown resumes at once: 42000 ms left starts a 42-second timer. A value of
		// 0 resets to a full, unstarted 60-second timer, and any other value, including the
		// initial 60000, builds an unstarted timer of that length.
		if (countdownMillis > 0 && countdownMillis < 60000L) {
			countDownTimer = new RegistVerifyCountDownTimer(this, countdownMillis, 1000);
			countDownTimer.start();
		} else if (countdownMillis == 0) {
			countdownMillis = 60000L;
			countDownTimer = new RegistVerifyCountDownTimer(this, countdownMillis, 1000);
		} else {
			countDownTimer = new RegistVerifyCountDownTimer(this, countdownMillis, 1000);
		}
		phoneInput.addTextChangedListener(new RegistVerifyPhoneWatcher(this));
		codeInput.addTextChangedListener(new RegistVerifyCodeWatcher(this));
	}
	
	protected void requestCodeIfConnected() {
		// A zero connectState skips the portal check and reports success directly.
		if (WifiState.connectState != 0) {
			codeSender = new PortalAuth(context);
			codeSender.checkPortal(phoneNumber);
		} else {
			handler.sendEmptyMessage(successWhat);
		}
	}

	/**
	 * 注册后，延迟一定时间关闭页面.
	 */
	public void scheduleFinish() {
		// The task runs after 3000 ms on the timer's own thread, not on the main thread.
		Timer timer = new Timer();
		timer.schedule(new RegistVerifyTimerTask(RegistVerifyActivity.this), 3000);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the flag means a later back press does not open the main screen again.
		if (WifiState.registerSuccess) {
			WifiState.registerSuccess = false;
			startActivity(new Intent(this, MainActivity.class).putExtra("from", "success"));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcode:
			if (checkNetwork()) {
				sendVerifyCode();
			}
			break;
			
		case R.id.regist_submit:
			// The network check also gates the done state, so without a network even the finishing
			// click only reports the error.
			if (checkNetwork()) {
				// After success the click does the same as RegistVerifyTimerTask, without waiting
				// for its delay.
				if (registerDone) {
					if (fromPage == null) {
						Intent registSucceedIntent = new Intent(RegistVerifyActivity.this, MainActivity.class);
						startActivity(registSucceedIntent.putExtra("from", "register"));
					}
					finish();
				} else {
					submitRegister();
				}
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and context must be set before
		// initData uses it.
		setContentView(R.layout.activity_regist_verify);
		initStatusBar();
		context = RegistVerifyActivity.this;
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in initData, so events stop reaching this screen once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		DebugLog.error("destroy", "====");
	}
	
	/**
	 * EventBus delivers onEventMainThread on the main thread, so views and the handler are touched
	 * directly.
	 */
	public void onEventMainThread(AuthResultEvent event) {
		 DebugLog.verbose(TAG, "onEventMainThread,");
		switch (event.getStatus()) {
		// Statuses 0 and 3 count as success; 1 and 2 count as failure and also hide the submit
		// button; other statuses are ignored.
		case 0:
		case 3:
			handler.sendEmptyMessage(successWhat);
			break;
		case 1:
		case 2:
			handler.sendEmptyMessage(failWhat);
			submitButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	public void onEventMainThread(CloseEvent closeEvent) {
		switch (closeEvent.getStatus()) {
		// Status 1 goes on to the portal check or to direct success; status 2 shows the event's
		// text and reports failure.
		case 1:
			requestCodeIfConnected();
			break;
		case 2:
			ToastUtil.show(context, closeEvent.getMessage());
			handler.sendEmptyMessage(failWhat);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// These page-end calls pair with the page-start calls in onResume, for both analytics
		// agents and the page-view log.
		MobclickAgent.onPageEnd("RegistVerifyActivity");
		MobclickAgent.onPause(getApplicationContext());
		TCAgent.onPageEnd(this, "RegistVeCrifyActivity");
		LogBiz.getInstance(getApplicationContext()).stopPvLog(pagePath);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistVerifyActivity");
		MobclickAgent.onResume(getApplicationContext());
		TCAgent.onPageStart(this, "RegistVeCrifyActivity");
		LogBiz.getInstance(getApplicationContext()).startPvLogSimple(pagePath);
		updateSubmitButton(savedPhone, savedCode);
	}
	
}
