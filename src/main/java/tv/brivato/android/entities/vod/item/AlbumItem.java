/*
 * List item that adds a settable and readable name to the shared fields.
 */
package tv.brivato.android.entities.vod.item;

public class AlbumItem extends ListItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
