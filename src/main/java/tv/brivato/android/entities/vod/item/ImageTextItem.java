/*
 * List item adding enabled and hidden flags on top of the shared fields; both stay false until
 * set.
 */
package tv.brivato.android.entities.vod.item;

public class ImageTextItem extends ListItem {

    private boolean enabled;
    private boolean hidden;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
