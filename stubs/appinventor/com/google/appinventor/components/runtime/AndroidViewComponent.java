// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

import android.view.View;

/** A component that shows a view. */
public abstract class AndroidViewComponent implements Component {
    public abstract View getView();
}
