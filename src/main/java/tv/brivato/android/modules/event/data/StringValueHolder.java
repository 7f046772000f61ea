/*
 * Payload carrying one string that is set at construction and never changed.
 */
package tv.brivato.android.modules.event.data;

public class StringValueHolder {

    private String value;

    public StringValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
