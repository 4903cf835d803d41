package com.altero.pugpigbolt.ui.util;

/**
 * Kinds of timeline screen. The constant name is sent to the timeline page as its type and is
 * part of the analytics screen name, so the spelling matters.
 */
public enum ScreenType {
    Timeline,
    /**
     * Renaming a constant changes both the page type and the analytics name.
     */
    SavedTimeline
}
