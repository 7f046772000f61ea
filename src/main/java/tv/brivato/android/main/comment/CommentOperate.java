/*
 * Routes a request to comment on a resource. Logged-in users go straight to CommentActivity.
 * Others go to LoginActivity with extras marking the comment origin and carrying the resource id.
 * startComment is the static shortcut that builds an instance and runs this check once.
 */
package tv.brivato.android.main.comment;

import android.content.Context;
import android.content.Intent;

import tv.brivato.android.main.comment.activity.CommentActivity;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.login.activity.LoginActivity;

public class CommentOperate {
	private Context mContext;

	private String mResId;

	/**数据来源于评论框**/
	public static final int FROM_COMMENT_COUNT = 1;

	public static final String FROM_COMMENT_TO_LOGIN = "from_comment";

	public static final String COMMENT_RESID = "resId";

	public CommentOperate(Context context, String resId) {
		mContext = context;
		mResId = resId;
	}

	/**
	 * Login state is read on each call, so one instance can open login or comment depending on the
	 * user at that moment.
	 */
	public void showLogin() {
		boolean hasLogin = LoginStore.getUserInfo().isLoggedIn();
		if (!hasLogin) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			// LoginActivity receives FROM_COMMENT_COUNT (1) under from_comment and the resource id
			// under resId. Any code that reads them must use these same key constants.
			intent.putExtra(FROM_COMMENT_TO_LOGIN, FROM_COMMENT_COUNT);
			intent.putExtra(COMMENT_RESID, mResId);
			mContext.startActivity(intent);
		} else {
			CommentActivity.start(mContext, mResId);
		}
	}

	public static void startComment(Context context, String resId) {
		CommentOperate commentOperate = new CommentOperate(context, resId);
		commentOperate.showLogin();
	}
}
