/*
 * After each click it reads the adapter's all-selected status and updates the select-all text on
 * the adapter's fragment. The fragment is cast to DownloadFragment if it is one, otherwise to
 * OilBoxFragment.
 */
package tv.brivato.android.main.oilbox;

import android.view.View;

import tv.brivato.android.main.mine.oillist.DownloadFragment;

/**
 * 全选状态点击监听器
 * 点击后根据适配器的全选状态更新所在页面的全选按钮文字。
 */
class SelectClickListener implements View.OnClickListener {

	final OilBoxAdapter adapter;

	SelectClickListener(OilBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int status = this.adapter.isAllSelected();
		if (adapter.fragment instanceof DownloadFragment) {
			DownloadFragment f = (DownloadFragment) adapter.fragment;
			// Status 1 sets the text for all selected and 0 for not all; any other value leaves
			// the text unchanged.
			if (status == 1) {
				f.updateSelectAllText(true);
			} else if (status == 0) {
				f.updateSelectAllText(false);
			}
		} else {
			// Any fragment that is not a DownloadFragment is cast here, so it must be an
			// OilBoxFragment.
			OilBoxFragment f = (OilBoxFragment) adapter.fragment;
			if (status == 1) {
				f.updateSelectAllText(true);
			} else if (status == 0) {
				f.updateSelectAllText(false);
			}
		}
	}

}
