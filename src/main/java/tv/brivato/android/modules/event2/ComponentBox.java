/*
 * Keeps an AppComponent but returns it as Object, so callers must cast it before use.
 */
package tv.brivato.android.modules.event2;

import tv.brivato.android.components.AppComponent;

public class ComponentBox {

    private Object component;

    public ComponentBox(AppComponent component) {
        this.component = component;
    }

    public Object getComponent() {
        return component;
    }

}
