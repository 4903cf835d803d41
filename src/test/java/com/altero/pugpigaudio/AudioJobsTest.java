package com.altero.pugpigaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.navigation.NavController;
import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.SessionCommand;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigaudio.domain.MediaItemExtKt;
import com.altero.pugpigaudio.service.AudioBitmapLoader;
import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigaudio.service.AudioServiceConnection;
import com.altero.pugpigaudio.ui.fragment.AudioActionsFragment;
import com.altero.pugpigaudio.ui.fragment.AudioPlayerFragment;
import com.altero.pugpigaudio.ui.views.AudioPlayPauseButton;
import com.altero.pugpigaudio.util.TimeUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.AppHost;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.analytics.Analytics;
import com.altero.pugpigbolt.ui.fragment.ContentGroupFragmentArgs;
import com.altero.pugpigbolt.ui.tabs.TabContainerActivity;
import com.altero.pugpigbolt.ui.views.ContentWebLayout;
import com.altero.pugpigbolt.ui.webview.PugpigBridgeService;
import com.altero.pugpigbolt.viewmodel.OnboardingFlowViewModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AudioJobsTest {
    private static final String CLIP = "https://localhost:8443/media/clip.wav";
    /**
     * A copy-on-write list, so tests can stream over it while events are still being added.
     */
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Static, so the capturing provider is added on the first open only; later opens just clear
     * EVENTS.
     */
    private static boolean recording;

    private FragmentActivity activity;
    private PugpigBridgeService bridge;

    /**
     * Runs once before all the tests in the class.
     */
    @BeforeClass
    public static void startContent() throws Exception {
        AppHost.startContent();
    }

    // Opens the stand-in's article with a Play button and takes the bridge its page calls.
    private void openAudioArticle() {
        AppHost.followApplication(RuntimeEnvironment.getApplication());
        if (!recording) {
            recording = true;
            App.getAnalytics().addProvider(new Analytics() {
                public void setEnabled(boolean enabled) {}
                // Each event is stored as its name, a space and the text of its extras map, so
                // tests match the name with startsWith and a value with contains on key=value.
                public void sendEvent(String name, String category, String action, Map<String, String> extras) { EVENTS.add(name + " " + extras); }
                public void setScreen(Activity activity, String name, Map<String, String> extras) {}
            });
        }
        EVENTS.clear();
        new UserDefaults().setBool(true, OnboardingFlowViewModel.HAS_SHOWN_ONBOARDING);
        activity = AppHost.launch(Uri.parse("https://localhost:8443/articles/n3.html")).get();
        AtomicReference<Object> found = new AtomicReference<>();
        // Polls until the web layout exists, holds its WebView, and that WebView has an interface
        // registered under the bridge's JavaScript name.
        assertTrue(waitFor(() -> {
            ContentWebLayout layout = AppHost.view(activity.getWindow().getDecorView(), ContentWebLayout.class);
            WebView webView = layout == null ? null : layout.findViewById(R.id.webview);
            found.set(webView == null ? null : shadowOf(webView).getJavascriptInterface("pugpigBridgeService"));
            return found.get() != null;
        }));
        bridge = (PugpigBridgeService) found.get();
        // The service (one per JVM, as on a device) still holds the last test's queue.
        Queue queue = queue();
        queue.connection.removeMediaItems(0, queue.browser.getMediaItemCount() - 1);
        // Waits until the connection reports the queue empty, so each test starts with no items.
        assertTrue(waitFor(queue.connection::isEmpty));
    }

    /**
     * Builds an item's JSON; more is inserted raw before the closing brace and must start with a
     * comma, so item with an empty more gives only the clip URL and the title.
     */
    private static String item(String title, String more) {
        return "{\"url\":\"" + CLIP + "\",\"title\":\"" + title + "\"" + more + "}";
    }

    private static MediaItem media(String json) throws Exception {
        // Builds a MediaItem with the app's own converter, for adding straight to the connection.
        return MediaItemExtKt.initMediaItem(new JSONObject(json), null);
    }

    static boolean waitFor(BooleanSupplier done) {
        return AppHost.waitFor(Duration.ofMillis(10), done);
    }

    private <T extends Fragment> T await(Class<T> type) {
        // Waits until the fragment is attached and has a view; the class name is the failure
        // message.
        assertTrue(type.getSimpleName(), waitFor(() -> AppHost.fragment(activity, type) != null && AppHost.fragment(activity, type).getView() != null));
        return AppHost.fragment(activity, type);
    }

    // A connection of the app's own kind, to see the queue as the players see it.
    static class Queue extends AudioServiceConnection.Companion.SimpleDelegate {
        /**
         * Both stay null until the connection reports that it has connected.
         */
        AudioServiceConnection connection;
        MediaBrowser browser;

        @Override
        public void onAudioServiceConnected(AudioServiceConnection connection, MediaBrowser mediaBrowser) {
            this.connection = connection;
            browser = mediaBrowser;
        }

        List<String> titles() {
            List<String> titles = new ArrayList<>();
            for (MediaItem item : connection.getMediaItems()) {
                titles.add(MediaItemExtKt.getTitle(item));
            }
            return titles;
        }

        String current() {
            MediaItem item = connection.getCurrentMediaItem();
            return item == null ? null : MediaItemExtKt.getTitle(item);
        }
    }

    private Queue queue() {
        Queue queue = new Queue();
        // Each call makes and starts a new connection; the wait below returns once it has
        // connected.
        new AudioServiceConnection(activity, queue, new Bundle()).onStart();
        assertTrue(waitFor(() -> queue.browser != null));
        return queue;
    }

    @Test
    public void j53_pagePlaysAudioThroughTheBridge() throws Exception {
        openAudioArticle();
        // An item with no url is sent first; the later queue check shows it was not queued.
        bridge.playAudio("{\"title\":\"No source\",\"action\":\"playNow\"}");
        bridge.playAudio(item("Story with audio", ",\"action\":\"playNow\""));
        Queue queue = queue();
        // Waits for the started-playing event that names the track; the event list is the failure
        // message.
        assertTrue(EVENTS.toString(), waitFor(() -> EVENTS.stream().anyMatch(e -> e.startsWith("BoltAudioStartedPlaying") && e.contains("pugpigTrackName=Story with audio"))));
        assertEquals(List.of("Story with audio"), queue.titles());
        assertTrue(queue.browser.getPlayWhenReady());
        assertTrue(EVENTS.stream().anyMatch(e -> e.startsWith("BoltAudioAddToQueue")));
    }

    @Test
    public void j54_actionsSheetQueuesTheItem() throws Exception {
        openAudioArticle();
        Queue queue = queue();
        // Added to an empty queue, the item becomes the current track.
        bridge.playAudio(item("Now", ",\"action\":\"addToQueue\""));
        assertTrue(waitFor(() -> "Now".equals(queue.current())));

        // An action other than playNow or addToQueue opens the actions sheet instead of queuing.
        bridge.playAudio(item("Later", ",\"action\":\"soon\""));
        View sheet = await(AudioActionsFragment.class).getView();
        // An item with no source page and no length hides go-to-parent and share and shows an
        // empty duration.
        assertFalse(sheet.findViewById(R.id.go_to_parent).isShown());
        assertFalse(sheet.findViewById(R.id.share).isShown());
        assertEquals("", ((TextView) sheet.findViewById(R.id.header_duration)).getText().toString());
        sheet.findViewById(R.id.add_to_queue).performClick();
        // Add to queue both queues the item and closes the sheet.
        assertTrue(waitFor(() -> queue.titles().size() == 2 && AppHost.fragment(activity, AudioActionsFragment.class) == null));

        // An item with no action also opens the sheet; a length of 60 seconds reads 1 min, and a
        // source page shows both links.
        bridge.playAudio(item("Next", ",\"length\":\"60\",\"url_source\":\"https://localhost:8443/articles/n1.html\""));
        sheet = await(AudioActionsFragment.class).getView();
        assertEquals("Next", ((TextView) sheet.findViewById(R.id.header_title)).getText().toString());
        assertEquals("1 min", ((TextView) sheet.findViewById(R.id.header_duration)).getText().toString());
        assertTrue(sheet.findViewById(R.id.go_to_parent).isShown());
        assertTrue(sheet.findViewById(R.id.share).isShown());
        sheet.findViewById(R.id.play_next).performClick();
        assertTrue(waitFor(() -> queue.titles().size() == 3));
        // Play next puts Next right after the current track, ahead of Later, which was added
        // earlier.
        assertEquals(List.of("Now", "Next", "Later"), queue.titles());
        assertEquals("Now", queue.current());
        // Three adds in all: Now, Later and Next.
        assertEquals(3, EVENTS.stream().filter(e -> e.startsWith("BoltAudioAddToQueue")).count());

        // Go to parent closes the sheet and opens the item's page above the reader.
        bridge.playAudio(item("Next", ",\"url_source\":\"https://localhost:8443/articles/n1.html\""));
        await(AudioActionsFragment.class).getView().findViewById(R.id.go_to_parent).performClick();
        // The navigation controller of the current tab; after the click its top entry is the
        // content group for the item's page.
        NavController nav = ((TabContainerActivity) activity).multiStackNavController.getCurrentNavHostFragment().getNavController();
        assertTrue(waitFor(() -> AppHost.fragment(activity, AudioActionsFragment.class) == null));
        assertEquals("https://localhost:8443/articles/n1.html", ContentGroupFragmentArgs.fromBundle(nav.getCurrentBackStackEntry().getArguments()).getUrl());
    }

    @Test
    public void j55_miniPlayerShowsTheTrackAndDismissStopsIt() throws Exception {
        openAudioArticle();
        View mini = activity.findViewById(R.id.mini_audio_player);
        TextView title = mini.findViewById(R.id.title);
        AudioPlayPauseButton playPause = mini.findViewById(R.id.play_pause);
        bridge.playAudio(item("Story with audio", ",\"action\":\"playNow\""));
        // The mini player shows once a track plays, and the audio preferences record that it was
        // shown.
        assertTrue(waitFor(() -> title.isShown() && "Story with audio".contentEquals(title.getText()) && playPause.isPlaying()));
        assertTrue(App.getAudioPreferences().hasShownMiniPlayer());

        // A tap opens the full player.
        View root = mini.findViewById(R.id.root);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point inside the root make a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        await(AudioPlayerFragment.class);

        Queue queue = queue();
        mini.findViewById(R.id.dismiss).performClick();
        // Dismiss hides the title, returns the player to idle, and turns the show-mini-player
        // preference off.
        assertTrue(waitFor(() -> !title.isShown() && queue.browser.getPlaybackState() == Player.STATE_IDLE));
        assertFalse(App.getAudioPreferences().showMiniPlayer());

        // Queuing again brings the dismissed player back.
        bridge.playAudio(item("Again", ",\"action\":\"addToQueue\""));
        assertTrue(waitFor(() -> App.getAudioPreferences().showMiniPlayer()));
    }

    /**
     * Runs on a screen 800dp high.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void j56_fullPlayerListsTheQueueAndClearsIt() throws Exception {
        openAudioArticle();
        Queue queue = queue();
        // Now takes the current slot, so the other two form the queue: 60 + 120 seconds gives the
        // header's 2 tracks, 3 min.
        String[] items = {item("Now", ""), item("One", ",\"length\":\"60\""), item("Two", ",\"length\":\"120\"")};
        for (int i = 0; i < items.length; i++) {
            // Copied to a local so the lambda captures a value that does not change.
            int size = i + 1;
            // The action is spliced in before the item's only closing brace.
            bridge.playAudio(items[i].replace("}", ",\"action\":\"addToQueue\"}"));
            assertTrue(waitFor(() -> queue.titles().size() == size));
        }
        bridge.openAudioPlayer();
        View player = await(AudioPlayerFragment.class).getView();
        assertTrue(waitFor(() -> player.findViewById(R.id.clear_all_button) != null
                && "Now".contentEquals(((TextView) player.findViewById(R.id.playing_now).findViewById(R.id.title)).getText())));
        View header = player.findViewById(R.id.audio_header_queue);
        assertEquals("2 tracks, 3 min", ((TextView) header.findViewById(R.id.subtitle)).getText().toString());

        // Turning offline download on shows the check and logs the offline-toggle event with YES;
        // the second click turns it off again.
        header.findViewById(R.id.download_toggle).performClick();
        assertTrue(header.findViewById(R.id.check_icon).isShown());
        assertTrue(EVENTS.toString(), EVENTS.stream().anyMatch(e -> e.startsWith("BoltAudioOfflineToggle") && e.contains("=YES")));
        header.findViewById(R.id.download_toggle).performClick();

        header.findViewById(R.id.clear_all_button).performClick();
        // Clear all leaves only the current track and shows the empty-queue title.
        assertTrue(waitFor(() -> queue.titles().size() == 1 && player.findViewById(R.id.empty_queue_title) != null));
        assertEquals("Now", queue.current());
        assertTrue(EVENTS.stream().anyMatch(e -> e.startsWith("BoltAudioClear")));
        // With nothing left to clear, the button is disabled.
        assertFalse(player.findViewById(R.id.audio_header_queue).findViewById(R.id.clear_all_button).isEnabled());
    }

    @Test
    public void j57_serviceHoldsTheQueueAndAnswersItsCommands() throws Exception {
        openAudioArticle();
        Queue queue = queue();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        // The callbacks add to a copy-on-write list while the test polls it; an unknown command
        // answers false and the clear command answers true, in the order sent.
        queue.connection.sendCustomCommand(new SessionCommand("unknown", Bundle.EMPTY), Bundle.EMPTY, ok -> { results.add(ok); return Unit.INSTANCE; });
        queue.connection.sendCustomCommand(AudioPlayerService.CLEAR_QUEUE_COMMAND, Bundle.EMPTY, ok -> { results.add(ok); return Unit.INSTANCE; });
        assertTrue(waitFor(() -> results.size() == 2));
        assertEquals(List.of(false, true), results);

        // A played-through track is reported, and the end of the queue is no current track.
        queue.connection.addMediaItem(media(item("Short", "")), true, true);
        // Once played to the end, the track stays in the list but is no longer current.
        assertTrue(waitFor(() -> EVENTS.stream().anyMatch(e -> e.startsWith("BoltAudioTrackComplete") && e.contains("pugpigTrackName=Short"))));
        assertNull(queue.current());
        assertEquals(List.of("Short"), queue.titles());

        // Artwork not yet cached is the fetched image, not the fallback.
        Future<Bitmap> artwork = new AudioBitmapLoader(null, activity.getResources()).loadBitmap(Uri.parse("https://localhost:8443/images/picture.png"));
        // The future finishes with the fetched picture, whose width is then checked.
        assertTrue(waitFor(artwork::isDone));
        assertEquals(16, artwork.get().getWidth());
    }

    @Test
    public void queueRules_placeItemsAroundTheTrailingItem() throws Exception {
        openAudioArticle();
        Queue queue = queue();
        AudioServiceConnection connection = queue.connection;
        assertTrue(connection.isEmpty());
        connection.addMediaItem(media(item("A", "")), false, false);
        connection.addMediaItem(media(item("B", "")), false, false);
        connection.addMediaItem(media(item("C", "")), true, false);
        assertTrue(waitFor(() -> queue.titles().size() == 3));
        // Into an empty queue even a plain add becomes the current track, not playing; play-next goes after it.
        assertEquals(List.of("A", "C", "B"), queue.titles());
        assertEquals("A", queue.current());
        assertFalse(queue.browser.getPlayWhenReady());

        // Past the last track (on the trailing item) play-next takes its place and plays.
        queue.browser.seekTo(3, 0);
        assertTrue(waitFor(() -> queue.current() == null));
        connection.addMediaItem(media(item("D", "")), true, false);
        assertTrue(waitFor(() -> "D".equals(queue.current())));
        assertTrue(queue.browser.getPlayWhenReady());
        assertEquals(List.of("A", "C", "B", "D"), queue.titles());

        // Clearing keeps the history and the current track.
        queue.browser.pause();
        // Index 1 of A, C, B, D is C.
        queue.browser.seekTo(1, 0);
        assertTrue(waitFor(() -> "C".equals(queue.current())));
        connection.sendCustomCommand(AudioPlayerService.CLEAR_QUEUE_COMMAND, Bundle.EMPTY, null);
        // Clearing drops B and D, the tracks after the current one.
        assertTrue(queue.titles().toString(), waitFor(() -> queue.titles().size() == 2));
        assertEquals(List.of("A", "C"), queue.titles());
        assertEquals("C", queue.current());
    }

    @Test
    public void timeRules_readableDurations() {
        // 3900 s is 1 h 5 min.
        assertEquals("1 hr 5 min", TimeUtils.getReadableAbbreviatedTime(3900, TimeUnit.SECONDS));
        // 3659 s is 1 h 0 min 59 s; the long form gives only the hour.
        assertEquals("1 hour", TimeUtils.getReadableLongTime(3659, TimeUnit.SECONDS));
        // 150 000 ms is 2 min 30 s; only the minutes are given.
        assertEquals("2 minutes", TimeUtils.getReadableLongTime(150_000, TimeUnit.MILLISECONDS));
        assertEquals("45 sec", TimeUtils.getReadableAbbreviatedTime(45, TimeUnit.SECONDS));
        assertEquals("1 second", TimeUtils.getReadableLongTime(1, TimeUnit.SECONDS));
        // A negative length reads as an empty string.
        assertEquals("", TimeUtils.getReadableAbbreviatedTime(-1, TimeUnit.SECONDS));
    }
}
