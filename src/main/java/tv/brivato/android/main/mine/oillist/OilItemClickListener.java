package tv.brivato.android.main.mine.oillist;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

/**
 * One listener per row. Its action depends on which child view was clicked: the checkbox toggles
 * the row, the thumb (paused row) starts it, the status icon (waiting or running row) stops it, and
 * the action icon (not downloadable here) only shows a network toast.
 */
class OilItemClickListener implements View.OnClickListener {
    /** entry */
    OilEntry entry;
    /** holder */
    ViewHolder holder;

    public OilItemClickListener(OilEntryAdapter oilentryadapter, OilEntry entry, ViewHolder holder) {
        adapter = oilentryadapter;
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.cb_oil_entry_item_checkbox:
                adapter.toggleChecked(entry);
                break;

            case R.id.iv_oil_entry_item_thumb:
                adapter.downloadEntry(entry);
                break;

            case R.id.iv_oil_entry_item_status_icon:
                adapter.stopEntry(entry);
                break;

            case R.id.iv_oil_entry_item_action_icon:
                // Shows the disconnected message when there is no network, and otherwise the wifi
                // tip.
                if (NetworkUtils.getCurrentType() == NetworkType.NONE) {
                    ToastUtil.show(adapter.context, adapter.context.getString(R.string.download_network_disconnected));
                } else {
                    ToastUtil.show(adapter.context, adapter.context.getString(R.string.download_use_wifi_tip));
                }
                break;
        }
    }

    final OilEntryAdapter adapter;
}
