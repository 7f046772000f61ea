/*
 * Maps action type strings to Action subclasses through one lazily created instance whose lookups
 * and registrations are synchronized. ResourceShareAction is registered up front under ROOT_ACTION
 * and under its simple class name.
 */
package tv.brivato.android.modules.hotspot.action.strategy;

import java.util.HashMap;

import tv.brivato.android.modules.hotspot.action.Action;
import tv.brivato.android.modules.hotspot.action.share.ResourceShareAction;

public class ActionFactory {

    private static ActionFactory            factory;

    private static final HashMap<String, Class<? extends Action>> actionMap = new HashMap<String, Class<? extends Action>>();

    public static final String ROOT_ACTION                                 = "rootaction";

    private ActionFactory(){

    }

    public static ActionFactory getInstance() {
        if (factory == null) synchronized (ActionFactory.class) {
            if (factory == null) {
                factory = new ActionFactory();
            }
        }
        return factory;
    }

    /**
     * Returns the registered class, not an instance, or null for a type that was never registered.
     */
    public synchronized Class<? extends Action> createAction(String type) {
        return actionMap.get(type);
    }

    /**
     * Registering a type that already exists replaces the earlier class.
     */
    public synchronized void registerAction(final String type, final Class<? extends Action> action) {
        actionMap.put(type, action);
    }

    static {
        // Both keys resolve to the same class.
        actionMap.put(ROOT_ACTION, ResourceShareAction.class);
        actionMap.put(ResourceShareAction.class.getSimpleName(), ResourceShareAction.class);
    }
}
