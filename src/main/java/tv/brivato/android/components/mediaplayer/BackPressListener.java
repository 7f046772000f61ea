/*
 * Click listener that sends a tap to the back handling of the owner's context. That context must
 * be a PlayActivity, or the cast throws.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.main.player.PlayActivity;

class BackPressListener implements View.OnClickListener {

    final AdPlayController owner;

    BackPressListener(AdPlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((PlayActivity) owner.context).onBackPressed();
    }
}
