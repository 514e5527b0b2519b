// Stands in for the App Inventor runtime, which can't be had here.
package com.google.appinventor.components.runtime;

/** What every component is. */
public interface Component {
}
