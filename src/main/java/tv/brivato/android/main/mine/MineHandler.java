/*
 * Applies UI updates for MineFragment from handler messages. Message 0 draws the storage bar and
 * its used and free labels, 1 shows the share label with the tip bar image, and 2 hides the label
 * and restores the plain bar.
 */
package tv.brivato.android.main.mine;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.utils.FileSizeUtils;
import tv.brivato.android.utils.WeakHandler;

class MineHandler extends WeakHandler<MineFragment> {
	public MineHandler(MineFragment owner) {
		super(owner);
	}

	@Override
	protected void onMessage(MineFragment owner, Message msg) {

		// Messages that arrive after the fragment has lost its activity are dropped, since the
		// resource lookups below need the activity.
		if (owner.getActivity() != null) {
			switch(msg.what) {
				case 0:
					// The used segment goes first, then free; StorageProgressTask sets both items
					// before it sends message 0.
					List<ProgressItem> items = new ArrayList<>();
					items.add(owner.usedStorageItem);
					items.add(owner.freeStorageItem);
					owner.storageUsedText.setText(String.format(
							owner.getActivity().getResources().getString(R.string.storage_used),
							FileSizeUtils.formatFileSize(owner.usedStorageItem.value.longValue())
					));
					owner.storageFreeText.setText(String.format(
							owner.getActivity().getResources().getString(R.string.storage_free),
							FileSizeUtils.formatFileSize(owner.freeStorageItem.value.longValue())
					));
					owner.storageView.setSegments(items);
					break;
				case 1:
					owner.shareLabel.setVisibility(View.VISIBLE);
					owner.setBarBackground(R.drawable.mine_bar_image_tip);
					break;
				case 2:
					owner.shareLabel.setVisibility(View.GONE);
					owner.setBarBackground(R.drawable.mine_bar_image);
					break;
				default:
					break;
			}
		}
	}
}
