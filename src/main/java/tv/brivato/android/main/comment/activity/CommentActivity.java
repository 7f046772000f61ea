/*
 * Lets the user write a comment on one resource and, for movies, pick a grade, then sends both and
 * leaves the screen. onCreate reads the resource id from the intent and binds the views. It then
 * loads the resource to fill xid, type, resource and detailType, and builds input panels that
 * slide in from the top. Listener classes in this package reach into its package-private fields
 * and methods. submit validates the text, starts the grade upload on a thread pool, and stores and
 * uploads the comment. exitWithAnimation then slides the panels out, after which the activity
 * either opens the resource's detail screen or just finishes.
 */
package tv.brivato.android.main.comment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.biz.share.ShareBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.entities.db.ImageAlbum;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.db.Movie;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.db.SVideo;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.main.comment.CommentBatchUploader;
import tv.brivato.android.main.comment.CommentTextView;
import tv.brivato.android.main.comment.GradeSeekBar;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.detailpage.activity.ImageTextDetailActivity;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;

import tv.brivato.android.utils.ThreadPools;
import tv.brivato.android.utils.DeviceUtil;
/**
 * 评论 Activity
 */
public class CommentActivity extends ActionBarActivity {
	// 提示文本
	public TextView tipView;
	// 评分布局
	LinearLayout gradeLayout;
	// 评论布局
    LinearLayout commentLayout;

	private Context context;
	// 当前上下文中的resourceid
	private String resId;
	// 当前上下文中的xid
	long xid;
	// 当前上下文中的类型
	String type;
	// 跳转详情的类型
	private int detailType = 0;
	// 动作条
	ActionBar actionBar;
	// 当前的资源
	Resource resource;
	// 剩余字数
	TextView countView;
	// 评论输入框
	private EditText commentEdit;
	// 分值
	private GradeSeekBar gradeSeekBar = null;
	// 当前用户id
	private String userId = null;
	// 数据库操纵类
	CommentBiz commentBiz;
	// 防连续点击
	long lastClickTime;
	// 输入字数监听
	private TextWatcher textWatcher = new CommentTextWatcher(this);

	/**
	 * Launches the screen for one resource. The id goes in the "id" extra, which readIntent reads
	 * and which decides the channel type in loadResource.
	 */
	public static void start(Context context, String id) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

    /**
     * exit with animation.
     * 
     * @param openDetail  open detail/close
     */
	void exitWithAnimation(Boolean openDetail) {
		// Clear any validation tip so it does not stay on screen while the panels leave.
		if (tipView != null) {
			tipView.setText("");
		}
        // One animation slides the panels 1000 pixels up over one second. Its listener does the
        // exit work when it ends: it hides the panels and keyboard, then opens the detail screen
        // when openDetail is true or finishes otherwise.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -1000);
		mHiddenAction.setDuration(1000);
		mHiddenAction.setAnimationListener(new ExitAnimationListener(this, openDetail));
        commentLayout.startAnimation(mHiddenAction);

        // The null check lets the exit run even when the grade layout was not found in the content
        // view.
        if (gradeLayout != null) {
            gradeLayout.startAnimation(mHiddenAction);
        }
	}

	/**
	 * submit shows validation messages here and returns without exiting, so the user can edit and
	 * retry.
	 */
	private void showTip(String reason) {
		tipView.setText(reason);
		tipView.setVisibility(TextView.VISIBLE);
	}

	// 保存评分
	void saveGrade(boolean isSubmit) {
		// Stores the grade locally through commentBiz. GradeSubmitTask calls this on a pool
		// thread, passing whether the server accepted the grade.
		Grade grade = new Grade();
		grade.setUserid(userId);
		grade.setResid(resId);
		grade.setUsername(LoginStore.getUserInfo().getUsername());
		grade.setSid(1);
		grade.setUpdate(System.currentTimeMillis() / 1000);
		// The seek bar works in half steps, so its value is halved: a bar grade of 7 is stored as
		// 3.5. initGrade doubles it back.
		grade.setGrade(this.gradeSeekBar.grade / 2.0);
		grade.setUid(DeviceUtil.getDeviceId(context));
		grade.setResName(resource.getTitle());
		grade.setResType(type);
		grade.setXid(xid + "");
		// Flag 1 marks a grade the server accepted; 0 marks one that was only kept locally.
		grade.setFlag(isSubmit ? 1 : 0);
		commentBiz.addGrade(grade);
	}

	private void readIntent() {
		// resId stays null when the extra is missing, and initData then skips loading and builds
		// no input panels.
		resId = getIntent().getStringExtra("id");
	}

	private void initActionBar() {
		// Inflates the custom bar with no parent. The layout params below make it fill the action
		// bar, centred.
		@SuppressLint("InflateParams")
		final View customNav = LayoutInflater.from(this).inflate(R.layout.comment_actionbar_layout, null);
        ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionBar.setCustomView(customNav, mLayoutParams);

		// Turn off the home icon and title so only the custom view shows. Its back and submit
		// controls are wired to the listener classes below.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		((TextView) customNav.findViewById(R.id.actionbar_title)).setText(R.string.comment);
        // 返回
        LinearLayout close = (LinearLayout) customNav.findViewById(R.id.back);
        close.setOnClickListener(new CloseClickListener(this));
        // 提交
        LinearLayout submit = (LinearLayout) customNav.findViewById(R.id.submit);
        submit.setOnClickListener(new SubmitClickListener(this));
	}

    private void initCommentView() {
        // The input widget comes from CommentTextView. Its counter and edit field are kept so the
        // text watcher can update the remaining count and submit can read the text.
        CommentTextView commentTextView = new CommentTextView(this);
        countView = commentTextView.textCount;
        commentEdit = commentTextView.inputEdit;
        commentEdit.addTextChangedListener(textWatcher);

        commentLayout.addView(commentTextView);

		// Slide the comment panel in from 1000 pixels above.
		commentLayout.startAnimation(createShowAnimation());

    }

	private void initGradeView() {
		// Only called for movies, so gradeSeekBar stays null for other types; submit uses that to
		// tell whether a grade exists.
		gradeSeekBar = new GradeSeekBar(this);
		initGrade();
        gradeLayout.addView(gradeSeekBar);
		gradeLayout.startAnimation(createShowAnimation());
	}

	// 根据当前用户对资源的评分来设置评分
	private void initGrade() {
		// With no logged-in uid the bar starts at its default. Otherwise the stored grade is
		// doubled back to the bar's half-step scale.
		userId = LoginStore.getUserInfo().getUid();
		if (!org.apache.commons.lang3.StringUtils.isBlank(userId)) {
			double grade = 2 * commentBiz.getGrade(resId, userId);
			// A stored grade of -1 doubles to -2, which is treated as no earlier record, so the
			// bar gets its default.
			if (grade == -2) { // 无评分记录
				gradeSeekBar.setProgress();
			} else {
				gradeSeekBar.setProgress(grade);
			}
		} else {
			gradeSeekBar.setProgress();
		}
	}

	// 退出，并发布评论(评分)
	final void submit() {
		// Length counts characters with spaces removed, so "ab cd" counts 4.
		int commentLength = commentEdit.getText().toString().replace(" ", "").length();// 评论长度
        // Zero is excluded here, so an empty comment is never "too short".
        Boolean commentTooShort = commentLength < 5 && commentLength != 0;// 评论过短
		// Empty only counts as an error on screens without a grade bar, so a movie can be graded
		// with no text.
		Boolean commentIsEmpty = (gradeSeekBar == null) && (commentLength == 0); // 评分和评论都为空
		Boolean commentTooLong = commentLength > 140;
		// Checks run in this order: nothing at all, over 140, then 1 to 4 characters. For example,
		// 3 characters give the too-short tip, while 0 characters on a movie go straight to
		// submitting the grade.
		if (commentIsEmpty) {
			showTip(context.getResources().getString(R.string.choose_grade_or_comment));
		} else if (commentTooLong) {
			showTip(context.getResources().getString(R.string.comment_too_log));
		} else if (commentTooShort) {
			showTip(context.getResources().getString(R.string.comment_too_short));
		} else {
			// The grade is sent even when the comment is empty. The comment is saved and uploaded
			// only when there is text and a resource was loaded.
			submitGrade();
			if (commentLength != 0 && resource != null) {
				// saveComment stores the comment locally before uploadComment looks it up again by
				// xid through commentBiz, so this order is needed.
				saveComment();
				uploadComment();
			}
			// Exit with openDetail true, so the detail screen for this resource opens after the
			// slide-out.
			exitWithAnimation(true);
		}
	}

	private TranslateAnimation createShowAnimation() {
        // Mirror of the exit animation: it moves from 1000 pixels above down into place over one
        // second.
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, -1000, 0);
		mShowAction.setDuration(1000);
		return mShowAction;
	}

	// 向服务器提交评分
	private void submitGrade() {
		// The grade upload runs only on movie screens, where the bar exists, and only with a
		// usable network. Without a network no task runs, so no grade is stored locally either.
		if (gradeSeekBar != null) {
			final double grade = gradeSeekBar.grade / 2.0;
			DebugLog.verbose("CommentViewActivity", "grade is not null");
			if (NetworkUtils.isUsableNetwork(context))
				ThreadPools.getFixedThreadPool().execute(new GradeSubmitTask(this, grade));
		}
	}

	// 将评论保存到本地
	private void saveComment() {
		DebugLog.verbose("CommentViewActivity", "comment is not null");
		Comment localComment = new Comment();
		localComment.setUid(userId);
		localComment.setXid(xid + "");
		localComment.setUsername(LoginStore.getUserInfo().getUsername());
		localComment.setSid(1);
		// Times are whole seconds since the epoch, matching the grade's update time.
		localComment.setAddtime(System.currentTimeMillis() / 1000);
		localComment.setXname(resource.getTitle());
		localComment.setType(type);
		localComment.setFaceimg(LoginStore.getUserInfo().getAvatarUrl());
		localComment.setFrom(CommentBiz.FROM);
		localComment.setDeviceid(DeviceUtil.getDeviceId(context));
		// The stored text is the raw input, spaces included, unlike the length check in submit.
		localComment.setYextxt(commentEdit.getText().toString());
		localComment.setLocalflag(0);
		commentBiz.addComment(localComment);
	}

	// 向服务器提交评论
	private void uploadComment() {
        // With no usable network nothing is uploaded here, and the comment stays only in local
        // storage.
        Boolean NetAvaliable = NetworkUtils.isUsableNetwork(context);
		if (NetAvaliable) {
            // The uploader takes a list, so the single waiting comment is wrapped in one.
            Comment waitCommentByXid = commentBiz.getWaitCommentByXid(xid);
            List<Comment> commentList = new ArrayList<Comment>();
			commentList.add(waitCommentByXid);
			new CommentBatchUploader(commentList, context).upload();
		}
	}

	private void loadResource() {
		// The channel type is derived from resId itself. Each case sets xid, the type string, the
		// resource and detailType, which goToDetail later uses to pick a screen.
		ChannelType channelType = ChannelType.getType(resId);
		switch (channelType) {
		case MOVIE:
			Movie movie = new ShareBiz(context).getMovie(resId);
			xid = movie.getMovieId();
			type = "movie";
			resource = movie;
			// A movie type id gives detail type 1, and any other type id gives 2. goToDetail
			// passes this value as the default tab.
			if (movie.getTypeId() == MovieType.MOVIE.getCode()) {
				detailType = 1;
			} else { // TV. SHOW
				detailType = 2;
			}
			break;
		case SHORT:
			SVideo video = new ShareBiz(context).getSVideo(resId);
			// Short video, album and image-text ids are strings parsed into the numeric xid; a
			// non-numeric id throws NumberFormatException.
			xid = Long.parseLong(video.getVid());
			type = "svideo";
			resource = video;
			detailType = 0;
			break;
		case IMAGEALBUM:
			ImageAlbum imageAlbum = new ShareBiz(context).getImageAlbum(resId);
			xid = Long.parseLong(imageAlbum.getAid());
			// Albums and image-text both report type "pic" and are told apart only by detailType 3
			// or 4.
			type = "pic";
			resource = imageAlbum;
			detailType = 3;
			break;
		case IMAGETEXT:
			ImageText imageText = new ShareBiz(context).getImageText(resId);
			xid = Long.parseLong(imageText.getTid());
			type = "pic";
			resource = imageText;
			detailType = 4;
			break;
		// For any other type, xid stays 0, type and resource stay null, and detailType stays 0.
		default:
			break;
		}
		DebugLog.verbose("CommentViewActivity", "resId = " + resId);
		DebugLog.verbose("CommentViewActivity", "xid = " + xid);
		DebugLog.verbose("CommentViewActivity", "type = " + type);
	}

	final void goToDetail() {
		// Opens the screen matching detailType, each told through show_local_comment to show local
		// comments, then finishes this activity.
		DebugLog.verbose("CommentViewActivity", "goToDetail");

		if (detailType == 0) { // SVideo
			DebugLog.verbose("CommentViewActivity", "is svideo");
			Intent videoPlayIntent = new Intent(context, SVideoPlayActivity.class);
			videoPlayIntent.putExtra("resid", resId);
			videoPlayIntent.putExtra("fullscreen", false);
			videoPlayIntent.putExtra("show_local_comment", true);
			context.startActivity(videoPlayIntent);
		} else if (detailType == 1 || detailType == 2) { // movie,tv series
			DebugLog.verbose("CommentViewActivity", "is movie");
			Intent movieIntent = new Intent(context, MoviePlayActivity.class);
			movieIntent.putExtra("resid", resId);
			movieIntent.putExtra("fullscreen", false);
			movieIntent.putExtra("default_tab", detailType);
			movieIntent.putExtra("show_local_comment", true);
			context.startActivity(movieIntent);
		} else if (detailType == 3) { // imgalbum
			DebugLog.verbose("CommentViewActivity", "is imgalbum");
			// Image albums take their extras as a Bundle under "id", not "resid".
			Intent picIntent = new Intent();
			picIntent.setClass(context, ImageAlbumDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", resId);
			bundle.putBoolean("show_local_comment", true);
			picIntent.putExtras(bundle);
			context.startActivity(picIntent);
		} else if (detailType == 4) { // imgtext
			DebugLog.verbose("CommentViewActivity", "is imgtext");
			Intent textIntent = new Intent(context, ImageTextDetailActivity.class);
			textIntent.putExtra("resid", resId);
			textIntent.putExtra("show_local_comment", true);
			context.startActivity(textIntent);
		}
		// Finishing after starting the next screen means pressing back there does not return to
		// this one.
		finish();
	}

	// 隐藏键盘
	final void hideKeyboard() {
		// Needs the edit field's window token, so commentEdit must already exist; the exit
		// listener calls this before leaving.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}

	protected void initView() {
		// context is set here first. loadResource, submit and the other helpers use it, so
		// initView must run before initData.
		context = this;
		actionBar = getSupportActionBar();
		initActionBar();
		gradeLayout = (LinearLayout) findViewById(R.id.comment_grade_layout);
		commentLayout = (LinearLayout) findViewById(R.id.comment_child_layout);
		tipView = (TextView) findViewById(R.id.comment_popover_text);
	}

	protected void initData() {
        // commentBiz must exist before loadResource and initGrade, which read through it.
        commentBiz = new CommentBiz(this);
		userId = LoginStore.getUserInfo().getUid();
		DebugLog.verbose("CommentViewActivity", "获得当前用户名" + LoginStore.getUserInfo().getUsername());
		DebugLog.verbose("CommentViewActivity", "获得当前用户id" + userId);
		DebugLog.verbose("CommentViewActivity", "获得当前用户头像" + LoginStore.getUserInfo().getAvatarUrl());

		if (resId != null) {
			loadResource();
			initCommentView();
			// The grade bar is added only for the movie channel.
			if (ChannelType.MOVIE.equals(ChannelType.getType(resId))) {
				DebugLog.verbose("CommentViewActivity", "is movie");
				initGradeView();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with code 8001 from a started activity closes this screen too.
		if (resultCode == 8001) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Order matters: first resId from the intent, then the views and context, then the data
		// that needs both.
		readIntent();
		initView();
		initData();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.verbose("CommentViewActivity", "onkeydown,event.getRepeatCount()=" + event.getRepeatCount());
		// Key code 4 is the back key. The first press runs the slide-out and finishes; repeats
		// from holding the key fall through to the default handling.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			DebugLog.verbose("CommentViewActivity", "是返回键");
			exitWithAnimation(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking for two analytics services, paired with the calls in onResume.
		MobclickAgent.onPageEnd("CommentActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "CommentActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "CommentActivity");
	}

}
