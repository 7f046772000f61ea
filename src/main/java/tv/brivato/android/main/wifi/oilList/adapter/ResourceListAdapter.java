/*
 * Shows the resource summaries of one WeeklySummary as cards with a cover, title, brief, size and
 * a ProgressButton. The button's text, colours, progress and click callback follow each summary's
 * defaultSelect and oiling flags and whether its package is installed. The list is copied in at
 * construction and replaced by updateSummary. installApp hands the local package file to an
 * ACTION_VIEW intent with the Android package mime type, and toOilItem builds an OilItem from a
 * summary.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.content.Intent;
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

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.R;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.db.App;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.utils.FileSizeUtils;

public class ResourceListAdapter extends BaseAdapter {

	/**
	 * Holds the adapter's own list of summary references; clearing or refilling it does not touch
	 * the WeeklySummary's list.
	 */
	private List<ResourceSummary> resources = new ArrayList<ResourceSummary>();
	private AppBiz appBiz;
	public static String TAG = ResourceListAdapter.class.getClass()
			.getSimpleName();
	Context context;

	/**
	 * A null summary, null list or empty list leaves the adapter with no rows.
	 */
	public ResourceListAdapter(Context context, WeeklySummary weeklySummary) {
		if (weeklySummary != null
				&& weeklySummary.getResourceSummaries() != null)
			if (weeklySummary.getResourceSummaries().size() > 0)
				resources.addAll(weeklySummary.getResourceSummaries());
		this.context = context;
		appBiz = new AppBiz(context);
	}

	/**
	 * Does nothing for a null package name. Any exception while resolving or starting the launch
	 * intent is logged and shown as a launch-failed toast.
	 */
	private void launchApp(String pkgName) {
		if (pkgName != null) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(pkgName);
				context.startActivity(intent);
			} catch (Exception e) {
				DebugLog.error(TAG, e.toString());
				ToastUtil.show(context, context.getString(R.string.launch_failed_tip));
			}
		}
	}

	void installApp(ResourceSummary summary) {
		try {
			if(appBiz==null){
				appBiz = new AppBiz(context);
			}
			// A missing App record makes the next line throw, and the catch below turns that into
			// the install-fail toast.
			App app = appBiz.getAppBasicInfo(summary.getId());
			String localUrl = appBiz.getLocalFilePath(summary.getId(),
					app.getLocalFile(), app.getSrc());
			// An empty or null local path shows the install-failed toast instead of starting the
			// intent.
			if (StringUtils.isEmpty(localUrl)) {
				ToastUtil.show(
						context, context.getResources().getString(R.string.install_app_failed));
			} else {
				Intent i = new Intent();
				// NEW_TASK lets the activity start even when context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(localUrl)),
						"application/vnd.android.package-archive");
				context.startActivity(i);
			}
		} catch (Exception e) {
			DebugLog.verbose(TAG, "installApp, exception:" + e.toString());
            ToastUtil.show(context, context.getString(R.string.install_handler_tip_fail));
		}
	}

    final OilItem toOilItem(ResourceSummary summary) {
        // A null summary gives null. Otherwise the summary id fills both of the first two
        // arguments, the flag is true, and the network code and package version are fixed
        // constants.
        return summary == null ? null : new OilItem(
                summary.getId(),
                summary.getId(),
                summary.getTitle(),
                summary.getSize(),
                summary.getRole(),
                summary.getEditorId(),
                summary.getWeekly(),
                true,
                summary.getDetailJson(),
                NetworkType.JYB.getCode(),
                BslOilBiz.PACKAGE_VERSION);
    }

	/**
	 * Unlike the constructor, this does not check for null, so a null summary or list throws. The
	 * old rows are cleared before the new ones are added.
	 */
	public void updateSummary(WeeklySummary summary) {
		resources.clear();
		resources.addAll(summary.getResourceSummaries());
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object getItem(int position) {
		return resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which ResourceItemClickListener relies on when it looks items up
		// by id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OilCardHolder holder = null;
		if (convertView == null) {
			holder = new OilCardHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oil_card_item_layout, null, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.cover = (SimpleDraweeView) convertView
					.findViewById(R.id.cover);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.progressButton = (ProgressButton) convertView
					.findViewById(R.id.progress_button);
			// Max, colours, default text and text size are set only when a card is inflated; the
			// branches below change text, colours and listener on each bind.
			holder.progressButton.setMax(100);
			holder.progressButton.setBackgroundColor(context.getResources()
					.getColor(R.color.oil_primary_color_selector_false));
			holder.progressButton.setForeground(context.getResources()
					.getColor(R.color.oil_accent_color_selector_true));
			holder.progressButton
					.setText(context.getResources().getString(R.string.start_oil));
			holder.progressButton.setTextSize(17);
			convertView.setTag(holder);
		} else {
			holder = (OilCardHolder) convertView.getTag();
		}

		// Views are recycled, so every field a branch sets must be reset on other paths.
		final ResourceSummary summary = resources.get(position);
		if (summary != null) {
			holder.title.setText(summary.getTitle() != null ? summary
					.getTitle() : "");
			holder.cover.setImageURI(Uri.parse(summary.getCover()));
			holder.size.setText(summary.getBrief() != null ? summary.getBrief()
					: "");
			// The view in the size field shows the brief text, and the view in the brief field
			// shows the size formatted by FileSizeUtils.
			holder.brief.setText(FileSizeUtils.formatFileSize(summary.getSize()));
			// Progress starts at 0 on each bind so a recycled card does not keep an earlier value.
			// Only the unselected, non-oiling branch leaves it there.
			holder.progressButton.setProgress(0);
			// The four branches cover every non-null summary: unselected ones go to the first or
			// last branch by oiling, and selected ones to the second or third by install state.
			// For example, an unselected summary oiling at 40 shows 40 percent, the oiling text
			// and no click callback.
			if (!summary.isDefaultSelect() && summary.isOiling()) {
				holder.progressButton.setProgress(summary.getPercent());
				holder.progressButton.setText(context
						.getString(R.string.oiling));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.task_install));
				holder.progressButton.setOnProgressButtonClickListener(null);
				holder.progressButton.setBackgroundColor(context.getResources()
						.getColor(R.color.oil_primary_color_selector_false));
			} else if(AppBiz.isPackageInstalled(context,summary.getPackageName())
					&& summary.isDefaultSelect()){
				holder.progressButton.setProgress(100);
				holder.progressButton.setText(context.getString(R.string.start_app));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.task_install));
				holder.progressButton.setBackgroundColor(context.getResources().getColor(R.color.oil_accent_color_selector_true));
				// Selected and installed: a full bar, the start-app text and an InstallCallback
				// for this summary.
				holder.progressButton.setOnProgressButtonClickListener(new InstallCallback(this,summary));
			} else if(summary.isDefaultSelect() && !AppBiz.isPackageInstalled(context,summary.getPackageName())){
				holder.progressButton.setProgress(100);
				holder.progressButton.setBackgroundColor(context.getResources().getColor(R.color.oil_accent_color_selector_true));
				holder.progressButton.setText(context.getString(R.string.task_install_btn));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.task_install));
				// Selected but not installed: a full bar, the install text and a
				// RemindDeleteCallback.
				holder.progressButton.setOnProgressButtonClickListener(new RemindDeleteCallback(this,summary));
			}
			else if (summary.isDefaultSelect() == false) {
				holder.progressButton.setBackgroundColor(context.getResources()
						.getColor(
								R.color.oil_primary_color_selector_false));
				holder.progressButton.setText(context
						.getString(R.string.task_cancel_btn));
				holder.progressButton.setTextColor(context.getResources().getColor(R.color.task_install));
				// Unselected and not oiling: progress stays 0, and the callback also receives the
				// holder.
				holder.progressButton.setOnProgressButtonClickListener(new RecommendOilListener(this,summary,holder));
			}
		}
		return convertView;
	}


}
