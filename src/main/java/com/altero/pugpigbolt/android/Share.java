/*
 * Exposes app files to other apps through content URIs, shares stories as text, and opens the
 * calendar editor. externalUriForURL maps a file under the app's files directory to a content URI
 * with the given authority and records the file in a whitelist. openFile maps such a URI back and
 * opens the file only if it was whitelisted, and getType guesses its MIME type. sendShareIntent
 * starts a text share chooser; the receiver registered in the constructor receives the chooser's
 * chosen-target broadcast and reports the share to analytics. sendCalendarIntent prefills a new
 * calendar event.
 */
package com.altero.pugpigbolt.android;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.Story;
import com.altero.pugpigbolt.util.FileUtils;
import com.altero.pugpigbolt.util.StringUtils;
import com.altero.pugpigbolt.util.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

public class Share {

    private final Context context;
    private final String  basePath;
    private final String  authority;
    /**
     * String forms of the file URLs handed out by externalUriForURL. It only grows and lives in
     * memory, so a new Share instance starts with no whitelisted files.
     */
    private final Set<String> whiteList = new HashSet<>();

	private final String ACTION_SHARED_STORY = "com.altero.pugpigbolt.android.Share.ACTION_SHARED_STORY";
	private final String SHARED_STORY = "com.altero.pugpigbolt.android.Share.SHARE_STORY";

    public Share(Context context, String authority) {
        this.context = context;
        this.authority = authority;
        this.basePath = context.getFilesDir().getAbsolutePath();
		// The receiver is not exported, so only broadcasts from this app, such as the chooser
		// callback built below, reach it. Each Share instance registers one receiver.
		ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
				// The story is rebuilt from the toString form that sendShareIntent puts in the
				// extra; an empty or missing extra is ignored.
				String sharedStory = (intent != null) ? intent.getStringExtra(SHARED_STORY) : null;
				if (!TextUtils.isEmpty(sharedStory)) {
					Story story = new Story(sharedStory);
					App.getAnalytics().trackShare(null, story, story.indexInTimeline);
				}
			}
        }, new IntentFilter(ACTION_SHARED_STORY), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public Uri externalUriForURL(URL internalURL) {
        if (basePath != null) {
            String relativePath = internalURL.getPath();
            if (!relativePath.startsWith(basePath))
                return null;

            relativePath = relativePath.substring(basePath.length());
            Uri externalURI = Uri.parse("content://" + authority() + relativePath);

            /**
             * Only whitelist URIs that may be launched.
             */
            if (UriUtils.canLaunchUri(externalURI)) {
                // Stored by external form because canShareURL looks up the URL rebuilt from the
                // content URI by that same string.
                whiteList.add(internalURL.toExternalForm());
                return externalURI;
            }
        }
        return null;
    }

    // Try to open the file descriptor of a shared URI.
    // Only URLs that were whitelisted for sharing are opened.
    public ParcelFileDescriptor openFile(Uri uri) {
        // Reverses the mapping by appending the URI path to basePath; a URI with a different
        // scheme or authority gives null.
        URL url = internalURLForUri(uri);
        if (url != null && canShareURL(url)) {
            String path = url.getPath();
            File f = new File(path);

            try {
                // Opened read-only, so the receiving app cannot write to the file.
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
                App.getLog().w("openFile error: %s", e.getLocalizedMessage());
            }
        }
        return null;
    }

    public String getType(Uri uri) {
        // Guessed only from the file extension in the URI string; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.toString());
    }

	/**
	 * The chosen share target is reported to a broadcast receiver, which tracks it as an event.
	 * @param story
	 */
	public void sendShareIntent(Story story) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TITLE, story.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, story.getShareUrl());
        sendIntent.setType("text/plain");

		// Restricting the broadcast to this app's package lets the unexported receiver accept it.
		Intent shareStoryIntent = new Intent(ACTION_SHARED_STORY);
		shareStoryIntent.setPackage(App.getAppId());
		shareStoryIntent.putExtra(SHARED_STORY, story.toString());

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent whose story extra is
		// replaced on each share.
		PendingIntent recieverIntent = PendingIntent.getBroadcast(context, 0, shareStoryIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Once the user picks a target, the chooser sends the receiver intent, which carries the
        // story extra.
        Intent intent = Intent.createChooser(sendIntent, StringUtils.getLocalisableString(R.string.sharing_send_to), recieverIntent.getIntentSender());
		// Needed to start an activity when context is not itself an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendCalendarIntent(String title, String location, String description, String calendarURL, boolean allDayEvent, long startMS, long endMS) {
        // Begin and end times are epoch milliseconds, as CalendarContract expects; null fields
        // below are left out, so they start empty in the editor.
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMS)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMS);
        if (title != null) {
            intent.putExtra(CalendarContract.Events.TITLE, title);
        }
        if (location != null) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        }
        if (description != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        }
        if (calendarURL != null) {
            // Plain "url" key rather than a CalendarContract constant, so it is used only by
            // calendar apps that read that key.
            intent.putExtra("url", calendarURL);
        }

        if (allDayEvent) {
            intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        }
        intent = Intent.createChooser(intent, StringUtils.getLocalisableString(R.string.add_to_calendar));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private URL internalURLForUri(Uri uri) {
        // Only content URIs with this authority map back; any other URI gives null, and openFile
        // then returns null.
        if (basePath != null && "content".equals(uri.getScheme()) && authority().equals(uri.getHost())) {
            String absolutePath = basePath + uri.getPath();
            return FileUtils.fileURLWithPath(absolutePath);
        }
        return null;
    }

    private boolean canShareURL(URL internalURL) {
        return whiteList.contains(internalURL.toExternalForm());
    }

    private String authority() {
        return authority;
    }
}
