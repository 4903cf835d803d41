package com.altero.pugpigbolt.domain;

import com.altero.pugpigbolt.App;

/**
 * Shares a story through the system chooser or puts an event story in the calendar.
 */
public class ShareStory {

    /**
     * Opens the share chooser for a story that has a share URL, and tracks the opening.
     */
    public void shareItem(Story story) {
        // A story without a share URL does nothing: no chooser and no tracking.
        if (story.isShareable()) {
            App.getAnalytics().trackShareOpened(null, story, story.indexInTimeline);
            App.getShare().sendShareIntent(story);
        }
    }

    /**
     * Opens the calendar with the event of a story that has a title and both dates.
     */
    public void addToCalendar(Story story) {
        // A story that is not a calendar event is ignored without any message.
        if (story.isCalendarEvent()) {
            App.getShare().sendCalendarIntent(story.getTitle(), story.getLocation(), story.getDescription(), story.getShareUrl(), story.isAllDay(), story.getStartDate(), story.getEndDate());
        }
    }
}
