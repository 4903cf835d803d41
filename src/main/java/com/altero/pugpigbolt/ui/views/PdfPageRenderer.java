package com.altero.pugpigbolt.ui.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.DownloaderUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Response;

/**
 * Opens the first page of a downloaded PDF and renders it into bitmaps, possibly from several
 * threads; a static lock serialises all PdfRenderer use across instances.
 */
public class PdfPageRenderer {
    int pageWidth, pageHeight;

    private static final ReentrantLock pdfLock = new ReentrantLock();
    private boolean shouldClose = false;
    private File localPdfFile;
    private PdfRenderer renderer;
    private PdfRenderer.Page pdfPage;

    PdfPageRenderer(Response pdfResponse) {
        localPdfFile = DownloaderUtils.saveRawResponse(pdfResponse, "pdf");
        openPdf();
    }

    void onDestroy() {
        // We may be using this object from multiple threads, so can't release it immediately
        closePdf();
    }

    void renderInto(Bitmap bitmap, Rect bounds) {
        // Nothing renders when the PDF could not be opened or was already closed.
        if(pdfPage == null) return;

        pdfLock.lock();
        try {
            if(!shouldClose) {
                long startTime = System.currentTimeMillis();
                pdfPage.render(bitmap, bounds, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                long duration = System.currentTimeMillis() - startTime;
                if(duration > 1000) App.getLog().w("PDF slow render: %dms", duration);
            }
        } finally {
            pdfLock.unlock();
        }
        // Called after unlocking, so a close requested during rendering is applied by whichever
        // thread finishes last.
        applyPendingCloses();
    }

    void renderInto(Bitmap bitmap, Matrix matrix) {
        if(pdfPage == null) return;

        pdfLock.lock();
        try {
            if(!shouldClose) {
                long startTime = System.currentTimeMillis();
                pdfPage.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                long duration = System.currentTimeMillis() - startTime;
                if(duration > 1000) App.getLog().w("PDF slow render: %dms", duration);
            }
        } finally {
            pdfLock.unlock();
        }
        applyPendingCloses();
    }

    private void openPdf() {
        if(localPdfFile == null) return;

        pdfLock.lock();
        try {
            if(!shouldClose) {
                long startTime = System.currentTimeMillis();
                try {
                    ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(localPdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    renderer = new PdfRenderer(fileDescriptor);
                } catch(IOException e) {
                    App.getLog().w("PDF renderer couldn't use file: %s", e.toString());
                }

                if(renderer != null) {
                    int pageCount = renderer.getPageCount();
                    // Only page 0 is used; other page counts are logged, and a PDF without pages
                    // opens none, so it renders nothing.
                    if(pageCount != 1) App.getLog().w("PDF renderer malformed PDF (%d pages)", pageCount);

                    if(pageCount > 0) {
                        pdfPage = renderer.openPage(0);
                        pageWidth = pdfPage.getWidth();
                        pageHeight = pdfPage.getHeight();
                        if(pageWidth <= 0 || pageHeight <= 0) App.getLog().w("PDF renderer malformed PDF (%d x %d)", pageWidth, pageHeight);
                    }

                    long duration = System.currentTimeMillis() - startTime;
                    App.getLog().i("PDF opened in %dms", duration);
                }
            }
        } finally {
            pdfLock.unlock();
        }
        applyPendingCloses();
    }

    /**
     * Flags the close and releases once no render holds the lock. A render of another renderer
     * would never release this one, so this waits for the lock.
     */
    private void closePdf() {
        shouldClose = true;
        pdfLock.lock();
        try {
            applyPendingCloses();
        } finally {
            pdfLock.unlock();
        }
    }


    // Releases the page, renderer and temporary file once closing has been requested
    // and the lock isn't held elsewhere.

    private void applyPendingCloses() {
        if(!shouldClose) return;
        // tryLock keeps a finished render from waiting behind another; closePdf holds the lock
        // already, so its close always applies.
        if(pdfLock.tryLock()) {
            try {
                if (pdfPage != null) {
                    try { pdfPage.close(); } catch(Exception ignored) {}
                    pdfPage = null;
                }
                if (renderer != null) {
                    try { renderer.close(); } catch(Exception ignored) {}
                    renderer = null;
                }
                if (localPdfFile != null) {
                    if (!localPdfFile.delete()) App.getLog().w("PDF couldn't remove temporary file");
                    localPdfFile = null;
                }
            } finally {
                pdfLock.unlock();
            }
        }
    }
}
