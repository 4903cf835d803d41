/*
 * Checks push handling in a Robolectric app configured with both the Firebase and the Urban
 * Airship providers, with Firebase delivering the pushes. A Firebase message becomes a
 * notification whose tap intent opens LauncherActivity, which forwards the message's link to the
 * next activity. Opens and notification status are reported as Airship events and read back with
 * lastAirship. Airship deep links that arrive with no activity on top are held in
 * LauncherActivity.futureDeepLink until a launch takes them. Tests run in method-name order and
 * also cover when the notification permission is requested.
 */
package com.altero.pugpigbolt.net.analytics;

import static com.altero.pugpigbolt.net.analytics.AnalyticsJobsTest.field;
import static com.altero.pugpigbolt.net.analytics.AnalyticsJobsTest.lastAirship;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.BoltApplication;
import com.altero.pugpigbolt.net.firebase.AppFirebaseMessagingService;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = PushJobsTest.PushApp.class, shadows = AnalyticsJobsTest.FirebaseSdk.class, instrumentedPackages = "com.google.firebase.analytics")
public class PushJobsTest {

    /**
     * Both analytics providers, Firebase chosen for push, no help screens, and production keys for
     * the Airship SDK.
     */
    static final String CONFIG = "{\"providers\": [\"AnalyticsFirebase\", \"AnalyticsUrbanAirship\"], \"pushProvider\": \"AnalyticsFirebase\", \"helpScreens\": [],"
            + " \"thirdPartyConfig\": {\"firebase\": {}, \"urbanAirship\": {\"productionAppKey\": \"key\", \"productionAppSecret\": \"secret\"}}}";
    /**
     * A link into the news tab on the app's test host, used as the deep link the tests follow.
     */
    static final Uri NEWS = Uri.parse("https://localhost:8443/t/news");

    public static class PushApp extends BoltApplication {
        @Override
        public void onCreate() {
            // Installed before super.onCreate() so that startup reads this config.
            AppHost.installBundle(this, 1000, CONFIG);
            super.onCreate();
            AppHost.followApplication(this);
        }
    }

    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    @Test
    public void j06_firebaseMessageShowsANotificationThatOpensItsLink() {
        // Built through Robolectric so the service has an application context and runs its create
        // step.
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Hi").addData("body", "News").addData("deepLink", NEWS.toString()).addData("PPCampaign", "c1").build());
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification to be posted under id 101.
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals("news", shown.getChannelId());
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent stored in the notification's PendingIntent, which names LauncherActivity
        // as its target and carries the link as its data.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(NEWS, tap.getData());
        // Launching with the tap intent and idling makes the launcher start the next activity with
        // the same link.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, tap).setup().get();
        AppHost.idle();
        assertEquals(NEWS, shadowOf(launcher).getNextStartedActivity().getData());
        // A message without a body shows nothing.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "Hi").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // Notifications without a link share one tap intent, which carries the newest campaign.
        for (String campaign : new String[] {"b", "c"}) {
            service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .addData("title", "Hi").addData("body", "News").addData("PPCampaign", campaign).build());
        }
        // All three messages post under id 101, so the tap intent read here is the one left by the
        // last message.
        tap = shadowOf(shadowOf(manager).getNotification(101).contentIntent).getSavedIntent();
        assertEquals("c", tap.getStringExtra(LauncherActivity.NOTIFICATION_CAMPAIGN));
    }

    @Test
    public void j07_notificationOpensAreCountedAndAirshipLinksWaitForTheLauncher() {
        // An intent like the one a notification tap delivers: the FROM_NOTIFICATION flag makes the
        // launcher report an open with its campaign.
        Intent tap = new Intent(App.getContext(), LauncherActivity.class).putExtra(LauncherActivity.FROM_NOTIFICATION, true).putExtra(LauncherActivity.NOTIFICATION_CAMPAIGN, "c1");
        Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        assertEquals("c1", lastAirship("BoltNotificationOpen").get("pugpigCampaign"));
        // The listener is read reflectively from the Airship push manager so the test can deliver
        // an open as the SDK would.
        NotificationListener listener = (NotificationListener) field(UAirship.shared().getPushManager(), "notificationListener");
        // The PPCampaign value in the push payload becomes the pugpigCampaign dimension of the
        // open event.
        listener.onNotificationOpened(new NotificationInfo(new PushMessage(Map.of("PPCampaign", "c2"))));
        assertEquals("c2", lastAirship("BoltNotificationOpen").get("pugpigCampaign"));
        // Without a campaign the open still counts, with no campaign dimension.
        listener.onNotificationOpened(new NotificationInfo(new PushMessage(Map.of())));
        assertFalse(lastAirship("BoltNotificationOpen").containsKey("pugpigCampaign"));

        // With no activity on top, the deep link cannot be opened at once: the listener claims it
        // and keeps it in futureDeepLink.
        App.setTopmostActivity(null);
        UAirship.DeepLinkListener links = (UAirship.DeepLinkListener) field(UAirship.shared(), "deepLinkListener");
        assertTrue(links.onDeepLink(NEWS.toString()));
        assertEquals(NEWS, LauncherActivity.futureDeepLink);
        // A plain MAIN launch takes the held link: it starts the next activity with it and then
        // clears the field.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppHost.idle();
        assertEquals(NEWS, shadowOf(launcher).getNextStartedActivity().getData());
        assertNull(LauncherActivity.futureDeepLink);
    }

    @Test
    public void j08_thirdScreenAfterOnboardingAsksForNotificationPermission() {
        // Under Robolectric the notification state starts as authorised, and its status-change
        // event and the Airship flag agree with it.
        assertEquals("authorised", App.getActiveNotificationState());
        assertEquals("authorised", lastAirship("BoltNotificationStatusChange").get("pugpigNotificationStatus"));
        assertTrue(UAirship.shared().getPushManager().getPushNotificationStatus().isUserNotificationsEnabled());

        ActivityController<TabContainerActivity> tabs = AppHost.launch(null);
        TabContainerActivity activity = tabs.get();
        UserDefaults defaults = new UserDefaults();
        // Onboarding is already complete here, so screen views count toward the permission prompt.
        assertTrue(defaults.boolForKey("BoltOnboardingCompleted"));
        // Sets screens until the app's stored counter reaches 2; i only gives each screen a
        // distinct name, and the loop relies on setScreen raising the counter.
        for (int i = 0; defaults.intForKey("BOLT-6931") < 2; i++) {
            App.getAnalytics().setScreen(activity, "/J08/" + i, null, null);
        }
        assertNull(shadowOf(activity).getLastRequestedPermission());
        App.getAnalytics().setScreen(activity, "/J08/third", null, null);
        // The third screen view after onboarding asks for POST_NOTIFICATIONS.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Object asked = shadowOf(activity).getLastRequestedPermission();
        App.getAnalytics().setScreen(activity, "/J08/fourth", null, null);
        // The same request object after a fourth screen means the app did not ask again.
        assertTrue(asked == shadowOf(activity).getLastRequestedPermission());

        // Asked for by link before the user has answered: the permission is asked for again.
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/pushpermissions"), null);
        AppHost.idle();
        // A different request object means the link asked for the permission again.
        assertTrue(asked != shadowOf(activity).getLastRequestedPermission());
        // Cleared so that the next started activity read below can only be the one the second link
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        // Once the user has refused it, the app's system settings open instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        App.handleDeepLink(activity, Uri.parse("https://localhost:8443/c/pushpermissions"), null);
        AppHost.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Taken down so the activity does not outlive the test.
        tabs.pause().stop().destroy();
    }
}
