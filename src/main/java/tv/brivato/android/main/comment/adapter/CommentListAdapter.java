/*
 * Shows comments as list rows: the adapter works directly on the list passed to its constructor,
 * and clear, addAll and addFirst change that list without refreshing the view, so callers must
 * call notifyDataSetChanged afterwards. getView inflates a row only once, caches its child views
 * in a ViewHolder tag and fills them from the comment at that position.
 */
package tv.brivato.android.main.comment.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.DateUtil;

public class CommentListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;

	public CommentListAdapter(Context context,
			List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void clear() {
		comments.clear();
	}

	public void addAll(List<Comment> comments) {
		this.comments.addAll(comments);
	}
	
	/**
	 * Inserts at index 0 so the comment appears as the first row.
	 */
	public void addFirst(Comment comment){
	    comments.add(0, comment);
	}
 
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int index) {
		// Rows cannot be fetched through getItem or told apart by id; callers read from their own
		// list instead.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.comment_lyt,
					null);
			holder = new ViewHolder(this);
			holder.avatar = (SimpleDraweeView) contentView
					.findViewById(R.id.avatar);
			holder.username = (TextView) contentView
					.findViewById(R.id.username);
			holder.time = (TextView) contentView.findViewById(R.id.comment_time);
			holder.content = (TextView) contentView.findViewById(R.id.content);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// 此处已经对时间进行了格式化
		Comment comment = comments.get(index);
		// addtime holds seconds; the 1000L factor makes the product a long, so 1,500,000,000
		// becomes 1,500,000,000,000 milliseconds without int overflow.
		String addTime = DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss", comment.getAddtime()*1000L);
		DebugLog.verbose("CommentListAdapter", "评论时间" + addTime);
		String facePath = comment.getFaceimg();
		holder.avatar.setImageURI(Uri.parse(facePath));
		holder.username.setText(comment.getUsername());
		holder.time.setText(addTime);
		holder.content.setText(comment.getYextxt());

		return contentView;
	}
}
