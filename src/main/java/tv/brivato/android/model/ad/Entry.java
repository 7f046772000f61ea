package tv.brivato.android.model.ad;

/**
 * One element of an ad's entries JSON (the "l" list): the logo image and the protocol, i.e. the
 * address the ad opens.
 */
public class Entry {

    private String image;
    /**
     * This field is read from the JSON key "protocol", so the setter name must stay setProtocol.
     */
    private String protocol;

    public String getImage() {
        return image;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
