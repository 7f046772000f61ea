/*
 * Single callback that OilResourceView invokes when its oil button is clicked.
 */
package tv.brivato.android.components.oil;

public interface OilClickListener {
    void onButtonClick();
}
