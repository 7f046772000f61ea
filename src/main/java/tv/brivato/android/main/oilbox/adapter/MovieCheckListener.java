/*
 * Mirrors a movie row's checkbox into its ListItem through setVip. MovieItemAdapter creates a
 * fresh one on every bind, so it always targets the row's current item.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CompoundButton;

import tv.brivato.android.entities.vod.item.ListItem;

class MovieCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MovieItemAdapter owner;
    final ListItem item;

    MovieCheckListener(MovieItemAdapter owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        item.setVip(checked);
    }

}
