// Stands in for the phone's PDF engine behind PdfRenderer (PdfProcessor on SDK 35), which
// Robolectric lacks: PDFBox opens the file behind the descriptor and renders its pages.
package pdfengine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
    private PDDocument pdf;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The stream is left open: the descriptor belongs to the caller.
        pdf = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages() {
        return pdf.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return (int) pdf.getPage(page).getMediaBox().getWidth();
    }

    @Implementation
    protected int getPageHeight(int page) {
        return (int) pdf.getPage(page).getMediaBox().getHeight();
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    /** Renders the whole page scaled to the bitmap's width. */
    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform,
            RenderParams params, boolean renderFormFields) throws IOException {
        // The clip and transform arguments are ignored, unlike PdfRenderer, which applies them
        // and, when both are null, stretches the page to fill the whole bitmap.
        PDRectangle box = pdf.getPage(page).getMediaBox();
        BufferedImage image = new PDFRenderer(pdf)
                .renderImage(page, bitmap.getWidth() / box.getWidth(), ImageType.ARGB);
        int width = Math.min(image.getWidth(), bitmap.getWidth());
        int height = Math.min(image.getHeight(), bitmap.getHeight());
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (pdf != null) {
            pdf.close();
        }
    }
}
