package com.altero.pugpigbolt.net;

/**
 * What started a download. The name is sent in the x-pugpig-download-initiator header and to
 * analytics.
 */
public enum DownloadMethod {
    /** The user asked for it. */
    User,
    /** The app fetched it ahead of need, in the background. */
    Heuristic,
    /** A push notification asked for it. */
    Push
}
