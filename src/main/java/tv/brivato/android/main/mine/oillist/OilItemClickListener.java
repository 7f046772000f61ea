package tv.brivato.android.main.mine.oillist;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

/**
 * One listener per row. Its action depends on which child view was clicked. The delete button only
 * shows a network toast.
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

            case R.id.check_in:
                adapter.toggleChecked(entry);
                break;

            case R.id.download_btn:
                adapter.downloadEntry(entry);
                break;

            case R.id.stop_btn:
                adapter.stopEntry(entry);
                break;

            case R.id.delete_btn:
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
