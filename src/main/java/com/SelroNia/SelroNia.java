/*
 * Turns App Inventor layouts into PDF pages and shows pages of existing PDFs in Image components.
 * Create or Create10 stores the output name and opens a fresh PdfDocument, AddPage or AddPage10
 * draws a layout's view onto a new page, and Finish or Finish10 writes and closes that document.
 * The plain methods use /mnt/sdcard/, while the 10 methods use the app directory returned by
 * GetAsdPath. The shared document and pdfNombre fields link these calls, so Create must run before
 * AddPage and Finish. Helpers report the API level, its code name and the screen density, and copy
 * assets into the app directory.
 */
package com.SelroNia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class SelroNia extends AndroidNonvisibleComponent implements Component{
    public static final int VERSION = 1;
    public static final int DEFAULT_PAGECOUNT = 0;
    public static final int DEFAULT_PAGECOUNT10 = 0;
    public static final boolean FINISHED_PAGE = false;
    public static final boolean FINISHED_PAGE10 = false;
    /**
     * Set once in the constructor from the display metrics and never changed afterwards.
     */
    private float density; //densidad de pantalla
    public PdfDocument document;
    public File dir_files;
    /**
     * Holds 33 until ReadPdf stores the page count of the file it opened; PageCount only reads
     * this value.
     */
    public int pageCount = 33;
    public int pageCount10 = 33;
    public boolean FinishedPage = FINISHED_PAGE;
    public boolean FinishedPage10 = FINISHED_PAGE10;
    /**
     * Finish and Finish10 use this as the output file name, and Create overwrites it, so the
     * default name is written only if Create was skipped.
     */
    public String pdfNombre = "file.pdf";
    private Context context;

    public SelroNia(ComponentContainer container ) { 
        super(container.$form());
        this.context = container.$context();
        PageCount();
        PageCount10();
        // Density is dpi divided by 160, so a 320 dpi screen gives 2.0.
        this.density = container.$form().getResources().getDisplayMetrics().density;
        FinishedPage(FINISHED_PAGE);
        FinishedPage10(FINISHED_PAGE10);
    }

    //obtiene version api
    public int GetApi(){
        // Each public constant of Build.VERSION_CODES is read in turn until one equals the running
        // SDK_INT.
        Field fields[] = Build.VERSION_CODES.class.getFields();
        int versionCode = -1;

        for (Field field : fields) {
            try {
                // The object argument is ignored because these constants are static.
                versionCode = field.getInt(new Object());
            }catch(IllegalArgumentException ex){ ex.printStackTrace(); versionCode = -1;
            }catch(IllegalAccessException ex){ex.printStackTrace(); versionCode = -1;
            }catch(NullPointerException ex){ex.printStackTrace(); versionCode = -1;}
            // Stopping here keeps the matching value; if no constant matches, the value of the
            // last field read is returned instead.
            if(versionCode == Build.VERSION.SDK_INT){ break; }
        }
        return versionCode;
    }

     //CODIGO DE VERSION API
    public String GetSdkCodeName(){
        Field fields[] = Build.VERSION_CODES.class.getFields();
        String codeName = "";
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue=-1;
            try {
                fieldValue = field.getInt(new Object());
            }catch(IllegalArgumentException ex){ ex.printStackTrace();
            } catch(IllegalAccessException ex){ ex.printStackTrace();
            } catch(NullPointerException ex){ ex.printStackTrace();}
            // There is no break, so if several constants share the SDK value, the last matching
            // name is returned; if none match, the result is "".
            if (fieldValue == Build.VERSION.SDK_INT) {
                codeName = fieldName;
            }
        }
        return codeName;
    }

    public float Density() {
      return this.density;
    }

    //DIRECTORIO export.
    public String GetAsdPath() {
        PackageManager m = context.getPackageManager();
        String s = context.getPackageName();
        try {
            // This lookup checks the app's own package; if it throws, the folder part of the path
            // becomes "Not_found.".
            m.getPackageInfo(s, 0);
        }
        catch(Exception ex)
        { s = "Not_found.";}

        // dir_files stores the folder without the trailing slash, while the returned string is
        // built separately.
        dir_files = new File("/storage/emulated/0/Android/data/"+ s +"/files");
        // Creates the external files directory if it is missing, so later writes into the returned
        // path have a folder to go to.
        if(!context.getExternalFilesDir(null).exists()){
            context.getExternalFilesDir(null).mkdirs();}

        // The trailing slash lets callers append a bare file name, as CopyFromAsset, Finish10 and
        // ReadPdf10 do.
        return "/storage/emulated/0/Android/data/"+ s +"/files/";
    }

     //COPY ASSET TO SDCARD
    public String CopyFromAsset(String fileName) {
    String fileDestino = GetAsdPath() + fileName;
    File file = new File(fileDestino);
      // The asset is copied only when the target is missing, so an existing file is kept and its
      // path returned unchanged.
      if (!file.exists()) {
        try {
          AssetManager assetManager = context.getAssets();
          InputStream inputStream = assetManager.open(fileName);
          // The buffer is sized from available() and filled with a single read call.
          int size = inputStream.available();
          byte[] assetBytes = new byte[size];
          inputStream.read(assetBytes);
          inputStream.close();
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          fileOutputStream.write(assetBytes);
          fileOutputStream.close();
         }
        catch (Exception e) { throw new RuntimeException(e); }
      }

    // Returns the destination path whether the file was just copied or already existed.
    return file.getPath();
    }

    public int PageCount(){
        return pageCount;
    }

    public int PageCount10(){
        return pageCount10;
    }

    public void FinishedPage(boolean pages){
        this.FinishedPage = pages;
    }

    public boolean FinishedPage(){
        return FinishedPage;
    }

    public void FinishedPage10(boolean pages10){
        this.FinishedPage10 = pages10;
    }

    public boolean FinishedPage10(){
        return FinishedPage10;
    }

    //Create document.
    public void Create(String nombrePdf) {   
        pdfNombre = nombrePdf;
       document = new PdfDocument();
    }

    //Create document10.
    public void Create10(String nombrePdf) {   
        pdfNombre = nombrePdf;
        document = new PdfDocument();
        // Also makes sure the app directory exists before Finish10 writes into it.
        GetAsdPath();
    }
 
    //ADD PAGE BACKGROUND
    public void AddPage(AndroidViewComponent layout,int layoutHeight, int layoutWidth){
        // AddedPage fires with false before drawing and with true after the page is finished, so a
        // handler can tell start from completion.
        AddedPage(false);
        // The builder takes width first, so the layoutWidth argument sets the page width even
        // though it is the third parameter; each page is numbered 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(layoutWidth, layoutHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        View content = layout.getView();
        // The bitmap takes the view's current size, so a layout that has not been measured yet
        // (width or height 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap( content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //dibuja la vista en el canvas de la pagina
        content.draw(page.getCanvas());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // PdfDocument allows only one open page, so each page must be finished before the next
        // startPage call.
        document.finishPage(page);
        AddedPage(true);//evento

           // The flag stays true until the caller resets it with FinishedPage(false).
           FinishedPage(true);

    }

    //AÑADE PAGINA DE 10
    public void AddPage10(AndroidViewComponent layout,int layoutHeight, int layoutWidth){
        // Same steps as AddPage, but it reports through AddedPage10 and FinishedPage10.
        AddedPage10(false);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(layoutWidth, layoutHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        View content = layout.getView();
        Bitmap bitmap = Bitmap.createBitmap( content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //dibuja la vista en el canvas de la pagina
        content.draw(page.getCanvas());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        document.finishPage(page);
        AddedPage10(true);//evento
        FinishedPage10(true);
    }

    //EVENT ADDED PAGE
    public void AddedPage(boolean statusResult){
        EventDispatcher.dispatchEvent(this, "AddedPage", statusResult);
    }

    //EVENT ADDED PAGE 10
    public void AddedPage10(boolean statusResult){
        EventDispatcher.dispatchEvent(this, "AddedPage10", statusResult);
    }

    //finish doc pdf normal
    public void Finish() throws IOException {
        //crea archivo local en la sd con el nombre elegido
        File file = new File("/mnt/sdcard/"+pdfNombre);
        // The finally block closes the document even if the write fails, so Create must be called
        // again before more pages are added.
        try (FileOutputStream out = new FileOutputStream(file)) {document.writeTo(out);}
        finally {document.close();}
    }

    //finish doc pdf 10
    public void Finish10() throws IOException {
        //crea archivo local en el directorio de la app con el nombre elegido
        File file = new File(GetAsdPath()+pdfNombre);
        try (FileOutputStream out = new FileOutputStream(file)) {document.writeTo(out);}
        // Closes the document whether or not the write succeeded.
        finally {document.close();}
    }

    //READ DOCUMENT.
    public void ReadPdf(Image img,String nombrePdf, int page) throws IOException {
        ImageView imgV = (ImageView)img.getView();
        String path = "/mnt/sdcard/"+nombrePdf;
        // Reads from the same /mnt/sdcard/ location that Finish writes to.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        this.pageCount = renderer.getPageCount();
        PageCount();
        // The page index is zero-based, and an index outside 0 to pageCount-1 makes openPage
        // throw.
        PdfRenderer.Page pdfPage = renderer.openPage(page);
        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        imgV.setImageBitmap(bitmap);
        // The page is closed before the renderer, and the renderer before the descriptor, because
        // PdfRenderer requires its open page to be closed first.
        pdfPage.close();
        renderer.close();
        descriptor.close();
    }

    //READ DOCUMENT.
    public void ReadPdf10(Image img,String nombrePdf, int page10) throws IOException {
        ImageView imgV = (ImageView)img.getView();
        // Reads from the app directory that Finish10 writes to.
        String path = GetAsdPath()+nombrePdf;
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        this.pageCount10 = renderer.getPageCount();
        PageCount10();
        PdfRenderer.Page pdfPage10 = renderer.openPage(page10);
        Bitmap bitmap = Bitmap.createBitmap(pdfPage10.getWidth(), pdfPage10.getHeight(), Bitmap.Config.ARGB_8888);
        pdfPage10.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        imgV.setImageBitmap(bitmap);
        pdfPage10.close();
        renderer.close();
        descriptor.close();
    }

}
