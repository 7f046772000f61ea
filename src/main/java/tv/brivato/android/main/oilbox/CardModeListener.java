/*
 * Lets the card adapter ask its host whether list edit mode is on.
 */
package tv.brivato.android.main.oilbox;

public interface CardModeListener {
    boolean isEditMode();
}
