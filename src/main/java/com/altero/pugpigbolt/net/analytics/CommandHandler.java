package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

/**
 * A provider that runs named commands from settings items, such as opening its help desk.
 */
public interface CommandHandler {

    /**
     * command is the name from the settings item; activity hosts whatever it opens.
     */
    void executeCommand(Activity activity, String command);
}
