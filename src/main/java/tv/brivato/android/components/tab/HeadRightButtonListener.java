/*
 * Handles the head bar's right button for TabFragment: it puts the current tab into edit mode only
 * when isCurrentFragmentLoaded is false and getCurrentItemState is above 0. Both return false and
 * 0 on the last tab, so getCurrentFragment is never reached there.
 */
package tv.brivato.android.components.tab;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class HeadRightButtonListener implements HeadButtonListener {

    final TabFragment fragment;

    HeadRightButtonListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View rightView) {

        if (!fragment.isCurrentFragmentLoaded() && fragment.getCurrentItemState() > 0) {
            fragment.getCurrentFragment().enterEditMode();
        }

    }
}
