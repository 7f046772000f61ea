/*
 * Runs the phone-and-password login screen. onCreate reads the intent extras, binds the views and
 * pre-fills the account from the stored login uid. A tap on the login button checks the network,
 * copies the phone text into the uid field and validates both inputs. It then encrypts the
 * password into a hex string and passes it, with the app version, to an SsoLoginTask that reports
 * back through loginListener; handleLoginResult stores the uid and user info. The lifecycle hooks
 * report page start and end to two analytics agents and the page-view log.
 */
package tv.brivato.android.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.login.LoginListener;
import tv.brivato.android.main.login.SsoLoginTask;
import tv.brivato.android.main.login.LoginStarter;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.ClearEditText;
import tv.brivato.android.utils.crypto.RSAEncrptor;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Log tag used by the debug output in onKeyDown.
	 */
	final static String TAG = LoginActivity.class.getCanonicalName();
	Context context;

	LinearLayout loginButton = null;
	private ClearEditText phoneEdit = null;
	ClearEditText passwordEdit = null;
	/**
	 * Overwritten from the phone field on every login tap and read back by handleLoginResult, so
	 * the stored uid is the account typed for the latest attempt.
	 */
	private String uid = "";
	private RSAEncrptor encryptor = new RSAEncrptor();
	String savedAccount;
	String savedPassword;
	/**
	 * Created in initListeners; checkNetwork posts to it, so no network check may run before
	 * initListeners has run.
	 */
	LoginHandler handler;
	int fromSource = 0;
	/**
	 * Starts as "", but readIntentExtras replaces it with getStringExtra, which gives null when
	 * the intent has no "resId" extra.
	 */
	String resId = "";
	private HeadView headView;
	private ImageView passwordToggle;
	private TextView loginLabel;
	private TextView secondaryLabel;

	/**
	 * Built once with this activity and handed by runLoginTask to every login starter, so all
	 * attempts report to the same callback object.
	 */
	LoginListener loginListener = new LoginResultCallback(this);

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * A null result leaves everything unchanged; otherwise the uid is written under the key that
	 * loadSavedUid reads to pre-fill the next visit.
	 */
	void handleLoginResult(JSONObject result) {
		if (result != null) {
			saveUid(uid);
			LoginStore.saveUserInfo(result);
		}
	}

	private void saveUid(String account) {
		GlobalConfig.getInstance(this).putString("KEY_LOGIN_UID", account);
	}

	/**
	 * 本地判断用户输入是否正确
	 * 
	 * @return 是否有效
	 */
	private boolean validateInput(String uid, String pwd) {
		// Checks run in order and return at the first failure, so only one toast and shake appear:
		// empty account, then empty password, then account format. A null uid or pwd skips the
		// emptiness checks and goes straight to isValidUsername.
		if ((uid != null) && (uid.equals(""))) {
			showToast(getResources().getString(R.string.account_input_tip));
			phoneEdit.startAnimation(ClearEditText.shakeAnimation());
			return false;
		}
		else if ((pwd != null) && (pwd.equals(""))) {
			showToast(getResources().getString(R.string.pwd_input_tip));
			passwordEdit.startAnimation(ClearEditText.shakeAnimation());
			return false;
		}
		else if (!LoginStore.isValidUsername(uid)) {
			showToast(getResources().getString(R.string.login_password_rexp_tip));
			phoneEdit.startAnimation(ClearEditText.shakeAnimation());
			return false;
		}

		return true;
	}

	/**
	 * 读取参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (null != intent) {
			fromSource = intent.getIntExtra("from_comment", 0);
			resId = intent.getStringExtra("resId");
		}
	}

	/**
	 * 登录
	 */
	private void attemptLogin(String uid, String password) {
		// Failed input shows its own toast. If encryption or the char conversion gives null, the
		// attempt ends with no message and the button stays enabled.
		if (validateInput(uid, password)) {
			byte[] bytes = this.encryptor.encrpt(password);
			if (bytes != null) {
				// The encrypted bytes become chars and then a hex string, and that string is what
				// SsoLoginTask receives as the password.
				char[] chars = AppUtils.bytesToChars(bytes, bytes.length);
				if (chars != null) {
					loginButton.setEnabled(false);
					String result = AppUtils.toHexString(chars, chars.length);
					String versionName = AppUtils.getVersionName(getPackageManager());
					runLoginTask(new SsoLoginTask(this, uid, result, versionName));
				}
			}
		}
	}

	/**
	 * Null starters are ignored. Otherwise the button is disabled before start, so a second tap on
	 * it cannot launch another task through this path.
	 */
	private void runLoginTask(LoginStarter runnable) {
		if (runnable != null) {
			loginButton.setEnabled(false);
			runnable.start(loginListener);
		}
	}

	/**
	 * 绑定视图控件
	 */
	private void bindViews() {
		headView = (HeadView) findViewById(R.id.head_view);
		// initHeader uses headView, so it must be called after the assignment above.
		initHeader();
		phoneEdit = ((ClearEditText) findViewById(R.id.login_phone_lg));
		passwordEdit = ((ClearEditText) findViewById(R.id.login_password_lg));
		loginButton = ((LinearLayout) findViewById(R.id.login_login_lg));
		passwordToggle = ((ImageView) findViewById(R.id.login_password_toggle_lg));
		loginLabel = (TextView) findViewById(R.id.label_primary_lg);
		secondaryLabel = (TextView) findViewById(R.id.label_secondary_lg);
	}

	/**
	 * 事件监听
	 */
	private void initListeners() {
		// loadSavedUid defaults to "", so a first visit sets an empty text. The null check only
		// guards a config that returns null.
		String uid = loadSavedUid();
		if (uid != null) {
			phoneEdit.setText(uid);
		}
		loginButton.setEnabled(true);
		// 129 is the input type that togglePasswordVisibility uses for hidden text, so the
		// password starts masked.
		passwordEdit.setInputType(129);
		phoneEdit.setFocusable(true);
		handler = new LoginHandler(this);
		loginButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	private void initHeader() {
		headView.setTitle(getResources().getString(R.string.header_text_login));

		headView.setLeftBtn(R.drawable.head_retreat, new LoginHeadBackListener(this));

		headView.setRightText(getResources().getString(R.string.register), new LoginRegisterClickListener(this));
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		// Does nothing if the service is unavailable or no view holds focus, because the window
		// token comes from the focused view.
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		if (imm != null) {
			View focus = super.getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	private boolean checkNetwork() {
		boolean result = NetworkUtils.isUsableNetwork(this);
		// With no usable network, sends message code 8001 with the alert text under "result" to
		// LoginHandler, and the caller skips the login.
		if (!result) {
			Message msg = new Message();
			buildMessage(msg, 8001, getString(R.string.empty_net_alert_dlg_msg));
			handler.sendMessage(msg);
		}
		return result;
	}

	/**
	 * 返回保存的用户名
	 * 
	 * @return
	 */
	private String loadSavedUid() {
		return GlobalConfig.getInstance(this).getString("KEY_LOGIN_UID", "");
	}

	protected void setupStatusBar() {
		// The window flag is set only on API 19 and above, but the status bar tint is applied on
		// every version with the login header color.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(67108864, 67108864);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		int statusBarColor = getResources().getColor(R.color.login_head_see_bg_fl);
		tintManager.setStatusBarTintColor(statusBarColor);
	}

	/**
	 * A null message is ignored. The body goes into a fresh Bundle under "result", replacing any
	 * data the message already carried.
	 */
	public void buildMessage(Message message, int what, String body) {
		if (message != null) {
			message.what = what;
			Bundle bundle = new Bundle();
			bundle.putString("result", body);
			message.setData(bundle);
		}
	}

	public void showToast(String message) {
		ToastUtil.show(this, message);
	}

	public void updateLoginButton(String username, String password) {
		// Any non-empty argument, or a phone field that is non-blank after trimming, gives the
		// orange selector look. Example: null, null and a phone field of "  " trim to empty, so
		// the flat colors are used.
		if ((!(TextUtils.isEmpty(username))) || (!(TextUtils.isEmpty(password))) || (!(TextUtils.isEmpty(this.phoneEdit.getText().toString().trim())))) {
			loginButton.setBackgroundResource(R.drawable.orange_btn_sl);
			ColorStateList textColors = getResources().getColorStateList(R.color.black_white_btn_color_selector);
			loginLabel.setTextColor(textColors);
			secondaryLabel.setTextColor(textColors);
		}
		else {
			loginButton.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
			loginLabel.setTextColor(getResources().getColor(R.color.login_head_see_bg_fl));
			secondaryLabel.setTextColor(getResources().getColor(R.color.login_head_see_bg_fl));
		}
	}

	/**
	 * 切换密码是否可见
	 * 
	 * @param next
	 *            true为可见，false为不可见
	 */
	public void togglePasswordVisibility(boolean next) {
		// The text is read before the input type changes so the cursor can be put back at its end;
		// "abc" puts the selection at 3.
		String password = this.passwordEdit.getText().toString();
		if (!next) {
			passwordEdit.setInputType(129);
			passwordToggle.setImageResource(R.drawable.login_pwd_signal);
		}
		else {
			// 144 is the type this screen treats as visible, and onClick compares against it to
			// decide which way to switch.
			passwordEdit.setInputType(144);
			passwordToggle.setImageResource(R.drawable.login_pwd_signal_un);
		}
		passwordEdit.postInvalidate();
		passwordEdit.setSelection(password.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login_lg: // 登陆
			if (checkNetwork()) { // 如果联网
				// Stored in the field before attemptLogin so handleLoginResult later saves exactly
				// this account.
				this.uid = phoneEdit.getText().toString();
				String pwd = passwordEdit.getText().toString();
				attemptLogin(uid, pwd);
			}
			break;
		case R.id.login_password_toggle_lg:
			// An empty password cannot be toggled and gets the same toast and shake as an empty
			// login. Otherwise type 144 counts as shown and switches to hidden, and any other type
			// switches to shown.
			if (!(this.passwordEdit.getText().toString().equals(""))) {
				if (this.passwordEdit.getInputType() == 144) {
					togglePasswordVisibility(false);
				}
				else {
					togglePasswordVisibility(true);
				}
			}
			else {
				showToast(getResources().getString(R.string.pwd_input_tip));
				passwordEdit.startAnimation(ClearEditText.shakeAnimation());
			}
			break;
		}
	}
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setupStatusBar();
		context = this;
		readIntentExtras();
		bindViews();
		initListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.verbose(TAG, "onkeydown,event.getRepeatCount()=" + event.getRepeatCount());
		// Only the first back event (repeat count 0) finishes the screen; repeats from a held key
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			DebugLog.verbose(TAG, "是返回键");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume: page tracking and the "login" page-view log are stopped here and
		// started again there.
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "LoginActivity");
		LogBiz.getInstance(this).stopPvLog("login");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "LoginActivity");
		LogBiz.getInstance(getApplicationContext()).startPvLogSimple("login");

		// savedAccount and savedPassword are passed as they stand, so the look also depends on the
		// phone field's current text.
		updateLoginButton(savedAccount, savedPassword);
	}
}
