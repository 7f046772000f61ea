/*
 * Collects a nickname and password after an earlier registration step passes in a code and a value
 * read into mobile. The submit tap stores the nickname and validates both fields, then turns the
 * password into an RSA-encrypted hex string. It then disables the button and queues a
 * RegistSettingSubmitTask with the version name and code on the executor from ThreadPools.
 * sendRegistration queues a RegistSettingCheckTask on the same executor. openSucceedPage forwards
 * mobile and nickname to RegistSucceedActivity, and handleLoginResult stores the nickname as the
 * login uid.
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
import android.view.View;
import android.widget.Button;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.account.AccountApi;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.AppUtils;
import tv.brivato.android.utils.ClearEditText;
import tv.brivato.android.utils.ThreadPools;
import tv.brivato.android.utils.crypto.RSAEncrptor;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class RegistSettingActivity extends Activity implements View.OnClickListener {
	// 视图控件
	private HeadView headView;
	private ClearEditText phoneEdit;
	private ClearEditText passwordEdit;
	Button submitButton;

	// 功能委托
	RegistSettingHandler presenter;
	AccountApi biz;
	Context context;

	// 数据&配置
	private String code = "";
	String mobile = "";
	/**
	 * Set by submitRegistration; it is null when the password is empty or any encryption step
	 * fails.
	 */
	String encryptedPassword = "";
	String nickname = "";
	String verifyCode, unusedText;
	String registerType = "1";

	/**
	 * Same pipeline as the login screen: encrypt, convert the bytes to chars, then hex-encode. A
	 * null or empty password, or a null from either step, yields null.
	 */
	private String encryptPassword(String password) {
		String result = null;
		if (password != null && !password.equals("")) {
			RSAEncrptor encrptor = new RSAEncrptor();
			byte[] encryptBytes = encrptor.encrpt(password);
			if (encryptBytes != null) {
				char[] chars = AppUtils.bytesToChars(encryptBytes, encryptBytes.length);
				if (chars != null) {
					result = AppUtils.toHexString(chars, chars.length);
				}
			}
		}
		return result;
	}

	void handleLoginResult(JSONObject result) {
		if (result != null) {
			// The nickname field, not mobile, is saved as the login uid that the login screen
			// pre-fills.
			saveUid(nickname);
			LoginStore.saveUserInfo(result);// 存取LG
		}
	}

	private void saveUid(String account) {
		GlobalConfig.getInstance(context).putString("KEY_LOGIN_UID", account);// 存取UID
	}

	/**
	 * 本地判断用户输入是否正确
	 * 
	 * @return 是否有效
	 */
	private boolean validateInput(String uid, String pwd) {
		// result starts true and each failing check sets it false without returning. An invalid
		// nickname and an invalid password can therefore both toast and shake in one call.
		boolean result = true;
		if (LoginStore.isValidUsername(uid) || (uid != null) && (uid.equals(""))) {
			// No Op
		}
		else {
			ToastUtil.show(this, getResources().getString(R.string.account_input_rexp_tip));
			phoneEdit.startAnimation(ClearEditText.shakeAnimation());
			result = false;
		}

		// An empty password gets the empty tip. Any other value, null included, must pass
		// isValidPassword.
		if ((pwd != null) && (pwd.equals(""))) {// 密码为空
			ToastUtil.show(this, getResources().getString(R.string.regist_pwd_empty_tip));
			passwordEdit.startAnimation(ClearEditText.shakeAnimation());
			result = false;
		}
		else if (LoginStore.isValidPassword(pwd)) {// 密码有效
			// No Op
		}
		else {
			ToastUtil.show(this, getResources().getString(R.string.pwd_input_rexp_tip));
			passwordEdit.startAnimation(ClearEditText.shakeAnimation());
			result = false;
		}

		return result;
	}

	/**
	 * 读取注册时候跳转传过来的值
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		if (intent != null) {
			// Both values are read only when the intent carries extras; otherwise code and mobile
			// keep their "" defaults.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				code = extras.getString("code");
				mobile = extras.getString("platform");
			}
		}
	}

	/**
	 * 绑定视图控件
	 */
	private void bindViews() {
		headView = (HeadView) findViewById(R.id.head_view);
		initHeader();
		phoneEdit = ((ClearEditText) findViewById(R.id.login_phone_lg));
		passwordEdit = ((ClearEditText) findViewById(R.id.login_password_lg));
		// Uses the same view id as the login button, which is the id onClick switches on.
		submitButton = ((Button) findViewById(R.id.login_login_lg));
	}

	/**
	 * 绑定监听
	 */
	private void initListeners() {
		// 初始化Handler
		presenter = new RegistSettingHandler(this);

		submitButton.setOnClickListener(this);
		// 初始化AccountApi
		biz = new AccountApi(this);
		// 注册TextWatcher
		phoneEdit.addTextChangedListener(new RegistPhoneWatcher(this));
		passwordEdit.addTextChangedListener(new RegistPasswordWatcher(this));
	}

	/**
	 * 初始化ActionBar
	 */
	private void initHeader() {

		headView.setTitle(getResources().getString(R.string.register));

		headView.setLeftBtn(R.drawable.head_retreat, new RegistSettingBackListener(this));

		headView.setRightText(getResources().getString(R.string.header_text_login), new RegistSettingSubmitListener(this));
	}

	final void sendRegistration() {
		String versionName = AppUtils.getVersionName(getPackageManager());
		// Queued on the same executor that submitRegistration uses, with the version name read at
		// call time.
		ThreadPools.getSingleExecutor().execute(new RegistSettingCheckTask(this, versionName));
	}

	final void openSucceedPage() {
		// Passes mobile and nickname under the keys RegistSucceedActivity reads. finish() removes
		// this screen so back does not return to the form.
		Intent intent = new Intent(this, RegistSucceedActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("nickname", nickname);
		startActivity(intent);
		finish();
	}

	protected void setupStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(67108864, 67108864);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		int statusBarColor = getResources().getColor(R.color.login_head_see_bg_fl);
		tintManager.setStatusBarTintColor(statusBarColor);
	}

	public void buildMessage(Message message, int what, String body) {
		if (message != null) {
			message.what = what;
			Bundle bundle = new Bundle();
			bundle.putString("result", body);
			message.setData(bundle);
		}
	}

	/**
	 * 用户名和密码是否已经输入，到更改按钮的背景及文字颜色
	 * 
	 * @param phone
	 * @param password
	 */
	public void updateSubmitButton(String phone, String password) {
		// Flat colors are used only when both values are empty; either one non-empty gives the
		// orange selector.
		if ((TextUtils.isEmpty(phone)) && (TextUtils.isEmpty(password))) {
			this.submitButton.setBackgroundColor(this.getResources().getColor(R.color.login_btn_bg));
			this.submitButton.setTextColor(this.getResources().getColor(R.color.login_head_see_bg_fl));
		}
		else {
			submitButton.setBackgroundResource(R.drawable.orange_btn_sl);
			ColorStateList list = getResources().getColorStateList(R.color.black_white_btn_color_selector);
			submitButton.setTextColor(list);
		}
	}

	public void submitRegistration() {
		// The nickname field is updated before validation, so it holds the typed text even when
		// the input is rejected.
		nickname = phoneEdit.getText().toString();
		String inputPassword = passwordEdit.getText().toString();
		boolean isValid = validateInput(nickname, inputPassword);
		if (isValid) {
			// Encryption runs only after validation, so an empty password never reaches
			// encryptPassword here.
			encryptedPassword = encryptPassword(inputPassword);
			// 注册
			String versionName = AppUtils.getVersionName(getPackageManager());
			String code = this.code;
			// 开启子线程做耗时操作
			submitButton.setEnabled(false);
			ThreadPools.getSingleExecutor().execute(new RegistSettingSubmitTask(this, versionName, code));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login_lg: // 注册.
			submitRegistration();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set before the helpers run because saveUid reads it for GlobalConfig.
		context = this;
		setContentView(R.layout.activity_regist_setting);
		setupStatusBar();
		// 读注册时候的Extras
		readIntentExtras();
		// 绑定
		bindViews();
		// 注册监听
		initListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistSettingActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "RegistSettingActivity");
		// Stops the "register/nickname" page-view log that onResume starts.
		LogBiz.getInstance(getApplicationContext()).stopPvLog("register/nickname");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistSettingActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "RegistSettingActivity");
		LogBiz.getInstance(this).startPvLogSimple("register/nickname");
	}
}
