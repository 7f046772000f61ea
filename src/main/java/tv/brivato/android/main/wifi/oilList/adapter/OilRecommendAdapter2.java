/*
 * Shows weekly recommended summaries as full-width cards with a cover, title, image count and
 * state icon. Each bind gives the cover a CardClickListener and, for entries neither selected nor
 * oiling, gives the icon a DownloadClickListener; both read this adapter's package-private
 * context, and they also use downloadBiz and toOilItem respectively. The icon mirrors each
 * summary's default-select and oiling flags, which DownloadClickListener sets before the next
 * redraw.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.network.NetworkType;

public class OilRecommendAdapter2 extends BaseAdapter {
	public static String TAG = OilRecommendAdapter2.class.getClass()
			.getSimpleName();

	Context context;
	/**
	 * Lets CardClickListener decide whether the detail page opens in p2p mode.
	 */
	ImageAlbumBiz downloadBiz;

	private List<ResourceSummary> summaries = new ArrayList<ResourceSummary>();

	/**
	 * Copies the weekly list only when it exists and is non-empty; otherwise the adapter starts
	 * empty.
	 */
	public OilRecommendAdapter2(Context context, WeeklySummary weeklySummary) {
		if (weeklySummary != null && weeklySummary.getResourceSummaries() != null && weeklySummary.getResourceSummaries().size()>0)
			this.summaries.addAll(weeklySummary.getResourceSummaries());
		this.context = context;
		this.downloadBiz = new ImageAlbumBiz(context);
	}

	/**
	 * Builds the OilItem that DownloadClickListener saves or starts; null yields null.
	 */
	OilItem toOilItem(ResourceSummary summary) {
		if (summary == null)
			return null;
		return new OilItem(summary.getId(), summary.getId(), summary.getTitle(), summary.getSize(),
				summary.getRole(), summary.getEditorId(), summary.getWeekly(), true, summary.getDetailJson(),
				NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
	}

	/**
	 * Replaces the contents and redraws; the summary and its list must be non-null.
	 */
	public void updateData(WeeklySummary summary) {
		this.summaries.clear();
		this.summaries.addAll(summary.getResourceSummaries());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.summaries.size();
	}

	@Override
	public Object getItem(int position) {
		return this.summaries.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OilRecommendHolder holder = null;
		if (convertView == null) {
			holder = new OilRecommendHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oil_resource_item, null, false);
			holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
			// Screen metrics come through the context, which therefore has to be an Activity for
			// the cast; sizing happens once per inflated row.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int width = dm.widthPixels;
			ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
			params.width = width;
			// A 1080-pixel-wide screen gives a 1080 by 810 cover.
			params.height = (int) (width * 0.75); // 宽高比为4:3
			holder.cover.setLayoutParams(params);

			holder.title = (TextView) convertView.findViewById(2131558723);
			holder.count = (TextView) convertView.findViewById(R.id.img_count);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.state_icon);

			convertView.setTag(holder);
		} else {
			holder = (OilRecommendHolder) convertView.getTag();
		}

		final ResourceSummary resourceSummary = summaries.get(position);
		if (resourceSummary != null) {
			holder.cover.setImageURI(Uri.parse(resourceSummary.getCover()));
			holder.title
					.setText(resourceSummary.getTitle() == null ? "" : resourceSummary.getTitle());
			holder.count.setText(String.format(context.getString(R.string.img_count_desc), resourceSummary.getImageCount()));
			// Count and icon are measured first so their widths are known, and the title gets the
			// rest: a 1080 cover, 120 count, 60 icon and 30 padding leave 870 pixels.
			holder.count.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.stateIcon.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int maxTextWidth = holder.cover.getLayoutParams().width - holder.count.getMeasuredWidth() - holder.stateIcon.getMeasuredWidth()
					- context.getResources().getDimensionPixelSize(R.dimen.holder_left_bottom_padding);
			holder.title.setMaxWidth(maxTextWidth);
			// 重新启用holder
			holder.stateIcon.setEnabled(true);
			// A fresh listener on every bind makes a recycled cover open the summary it now shows.
			holder.cover.setOnClickListener(new CardClickListener(this, resourceSummary));

			// Selected and oiling entries get a disabled icon, so a listener left from an earlier
			// bind cannot fire; only the remaining case attaches DownloadClickListener.
			if (resourceSummary.isDefaultSelect()) {
				holder.stateIcon.setImageResource(R.drawable.ic_selected_state);
				holder.stateIcon.setEnabled(false);
			} else if (!resourceSummary.isDefaultSelect() && resourceSummary.isOiling()) {
				holder.stateIcon.setImageResource(R.drawable.ic_oiling_state);
				holder.stateIcon.setEnabled(false);
			} else if (!resourceSummary.isDefaultSelect()) {
				holder.stateIcon.setImageResource(R.drawable.ic_to_be_selectd_state);
				holder.stateIcon.setOnClickListener(new DownloadClickListener(this, resourceSummary));
			}
		}

		return convertView;
	}
}
