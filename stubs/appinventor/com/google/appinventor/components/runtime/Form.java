// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/** An app's screen: shows its visible components one below the other. */
public class Form extends Activity implements ComponentContainer {
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    public Activity $context() {
        return this;
    }

    public Form $form() {
        return this;
    }

    /** An app's screen overrides this to handle the events of its components. */
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        return false;
    }
}
