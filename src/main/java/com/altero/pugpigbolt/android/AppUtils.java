/*
 * Android helpers for notifications, theme and build flags. getNotificationPendingIntent builds
 * the tap action that reopens LauncherActivity with notification extras. showNotification
 * registers the notification channel, builds a notification with the app icon, theme colour and
 * optional expanded text, then posts it. The other methods read the dark-mode preference, build
 * type and a configuration flag through App's context.
 */
package com.altero.pugpigbolt.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.util.StringUtils;

public class AppUtils {

    /**
     * Launcher icon resource id, cached after the first lookup made with a non-null context; null
     * until then.
     */
    private static Integer applicationIcon;

    private static int applicationIcon(Context context) {
        if (applicationIcon == null) {
            // Without a context the fallback icon is returned but not cached, so a later call that
            // has a context still looks up the real icon.
            if (context == null) {
                return R.mipmap.appicon;
            } else {
                try {
                    // Icon declared for the application in the package manifest.
                    applicationIcon = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
                } catch (PackageManager.NameNotFoundException e) {
                    applicationIcon = R.mipmap.appicon;
                }
            }
        }
        return applicationIcon;
    }

    /**
     * Uses request code 0, so intents that differ only in extras share one PendingIntent slot;
     * FLAG_UPDATE_CURRENT gives that slot the newest extras.
     */
    public static PendingIntent getNotificationPendingIntent(Uri data, String notificationCampaign) {
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(App.getContext(), LauncherActivity.class);
        intent.putExtra(LauncherActivity.FROM_NOTIFICATION, true);
        intent.putExtra(LauncherActivity.NOTIFICATION_CAMPAIGN, notificationCampaign);
        if (data != null) {
            intent.setData(data);
        }
        // If LauncherActivity is already in the task, the activities above it are closed and it is
        // brought forward instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent fires only once, and its extras cannot be changed by whoever sends
        // it.
        return PendingIntent.getActivity(App.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(Context context, int notificationId, String title, String message, String summary, PendingIntent intent) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With no NotificationManager, channelId stays empty and the builder still runs, but
            // nothing is posted and a warning is logged at the end.
            String channelId = "";
            if (notificationManager != null) {
                channelId = context.getString(R.string.notification_channel_id);
                // Creating a channel with an id that already exists does not add a second channel,
                // so this runs on every call.
                NotificationChannel channel = new NotificationChannel(channelId,
                                StringUtils.getLocalisableString(R.string.notification_channel_name),
                                NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // The icon is decoded from the resource on every notification; it is not cached.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), applicationIcon(context));
            builder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(largeIcon)
                    .setColor(App.getTheme().getNotification_icon_colour())
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE);
            // Expanded text is used only when summary has content; otherwise only the one-line
            // message shows.
            if (summary != null && !summary.isEmpty()) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(summary);
                builder.setStyle(bigTextStyle);
            }
            // Without an intent, tapping does nothing and the notification is not cancelled
            // automatically.
            if (intent != null) {
                // Set the intent that will fire when the user taps the notification
                builder.setAutoCancel(true)
                        .setContentIntent(intent);
            }
            if (notificationManager != null) {
                // Posting with an id that is already showing replaces that notification.
                notificationManager.notify(notificationId, builder.build());
            } else {
                App.getLog().w("Could not raise notification: %s", title);
            }
        }
    }

    public static boolean isAppInDarkmode() {
        int userSetting = App.userDarkmodeSetting();
        // -1 follows the system setting, 2 forces dark mode
        if (userSetting == -1) {
            // uiMode packs several fields; the mask isolates the night bits, whose value is YES,
            // NO or UNDEFINED.
            int nightModeFlags = App.getContext().getResources().getConfiguration().uiMode;
            return (nightModeFlags & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        } else {
            // Any setting other than -1 and 2 gives light mode.
            return (userSetting == 2);
        }
    }

    public static boolean isDebugMode() {
        // Calling equals on the literal gives false rather than an exception if the resource
        // string is null.
        return "debug".equals(App.getContext().getString(R.string.app_build_type));
    }

    public static boolean allowConfigUpdates() {
        return App.getContext().getResources().getBoolean(R.bool.allow_config_updates);
    }
}
