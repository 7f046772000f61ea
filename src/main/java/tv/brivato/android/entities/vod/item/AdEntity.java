/*
 * List item adding a label that can be read but has no setter.
 */
package tv.brivato.android.entities.vod.item;

public class AdEntity extends ListItem {
    private String label;

    public String getLabel() {
        return label;
    }
}
