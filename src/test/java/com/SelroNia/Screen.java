/*
 * A test screen, built as a Robolectric activity. onCreate adds a 40 by 30 red Image to draw from,
 * an empty Image to show pages in, and the SelroNia component. Launch it through start, which
 * makes the storage folders first. Events reach dispatchEvent and are kept in order as "name
 * firstArgument" strings for tests to compare.
 */
package com.SelroNia;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** An app's screen: a red Image to draw on, one to show a page in, and SelroNia. */
public class Screen extends Form {
    /**
     * SelroNiaTest expects GetAsdPath to return exactly this path, with its trailing slash.
     */
    public static final String APP_FOLDER = "/storage/emulated/0/Android/data/com.SelroNia.demo/files/";
    public final List<String> events = new ArrayList<>();
    public Image drawing;
    public Image shown;
    public SelroNia selroNia;

    /** Starts a screen after making the phone folders that Robolectric lacks. */
    public static <T extends Screen> T start(Class<T> type) {
        new File("/mnt/sdcard").mkdirs();
        new File(APP_FOLDER).mkdirs();
        T screen = Robolectric.buildActivity(type).setup().get();
        // Runs work still queued on the main thread after setup, so the screen is settled before
        // tests use it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawing = new Image(this);
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ((ImageView) drawing.getView()).setImageBitmap(red);
        shown = new Image(this);
        selroNia = new SelroNia(this);
    }

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        events.add(eventName + " " + args[0]);
        return true;
    }
}
