/*
 * Holds an app's icon string, a second icon string and a list of screenshot entries, bound to JSON
 * by Jackson.
 */
package tv.brivato.android.model.app;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AppImageDto {

    private String icon;
    private String localIcon;
    private List<AppScreenShotDto> screenshot;

    public String getIcon() {
        return icon;
    }

    /**
     * Both accessors name local_icon, so that key fills and writes localIcon; icon and screenshot
     * keep their Java names as keys.
     */
    @JsonProperty("local_icon")
    public String getLocalIcon() {
        return localIcon;
    }

    public List<AppScreenShotDto> getScreenshot() {
        return screenshot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("local_icon")
    public void setLocalIcon(String localIcon) {
        this.localIcon = localIcon;
    }

    public void setScreenshot(List<AppScreenShotDto> screenshot) {
        this.screenshot = screenshot;
    }

}
