/*
 * Mutable payload holding a string list, stored and returned by reference without copying.
 */
package tv.brivato.android.modules.event.data;

import java.util.List;

public class StringListHolder {

    private List<String> values;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
