/*
 * Click listener for the parent fragment's status overlay; its onClick is empty, so taps there
 * trigger nothing.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;

class StatusBarClickListener implements View.OnClickListener {
    final OnlineBoxFragment fragment;

    StatusBarClickListener(OnlineBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
