/*
 * List item adding a label that can be set but not read.
 */
package tv.brivato.android.entities.vod.item;

public class ShortItem extends ListItem {
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }
}
