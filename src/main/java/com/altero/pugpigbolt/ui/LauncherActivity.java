/*
 * Entry screen that turns a launch into a start of TabContainerActivity. It records notification
 * opens, picks a pending deep link, and shows either a one-time Lottie animation or a spinner. It
 * then waits until the app reports ready, either at once or through an AppIsReady broadcast,
 * before starting the tab activity with the deep link and finishing itself. Deep links come from
 * the notification payload, the intent data, a later intent or the static futureDeepLink, and are
 * cleared once handed on.
 */
package com.altero.pugpigbolt.ui;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.model.LottieCompositionCache;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppBroadcastReceiver;
import com.altero.pugpigbolt.domain.BoltBundle;
import com.altero.pugpigbolt.domain.BoltTheme;
import com.altero.pugpigbolt.net.firebase.AppFirebaseMessagingService;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.util.IRunnableWith;

import java.util.HashMap;
import java.util.Map;

public class LauncherActivity extends BaseActivity
{
    public static String FROM_NOTIFICATION = "com.altero.pugpigbolt.ui.LauncherActivity.FROM_NOTIFICATION";
    public static String NOTIFICATION_CAMPAIGN  =  "com.altero.pugpigbolt.ui.LauncherActivity.NOTIFICATION_CAMPAIGN";

    /**
     * Static, so the animation plays at most once per process even if the launcher is created
     * again.
     */
    private static boolean hasSeenLaunchAnimation = false;
    private Uri pendingDeepLink = null;

    // For holding a deep link to use once the app is ready.
    public static Uri futureDeepLink = null;
    /**
     * Set only when the app was not yet ready; onDestroy unregisters it.
     */
    private AppBroadcastReceiver localBroadcastReceiver;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null  && extras.getBoolean(LauncherActivity.FROM_NOTIFICATION)) {
                // If Bolt was launched from a push notification, track the open
                String campaignId = extras.getString(LauncherActivity.NOTIFICATION_CAMPAIGN);
                App.getAnalytics().trackNotificationOpen(campaignId);
            }
            Uri dataURI = getIntent().getData();
            // A deep link from the notification payload takes precedence
            Uri payloadURL = AppFirebaseMessagingService.processLaunchNotification(extras);
            // over the intent's data URI.
            if (payloadURL != null) {
                // A payload URL wins even when the intent also carries data.
                pendingDeepLink = payloadURL;
            } else {
                if (dataURI != null) {
                    pendingDeepLink = dataURI;
                }
            }
        }

        // If this is the root activity, then continue on. If another deep link is pending, then continue on.
        // In all other scenarios there is nothing more to do, finish the launcher activity.
        if (!isTaskRoot() && !hasDeepLink()) {
            // A non-root launcher without a deep link has nothing to add to the existing task, so
            // it closes immediately.
            finish();
            return;
        }

        // Go full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The cutout setting exists from Android 9 (P), and WindowLayoutHelper must only be called
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowLayoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        // Both branches end in startAppWhenReady: the animation path after playback ends, the
        // spinner path immediately.
        if (!hasSeenLaunchAnimation && App.getTheme().get_interstitial_ad_type() == BoltTheme.InterstitialAdTypes.lottie) {
            hasSeenLaunchAnimation = true;
            LottieAnimationView lottieAnimationView = new LottieAnimationView(this);
            lottieAnimationView.setClipToCompositionBounds(false);
            lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER);
            lottieAnimationView.setBackgroundColor(App.getTheme().getInterstitial_ad_background_colour());
            lottieAnimationView.setAnimationFromJson(BoltBundle.activeBundle.getFileAsString(App.getTheme().getInterstitial_ad_animation_url()), "interstitial_ad");
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                }
                @Override public void onAnimationEnd(Animator animation) {
                    // Runs on the UI thread; the Lottie composition cache is emptied since this
                    // animation plays only once per process.
                    runOnUiThread(() -> {
                        LottieCompositionCache.getInstance().clear();
                        startAppWhenReady();
                    });
                }
                @Override public void onAnimationCancel(Animator animation) {
                }
                @Override public void onAnimationRepeat(Animator animation) {
                }
            });

            setContentView(lottieAnimationView);
            lottieAnimationView.playAnimation();
        } else {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(App.getTheme().getTimeline_backgroundColour());

            ProgressBar progressBar = new ProgressBar(this);
            // The spinner contrasts with the background: luminance above 0.5 (white is 1.0) gives
            // black, and darker backgrounds give white.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.calculateLuminance(App.getTheme().getTimeline_backgroundColour()) > 0.5 ? Color.BLACK : Color.WHITE));
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
            frameLayout.addView(progressBar);

            setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            startAppWhenReady();
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Replaces any earlier pending link, and clears it when the new intent has no data.
        pendingDeepLink = intent != null ? intent.getData() : null;
    }

    @Override protected void onDestroy()
    {
        if (localBroadcastReceiver != null) {
            // Unregistering stops a later ready broadcast from starting the app through a
            // destroyed launcher.
            localBroadcastReceiver.unregister();
        }
        super.onDestroy();
    }

    private void startAppWhenReady() {
        // If the app is already ready, the tab activity starts at once; otherwise startApp waits
        // for the AppIsReady broadcast.
        if (App.isReady()) {
            startApp();
        } else {
            Map<AppBroadcastReceiver.Action, IRunnableWith<android.os.Bundle>> actions = new HashMap<>();
            actions.put(AppBroadcastReceiver.Action.AppIsReady, (bundle) -> {
                startApp();
            });

            localBroadcastReceiver = AppBroadcastReceiver.register(this, actions);
        }
    }

    private void startApp() {
        Intent newIntent = new Intent(this, TabContainerActivity.class);
        if (hasDeepLink()) {
            // pendingDeepLink takes precedence; both are then cleared so the same link is not
            // delivered twice.
            newIntent.setData(pendingDeepLink != null ? pendingDeepLink : futureDeepLink);
            pendingDeepLink = futureDeepLink = null;
        }

        startActivity(newIntent);
        overridePendingTransition(0, 0); // disable the default transition animation
        // Finishing removes the launcher, so pressing back from the tabs does not return to it.
        finish();
    }

    private boolean hasDeepLink() {
        return pendingDeepLink != null || futureDeepLink != null;
    }
}
