/*
 * Carries the one required "payload" string for the audio actions screen between navigation
 * bundles, saved state and Java code. fromBundle and fromSavedStateHandle read it and throw
 * IllegalArgumentException when it is absent or null. toBundle and toSavedStateHandle write it
 * back under the same key, so a round trip gives an equal object. The Builder enforces the same
 * non-null rule, and build passes its map to the private constructor, which copies the entries.
 */
package com.altero.pugpigaudio.ui.fragment;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AudioActionsFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; only "payload" is ever stored, and reads cast the value back
     * to String.
     */
    private final HashMap arguments = new HashMap();

    private AudioActionsFragmentArgs() {
    }

    /**
     * Copies the entries instead of keeping the builder's map, so later setPayload calls on the
     * builder leave an already built object unchanged.
     */
    private AudioActionsFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static AudioActionsFragmentArgs fromBundle(Bundle bundle) {
        AudioActionsFragmentArgs audioActionsFragmentArgs = new AudioActionsFragmentArgs();
        // The class loader is set before any read so the bundle can unparcel its contents with
        // this app's classes.
        bundle.setClassLoader(AudioActionsFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null raise different messages: absence reaches the
        // last throw, an explicit null the inner one.
        if (bundle.containsKey("payload")) {
            String payload = bundle.getString("payload");
            if (payload != null) {
                audioActionsFragmentArgs.arguments.put("payload", payload);
                return audioActionsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"payload\" is missing and does not have an android:defaultValue");
    }

    public static AudioActionsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        AudioActionsFragmentArgs audioActionsFragmentArgs = new AudioActionsFragmentArgs();
        // Same checks as fromBundle, read from a SavedStateHandle; no class loader step is needed
        // here.
        if (savedStateHandle.contains("payload")) {
            String payload = savedStateHandle.get("payload");
            if (payload != null) {
                audioActionsFragmentArgs.arguments.put("payload", payload);
                return audioActionsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"payload\" is missing and does not have an android:defaultValue");
    }

    /**
     * The factories and Builder only ever store a non-null String under this key, so the cast does
     * not fail for objects built through them.
     */
    public String getPayload() {
        return (String) this.arguments.get("payload");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The key check avoids writing an entry when the map holds no payload, leaving the bundle
        // empty instead.
        if (this.arguments.containsKey("payload")) {
            bundle.putString("payload", (String) this.arguments.get("payload"));
        }
        return bundle;
    }

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("payload")) {
            savedStateHandle.set("payload", (String) this.arguments.get("payload"));
        }
        return savedStateHandle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AudioActionsFragmentArgs audioActionsFragmentArgs = (AudioActionsFragmentArgs) obj;
        // Presence of the key is compared before the values, so an object lacking the entry never
        // equals one that has it.
        if (this.arguments.containsKey("payload") != audioActionsFragmentArgs.arguments.containsKey("payload")) {
            return false;
        }
        return getPayload() != null ? getPayload().equals(audioActionsFragmentArgs.getPayload()) : audioActionsFragmentArgs.getPayload() == null;
    }

    public int hashCode() {
        // Example: payload "x" gives 31 + 120 = 151; a missing payload gives 31.
        return 31 + (getPayload() != null ? getPayload().hashCode() : 0);
    }

    public String toString() {
        return "AudioActionsFragmentArgs{payload=" + getPayload() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Starts a builder from an existing args object by copying its map, so edits do not touch
         * the source.
         */
        public Builder(AudioActionsFragmentArgs audioActionsFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(audioActionsFragmentArgs.arguments);
        }

        /**
         * The payload is required, so this constructor takes it up front and rejects null at once.
         */
        public Builder(String payload) {
            this.arguments = new HashMap();
            if (payload != null) {
                this.arguments.put("payload", payload);
                return;
            }
            throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
        }

        public AudioActionsFragmentArgs build() {
            return new AudioActionsFragmentArgs(this.arguments);
        }

        /**
         * Returns this for chaining; a null throws and leaves the earlier payload in place.
         */
        public Builder setPayload(String payload) {
            if (payload != null) {
                this.arguments.put("payload", payload);
                return this;
            }
            throw new IllegalArgumentException("Argument \"payload\" is marked as non-null but was passed a null value.");
        }

        public String getPayload() {
            return (String) this.arguments.get("payload");
        }
    }
}
