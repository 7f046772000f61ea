/*
 * Holds the title TextView of one help-list row, stored as that row view's tag.
 */
package tv.brivato.android.main.mine.activity;

import android.widget.TextView;

class UseHelpViewHolder {

	final UseHelpListAdapter adapter;

	TextView textView;

	UseHelpViewHolder(UseHelpListAdapter outter) {
		adapter = outter;
	}
}
