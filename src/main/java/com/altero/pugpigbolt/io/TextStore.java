package com.altero.pugpigbolt.io;

import com.altero.pugpigbolt.App;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A text file read and written whole.
 */
public class TextStore {
    private final File file;

    public TextStore(File file) {
        this.file = file;
    }

    /**
     * @return the text, or null when the file is missing or unreadable
     */
    public synchronized String read() {
        try {
            // Bytes that are not valid UTF-8 become replacement characters rather than an error.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file and a failed read both give null, so callers cannot tell them apart.
            return null;
        }
    }

    /**
     * Replaces the text, creating the parent folders. The text goes to a temporary file first and
     * is then moved over the old one, so a reader never sees half a file.
     */
    public synchronized void write(String text) {
        // The temporary file sits beside the target, in the same folder, so the move is a rename
        // within one file system, which ATOMIC_MOVE needs.
        File temporary = new File(file.getPath() + ".tmp");
        try {
            // The result of mkdirs is not checked; if the folder is still missing, the write below
            // fails with an IOException.
            file.getParentFile().mkdirs();
            Files.write(temporary.toPath(), text.getBytes(StandardCharsets.UTF_8));
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // Failures are only logged. The caller is not told, and the old file stays as it was.
            App.getLog().w("TextStore failed to write %s: %s", file, e);
        }
    }
}
