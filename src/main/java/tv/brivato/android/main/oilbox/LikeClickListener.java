/*
 * Click handler for an item's like button. It changes the button background at once, before any
 * result is known, then runs LikeTask to toggle and save that item's like state.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;
import android.widget.ImageView;

import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 点击喜欢听监听器
 */
class LikeClickListener implements View.OnClickListener {

	final OilBoxAdapter adapter;
	final ListItem item;
	final ImageView likeView;

	LikeClickListener(OilBoxAdapter adapter, ImageView likeView, ListItem item) {
		this.adapter = adapter;
		this.likeView = likeView;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		this.likeView.setBackgroundResource(2130837620);
		new LikeTask(adapter).execute(item);
	}

}
