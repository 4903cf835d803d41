package com.altero.pugpigbolt.ui.webview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's web view. It reports over-scrolls, and it keeps the touches that start inside areas
 * the page declares (carousels and the like) from being taken by a scrolling parent.
 */
public class BoltWebView extends WebView {

    public interface OnOverScrolledListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    private OnOverScrolledListener onOverScrolledListener;

    /**
     * Areas in page (CSS) pixels. The bridge sets them from a JavaScript thread while touches are
     * read on the main thread, hence the copy-on-write list.
     */
    private final List<RectF> stealTouchAreas = new CopyOnWriteArrayList<>();

    public BoltWebView(Context context) {
        super(context);
    }

    public BoltWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoltWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrolledListener(OnOverScrolledListener listener) {
        this.onOverScrolledListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Read once, so the null check and the call see the same listener.
        OnOverScrolledListener listener = onOverScrolledListener;
        if (listener != null) {
            listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void clearStealTouchAreas() {
        stealTouchAreas.clear();
    }

    /**
     * Adds the areas in a JSON array of rectangles in page pixels, e.g.
     * [{"x": 0, "y": 120, "width": 360, "height": 200}]; unparseable text adds nothing.
     */
    public void addStealTouchAreasFromJson(String json) {
        // Null or unparseable text gives an empty array, so nothing is added.
        JSONArray areas = JSONUtils.parseArray(json);
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            if (area != null) {
                // Missing fields count as 0. A missing width or height gives an empty rectangle,
                // which contains no point.
                float x = (float) area.optDouble("x", 0);
                float y = (float) area.optDouble("y", 0);
                stealTouchAreas.add(new RectF(x, y, x + (float) area.optDouble("width", 0), y + (float) area.optDouble("height", 0)));
            }
        }
    }

    /**
     * Loads a page of the app. Touch areas belong to the page that declared them, so they are
     * dropped first.
     */
    public void loadBoltUrl(String url) {
        clearStealTouchAreas();
        loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Decided only on the down event; the request then holds for the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !stealTouchAreas.isEmpty()) {
            // Touch positions are in view pixels; the page scrolls in view pixels too, and one page
            // pixel is one density unit.
            float density = App.getDevice().density();
            // E.g. at density 2, a touch at y 300 with the page scrolled by 500 gives page y 400.
            float pageX = (event.getX() + getScrollX()) / density;
            float pageY = (event.getY() + getScrollY()) / density;
            for (RectF area : stealTouchAreas) {
                if (area.contains(pageX, pageY)) {
                    // Holds for this gesture only; the parents reset it when it ends. Each parent is
                    // asked, as a SwipeRefreshLayout passes the request on only for a child that
                    // scrolls nested, which a web view doesn't.
                    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
            }
        }
        // The web view still gets every event; only the parents are kept from intercepting.
        return super.onTouchEvent(event);
    }
}
