/*
 * Reports the fragment's editMode as the checked state, reading the field live on each call.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.main.oilbox.Checkable;

class EditModeChecker implements Checkable {

    EditModeChecker(OilEntryFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public boolean isChecked() {
        return downloadFragment.editMode;
    }

    final OilEntryFragment downloadFragment;
}
