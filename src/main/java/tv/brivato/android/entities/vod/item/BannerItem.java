/*
 * List item adding a link and a name, both write-only since neither has a getter.
 */
package tv.brivato.android.entities.vod.item;

public class BannerItem extends ListItem {
    private String link;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
