package com.altero.pugpigbolt.ui;

import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's full-screen dialog destinations. Subclasses pick their dialog theme with
 * setStyle in onCreate; the window is stretched to the whole screen when the dialog starts.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        // This runs after super.onStart has shown the dialog. getDialog is null when the fragment
        // is not shown as a dialog, hence the check.
        super.onStart();
        // Dialog windows wrap their content by default; these screens cover the whole display.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
