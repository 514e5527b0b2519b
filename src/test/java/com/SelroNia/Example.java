/*
 * Runs each SelroNia block once on a Robolectric screen and prints the block's name with its
 * result. Blocks that return nothing print "done", and a block that throws prints its exception.
 * The PDF name, number of pages, page to read and page size come from system properties, with
 * defaults. It writes a PDF with Create, AddPage and Finish and reads one page back with ReadPdf.
 * It then repeats that order with the blocks ending in 10, whose file lies in the folder from
 * GetAsdPath.
 */
package com.SelroNia;

import android.widget.ImageView;

import com.google.appinventor.components.runtime.Component;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the extension's blocks in order on a screen, as an app does, and prints each result. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Prints each event instead of keeping it in the events list; only the first argument is
     * shown, so every event must carry at least one.
     */
    public static class PrintingScreen extends Screen {
        @Override
        public boolean dispatchEvent(Component component, String eventName, Object... args) {
            System.out.println(eventName + ": " + args[0]);
            return true;
        }
    }

    /**
     * Catching every exception lets the run go on after a failing block, and a Callable also fits
     * blocks that throw checked exceptions.
     */
    private static void print(String block, Callable<Object> run) {
        try {
            Object result = run.call();
            System.out.println(block + ": " + (result == null ? "done" : result));
        } catch (Exception e) {
            System.out.println(block + ": " + e);
        }
    }

    @Test
    public void run() {
        String pdf = System.getProperty("pdf", "example.pdf");
        int pages = Integer.getInteger("pages", 2);
        int page = Integer.getInteger("page", 1);
        int height = Integer.getInteger("height", 300);
        int width = Integer.getInteger("width", 200);
        Screen screen = Screen.start(PrintingScreen.class);
        SelroNia s = screen.selroNia;
        ImageView shown = (ImageView) screen.shown.getView();
        print("GetApi", s::GetApi);
        print("GetSdkCodeName", s::GetSdkCodeName);
        print("Density", s::Density);
        print("GetAsdPath", s::GetAsdPath);
        print("CopyFromAsset", () -> s.CopyFromAsset(System.getProperty("asset", "hello.txt")));
        print("Create", () -> { s.Create(pdf); return null; });
        for (int i = 0; i < pages; i++) {
            print("AddPage", () -> { s.AddPage(screen.drawing, height, width); return null; });
        }
        print("Finish", () -> { s.Finish(); return "/mnt/sdcard/" + pdf; });
        // Page numbers start at 0, as SelroNiaTest shows, so the default page 1 needs pages to be
        // at least 2; the printed bounds are those of the drawable ReadPdf put in the shown Image.
        print("ReadPdf", () -> { s.ReadPdf(screen.shown, pdf, page); return shown.getDrawable().getBounds(); });
        print("PageCount", s::PageCount);
        print("FinishedPage", s::FinishedPage);
        print("Create10", () -> { s.Create10(pdf); return null; });
        for (int i = 0; i < pages; i++) {
            print("AddPage10", () -> { s.AddPage10(screen.drawing, height, width); return null; });
        }
        print("Finish10", () -> { s.Finish10(); return s.GetAsdPath() + pdf; });
        print("ReadPdf10", () -> { s.ReadPdf10(screen.shown, pdf, page); return shown.getDrawable().getBounds(); });
        print("PageCount10", s::PageCount10);
        print("FinishedPage10", s::FinishedPage10);
    }
}
