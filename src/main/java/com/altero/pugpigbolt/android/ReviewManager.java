/*
 * Decides when to ask the user for an in-app Play review, with state tracked per app version code.
 * trackLaunch stores the first launch time of each version code in UserDefaults and clears the
 * interaction total. addTimeInteracted adds to that total and checks two thresholds and a
 * per-version flag. Once both thresholds are passed and no review flow has completed for this
 * version, requestReview fetches ReviewInfo and launches the flow on the foreground activity. All
 * state lives in static fields and persisted settings.
 */
package com.altero.pugpigbolt.android;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;

import java.util.Date;

public class ReviewManager {

    private static final String hasRequestedReviewOnVersionKey = "com.altero.bolt.reviewrequestedonversion.";
    private static final String versionInstallDateKey = "com.altero.bolt.versioninstalldate.";
    private static final String reviewInteractionTimeKey = "com.altero.bolt.reviewinteractiontime";

    /**
     * In-memory copy of the persisted total; 0 also means "not loaded yet", so the first add after
     * a reset reads settings again.
     */
    private static long reviewInteractionTime = 0;

    private static com.google.android.play.core.review.ReviewManager reviewManager;

    public static void trackLaunch() {
        String thisVersionInstallDateKey = versionInstallDateKey + App.getVersionCode();
        long currentInstallDate = UserDefaults.settings.getLong(thisVersionInstallDateKey, 0);
        // 0 means this version code has no stored date, so this branch runs on its first launch.
        // The reset stops time from a previous version from counting.
        if (currentInstallDate == 0) {
            currentInstallDate = new Date().getTime();
            UserDefaults.settings.edit()
                    .putLong(thisVersionInstallDateKey, currentInstallDate).apply();
            resetTimeInteracted();
        }
    }

    public static void resetTimeInteracted() {
        UserDefaults.settings.edit().remove(reviewInteractionTimeKey).apply();
        reviewInteractionTime = 0;
    }

    public static void addTimeInteracted(long time) {
        if (reviewInteractionTime == 0) {
            reviewInteractionTime = UserDefaults.settings.getLong(reviewInteractionTimeKey, 0);
        }
        reviewInteractionTime += time;
        UserDefaults.settings.edit().putLong(reviewInteractionTimeKey, reviewInteractionTime).apply();
        // Totals are compared as milliseconds. A release build needs over 600,000 ms (10 minutes)
        // of interaction and over 259,200,000 ms (3 days) since this version's first launch. A
        // debug build needs 30 s and 60 s.
        boolean hasExceededInteractionTimeThreshhold =
                AppUtils.isDebugMode()
                        ? reviewInteractionTime > (30 * 1000) && timeSinceLastInstall() > (60 * 1000)
                        : reviewInteractionTime > (10 * 60 * 1000) && timeSinceLastInstall() > (3 * 24 * 60 * 60 * 1000);
        if (hasExceededInteractionTimeThreshhold
                && canPromptForReview()) {
            requestReview();
        }
    }

    private static long timeSinceLastInstall() {
        long installDate = -1;
        String thisVersionInstallDateKey = versionInstallDateKey + App.getVersionCode();
        installDate = UserDefaults.settings.getLong(thisVersionInstallDateKey, -1);
        // Returns -1 when no date is stored, which fails both > checks, so no prompt happens
        // before trackLaunch has run for this version.
        return installDate >= 0 ? new Date().getTime() - installDate : -1;
    }

    private static boolean canPromptForReview() {
        String thisVersionReviewRequestKey = hasRequestedReviewOnVersionKey + App.getVersionCode();
        return !UserDefaults.settings.getBoolean(thisVersionReviewRequestKey, false);
    }

    private static void requestReview() {
        App.getLog().d("Review requested");
        if (reviewManager == null) {
            // Created on first use and reused for later requests.
            reviewManager = ReviewManagerFactory.create(App.getContext());
        }
        Task<ReviewInfo> requestFlow = reviewManager.requestReviewFlow();
        requestFlow.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();

                Activity topActivity = App.foregroundActivity();
                // With no foreground activity the ReviewInfo is dropped and the flag stays unset,
                // so a later addTimeInteracted can try again.
                if (topActivity != null) {
                    App.getLog().d("Launching review flow");
                    Task<Void> flow = reviewManager.launchReviewFlow(topActivity, reviewInfo);
                    flow.addOnCompleteListener(innerTask -> {
                        App.getLog().d("Review flow completed");
                        String thisVersionReviewRequestKey = hasRequestedReviewOnVersionKey + App.getVersionCode();
                        // Set once the flow completes, whatever its result; canPromptForReview
                        // then blocks further prompts for this version code.
                        UserDefaults.settings.edit().putBoolean(thisVersionReviewRequestKey, true).apply();
                    });
                }
            }
        });
    }
}
