/*
 * Handles the right text in the edit header: it leaves edit mode, which restores the normal
 * header, and then hides that right text.
 */
package tv.brivato.android.main.mine;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.components.head.HeadView;

class HeadRightTextClickListener implements HeadButtonListener {

    final MineFavoriteFragment fragment;

    final HeadView headView;

    HeadRightTextClickListener(MineFavoriteFragment fragment, HeadView headView) {
        this.fragment = fragment;
        this.headView = headView;
    }

    @Override
    public void onClick(View view) {
        fragment.exitEditMode();
        headView.setRightTextGone();
    }
}
