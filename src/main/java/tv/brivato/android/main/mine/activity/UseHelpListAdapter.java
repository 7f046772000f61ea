/*
 * Backs the help list with the titles from ImageTextResourceManager.getTitles, read once in the
 * constructor. It inflates one text row per title and reuses rows through a UseHelpViewHolder kept
 * as each view's tag.
 */
package tv.brivato.android.main.mine.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;

/**
 * provide this adapter to show the list of all use-help
 */
public class UseHelpListAdapter extends BaseAdapter {

	final UseHelpListsAcitvity activity;

	private Context context;

	private int itemLayout = 2130903230;

	private List<String> items;

	public UseHelpListAdapter(UseHelpListsAcitvity outter, Context context) {
		super();
		activity = outter;
		this.context = context;
		// Titles are read only here, so the row count stays fixed for the life of this adapter.
		items = ImageTextResourceManager.getTitles(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row, so callers work from the position, as
		// UseHelpItemClickListener does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UseHelpViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is given. A recycled view already carries
		// its holder as its tag, so the findViewById lookup is skipped.
		if (convertView == null) {
			convertView = View.inflate(context, itemLayout, null);
			viewHolder = new UseHelpViewHolder(this);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.use_help_list_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UseHelpViewHolder) convertView.getTag();
		}
		String title = items.get(position);
		viewHolder.textView.setText(title);
		return convertView;
	}

}
