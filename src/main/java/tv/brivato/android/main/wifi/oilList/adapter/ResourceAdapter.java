/*
 * Binds weekly summaries to horizontal cards with a title, cover and optional score, and turns
 * each cover tap into playback through VideoClickListener, which reads the package-private
 * context. Contents come from the constructor or updateData, both copying into the adapter's own
 * list.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

public class ResourceAdapter extends BaseAdapter {

	Context context;

	private List<ResourceSummary> summaries = new ArrayList<ResourceSummary>();

	/**
	 * Copies only a present, non-empty list; otherwise the adapter starts empty.
	 */
	public ResourceAdapter(Context context, WeeklySummary summary) {
		this.context = context;
		if (summary != null
				&& summary.getResourceSummaries() != null
				&& summary.getResourceSummaries().size() > 0)
		this.summaries.addAll(summary.getResourceSummaries());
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
		// Positions serve as ids.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResourceSummary summary = summaries.get(position);

		ResourceHolder holder = null;
		if (convertView == null) {
			holder = new ResourceHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oil_entry_horizontal_item, null, false);

			holder.title = (TextView) convertView.findViewById(2131558735);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.cover = (SimpleDraweeView) convertView
					.findViewById(2131558545);
			convertView.setTag(holder);
		} else {
			holder = (ResourceHolder) convertView.getTag();
		}

		holder.title.setText(summary.getTitle());
		holder.cover.setImageURI(Uri.parse(summary.getCover()));
		// A new listener per bind keeps a recycled cover tied to the summary now shown.
		holder.cover.setOnClickListener(new VideoClickListener(this, summary));
		// Empty or "0" scores hide the badge, yet the text is still set afterwards, so a hidden
		// badge holds that empty or "0" text.
		if (TextUtils.isEmpty(summary.getScore())
				|| "0".equals(summary.getScore())) {
			holder.score.setVisibility(View.GONE);
		} else {
			holder.score.setVisibility(View.VISIBLE);
		}
		holder.score.setText(summary.getScore());

		return convertView;
	}
}
