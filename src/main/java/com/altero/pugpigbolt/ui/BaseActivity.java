/*
 * Common base for the app's activities. On creation it applies the app locale and the
 * portrait-lock setting. It keeps the window's text direction matched to the active bundle's
 * preferred locale on start and on configuration changes, maps the toolbar home button to back
 * navigation, and can ask for the notification permission. The permission launcher is registered
 * at construction, and its result is only logged.
 */
package com.altero.pugpigbolt.ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltBundle;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Registered as a field initialiser, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
            {
                App.getLog().d("Push Notification request %s by user.", isGranted ? "granted" : "denied");
            });

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.setLocaleForActivity(this);
        revalidateOrientation(); // apply the portrait lock setting
    }

    public void revalidateOrientation()
    {
        if (shouldPortraitLock()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // FULL_SENSOR lets every rotation apply when the lock is off.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        revalidateTextDirection();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public and non-final so a subclass can override the lock; revalidateOrientation reads it on
     * each call.
     */
    public boolean shouldPortraitLock()
    {
        return App.isPortraitLocked();
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        App.setLocaleForActivity(this);
        revalidateTextDirection();
    }

    private void revalidateTextDirection()
    {
        // Direction follows the active bundle's preferred locale rather than the device setting;
        // for example, an Arabic preferred locale yields RTL text.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(BoltBundle.activeBundle.preferredLocale);
        getWindow().getDecorView().setTextDirection(layoutDirection == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    public void askNotificationPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU), and is asked
        // for only when a push dispatcher is set.
        if(App.getAnalytics().pushDispatcher != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                // When Android reports that a rationale should be shown, nothing is requested and
                // no rationale is displayed here.
                if(!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }
}
