/*
 * Backs a list of app or game entries whose single progress button moves through four states:
 * oiling, open, install and the initial oil action. getView picks the state from each
 * ResourceSummary's oiling and default-select flags and from whether its package is installed,
 * then attaches OpenClickListener, InstallClickListener or GameOilCallback to match. Those
 * listeners call back into installApp and launchApp and read the package-private context and
 * category fields. onResourceSelected and onResourceUnselected flip the flags on matching
 * summaries and redraw, so the button follows oil events.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.FileSizeUtils;

public class AppAdapter extends BaseAdapter {
	private static final String TAG = AppAdapter.class.getSimpleName();

	Context context;
	/**
	 * Set through setCategory; the listeners compare it with "GAME" to choose the oil/game or
	 * oil/app log path, and a null value falls to oil/app.
	 */
	String category;
	public ArrayList<ResourceSummary> summaries = new ArrayList<ResourceSummary>();
	/**
	 * Created on the first install attempt and reused afterwards.
	 */
	private AppBiz installBiz;

	public AppAdapter(final Context context) {
		this.context = context;
	}

	/**
	 * Opens the system package installer for the summary's locally stored file, whose path AppBiz
	 * derives from the id plus the stored App record's local file and source. A blank path shows
	 * the app-not-found toast instead, and any exception on the way is logged and turned into a
	 * try-again toast rather than reaching the caller.
	 */
	void installApp(ResourceSummary resourceSummary) {
		try {
			if (installBiz == null)
				installBiz = new AppBiz(this.context);
			App app = installBiz.getAppBasicInfo(resourceSummary.getId());
			String path = installBiz.getLocalFilePath(resourceSummary.getId(),
					app.getLocalFile(), app.getSrc());
			if (org.apache.commons.lang3.StringUtils.isBlank(path))
				ToastUtil.showToast(context, context.getResources()
						.getString(R.string.app_not_found));
			else {
				Intent intent = new Intent();
				// The platform requires this flag when an activity is started from a context that
				// is not an Activity, and this context is not required to be one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		} catch (Exception e) {
			DebugLog.verbose(TAG, "installApp, exception:" + e.toString());
			ToastUtil
					.showToast(context, context.getString(R.string.try_again));
		}
	}

	/**
	 * Builds the OilItem handed to the oil components, with the summary id filling both leading
	 * arguments; null in gives null out.
	 */
	OilItem toOilItem(ResourceSummary summary) {
		if (summary == null)
			return null;
		return new OilItem(summary.getId(), summary.getId(), summary.getTitle(), summary.getSize(),
				summary.getRole(), summary.getEditorId(), summary.getWeekly(), true, summary.getDetailJson(),
				NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
	}

	/**
	 * A null name does nothing; any exception while resolving or starting the launch intent is
	 * logged and shown as the no-such-app toast.
	 */
	void launchApp(String pkgName) {
		if (pkgName != null)
			try {
				PackageManager packageManager = context.getPackageManager();
				Intent intent = packageManager
						.getLaunchIntentForPackage(pkgName);
				context.startActivity(intent);
			} catch (Exception e) {
				DebugLog.error(TAG, e.toString());
				ToastUtil.showToast(context,
						context.getString(R.string.no_such_app));
			}
	}

	public void setCategory(String s) {
		category = s;
	}

	/**
	 * Copies the entries into the adapter's own list, replacing earlier ones, then redraws; the
	 * list must not be null.
	 */
	public void updateData(List<ResourceSummary> list) {
		this.summaries.clear();
		this.summaries.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears both flags on every summary whose id matches, redrawing per match; it does not stop
	 * at the first match, so two summaries sharing id "a" are both cleared.
	 */
	public void onResourceUnselected(OilEntryWrapper OilEntryWrapper) {
		String selectedItemId = OilEntryWrapper.getOilEntry().getId();
		for (ResourceSummary model : summaries) {
			if (model.getId().equals(selectedItemId)) {
				model.setDefaultSelect(false);
				model.setOiling(false);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Marks only the first matching summary as selected and not oiling, so getView then shows open
	 * or install for it.
	 */
	public void onResourceSelected(OilEntryHolder oilEntryHolder) {
		String selectedItemId = oilEntryHolder.getOilEntry().getId();
		for (ResourceSummary model : summaries) {
			if (model.getId().equals(selectedItemId)) {
				model.setDefaultSelect(true);
				model.setOiling(false);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return summaries.size();
	}

	@Override
	public Object getItem(int position) {
		return summaries.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions double as ids, so an id is not tied to an entry across updateData calls.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder holder = null;
		// Only a freshly inflated row gets the one-time button setup; a recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			holder = new GameViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oil_app_item, null, false);

			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.coverView = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_cover);
			holder.introView = (TextView) convertView.findViewById(R.id.txt_intro);
			holder.staffView = (TextView) convertView.findViewById(R.id.txt_staff);
			holder.progressButton = (ProgressButton) convertView
					.findViewById(R.id.progress_btn);
			holder.progressButton.setMax(100);
			holder.progressButton
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.oil_yellow_background_color));
			holder.progressButton
					.setForeground(this.context.getResources().getColor(
							R.color.oil_foreground_color));
			holder.progressButton.setText(context
					.getResources().getString(R.string.oil));
			holder.progressButton.setTextSize(17);
			convertView.setTag(holder);
		} else
			holder = (GameViewHolder) convertView.getTag();
		final ResourceSummary resourceSummary = summaries.get(position);
		if (resourceSummary != null) {
			holder.titleView
					.setText(resourceSummary.getTitle() == null ? ""
							: resourceSummary.getTitle());
			holder.coverView.setImageURI(Uri.parse(resourceSummary.getCover()));
			holder.introView
					.setText(resourceSummary.getBrief() == null ? "" : resourceSummary.getBrief());
			holder.staffView.setText(FileSizeUtils.formatFileSize(resourceSummary
					.getSize()));
			// A recycled row may still carry the previous entry's disabled state and progress, so
			// both are reset before the branches apply this entry's state.
			holder.progressButton.setEnabled(true);
			holder.progressButton.setProgress(0);
			if (resourceSummary.isOiling()) {
				// Percent is drawn against the maximum of 100 set at inflation.
				holder.progressButton.setProgress(resourceSummary.getPercent());
				holder.progressButton.setText(context
						.getString(R.string.oiling));
				holder.progressButton
						.setBackgroundColor(context.getResources().getColor(R.color.oil_yellow_background_color));
				holder.progressButton.setEnabled(false);
			} else if ((AppBiz.isPackageInstalled(context,
					resourceSummary.getPackageName()))
					&& resourceSummary.isDefaultSelect()) {
				// Installed and selected: a full bar labelled open that launches the package.
				holder.progressButton.setText(context
						.getString(R.string.open));
				holder.progressButton.setProgress(100);
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.progressButton.setBackgroundColor(this.context
						.getResources().getColor(R.color.oil_foreground_color));
				holder.progressButton.setOnProgressButtonClickListener(new OpenClickListener(this, resourceSummary));
			} else if (resourceSummary.isDefaultSelect()
					&& !AppBiz.isPackageInstalled(context,
							resourceSummary.getPackageName())) {
				holder.progressButton.setBackgroundColor(this.context
						.getResources().getColor(R.color.oil_foreground_color));
				// Selected but not installed: a full bar labelled install; the listener may show
				// the auto-delete notice before installApp runs.
				holder.progressButton.setText(context
						.getString(R.string.install));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.progressButton.setProgress(100);
				holder.progressButton.setOnProgressButtonClickListener(new InstallClickListener(this, resourceSummary));
			} else if (!resourceSummary.isDefaultSelect()) {
				holder.progressButton.setBackgroundColor(this.context
						.getResources()
						.getColor(R.color.oil_yellow_background_color));
				// Neither selected nor oiling: the initial state, handled by GameOilCallback with
				// this row's holder.
				holder.progressButton.setText(context
						.getString(R.string.download));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.progressButton
						.setOnProgressButtonClickListener(new GameOilCallback(this, resourceSummary, holder));
			}
		}

		return convertView;
	}
}
