package com.altero.pugpigbolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.media3.session.MediaSessionService;

import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigbolt.domain.Session;
import com.altero.pugpigbolt.ui.LauncherActivity;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.stubs.AuthService;
import com.altero.stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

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
            // The sign-in routes are served by the same server.
            server = new ContentServer().addRoute(new AuthService()).start();
        }
    }

    /** Runs the main looper until nothing is left to do now. */
    public static void idle() {
        // This runs only tasks due now; delayed tasks wait until the clock moves, as in waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts LauncherActivity with the given intent data (null for a plain launch) and the
     * TabContainerActivity it hands on to. The app is ready once its Application has booted, so the
     * launcher hands on and finishes in onCreate, and the system destroys it without resuming it.
     */
    public static ActivityController<TabContainerActivity> launch(Uri data) {
        Application app = RuntimeEnvironment.getApplication();
        // With the SERVICE_INTERFACE action, onBind returns the session binder that Media3
        // controllers connect to.
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, AudioPlayerService.class.getName());
        if (audio == null) {
            audio = Robolectric.buildService(AudioPlayerService.class, bind).create().get();
        }
        // Registered on every launch, since each test's Application starts without it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), audio.onBind(bind));

        Intent start = new Intent(Intent.ACTION_MAIN).setClassName(app, LauncherActivity.class.getName()).setData(data);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, start).create();
        // Lets the launcher's onCreate hand on to the next activity.
        idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.destroy();
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<TabContainerActivity> tabs = Robolectric.buildActivity(TabContainerActivity.class, next).setup();
        idle();
        return tabs;
    }

    /**
     * For an Application after the JVM's first (App keeps the first): gives it a Session, as
     * App.init gives the first, so its activities keep the foreground tracking.
     */
    public static void followApplication(Application app) {
        // Nothing is done before App has a context, nor for the first Application, which App.init
        // already gave a Session.
        if (App.getContext() != null && app != App.getContext()) {
            new Session(app, App.getBroadcastManager());
        }
    }

    /**
     * Before the app's first start in this JVM: unpacks the stock bundle, with the given config.json
     * changes merged in, as downloaded bundle `version` and makes it the active one, as UpgradeCheck
     * does. Returns the bundle's folder.
     */
    public static File installBundle(Application app, int version, String changes) {
        File dir = new File(app.getFilesDir(), "bundles/" + version);
        // Only before the first start; later calls just return the folder, leaving it and the
        // preference as they are.
        if (App.getContext() == null) {
            try {
                copyAssets(app, "bundle", dir);
                merge(new File(dir, "config.json"), changes);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the version is stored before the app reads it.
            app.getSharedPreferences("BoltUserDefaults", Context.MODE_PRIVATE).edit()
                    .putInt("com.altero.pugpigbolt.activeConfigurationVersion", version).commit();
        }
        return dir;
    }

    private static void copyAssets(Application app, String path, File to) throws Exception {
        String[] names = app.getAssets().list(path);
        // An asset with no children is treated as a file. An empty asset folder looks the same,
        // and open then throws.
        if (names == null || names.length == 0) {
            to.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(path)) {
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        for (String name : names) {
            copyAssets(app, path + "/" + name, new File(to, name));
        }
    }

    /** Merges the JSON changes into the JSON file, object into object. */
    public static void merge(File file, String changes) throws Exception {
        JSONObject json = merge(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), new JSONObject(changes));
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject merge(JSONObject into, JSONObject changes) throws Exception {
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = changes.get(key);
            // Objects present on both sides merge key by key; anything else, arrays included,
            // replaces. {"a":{"x":1,"y":2}} with {"a":{"y":3}} gives {"a":{"x":1,"y":3}}.
            into.put(key, value instanceof JSONObject && into.optJSONObject(key) != null ? merge(into.getJSONObject(key), (JSONObject) value) : value);
        }
        return into;
    }

    /** Waits up to 20 s for the condition, running the main looper between looks. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(Duration.ZERO, done);
    }

    /**
     * Waits up to 20 s for the condition, running the main looper, its clock moved on by step,
     * before each look.
     */
    public static boolean waitFor(Duration step, BooleanSupplier done) {
        // The 20 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The clock moves and due tasks run before every look, including the first; with a
            // zero step only tasks due now run.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause lets other threads, such as the player and the server, move on between
                // looks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a bridge method by name, as the page's JavaScript does: only methods marked for JavaScript. */
    public static String js(Object bridge, String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            // Finds the overload taking that many String parameters.
            Arrays.fill(types, String.class);
            Method m = bridge.getClass().getMethod(method, types);
            // Only @JavascriptInterface methods are reachable, as from a WebView page.
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                throw new AssertionError(method + " is not for JavaScript");
            }
            // Needed when the bridge's class is not public, or invoke fails even for a public
            // method.
            m.setAccessible(true);
            // The cast spreads the array as the arguments instead of passing it as one.
            Object result = m.invoke(bridge, (Object[]) args);
            return result == null ? null : result.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of that type under root, itself included, depth first; null if none. */
    public static <T extends View> T view(View root, Class<T> type) {
        return view(root, type, v -> true);
    }

    /** The first view of that type under root, itself included, depth first, that passes the check; null if none. */
    public static <T extends View> T view(View root, Class<T> type, Predicate<? super T> check) {
        // Root is checked before its children, so a matching root wins.
        if (type.isInstance(root) && check.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = view(((ViewGroup) root).getChildAt(i), type, check);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The check for a text view that shows this text. */
    public static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The last added fragment of that type in the activity, searching child fragments too; null if none. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<T> found = fragments(activity.getSupportFragmentManager(), type, new ArrayList<>());
        // Last in depth-first order, so a nested match after its parent comes after that parent's
        // own match.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static <T extends Fragment> List<T> fragments(FragmentManager fm, Class<T> type, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            // isAdded leaves out fragments that are no longer added.
            if (type.isInstance(f) && f.isAdded()) {
                out.add(type.cast(f));
            }
            fragments(f.getChildFragmentManager(), type, out);
        }
        return out;
    }

    /** The first line of the app's log that holds all parts, waiting for the log writer; null if none. */
    public static String logLine(String... parts) {
        String[] found = new String[1];
        // found is an array so the lambda can write it; after 20 s without a match the result is
        // null.
        waitFor(() -> (found[0] = Arrays.stream(logText().split("\n"))
                .filter(line -> Arrays.stream(parts).allMatch(line::contains)).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** How often the app's log holds the text now. */
    public static int logCount(String text) {
        // The limit of -1 keeps trailing empty parts, so a match at the end counts: "abab" split
        // on "b" gives three parts, two matches. quote makes regex characters literal.
        return logText().split(Pattern.quote(text), -1).length - 1;
    }

    /** The current log file's text; empty for the moment a rotation has moved the file away. */
    static String logText() {
        return Objects.toString(App.getLog().getAsString(), "");
    }
}
