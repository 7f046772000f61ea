/*
 * Shows the registration result. The extras that openSucceedPage puts in the intent fill two
 * formatted labels. The header back and login actions, and the done button, are wired to their own
 * listener classes. onResume and onPause report page start and end to the analytics agents.
 */
package tv.brivato.android.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class RegistSucceedActivity extends Activity {
	// 数据&配置
	private String nickname = "";
	private String mobile;

	// 视图控件
	private Button doneButton;
	private HeadView headView;

	Context context;

	/**
	 * readIntentExtras must run before bindViews, because bindViews formats mobile and nickname
	 * into the labels.
	 */
	private void initialize() {
		// 读取传入参数
		readIntentExtras();
		// 绑定视图控件
		bindViews();
		// 绑定监听
		bindListeners();
	}

	private void bindListeners() {
		this.doneButton.setOnClickListener(new RegistSucceedClickListener(this));// Done
	}

	private void bindViews() {
		headView = (HeadView) findViewById(R.id.head_view);
		setupHeader();

		TextView mobileText = (TextView) findViewById(R.id.succeed_user_name);
		TextView userText = (TextView) findViewById(R.id.succeed_user_nickname);
		doneButton = ((Button) findViewById(R.id.succeed_btn_done));

		// Each value fills its string resource's format argument, so the label text is built once
		// here and does not change while the screen is open.
		mobileText.setText(getResources().getString(R.string.succeed_user_name, new Object[] { mobile }));

		userText.setText(getResources().getString(R.string.succeed_user_nickname, new Object[] { nickname }));
	}

	private void setupHeader() {

		headView.setTitle(getResources().getString(R.string.register));

		headView.setLeftBtn(R.drawable.head_retreat, new RegistSucceedBackListener(this));

		headView.setRightText(getResources().getString(R.string.header_text_login), new RegistSucceedLoginListener(this));
	}

	/**
	 * 读取传入数据
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				mobile = extras.getString("mobile");
				nickname = extras.getString("nickname");
			}
		}
	}

	protected void setupStatusBar() {
		// Same status bar setup as the other two screens: the window flag on API 19 and above, and
		// the login header tint on every version.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(67108864, 67108864);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		int statusBarColor = getResources().getColor(R.color.login_head_see_bg_fl);
		tintManager.setStatusBarTintColor(statusBarColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_succeed);
		setupStatusBar();
		context = this;
		initialize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistSucceedActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "RegistSucceedActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, which ends the same named page.
		MobclickAgent.onPageStart("RegistSucceedActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "RegistSucceedActivity");
	}
}
