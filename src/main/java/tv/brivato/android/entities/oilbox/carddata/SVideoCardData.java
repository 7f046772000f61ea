package tv.brivato.android.entities.oilbox.carddata;

/**
 * Short video card; it adds nothing to the shared card fields and exists so views and lists can
 * tell short videos apart by class.
 */
public class SVideoCardData extends CardData {
}
