/*
 * List item for an app entry, adding name, cover, summary, URL and a selected flag on top of the
 * shared fields. The URL can be set but has no getter, and selected stays false until set.
 */
package tv.brivato.android.entities.vod.item;

public class AppItem extends ListItem {
    private boolean selected;
    private String cover;
    private String summary;
    private String url;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCover() {
        return cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isSelected() {
        return selected;
    }
}
