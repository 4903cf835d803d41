package com.altero.pugpigaudio.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.altero.pugpigbolt.util.IRunnableWith

/**
 * Each enum name, prefixed with ACTION_PREFIX, becomes a broadcast action string, so renaming a
 * constant changes the action it sends and matches.
 */
class AudioActionBroadcastReceiver(val onAction: IRunnableWith<Action>) : BroadcastReceiver() {

    /**
     * Actions that can be broadcast to this receiver.
     */
    enum class Action {
        MediaItemsAdded;
    }

    companion object {
        private const val ACTION_PREFIX = "com.altero.pugpigaudio.android."
        fun buildIntent(context: Context, action: Action): Intent {
            // Restrict the broadcast to this application's package so that no other app receives it.
            return Intent(ACTION_PREFIX + action.name).setPackage(context.packageName)    }
    }

    /**
     * Create an `IntentFilter` with all the necessary values applied.
     */
    fun getIntentFilter(): IntentFilter = IntentFilter().apply {
        // Registers every Action, so a newly added constant is received without touching this
        // filter.
        Action.values().forEach { addAction(ACTION_PREFIX + it.name) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with no action are dropped; the prefix is removed so the remainder can be
        // matched against enum names.
        val actionName = intent.action?.removePrefix(ACTION_PREFIX) ?: return
        // Unknown actions are ignored.
        runCatching { Action.valueOf(actionName) }.getOrNull()?.let { onAction.run(it) }
    }
}
