/*
 * List item carrying a single settable and readable text on top of the shared fields.
 */
package tv.brivato.android.entities.vod.item;

public class HeaderItem extends ListItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
