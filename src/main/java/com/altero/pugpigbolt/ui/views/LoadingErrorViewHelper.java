package com.altero.pugpigbolt.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altero.pugpigbolt.R;

/**
 * Drives an included view_loading_error panel: its title, message and retry button are exposed
 * for the screen to fill, and the panel fades in over the content when loading fails.
 */
public class LoadingErrorViewHelper {
    private static final long FADE_DURATION_MS = 300;

    public final TextView title;
    public final TextView message;
    public final Button retryButton;
    private final View errorView;

    public LoadingErrorViewHelper(View errorView) {
        this.errorView = errorView;
        this.title = errorView.findViewById(R.id.loading_error_title);
        this.message = errorView.findViewById(R.id.loading_error_message);
        this.retryButton = errorView.findViewById(R.id.loading_error_retry);
    }

    public void hide() {
        // Stops a fade-in that is still running, so it cannot finish after the panel is gone.
        errorView.animate().cancel();
        errorView.setVisibility(View.GONE);
    }

    public void fadeIn() {
        // Always restarts from transparent, even when the panel is already showing.
        errorView.animate().cancel();
        errorView.setAlpha(0f);
        errorView.setVisibility(View.VISIBLE);
        errorView.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }

    /**
     * Also true while a fade-in is still running.
     */
    public boolean isVisible() {
        return errorView.getVisibility() == View.VISIBLE;
    }
}
