/*
 * Turns a CardData and a convertView into the row view to show.
 */
package tv.brivato.android.main.oilbox.factory;

import android.view.View;

import tv.brivato.android.entities.oilbox.carddata.CardData;

public interface ViewFactory {
    View getView(View convertView, CardData cardData);
}
