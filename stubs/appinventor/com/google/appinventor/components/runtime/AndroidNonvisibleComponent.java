// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

/** A component with no view, built on a screen. */
public abstract class AndroidNonvisibleComponent implements Component {
    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
