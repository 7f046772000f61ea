/*
 * Shows the comment list and bottom operation bar for one image resource. onCreate binds the
 * layout views first. initData then reads the resource id and the show_local_comment flag from the
 * intent, gives the id to the bottom bar and builds a comment list view for it. Page starts and
 * ends are reported to two analytics services in onResume and onPause.
 */
package tv.brivato.android.main.comment.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.components.bottomoperate.BottomOperateView;
import tv.brivato.android.main.comment.CommentListView;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 
 * 针对图片的评论activity
 * 
 */
public class ImageCommentActivity extends Activity {
	private LinearLayout commentLayout;
	private String resId;
	// 评论列表
	private CommentListView commentListView;
	// 底部操作条
	private BottomOperateView bottomOperateView;
	// 从预览jump过来为false,详情bar为true
	private Boolean showLocalComment = false;
	private CommentBiz commentBiz;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initCommentList() {
		// The list view is created in code and given the resource id before it is added to the
		// layout.
		commentListView = new CommentListView(this);
		commentListView.setResourceId(resId);
		commentLayout.addView(commentListView);
	}

	protected void initView() {
		// Must run before initData, which hands the resource id to bottomOperateView.
		commentLayout = (LinearLayout) findViewById(R.id.commnet_layout);
		bottomOperateView = (BottomOperateView) findViewById(R.id.total_bottom_bar);
	}

	protected void initData() {
		commentBiz = new CommentBiz(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The id arrives under "id", and both the bottom bar and the list key on it.
		resId = intent.getStringExtra("id");
		bottomOperateView.setResourceId(resId);
		// getBoolean returns false when the flag is missing from the extras.
		showLocalComment = bundle.getBoolean("show_local_comment");
        DebugLog.verbose("PictureCommentActivity", "resid=" + resId);
		initCommentList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_comment);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("ImageCommentActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "ImageCommentActivity");
		DebugLog.verbose("PictureCommentActivity", "picture comment activity onpause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageCommentActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "ImageCommentActivity");
	}

}
