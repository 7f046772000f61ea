/*
 * Image-text detail screen built around a CommentListView. A measured WebView and a source-link
 * header are added as list headers, with a comment input and a bottom operation bar. onCreate
 * reads the resource id, binds views and listeners, then runs LoadImageTextTask with that id;
 * bindDetail fills the screen from an ImageTextGroup. Links passed to onNativeLink open
 * ImageAlbumDetailActivity at the image whose file name matches, so imageFiles must be bound first
 * to get the right index.
 */
package tv.brivato.android.main.detailpage.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.bottomoperate.BottomOperateView;
import tv.brivato.android.entities.imagetext.ImageTextGroup;
import tv.brivato.android.main.comment.CommentListView;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 图文活动详情
 */
public class ImageTextDetailActivity extends Activity {

	WebView webView;

	private List<ImageFileDto> imageFiles;

	private String resourceId, sourceUrl;

	private ImageButton backButton;
	private CommentListView commentList;
	EditText commentInput;
	private BottomOperateView bottomOperate;
	LinearLayout headerLayout;

	private Boolean showLocalComment = false;

	private void openImageAt(int index) {
		ImageAlbumDetailActivity.startDetail(this, resourceId, index);
	}

	public static void start(Context context, String resourceId) {
		Intent intent = new Intent(context, ImageTextDetailActivity.class).putExtra(
				"resId", resourceId);
		context.startActivity(intent);
	}

	void bindDetail(ImageTextGroup group) {
		sourceUrl = group.getTitle();
		imageFiles = group.getImages();
		if (sourceUrl != null) {
			commentInput.setText(sourceUrl);
		}

		if (group.getSummary() != null) {
			webView.loadUrl("file://" + group.getSummary());
		}
		commentList.setHeadText(getResources().getString(R.string.all_comment));
		commentList.setResourceId(resourceId);
	}

	/**
	 * Linear search by exact file name. It returns 0 when nothing matches or imageFiles is not yet
	 * set, so an unknown link opens the first image.
	 */
	private int indexOfFile(String file) {
		if (imageFiles != null) {
			for (int i = 0; i < imageFiles.size(); i++) {
				if (imageFiles.get(i).getFile().equals(file)) {
					return i;
				}
			}
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		webView = new WebView(this);
		// setLayerType exists from API 11 on; older versions get a transparent background instead.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} else {
			webView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ImageTextWebViewClient(this));
		webView.setOnKeyListener(new BackKeyListener(this));
		// Measuring with UNSPECIFIED specs gives the view's natural height, which becomes the
		// fixed height of its header LayoutParams. AbsListView.LayoutParams is needed because the
		// WebView is a header of the comment list.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		webView.measure(w, h);
		DebugLog.debug("ImageTextDetailActivity",
				"webView.getMeasuredHeight()==" + webView.getMeasuredHeight());
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, webView.getMeasuredHeight());
		webView.setLayoutParams(p);
		commentList.addHeaderView(webView);
	}

	
	/**
	 * Created when the instance is constructed, holding this activity; bindListeners attaches it
	 * to the back button.
	 */
	private View.OnClickListener backClickListener = new CloseClickListener(this);
	
	private void addSourceHeader() {
		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.sourceurl_header, null);
		TextView viewSourceButton = (TextView) header.findViewById(R.id.source_header_text);
		viewSourceButton.setOnClickListener(new RetryClickListener(this));
		commentList.addHeaderView(header);
	}

	
	/**
	 * Opens sourceUrl with ACTION_VIEW, so bindDetail must have set it first.
	 */
	final void gotoSourcePage() {
		DebugLog.debug("ImageTextDetailActivity", "gotoSourcePage==");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(sourceUrl));
		startActivity(intent);
	}

	/**
	 * Assumes the intent carries extras; show_local_comment defaults to false when it is absent.
	 */
	protected void readIntent() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		resourceId = intent.getStringExtra("resId");
		showLocalComment = extras.getBoolean("show_local_comment");
	}

	public void onNativeLink(String link) {
		link = link.substring("native://".length()).trim();
		int index = indexOfFile(link);
		openImageAt(index);
	}

	/**
	 * commentList must be bound before initWebView and addSourceHeader, which add the web view and
	 * then the source header to it, in that order.
	 */
	protected void bindViews() {
		commentList = (CommentListView) findViewById(R.id.img_txt_detail_comment_list);
		commentList.setHeaderDividersEnabled(false);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		commentInput = (EditText) findViewById(R.id.comment_input);
		bottomOperate = (BottomOperateView) findViewById(R.id.img_txt_detail_bottom_operate);
		headerLayout = (LinearLayout) findViewById(R.id.img_text_detail_header);

		initWebView();
		addSourceHeader();
	}

	
	protected void bindListeners() {
		backButton.setOnClickListener(backClickListener);
		commentInput.setOnKeyListener(new UrlEnterKeyListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_txt_detail_content);
		readIntent();
		bindViews();
		bindListeners();
        LoadImageTextTask task = new LoadImageTextTask(this);
		task.execute(resourceId);
	}

	@Override
	protected void onDestroy() {
		ViewGroup vg = (ViewGroup) this.findViewById(R.id.viewPager);
		vg.removeAllViews();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.verbose("ImageTextDetailActivity", "imagetext onNewIntent");
		if (commentList != null) {
			// A new intent for an already running instance makes the comment list add a new
			// comment.
			commentList.addNewComment();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageTextDetailActivity");
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "ImageTextDetailActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageTextDetailActivity");
		MobclickAgent.onResume(this);
		TCAgent.onPageStart(this, "ImageTextDetailActivity");
		// The bottom bar gets the resource id again on every resume.
		bottomOperate.setResourceId(resourceId);
	}

	
}
