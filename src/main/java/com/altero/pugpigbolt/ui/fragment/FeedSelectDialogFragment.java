package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.ui.BaseDialogFragment;

/**
 * The timeline set screen opened from a link: a full-screen dialog holding a FeedSelectFragment,
 * which reads the same arguments and closes the dialog through navigation.
 */
public class FeedSelectDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide dialog theme gives the dialog its full-screen slide-in look.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Slide);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id lets the child transaction below find the container, and lets a restored child go
        // back into it.
        frame.setId(R.id.feed_select_container);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated dialog gets its child back from saved state.
        if (savedInstanceState == null) {
            FeedSelectFragment fragment = new FeedSelectFragment();
            // Shares the dialog's own arguments bundle, so the child sees exactly what the link
            // supplied.
            fragment.setArguments(getArguments());
            // replace keeps a single child in the frame.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.feed_select_container, fragment)
                    .commit();
        }
    }
}
