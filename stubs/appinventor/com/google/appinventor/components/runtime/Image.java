// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.ImageView;

/** A picture, placed on the screen it is created on. */
public class Image extends AndroidViewComponent {
    private final ImageView view;

    public Image(ComponentContainer container) {
        view = new ImageView(container.$context());
        container.$form().layout.addView(view);
    }

    @Override
    public View getView() {
        return view;
    }
}
