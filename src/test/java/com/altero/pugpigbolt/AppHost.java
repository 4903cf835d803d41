package com.altero.pugpigbolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.stubs.AuthService;
import com.altero.stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, as a device would do it: the content stand-in (with the sign-in service) on
 * this machine, the audio service bound when the app asks for it, and the launcher started the
 * way the system starts it.
 */
public final class AppHost {
    private static ContentServer server;
    /** One audio service a JVM: Media3 refuses a second session with the same id. */
    private static AudioPlayerService audio;

    private AppHost() {
    }

    /** Starts the content stand-in once for this JVM, before the app reaches for it. */
    public static void startContent() throws Exception {
        if (server == null) {
            server = new ContentServer().addRoute(new AuthService()).start();
        }
    }

    /** Runs the main looper until nothing is left to do now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts LauncherActivity with the given intent data (null for a plain launch) and the
     * TabContainerActivity it hands on to. The app is ready once its Application has booted, so the
     * launcher hands on and finishes in onCreate, and the system destroys it without resuming it.
     */
    public static ActivityController<TabContainerActivity> launch(Uri data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, AudioPlayerService.class.getName());
        if (audio == null) {
            audio = Robolectric.buildService(AudioPlayerService.class, bind).create().get();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), audio.onBind(bind));

        Intent start = new Intent(Intent.ACTION_MAIN).setClassName(app, LauncherActivity.class.getName()).setData(data);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, start).create();
        idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.destroy();
        ActivityController<TabContainerActivity> tabs = Robolectric.buildActivity(TabContainerActivity.class, next).setup();
        idle();
        return tabs;
    }
}
