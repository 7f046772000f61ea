/*
 * Builds the two episode pickers and queues episode downloads from them. Both pickers hand their
 * select-all button to downloadAll. It first checks that something is left to download and that
 * free storage covers it. It then turns each pending episode into its own item, which is saved for
 * later on mobile data or from a BF box, and otherwise started with the others in a single
 * OilManager call.
 */
package tv.brivato.android.components.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.episode.adapter.OilEpisodeListAdapter;
import tv.brivato.android.components.episode.adapter.OilEpisodePopupAdapter;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.movie.EpisodeCallback;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.network.NetworkUtils;

/**
 * Shows the episode picker for downloading a multi-episode movie and starts the chosen episodes
 * through OilManager: a bottom sheet for the portrait page, a right-hand panel over the
 * full-screen player. Each episode is oiled as a copy of the movie's item with id
 * "&lt;resourceId&gt;-&lt;idx&gt;".
 */
public class EpisodeDownloadHelper {

	/**
	 * Only static helpers, so no instances are made.
	 */
	private EpisodeDownloadHelper() {
	}

	/**
	 * Portrait page: bottom sheet of episodes; closing it asks the callback (the play activity) to
	 * refresh its episode list so the new download states show.
	 */
	public static void download(final Context context, final OilItem oilItem, final List<OilEpisodes> episodes,
			int typeId, final EpisodeCallback callback) {
		View layout = LayoutInflater.from(context).inflate(R.layout.movie_download_episode_view, null);
		// Built non-focusable and made focusable on the next line, so the sheet takes key events
		// and the back key below reaches it.
		final PopupWindow pop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);
		// The inflated root must itself be focusable, in touch mode too, for its key listener to
		// receive the back key.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back closes the sheet and is consumed; every other key passes through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The callback may be null, in which case closing only dismisses.
				if (callback != null) {
					callback.onRefresh();
				}
			}
		});
		ImageView closeBtn = (ImageView) layout.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		Button allSelectBtn = (Button) layout.findViewById(R.id.all_select_button);
		allSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before queuing, so the dismiss listener's refresh runs as part of this
				// click.
				pop.dismiss();
				downloadAll(context, oilItem, episodes);
			}
		});
		GridView gridView = (GridView) layout.findViewById(R.id.episodeGridView);
		// Variety shows get one column, presumably because their entries are longer; the other
		// types keep the layout's own column count.
		if (typeId == MovieType.VARIETY.getCode()) {
			gridView.setNumColumns(1);
		}
		// The adapter receives the popup and the movie's item along with the episodes.
		gridView.setAdapter(new OilEpisodePopupAdapter(context, episodes, oilItem, pop, typeId));
		pop.setAnimationStyle(R.style.app_toast_anim);
		pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Full-screen player: a panel slid in from the right over parentView (the player controller);
	 * outside touches close it.
	 */
	public static void startDownload(final Context context, final OilItem oilItem, final List<OilEpisodes> episodes,
			int typeId, View parentView) {
		View layout = LayoutInflater.from(context).inflate(R.layout.movie_download_episode_fullscreen, null);
		final PopupWindow pop = new PopupWindow(layout,
				context.getResources().getDimensionPixelSize(R.dimen.dimen_400), LayoutParams.MATCH_PARENT, true);
		pop.setTouchable(true);
		// Together with the background drawable, outside touches dismiss this popup.
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(
				context.getResources().getColor(R.color.translucence_black_episodecard)));
		Button allSelectBtn = (Button) layout.findViewById(R.id.all_select_button);
		allSelectBtn.setBackgroundResource(R.drawable.episode_landscape_download_yes_backgroud);
		ImageView backButton = (ImageView) layout.findViewById(R.id.button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		allSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				downloadAll(context, oilItem, episodes);
			}
		});
		GridView gridView = (GridView) layout.findViewById(R.id.episodeGridView);
		// One column for variety shows, five for the rest.
		gridView.setNumColumns(typeId == MovieType.VARIETY.getCode() ? 1 : 5);
		gridView.setAdapter(new OilEpisodeListAdapter(context, episodes, oilItem, typeId));
		pop.setAnimationStyle(R.style.PopupAnimation);
		// Anchored on the player controller and pinned to the right edge.
		pop.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
	}

	/**
	 * Select-all: every episode neither downloaded nor oiling is queued. On mobile data or from a
	 * BF box the items are only saved with status 3; otherwise they start as one batch.
	 */
	static void downloadAll(Context context, OilItem oilItem, List<OilEpisodes> episodes) {
		// Sums only episodes that are neither downloaded nor already oiling. For example, with one
		// downloaded episode of 100 and two pending of 200 and 300, size becomes 500.
		long size = 0;
		for (OilEpisodes episode : episodes) {
			if (!episode.isDownload() && !episode.isOiling()) {
				size += episode.getSize();
			}
		}
		// Zero means nothing is left to queue, or the pending episodes report no size; a prompt is
		// shown and nothing is saved or started.
		if (size == 0) {
			ToastUtil.showToast(context, context.getResources().getString(R.string.episode_download_prompt));
			return;
		}
		// Refuses the whole batch if it would not fit in free storage; no partial queuing happens.
		if (OilResourceFragment.getAvailableStorage(context) - size < 0) {
			OilResourceFragment.showStorageToast(context);
			return;
		}
		boolean mobile = NetworkUtils.isMobileConnected(context);
		boolean fromBfBox = context instanceof PlayActivity && ((PlayActivity) context).fromBfBox;
		// Mobile data takes precedence for the toast, but both cases take the save-only branch
		// below.
		if (mobile) {
			ToastUtil.showToast(context, context.getString(R.string.mobile_connectivity_alert));
		} else if (fromBfBox) {
			ToastUtil.showToast(context, context.getResources().getString(R.string.add_pinned));
		}
		List<OilItem> toStart = new ArrayList<OilItem>();
		for (OilEpisodes episode : episodes) {
			if (episode.isDownload() || episode.isOiling()) {
				continue;
			}
			// Each episode gets its own item built from the movie's item, so the shared one is not
			// changed here.
			OilItem item = new OilItem(oilItem);
			item.setEpisode(episode.getIdx());
			item.setTotalSize(episode.getSize());
			// The id joins resource id and index, e.g. resource "abc" and episode 4 give "abc-4".
			item.setId(oilItem.getResourceId() + "-" + episode.getIdx());
			if (mobile || fromBfBox) {
				if (fromBfBox) {
					item.setP2PFile(true);
					item.setDecrypt(false);
				}
				// Saved with status 3 and a creation time instead of being started.
				item.setStatus(3);
				item.setCTime(System.currentTimeMillis());
				OilBiz.getInstance(context).saveOilItem(item);
			} else {
				toStart.add(item);
			}
			// Marked oiling in both branches, so a second select-all skips it.
			episode.setIsOiling(true);
		}
		if (!toStart.isEmpty()) {
			// Only episodes for the start branch reach OilManager, in one call; when everything
			// was saved, nothing is started.
			OilManager.getInstance(context).startOil(toStart.toArray(new OilItem[toStart.size()]), null);
		}
	}
}
