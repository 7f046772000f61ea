/*
 * A card variant that adds only a protocol string to the shared CardData fields.
 */
package tv.brivato.android.entities.oilbox.carddata;

public class AdCardData extends CardData {

    private String  protocol;
    
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    
    public String getProtocol() {
        return protocol;
    }
}
