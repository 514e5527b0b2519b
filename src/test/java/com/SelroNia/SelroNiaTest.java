/*
 * Robolectric tests of SelroNia, each on a fresh Screen from setUp. PDFs are written through the
 * PdfDocument shadow and checked by loading the file with PDFBox. Reading goes through the
 * PdfProcessor shadow and is checked by inspecting the bitmap placed in the shown Image. Events
 * are checked through the order of screen.events.
 */
package com.SelroNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelroNiaTest {
    private Screen screen;
    private SelroNia selroNia;

    @Before
    public void setUp() {
        screen = Screen.start(Screen.class);
        selroNia = screen.selroNia;
    }

    /**
     * Calls must come in this order: Create, then AddPage once per page, then Finish. AddPage
     * takes height before width, so each page here is 200 wide and 100 high.
     */
    private void makePdf(String name, int pages) throws Exception {
        selroNia.Create(name);
        for (int page = 0; page < pages; page++) {
            selroNia.AddPage(screen.drawing, 100, 200);
        }
        selroNia.Finish();
    }

    @Test
    public void reportsApiLevelAndCodeName() {
        // SDK_INT is forced to 30, so this checks that level 30 is reported with the code name
        // "R".
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        assertEquals(30, selroNia.GetApi());
        assertEquals("R", selroNia.GetSdkCodeName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void reportsScreenDensity() {
        // xhdpi is 320 dpi, and 320 / 160 gives a density of 2.0.
        assertEquals(2.0f, selroNia.Density(), 0f);
    }

    @Test
    public void copiesAssetIntoAppFolderOnce() throws Exception {
        assertEquals(Screen.APP_FOLDER, selroNia.GetAsdPath());
        File copy = new File(Screen.APP_FOLDER + "hello.txt");
        // The copy is deleted first so the first call really copies; the later write of "mine"
        // shows that a second call keeps an existing file as it is.
        copy.delete();
        assertEquals(copy.getPath(), selroNia.CopyFromAsset("hello.txt"));
        assertArrayEquals(screen.getAssets().open("hello.txt").readAllBytes(), Files.readAllBytes(copy.toPath()));
        Files.writeString(copy.toPath(), "mine");
        selroNia.CopyFromAsset("hello.txt");
        assertEquals("mine", Files.readString(copy.toPath()));
    }

    @Test
    public void writesLayoutPagesToSdcard() throws Exception {
        makePdf("two.pdf", 2);
        try (PDDocument pdf = Loader.loadPDF(new File("/mnt/sdcard/two.pdf"))) {
            assertEquals(2, pdf.getNumberOfPages());
            // Index 1 is the second page; width 200 and height 100 confirm the argument order of
            // AddPage.
            PDRectangle box = pdf.getPage(1).getMediaBox();
            assertEquals(200, box.getWidth(), 0f);
            assertEquals(100, box.getHeight(), 0f);
        }
        // Each AddPage fires AddedPage twice, false then true, so two pages give four events.
        assertEquals(List.of("AddedPage false", "AddedPage true", "AddedPage false", "AddedPage true"), screen.events);
        assertTrue(selroNia.FinishedPage());
    }

    @Test
    public void writesLayoutPagesToAppFolder() throws Exception {
        selroNia.Create10("ten.pdf");
        selroNia.AddPage10(screen.drawing, 100, 200);
        selroNia.Finish10();
        try (PDDocument pdf = Loader.loadPDF(new File(Screen.APP_FOLDER + "ten.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
        }
        assertEquals(List.of("AddedPage10 false", "AddedPage10 true"), screen.events);
    }

    @Test
    public void showsPageFromSdcard() throws Exception {
        makePdf("read.pdf", 2);
        selroNia.ReadPdf(screen.shown, "read.pdf", 1);
        assertEquals(2, selroNia.PageCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.shown.getView()).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(100, shown.getHeight());
        // The bitmap keeps the page's 200 by 100 size; a red pixel at (160, 15) and a non-red one
        // at (160, 50) show the drawing was copied onto the page and not over all of it.
        assertEquals(Color.RED, shown.getPixel(160, 15));
        assertTrue(shown.getPixel(160, 50) != Color.RED);
    }

    @Test
    public void showsPageFromAppFolder() throws Exception {
        selroNia.Create10("read10.pdf");
        selroNia.AddPage10(screen.drawing, 100, 200);
        selroNia.Finish10();
        selroNia.ReadPdf10(screen.shown, "read10.pdf", 0);
        assertEquals(1, selroNia.PageCount10());
        // No ReadPdf call has been made on this screen, yet PageCount gives 33, so it keeps its
        // own state apart from PageCount10.
        assertEquals(33, selroNia.PageCount());
    }

    @Test
    public void failsOnClosedDocumentAndMissingPages() throws Exception {
        makePdf("closed.pdf", 1);
        // Once Finish has run, AddPage throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> selroNia.AddPage(screen.drawing, 100, 200));
        // Index 1 lies past the only page, yet PageCount reports 1 afterwards, so the count is set
        // before the page is opened.
        assertThrows(IllegalArgumentException.class, () -> selroNia.ReadPdf(screen.shown, "closed.pdf", 1));
        assertEquals(1, selroNia.PageCount());
        assertThrows(FileNotFoundException.class, () -> selroNia.ReadPdf(screen.shown, "missing.pdf", 0));
        // Create accepts a path in a folder that does not exist; the failure only comes when
        // Finish writes the file.
        selroNia.Create("missing/x.pdf");
        assertThrows(FileNotFoundException.class, selroNia::Finish);
    }
}
