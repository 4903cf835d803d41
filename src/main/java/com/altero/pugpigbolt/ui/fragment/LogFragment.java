package com.altero.pugpigbolt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.databinding.FragmentLogBinding;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.ui.util.MenuUtils;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.util.StringUtils;

/**
 * Shows the app's log with its preamble, and sends it on from the toolbar.
 */
public class LogFragment extends Fragment {
    private FragmentLogBinding binding;

    /**
     * Opens the share sheet with the log. The preamble is the message text; with attachLogFile the
     * exported log file goes along as an attachment, otherwise the current log follows the
     * preamble in the text.
     */
    public static void sendLogsInfo(Activity activity, boolean attachLogFile) {
        Log log = App.getLog();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " logs");
        // The export uri may be null even when a file is asked for. The log then falls back into
        // the text.
        Uri logUri = attachLogFile ? log.getExportUri() : null;
        if (logUri != null) {
            intent.putExtra(Intent.EXTRA_TEXT, log.preambleText());
            intent.putExtra(Intent.EXTRA_STREAM, logUri);
            // Lets the receiving app open the file behind the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Without a shareable file the log itself goes in the text.
            intent.putExtra(Intent.EXTRA_TEXT, log.preambleText() + log.getAsString());
        }
        // Always shows the chooser, with the localised send-to title.
        activity.startActivity(Intent.createChooser(intent, StringUtils.getLocalisableString(R.string.sharing_send_to)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);
        binding.setTheme(App.getTheme());

        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));
        MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getSettings_toolbar_tintColour());
        // A generated id, since the item is only reached through its own listener.
        MenuItem sendItem = MenuUtils.addMenuItem(binding.toolbar.getMenu(), View.generateViewId(),
                StringUtils.getLocalisableString(R.string.sharing_send_to),
                ContextCompat.getDrawable(requireContext(), android.R.drawable.ic_menu_share));
        sendItem.setIconTintList(ColorStateList.valueOf(App.getTheme().getSettings_toolbar_tintColour()));
        sendItem.setOnMenuItemClickListener(item -> {
            // The toolbar send always asks for the file attachment.
            sendLogsInfo(requireActivity(), true);
            return true;
        });

        // The log file is read off the main thread; the text is shown only if the view still exists.
        App.INSTANCE.backgroundExecutor.execute(() -> {
            // Reading the whole log can be slow, so it happens here rather than on the main
            // thread.
            String text = App.getLog().preambleText() + App.getLog().getAsString();
            App.runOnMainThread(() -> {
                if (binding != null) {
                    // Encoding keeps characters like < and & in the log literal. pre-wrap wraps
                    // long lines but keeps line breaks.
                    String html = "<pre style=\"white-space: pre-wrap;\">" + TextUtils.htmlEncode(text) + "</pre>";
                    // No base URL is needed, because the page loads nothing of its own.
                    binding.logText.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            });
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
