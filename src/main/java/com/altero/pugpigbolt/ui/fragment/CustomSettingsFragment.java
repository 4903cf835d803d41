/*
 * Builds the internal settings screen from a data-bound layout, wiring each control in
 * onCreateView to an App-level call that runs as soon as the control is used. Several controls are
 * read once when the view is made, such as the admin code, configuration mode, push identifier and
 * log level. The admin code is saved on the keyboard's done action and again in onPause, and the
 * binding lives only between onCreateView and onDestroyView.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.databinding.FragmentCustomSettingsBinding;
import com.altero.pugpigbolt.io.Log;
import com.altero.pugpigbolt.net.analytics.Push;
import com.altero.pugpigbolt.ui.views.MaterialToolbarExtKt;
import com.altero.pugpigbolt.work.BoltWorker;

import java.util.Collections;

/**
 * Internal settings, reached by tapping the version row five times: background update, cache,
 * test notification, crash and ad debugging, the admin code, configuration mode, the push
 * identifier and the log level.
 */
public class CustomSettingsFragment extends Fragment {
    private FragmentCustomSettingsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_settings, container, false);
        binding.setTheme(App.getTheme());
        binding.getRoot().setBackgroundColor(App.getTheme().getSettings_backgroundColour());

        binding.toolbar.setTitle("Internal settings");
        MaterialToolbarExtKt.setUpWithNavController(binding.toolbar, FragmentKt.findNavController(this));
        MaterialToolbarExtKt.setTint(binding.toolbar, App.getTheme().getSettings_toolbar_tintColour());

        binding.forceBackgroundDownload.setOnClickListener(v -> BoltWorker.forceBackgroundUpdate());

        // Keeping nothing empties the download cache; it runs off the main thread.
        binding.clearCache.setOnClickListener(v -> App.INSTANCE.backgroundExecutor.execute(() ->
                App.getDownloader().getCache().reduceCacheSizeByRemovingOldestItems(0L, Collections.emptySet())));

        // Vouchers and consent are held by their providers, which offer no reset to the app.
        binding.clearVoucherCodes.setVisibility(View.GONE);
        binding.consentResetButton.setVisibility(View.GONE);

        // Posts a notification titled with the app name whose text is this button's own label.
        binding.testNotification.setOnClickListener(v -> AppUtils.showNotification(requireContext(), 1,
                getString(R.string.app_name), binding.testNotification.getText().toString(), null,
                AppUtils.getNotificationPendingIntent(null, "test")));

        binding.forceCrash.setOnClickListener(v -> {
            // Thrown from a click handler on the main thread and not caught, so it ends the app.
            throw new RuntimeException("Crash forced from the internal settings");
        });

        // The button is visible only when an ad provider exists and supports debugging, which is
        // the only case in which its click handler can be reached.
        boolean canDebugAds = App.getAdProvider() != null && App.getAdProvider().canDebug();
        binding.adDebugModeButton.setVisibility(canDebugAds ? View.VISIBLE : View.GONE);
        binding.adDebugModeButton.setOnClickListener(v -> App.getAdProvider().debug(requireContext()));

        binding.adminCodeInput.setText(App.getAdminModeCode());
        // Saved only on the done action; returning false lets the field's default handling of that
        // action run too.
        binding.adminCodeInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                App.setAdminModeCode(v.getText().toString());
            }
            return false;
        });

        // Checked before the listener is set, so showing the current value does not call the
        // setter.
        binding.configurationMode.setChecked(App.isConfigurationModeActive());
        binding.configurationMode.setOnCheckedChangeListener((button, isChecked) -> App.setConfigurationModeActive(isChecked));

        // Shows the push identifier on the button; a tap copies it.
        Push push = App.getAnalytics().pushDispatcher;
        // Read once when the view is created; the button is hidden when there is no push provider
        // or it reports no identifier.
        String pushIdentifier = push != null ? push.getPushIdentifier() : null;
        binding.pushIdentifierButton.setVisibility(TextUtils.isEmpty(pushIdentifier) ? View.GONE : View.VISIBLE);
        binding.pushIdentifierButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("push identifier", pushIdentifier));
        });

        // The same array feeds the dropdown, so a picked row's position indexes straight into it.
        Log.LogLevel[] levels = Log.LogLevel.values();
        AutoCompleteTextView levelView = (AutoCompleteTextView) binding.logLevel.getEditText();
        // Without an inner edit text the level picker is left unwired.
        if (levelView != null) {
            levelView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, levels));
            // Passing false shows the current level without filtering the dropdown to match it.
            levelView.setText(App.getLog().getUserLogLevel().toString(), false);
            levelView.setOnItemClickListener((parent, view, position, id) -> App.getLog().setUserLogLevel(levels[position]));
        }

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An admin code typed without pressing done still counts.
        if (binding != null) {
            App.setAdminModeCode(binding.adminCodeInput.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped to release the view.
        binding = null;
    }
}
