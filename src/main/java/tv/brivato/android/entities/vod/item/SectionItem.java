/*
 * List item adding a second title and description; title2 has only a setter, while description2
 * can also be read.
 */
package tv.brivato.android.entities.vod.item;

public class SectionItem extends ListItem {
    private String title2;
    private String description2;

    public String getDescription2() {
        return description2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }
}
