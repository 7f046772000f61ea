/*
 * Base for per-row widget holders; id holds a card id when a factory sets it.
 */
package tv.brivato.android.main.oilbox.factory;

public class ViewHolder {
    public String id;
}
