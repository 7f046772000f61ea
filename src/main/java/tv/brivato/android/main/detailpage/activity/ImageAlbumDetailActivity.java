/*
 * Full-screen image album viewer: it reads the album id and mode flags from the launching Intent,
 * binds the views, then starts an AlbumLoadTask whose result arrives in showAlbum and fills a
 * HackyViewPager. Package-private fields are shared with the helper classes. PageChangeListener
 * keeps currentIndex, pageScrollState and the index and brief text in step with the pager.
 * SaveImageTask reads imageFiles and currentIndex on a worker thread and reports through handler.
 * ActionClickListener chooses between openAdDetail and saveImageToAlbum based on isShopping.
 * Tapping an image toggles the header and footer overlay.
 */
package tv.brivato.android.main.detailpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.components.ad.AdDetailActivity;
import tv.brivato.android.main.detailpage.photoView.HackyViewPager;
import tv.brivato.android.main.detailpage.photoView.adapter.PhotoViewAdapter;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.imageText.ImageFileDto;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;

public class ImageAlbumDetailActivity extends FragmentActivity {


	/**
	 * Tag for the page-view log in onResume and onPause; being static, the shop tag set by
	 * startShopping stays for later instances in the same process.
	 */
	private static  String pageTag = "detail/image";

	/**
	 * Set by AlbumLoadTask on online loads and read by openAdDetail for its click URL; being
	 * static, it holds the album last loaded by any instance.
	 */
	static ImageAlbumDto currentAlbum;


	/**
	 * Opens the viewer at a given image. No isOnline extra is set, so the album is loaded from
	 * local storage.
	 */
	public static void startDetail(Context context, String resId, int currentIndex) {
		Intent intent = new Intent(context, ImageAlbumDetailActivity.class)
				.putExtra("resId", resId).putExtra("currentIndex", currentIndex);
		context.startActivity(intent);
	}


	/**
	 * Passes a JSON album detail. When isOnline is true, AlbumLoadTask parses detailJson instead
	 * of reading local storage, and the first image is shown because no index is passed.
	 */
	public static void startDetailWithJson(Context context, String resId,
			boolean isOnline, String detailJson) {
		Intent intent = new Intent();
		intent.setClass(context, ImageAlbumDetailActivity.class);
		intent.putExtra("isOnline", isOnline);
		intent.putExtra("resId", resId);
		intent.putExtra("mDetailJson", detailJson);
		context.startActivity(intent);
	}


	private RelativeLayout headerLayout;
	private LinearLayout footerLayout;

	/** 资源id */
	String resId;
	/** 请求header跳转图片index */
	int currentIndex;
	boolean isOnline;
	/**
	 * Shopping mode: the action button is labelled as a buy button and opens the ad page instead
	 * of saving the image.
	 */
	boolean isShopping;
	String detailJson;

	/** viewPager的图片资源 */
	List<ImageFileDto> imageFiles;
	AlbumHandler handler;
	ImageAlbumBiz resourceBiz;
	HackyViewPager viewPager;


	private View loadingView;
	/** header上的文字 */
	private TextView titleText;
	private Button buyButton;
	TextView indexText;
	TextView briefText;
	String albumTitle;

	/**
	 * Last ViewPager scroll state, kept by PageChangeListener to spot a drag that ends without
	 * settling.
	 */
	int pageScrollState;

	/** 详情面板是否显示 */
	private boolean panelVisible = true;




	/**
	 * Needs currentAlbum to be set, which only happens after an online load; the ad URL is passed
	 * under the key url.
	 */
	final void openAdDetail() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", currentAlbum.getClick_url());
		intent.putExtras(bundle);
		intent.setClass(this, AdDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Queues a SaveImageTask on the single-thread executor, so saves run one at a time off the
	 * main thread; the outcome comes back through handler as a toast.
	 */
	final void saveImageToAlbum() {
		LogBiz.getInstance(this).sendClickLog(resId, "detail", "12");
		ThreadPools.getSingleExecutor().execute(new SaveImageTask(this));

	}


	/**
	 * AlbumLoadTask calls this only with a non-empty list, so get(0) is in range. The index shows
	 * 1/N first; if currentIndex is above 0 it jumps there, so index 2 with 5 images shows 3/5 and
	 * the third brief. The listener is attached after that jump, so the jump does not run through
	 * onPageSelected.
	 */
	void showAlbum(List<ImageFileDto> imageFiles) {
		if (!org.apache.commons.lang3.StringUtils.isEmpty(albumTitle)) {
			titleText.setText(albumTitle);
		}
		this.imageFiles = imageFiles;
		loadingView.setVisibility(View.GONE);
		if (isShopping){
			buyButton.setText("立即购买");
		}
		buyButton.setVisibility(View.VISIBLE);

		indexText.setText("1/" + this.imageFiles.size());
		if (null != this.imageFiles.get(0)) {
			showBrief(this.imageFiles.get(0).getBrief());
			if (viewPager != null) {
				viewPager.setAdapter(new PhotoViewAdapter(getSupportFragmentManager(),
						this, this.imageFiles, resId,isOnline));
				if (currentIndex > 0) {
					viewPager.setCurrentItem(currentIndex);
					indexText.setText((currentIndex + 1) + "/" + this.imageFiles.size());
					showBrief(this.imageFiles.get(currentIndex).getBrief());
				}
				viewPager.setOnPageChangeListener(new PageChangeListener(this));
			}
		}

	}

	void showBrief(String brief) {
		// The literal string null also counts as empty, and INVISIBLE is used rather than GONE, so
		// the view keeps its space in the layout.
		if (brief == null || brief.equals("") || brief.equals("null")) {
			briefText.setVisibility(View.INVISIBLE);
			briefText.setText("");
		} else {
			briefText.setVisibility(View.VISIBLE);
			briefText.setText(brief);
		}
	}

	/**
	 * Like startDetailWithJson, but it also sets isShopping and switches the static pageTag to the
	 * shop tag before launching.
	 */
	public static void startShopping(Context context, String resId, boolean isOnline,
			String detailJson) {
		Intent intent = new Intent();
		intent.setClass(context, ImageAlbumDetailActivity.class);
		intent.putExtra("isOnline", isOnline);
		intent.putExtra("isShopping",true);
		intent.putExtra("resId", resId);
		intent.putExtra("mDetailJson", detailJson);
		pageTag = "detail/shop";
		context.startActivity(intent);
	}



	/**
	 * Keys missing from the extras fall back to null, 0 or false, and the fields keep those
	 * defaults when there are no extras at all.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resId = (String) bundle.get("resId");
			currentIndex = bundle.getInt("currentIndex");
			isOnline = bundle.getBoolean("isOnline");
			isShopping  = bundle.getBoolean("isShopping");
			detailJson = bundle.getString("mDetailJson");
		}
	}

	private void bindViews() {
		handler = new AlbumHandler(this);
		viewPager = (HackyViewPager) findViewById(R.id.photo_view_pager);
		headerLayout = (RelativeLayout) findViewById(R.id.photo_header);
		footerLayout = (LinearLayout) findViewById(R.id.photo_footer);

		indexText = (TextView) findViewById(R.id.photo_text_index);
		briefText = (TextView) findViewById(R.id.photo_text_brief);
		briefText.setMovementMethod(ScrollingMovementMethod.getInstance());
		loadingView = findViewById(R.id.photo_loading);

		ImageView backButton = (ImageView) findViewById(R.id.photo_back_button);
		backButton.setOnClickListener(new BackClickListener(this));
		buyButton = (Button) findViewById(R.id.photo_buy_button);
		buyButton.setOnClickListener(new ActionClickListener(this));
		titleText = (TextView) findViewById(R.id.photo_text_title);

	}





	/**
	 * Builds four slide animations, each moving a view by its own height, with fillAfter keeping
	 * the end position. When panelVisible is true, the header moves from 0 to -1 and the footer
	 * from 0 to +1. Otherwise the header moves from -1 to 0 and the footer from +1 to 0, and both
	 * views are then set GONE. The flag flips on every call, so taps alternate between the two
	 * branches.
	 */
	private void toggleOverlay() {
		TranslateAnimation hideHeaderAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		hideHeaderAnim.setInterpolator(new DecelerateInterpolator(1.0f));
		hideHeaderAnim.setDuration(250);
		hideHeaderAnim.setFillAfter(true);

		TranslateAnimation hideFooterAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hideHeaderAnim.setInterpolator(new AccelerateInterpolator(1.0f));
		hideFooterAnim.setDuration(200);
		hideFooterAnim.setFillAfter(true);

		TranslateAnimation topToNormalAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		hideHeaderAnim.setInterpolator(new AccelerateInterpolator(1.0f));
		topToNormalAnim.setDuration(200);
		topToNormalAnim.setFillAfter(true);

		TranslateAnimation bottomToNormalAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		hideHeaderAnim.setInterpolator(new DecelerateInterpolator(1.0f));
		bottomToNormalAnim.setDuration(250);
		bottomToNormalAnim.setFillAfter(true);
		if (panelVisible) {
			headerLayout.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
			headerLayout.startAnimation(bottomToNormalAnim);
			footerLayout.startAnimation(hideFooterAnim);
		} else {
			headerLayout.startAnimation(topToNormalAnim);
			footerLayout.startAnimation(hideHeaderAnim);
			headerLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}
		panelVisible = !panelVisible;
	}

	/** 点击图片 */
	public void onImageClick() {
		DebugLog.verbose("ImageAlbumDetailActivity", "点击图片");
		toggleOverlay();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail);
		// Extras are read and views bound before the task starts, because AlbumLoadTask reads
		// resId and isOnline and showAlbum writes to the bound views; resourceBiz must also exist
		// before execute.
		readIntentExtras();
		bindViews();
		resourceBiz = new ImageAlbumBiz(this);
		new AlbumLoadTask(this).execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// viewPager is cleared here, and showAlbum checks it, so a load that finishes after
		// destroy sets no adapter.
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
	}

	@Override
		protected void onPause() {
			super.onPause();
			LogBiz.getInstance(this).stopPvLog(pageTag);
			MobclickAgent.onPageEnd("ImageAlbumDetailActivity");
			MobclickAgent.onPause(this);
			TCAgent.onPageEnd(this, "ImageAlbumDetailActivity");
		}

	@Override
		protected void onResume() {
			super.onResume();
			LogBiz.getInstance(this).startPvLogWithInfo(pageTag, resId);
			MobclickAgent.onPageStart("ImageAlbumDetailActivity");
			MobclickAgent.onResume(this);
			TCAgent.onPageStart(this,"ImageAlbumDetailActivity");
	}

}
