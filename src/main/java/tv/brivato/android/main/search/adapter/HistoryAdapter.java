/*
 * Backs a list of past search keywords. The adapter keeps its own copy of the words and inflates
 * one row per word, with a label and a delete icon. Each row gets a HistoryRemoveListener that
 * drops the word from this list and from the SearchBiz store.
 */
package tv.brivato.android.main.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.SearchBiz;

/**
 * 历史记录
 */
public class HistoryAdapter extends BaseAdapter {
	
	/**
	 * Package-private so that HistoryRemoveListener can remove entries directly. Every change to
	 * it is followed by notifyDataSetChanged.
	 */
	List<String> keywords = new ArrayList<String>();
	
	private Context context;
	/**
	 * Package-private for the same reason, since the remove listener calls removeSearchWord on it.
	 */
	SearchBiz history;
	
	public HistoryAdapter(Context context) {
		this.context = context;
		history = new SearchBiz(this.context);	
	}
	
	/**
	 * Clears only the displayed list. Nothing is removed from the SearchBiz store here.
	 */
	public void clearKeywords() {
		this.keywords.clear();	
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the elements, so later changes to the caller's list do not reach the adapter.
	 */
	public void setKeywords(List<String> keewords) {		
	    this.keywords.clear();
		this.keywords.addAll(keewords);		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return this.keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String keyword = this.keywords.get(position);
		HistoryViewHolder deviceItemViewHolder;

		if (convertView == null) {
			deviceItemViewHolder = new HistoryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item_history, null, false);
			deviceItemViewHolder.labelView = (TextView) convertView.findViewById(R.id.label);
			deviceItemViewHolder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(deviceItemViewHolder);
		} else {
			deviceItemViewHolder = (HistoryViewHolder) convertView.getTag();
		}
       
		deviceItemViewHolder.labelView.setText(keyword);	
		// The listener is rebuilt on every bind, because a recycled row would otherwise delete the
		// keyword it showed before.
		deviceItemViewHolder.deleteView.setOnClickListener(new HistoryRemoveListener(this,keyword));		
		return convertView;
	}

}
