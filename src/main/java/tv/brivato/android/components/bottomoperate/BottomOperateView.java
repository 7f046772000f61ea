package tv.brivato.android.components.bottomoperate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import tv.brivato.android.R;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.main.comment.CommentOperate;
import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.log.DebugLog;

/**
 * Bottom bar under the players and the image-text detail: comment, like and share controls for
 * one resource. Comment opens the comment screen (through log-in when signed out), like toggles
 * the stored like (1 liked, 2 not) and posts a LikeStatusEvent, share sends the resource through
 * the system chooser.
 */
public class BottomOperateView extends LinearLayout {

	private static final String TAG = "BottomOperateView";

	private String resourceId;
	private TextView commentView;
	private TextView likeView;
	private TextView shareView;
	/**
	 * 1 liked, 2 unliked, 0 when nothing is stored for the resource.
	 */
	private int likeStatus;

	public BottomOperateView(Context context) {
		super(context);
		init();
	}

	public BottomOperateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		commentView = addControl(getContext().getString(R.string.comment));
		likeView = addControl(getContext().getString(R.string.like_yes));
		shareView = addControl(getContext().getString(R.string.share_describeText));
		commentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resourceId != null) {
					CommentOperate.startComment(getContext(), resourceId);
				}
			}
		});
		likeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resourceId != null) {
					new LikeToggleTask(resourceId).execute();
				}
			}
		});
		shareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	private TextView addControl(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return view;
	}

	/** Binds the bar to a resource and loads its current like state. */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
		if (resourceId != null) {
			new LikeLoadTask(resourceId).execute();
		}
	}

	/** Turns every control off (used when the bar is hidden for online play). */
	public void disableOperations() {
		commentView.setEnabled(false);
		likeView.setEnabled(false);
		shareView.setEnabled(false);
	}

	private void updateLikeView() {
		// Only 1 shows as selected. 0 (never liked) and 2 look the same.
		likeView.setSelected(likeStatus == 1);
	}

	private void share() {
		if (resourceId == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the resource id itself.
		intent.putExtra(Intent.EXTRA_TEXT, resourceId);
		Intent chooser = Intent.createChooser(intent, getContext().getString(R.string.share_describeText));
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(getContext() instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(chooser);
	}

	/** Reads the stored like status off the UI thread. */
	private class LikeLoadTask extends AsyncTask<Void, Void, Integer> {
		private final String id;

		LikeLoadTask(String id) {
			this.id = id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Like like = new LikeBiz(getContext()).getLike(id);
			return like == null ? 0 : like.getStatus();
		}

		@Override
		protected void onPostExecute(Integer status) {
			// The bar may have been bound to another resource while this ran, so a result for an
			// older id is dropped.
			if (id.equals(resourceId)) {
				likeStatus = status;
				updateLikeView();
			}
		}
	}

	/** Flips the like (1 liked, 2 unliked), saves it with its item details and announces it. */
	private class LikeToggleTask extends AsyncTask<Void, Void, Boolean> {
		private final String id;
		private int status;

		LikeToggleTask(String id) {
			this.id = id;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			LikeBiz likeBiz = new LikeBiz(getContext());
			Like like = likeBiz.getLikeById(id);
			if (like == null) {
				like = new Like();
				like.setId(id);
			}
			// Any status other than 1 becomes 1. A stored 1 becomes 2 and a 2 becomes 1.
			status = like.getStatus() == 1 ? 2 : 1;
			like.setStatus(status);
			like.setTime(System.currentTimeMillis());
			ChannelType type = ChannelType.getType(id);
			like.setType(type.getType());
			// Only saveLike's result decides below whether the toggle took effect.
			likeBiz.saveLikeByType(id, type, like);
			return likeBiz.saveLike(like);
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			DebugLog.debug(TAG, "like " + id + " -> " + status + ", saved=" + saved);
			// A failed save changes nothing on screen and posts no event.
			if (saved) {
				if (id.equals(resourceId)) {
					likeStatus = status;
					updateLikeView();
				}
				// This is posted even when the bar has moved on to another resource, so listeners
				// still learn of the change.
				EventBus.getDefault().post(new LikeStatusEvent(id, status));
			}
		}
	}
}
