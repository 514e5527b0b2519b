// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What components are created on. */
public interface ComponentContainer {
    Activity $context();

    Form $form();
}
