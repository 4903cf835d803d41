/*
 * Turns one or two page URLs into a single bitmap shown in the zoomable image view. loadPages
 * counts the requested pages and downloads each one. The download callbacks run on a download
 * thread, store their page renderer under this object's lock, and the last to arrive posts
 * renderWhenSized to the main thread. That step waits for a non-empty layout; render then draws
 * the pages on a background executor and posts the bitmap and the content-ready call back. The
 * destroyed and rendering flags, guarded by the same lock, decide whether onDestroy, a late
 * download or the render thread closes the page renderers.
 */
package com.altero.pugpigbolt.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Story;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows a PDF page, or two pages side by side as a spread, fitted to the view and zoomable. Each
 * PDF holds one page; it is downloaded through the app downloader and rendered off the main
 * thread once the view has a size.
 */
public class ContentPdfLayout extends FrameLayout implements ContentView {
    // Pages are rendered at twice the fitted size so that zooming stays sharp, up to this many
    // pixels on the longer side.
    private static final float RENDER_SCALE = 2f;
    private static final int MAX_BITMAP_SIZE = 4096;

    private final ZoomableImageView imageView;
    private ContentViewDelegate delegate;
    /**
     * Set by download threads under the lock and read by render on the main thread; null where a
     * page was not requested or its download failed.
     */
    private PdfPageRenderer leftPage, rightPage;
    private boolean destroyed = false;
    /**
     * True while a background render is drawing, so onDestroy leaves the closing of the pages to
     * that thread.
     */
    private boolean rendering = false;

    public ContentPdfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ZoomableImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setDelegate(ContentViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The paywall is drawn by the hosting fragment over this view, so a page needs no change.
     */
    @Override
    public void setPaywallType(BoltConfig.Paywall.PaywallType type) {
    }

    @Override
    public void setContentUrl(String url, boolean isResourceIntensive) {
        // A single page: with isSpread false the bitmap has no right half.
        loadPages(url, null, false);
    }

    @Override
    public void setSpreadContentUrls(String url1, String url2) {
        loadPages(url1, url2, true);
    }

    /**
     * Pages draw only what their PDF holds, so the stories are not needed here.
     */
    @Override
    public void setStory(Story story) {
    }

    @Override
    public void setSpreadStories(Story story1, Story story2) {
    }

    @Override
    public void onAppBarOffsetChanged(int offset) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAuthChanged() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            destroyed = true;
            if (rendering) {
                // The render thread closes the pages once it has finished drawing them.
                return;
            }
        }
        if (leftPage != null) {
            leftPage.onDestroy();
        }
        if (rightPage != null) {
            rightPage.onDestroy();
        }
    }

    /**
     * Downloads one or two pages; the spread is drawn once every requested page has arrived. A
     * page that fails is left blank.
     */
    private void loadPages(String leftUrl, String rightUrl, boolean isSpread) {
        // Counts the non-empty URLs: a full spread gives 2, and whichever download finishes last
        // brings the count to 0 and alone schedules the draw.
        final AtomicInteger pending = new AtomicInteger((TextUtils.isEmpty(leftUrl) ? 0 : 1) + (TextUtils.isEmpty(rightUrl) ? 0 : 1));
        // With no URL at all the draw still runs; renderPages returns null, the view stays empty,
        // and the content is still reported ready.
        if (pending.get() == 0) {
            post(() -> renderWhenSized(isSpread));
            return;
        }
        if (!TextUtils.isEmpty(leftUrl)) {
            download(leftUrl, renderer -> {
                synchronized (this) {
                    // Destroyed while downloading: nothing else holds this renderer, so it is
                    // closed here.
                    if (destroyed) {
                        if (renderer != null) renderer.onDestroy();
                        return;
                    }
                    leftPage = renderer;
                }
                // Posted so the layout size and listeners are read on the main thread.
                if (pending.decrementAndGet() == 0) post(() -> renderWhenSized(isSpread));
            });
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            download(rightUrl, renderer -> {
                synchronized (this) {
                    if (destroyed) {
                        if (renderer != null) renderer.onDestroy();
                        return;
                    }
                    rightPage = renderer;
                }
                if (pending.decrementAndGet() == 0) post(() -> renderWhenSized(isSpread));
            });
        }
    }

    private interface PageCallback {
        void onPage(PdfPageRenderer renderer);
    }

    private void download(String url, PageCallback callback) {
        // The callback runs on a download thread, where the file is written and opened.
        App.getDownloader().download(url, (response, error) -> {
            PdfPageRenderer renderer = null;
            // A missing or failed response gives a null renderer, which leaves that page blank.
            if (response != null) {
                if (response.isSuccessful()) {
                    renderer = new PdfPageRenderer(response);
                }
                response.close();
            }
            callback.onPage(renderer);
        });
    }

    private void renderWhenSized(boolean isSpread) {
        if (destroyed) {
            return;
        }
        // Before the first layout the size is zero; the listener waits for non-empty bounds,
        // removes itself, and draws once.
        if (getWidth() > 0 && getHeight() > 0) {
            render(isSpread);
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left && bottom > top) {
                        removeOnLayoutChangeListener(this);
                        render(isSpread);
                    }
                }
            });
        }
    }

    private void render(boolean isSpread) {
        // The pages and the size are read on the main thread before the background task starts.
        final PdfPageRenderer left = leftPage, right = rightPage;
        final int viewWidth = getWidth(), viewHeight = getHeight();
        App.INSTANCE.backgroundExecutor.execute(() -> {
            synchronized (this) {
                if (destroyed) {
                    return;
                }
                rendering = true;
            }
            Bitmap bitmap = renderPages(left, right, isSpread, viewWidth, viewHeight);
            synchronized (this) {
                rendering = false;
                // onDestroy ran during the drawing and returned early, so this thread closes the
                // pages.
                if (destroyed) {
                    if (leftPage != null) leftPage.onDestroy();
                    if (rightPage != null) rightPage.onDestroy();
                    return;
                }
            }
            post(() -> {
                if (destroyed) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // The content counts as ready even when a page failed, so the loading mask lifts.
                if (delegate != null) {
                    delegate.onContentReady();
                }
            });
        });
    }

    /**
     * Draws the pages side by side on white. A missing half of a spread takes the size of the
     * other page, so a lone page keeps its place on its side.
     */
    private static Bitmap renderPages(PdfPageRenderer left, PdfPageRenderer right, boolean isSpread, int viewWidth, int viewHeight) {
        // Example: in a spread whose left page failed and whose right page is 600 by 800, the
        // blank left half takes the right page's size, for 1200 by 800 in page units. With no
        // usable page there is nothing to size, and null is returned.
        PdfPageRenderer sizing = (left != null && left.pageWidth > 0) ? left : right;
        if (sizing == null || sizing.pageWidth <= 0 || sizing.pageHeight <= 0) {
            return null;
        }
        int leftWidth = (left != null && left.pageWidth > 0) ? left.pageWidth : sizing.pageWidth;
        int rightWidth = !isSpread ? 0 : (right != null && right.pageWidth > 0) ? right.pageWidth : sizing.pageWidth;
        int pageHeight = Math.max(left != null ? left.pageHeight : 0, right != null ? right.pageHeight : 0);
        int totalWidth = leftWidth + rightWidth;

        // Example: a 1080 by 1920 view with one 600 by 800 page fits at min(1.8, 2.4) = 1.8,
        // doubled to 3.6; the cap of 4096 / 800 = 5.12 does not apply, so the bitmap is 2160 by
        // 2880.
        float scale = Math.min((float) viewWidth / totalWidth, (float) viewHeight / pageHeight) * RENDER_SCALE;
        scale = Math.min(scale, (float) MAX_BITMAP_SIZE / Math.max(totalWidth, pageHeight));
        // At least 1 pixel each way, because Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(totalWidth * scale)), Math.max(1, Math.round(pageHeight * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        if (left != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            left.renderInto(bitmap, matrix);
        }
        if (right != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // The right page starts where the scaled left half ends, for example 600 × 3.6 = 2160
            // pixels in.
            matrix.postTranslate(leftWidth * scale, 0);
            right.renderInto(bitmap, matrix);
        }
        return bitmap;
    }
}
