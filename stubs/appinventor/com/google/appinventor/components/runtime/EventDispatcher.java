// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

/** Hands a component's events to its screen. */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static boolean dispatchEvent(Component component, String eventName, Object... args) {
        return ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
    }
}
