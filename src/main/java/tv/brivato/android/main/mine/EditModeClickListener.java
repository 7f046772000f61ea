/*
 * Head-button handler that enters edit mode only when the list has at least one row, since
 * getSelectedCount returns the total item count.
 */
package tv.brivato.android.main.mine;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class EditModeClickListener implements HeadButtonListener {

    final MineFavoriteFragment fragment;

    EditModeClickListener(MineFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getSelectedCount() > 0) {
            fragment.enterEditMode();
        }
    }
}
