/*
 * List item for history entries, adding name, subtitle, image, summary, URL, remark and extra
 * text, where remark has only a setter. It replaces the inherited sequence accessors with its own
 * field.
 */
package tv.brivato.android.entities.vod.item;

public class HistoryItem extends ListItem {
    private String name;
    private String subtitle;
    private String image;
    private String summary;
    private String url;
    private String remark;
    private String extra;
    private int sequence2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Writes sequence2 instead of the inherited field, so the base field stays at its default and
     * getSequence here reads only this value.
     */
    @Override
    public void setSequence(int sequence) {
        this.sequence2 = sequence;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int getSequence() {
        return sequence2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Replaces a null extra with an empty string and keeps it, so callers never get null and later
     * reads skip the check.
     */
    public String getExtra() {

        if (extra == null){
            extra = "";
        }
        return extra;
    }
}
