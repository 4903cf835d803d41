/*
 * Turns touch gestures into changes to three matrices: baseMatrix fits the drawable into the view,
 * zoomMatrix holds the user's scale and pan, and drawMatrix is their product handed to the image.
 * Both gesture detectors see every event. Pinches and double taps go through zoomBy, which clamps
 * the scale and toggles the enclosing gallery's paging when zoom crosses 1. Pans and size or image
 * changes go through applyMatrix, which re-centres or clamps the image. At zoom 1, drags move and
 * fade the whole view until release either dismisses it or springs it back.
 */
package com.altero.pugpigbolt.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altero.pugpigbolt.ui.actions.ImageGalleryActions;

/**
 * Image view with pinch and double-tap zoom and panning. While zoomed it keeps its touches from
 * the pager around it; at normal size a vertical fling or a long drag calls the dismiss action.
 */
public class ZoomableImageView extends AppCompatImageView {
    /**
     * Applied on top of the fitted size, so 4 means four times the size at which the image just
     * fits.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    private static final float DISMISS_FLING_VELOCITY = 2500f;

    // Fits the image in the view; the user's zoom and pan are applied on top of it.
    private final Matrix baseMatrix = new Matrix();
    /**
     * Reset whenever zoom returns to 1, so the image then sits exactly at its fitted position.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Mirrors the scale inside zoomMatrix; zoomBy keeps it between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Only ever set to true, so onDismiss runs at most once and a dismissed view is not animated
     * back.
     */
    private boolean dismissed = false;
    private Runnable onDismiss;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, setImageMatrix would have no effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls,
                // flings and double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                // Zoomed in, the factor is 1/zoom and brings it back to 1; at 1 it zooms to 2.5.
                // For example, zoom 3 gives a factor of 1/3.
                zoomBy((zoom > 1f ? 1f : DOUBLE_TAP_ZOOM) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // Scroll distances are the previous position minus the current one, hence the
                    // negation; applyMatrix then stops the pan at the image's edges.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                } else if (onDismiss != null && !scaleDetector.isInProgress()) {
                    // At normal size the image follows a vertical drag, fading as it goes.
                    setTranslationY(getTranslationY() - distanceY);
                    // For example, a 200 px drag on an 800 px view gives alpha 0.75.
                    setAlpha(1f - Math.min(1f, Math.abs(getTranslationY()) / getHeight()));
                }
                return true;
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // The fling must be mostly vertical and faster than 2500 px/s, and only counts at
                // normal size.
                if (zoom <= 1f && Math.abs(velocityY) > DISMISS_FLING_VELOCITY && Math.abs(velocityY) > Math.abs(velocityX)) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * The action run when the user flings or drags the image away; null turns dismissing off.
     */
    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        // While zoomed or pinching, the parent pager must not take horizontal drags meant for
        // panning.
        if (zoom > 1f || scaleDetector.isInProgress()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A drag past a quarter of the height dismisses; a shorter one springs back.
            if (onDismiss != null && Math.abs(getTranslationY()) > getHeight() / 4f) {
                dismiss();
            } else if (!dismissed) {
                // Springs back over 200 ms, also restoring the alpha lost while dragging.
                animate().translationY(0f).alpha(1f).setDuration(200).start();
            }
        }
        return true;
    }

    private void dismiss() {
        if (!dismissed && onDismiss != null) {
            dismissed = true;
            onDismiss.run();
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, zoom 3 with factor 2 clamps to 4, and the factor becomes 4/3 so the matrix
        // scales by the amount actually allowed.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        boolean wasZoomed = zoom > 1f;
        zoom = newZoom;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        if (zoom <= 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
        // Paging changes only when zoom crosses 1, not on every pinch step.
        if (wasZoomed != (zoom > 1f)) {
            setGalleryScrollingEnabled(zoom <= 1f);
        }
    }

    private void resetZoom() {
        // Re-enables paging that zoomBy turned off while zoomed.
        if (zoom > 1f) {
            setGalleryScrollingEnabled(true);
        }
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Without a measured view or a drawable with an intrinsic size, baseMatrix stays the
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, getWidth(), getHeight());
            // Keeps the aspect ratio and centres the image. For example, a 1000×500 image in a
            // 500×500 view scales by 0.5 and sits 125 px down.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image covering the view: an image narrower than the view stays centred,
     * a wider one cannot be panned past its edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, getWidth());
            float dy = correction(bounds.top, bounds.bottom, getHeight());
            // The shift also goes into zoomMatrix, so later pans start from the corrected
            // position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * For example, in a 500 px view, 100..400 shifts by 0 because it is already centred; 20..1020
     * shifts by -20 to close the gap at the start; -50..900 stays put.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private void setGalleryScrollingEnabled(boolean enabled) {
        Fragment fragment;
        try {
            // Throws when the view has no fragment; the view is then outside any gallery and
            // nothing is done.
            fragment = FragmentManager.findFragment(this);
        } catch (IllegalStateException notInFragment) {
            return;
        }
        // The gallery hosts the page that holds this view, so it is found among the parents.
        while (fragment != null && !(fragment instanceof ImageGalleryActions)) {
            fragment = fragment.getParentFragment();
        }
        if (fragment != null) {
            ((ImageGalleryActions) fragment).setScrollingEnabled(enabled);
        }
    }
}
