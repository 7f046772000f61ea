/*
 * Restores the filter selections through the fragment, redraws the filter adapters and shows a
 * toast saying the reset succeeded; it starts no reload.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;

import tv.brivato.android.components.ToastUtil;

class ResetClickListener implements View.OnClickListener {
    final OnlineResourceFragment fragment;

    ResetClickListener(OnlineResourceFragment onlineId) {
        this.fragment = onlineId;
    }

    public void onClick(View view) {
        this.fragment.restoreSelection();
        this.fragment.notifyAdapters();
        ToastUtil.show(this.fragment.getActivity(), "重置成功！");
    }
}
