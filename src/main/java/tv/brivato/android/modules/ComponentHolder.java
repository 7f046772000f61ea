/*
 * Wraps an AppComponent but hands it back as a plain Object, so callers must cast it to use it.
 */
package tv.brivato.android.modules;

import tv.brivato.android.components.AppComponent;

public class ComponentHolder {

	private Object component;

	public ComponentHolder(AppComponent component) {
		this.component = component;
	}

	public Object getComponent() {
		return component;
	}

}
