/*
 * Caches one row's child views so a recycled row is refilled without calling findViewById again.
 */
package tv.brivato.android.main.comment.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder {
	final CommentListAdapter adapter;
	SimpleDraweeView avatar;
	TextView username;
	TextView time;
	TextView content;

	ViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
