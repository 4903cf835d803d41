/*
 * Writes app log lines to a private file in the app's files directory and, optionally, to logcat.
 * Callers use v, d, i and w, which format the message, may echo it to logcat with a caller prefix,
 * and queue it when its level reaches the user level. A single thread started by the constructor
 * drains the queue into the .log file. That thread opens the file on its first write and again
 * after the file passes maxLogLength, rotating it when it is oversized. The user level is read
 * from and saved to the settings store, and the export methods build a separate share file from a
 * device and app preamble followed by the backup and current logs.
 */
package com.altero.pugpigbolt.io;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.altero.pugpig.util.UserDefaults;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.net.analytics.AnalyticsDispatcher;
import com.altero.pugpigbolt.ui.webview.WebViewHelper;
import com.altero.pugpigbolt.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Log {
    /**
     * Levels are ordered by value from 2 to 5; the same numbers select the logcat priority in log
     * and are what gets stored in settings as the user level.
     */
    public enum LogLevel {
        VERBOSE("Verbose", 2), DEBUG("Debug", 3), INFO("Info", 4), WARN("Warning", 5);

        private final int  value;
        private final String name;

        LogLevel(String name, int log_level_const) {
            this.name = name;
            this.value = log_level_const;
        }

        public String     toString()                          { return name; }
        /**
         * True when this level's value does not exceed the argument's: DEBUG.atLeast(INFO)
         * compares 3 <= 4 and is true, while WARN.atLeast(INFO) compares 5 <= 4 and is false.
         */
        public boolean    atLeast(LogLevel level)             { return value <= level.value; }

        /**
         * One-letter tag written in brackets before each file line, e.g. "(w) " for WARN.
         */
        public String toShortString() {
            switch (value) {
                case 2:
                    return "v";
                case 3:
                    return "d";
                case 4:
                    return "i";
                case 5:
                    return "w";
            }
            return "?";
        }
        /**
         * Turns a stored number back into a level; any number outside 2 to 5, such as 7, gives
         * DEBUG.
         */
        public static LogLevel fromValue(int value) {
            switch (value) {
                case 2:
                    return LogLevel.VERBOSE;
                case 3:
                    return LogLevel.DEBUG;
                case 4:
                    return LogLevel.INFO;
                case 5:
                    return LogLevel.WARN;
            }
            return LogLevel.DEBUG;
        }
    }

    private final String logName; // log file = logname.log
    private final Context context;
    /**
     * Size limit in bytes: a file found larger than this when the file is opened is rotated to a
     * .1 backup, and crossing it while writing triggers that check again.
     */
    private final int maxLogLength;

    private final boolean echoToSysLogs;
    /**
     * Lowest level written to the file; whether a message is echoed to logcat does not depend on
     * it.
     */
    private LogLevel userLogLevel;

    private static final String USER_DEFAULT_LOG_LEVEL = "com.altero.pugpigbolt.io.Log.LogLevel";
    private static final byte[] spaceBytes = " ".getBytes();
    private static final byte[] newLineBytes = "\n".getBytes();
    /**
     * Hands messages from any calling thread to the single logger thread; it is unbounded, so
     * offer fails only at its Integer.MAX_VALUE capacity.
     */
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
    /**
     * Shared formatter for line timestamps; writeToFile sets it to UTC before the first line is
     * written.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Stays null when the file cannot be opened, and lines are then dropped.
     */
    private FileOutputStream logFileStream = null;
    /**
     * False makes the next writeToFile reopen the file, rotating it if it is oversized; it is
     * reset to false once the file passes maxLogLength.
     */
    private boolean initialised = false;
    /**
     * Path of the export file, set on the logger thread's first write.
     */
    private String shareFile = null;

    public Log(Context context, String logname, int maxLogLength, boolean echoToSysLogs) {
        // An empty name would make the file name just ".log", so it is refused up front.
        if (logname.isEmpty()) {throw new IllegalArgumentException("Log file name cannot be empty");}
        this.logName = logname;
        this.context = context;
        this.maxLogLength = maxLogLength;
        this.echoToSysLogs = echoToSysLogs;
        // A stored level wins; without one, debug builds start at VERBOSE and other builds at
        // DEBUG.
        this.userLogLevel = LogLevel.fromValue(UserDefaults.settings.getInt(USER_DEFAULT_LOG_LEVEL,
            AppUtils.isDebugMode() ? LogLevel.VERBOSE.value : LogLevel.DEBUG.value
        ));

        // These two lines enter the queue before the logger thread exists and are written once it
        // starts taking.
        i("starting %s %s", context.getString(R.string.app_name), AnalyticsDispatcher.getAppVersion(context));
        w("User log level: %s", userLogLevel.name);

        // The only thread that calls writeToFile, so the file stream, the initialised flag and
        // rotation are handled on it alone; take blocks until a message arrives.
        new Thread("Logger") {
            @Override
            public void run() {
                try {
                    while (true) {
                        writeToFile(messages.take());
                    }
                }
                catch (InterruptedException e) {
                    // Interruption ends the loop; this last line goes straight to the file without
                    // a level tag.
                    writeToFile("Logger thread interrupted!");
                }
            }
        }.start();
    }

    private String logFileName() {
        return logName + ".log";
    }

    /**
     * isConsole decides the logcat echo; whether the message reaches the file is decided
     * separately, by comparing its level with userLogLevel.
     */
    private void log(boolean isConsole, LogLevel level, String format, Object... args) {

        // Allow numeric types to be formatted, object types just use their string representations
        for (int i = 0; i < args.length; i++) {
            // Numbers stay as they are so %d or %.2f keep working; anything else becomes its
            // toString, and null becomes "(null)", which suits %s. The caller's varargs array is
            // overwritten in place.
            if (!(args[i] instanceof Number)) {
                args[i] = args[i] == null ? "(null)" : args[i].toString();
            }
        }
        try {
            // Without arguments the text is used as-is, so a literal % in it needs no escaping.
            if (args.length > 0) {
                format = String.format(format, args);
            }
        }
        catch (Exception exc) {App.trackNonFatalException(new Exception("Malformed log format string " + format, exc));}

        if (isConsole) {
            String prefix = "";

            // Frame 4 is taken as the code that called v, d, i or w; the length check avoids
            // indexing past a short stack.
            if (Thread.currentThread().getStackTrace().length >= 5) {
                StackTraceElement element = Thread.currentThread().getStackTrace()[4];

                String filename = element.getFileName(), lineno = "???";
                if (filename != null && element.getLineNumber() >= 0) {lineno = String.valueOf(element.getLineNumber());}
                if (filename != null) {filename = filename.replace(".java", "");}
                // Produces e.g. "Reader.open:42 - ", with ??? for an unknown file name or a
                // negative line number.
                prefix = String.format(
                        "%s.%s:%s - ",
                        filename != null ? filename : "???",
                        element.getMethodName(),
                        lineno
                );
            }

            // Each level value goes to the logcat call of the same priority, under one fixed tag.
            switch (level.value) {
                case 2:
                    android.util.Log.v("PugpigBolt", prefix + format);
                    break;
                case 3:
                    android.util.Log.d("PugpigBolt", prefix + format);
                    break;
                case 5:
                    android.util.Log.w("PugpigBolt", prefix + format);
                    break;
                case 4:
                    android.util.Log.i("PugpigBolt", prefix + format);
                    break;
            }
        }
        // With userLogLevel INFO (4), VERBOSE and DEBUG are kept out of the file, while INFO and
        // WARN are queued.
        if (level.value >= userLogLevel.value) {
            String message = "(" + level.toShortString() + ") " + format;
            // If the queue refuses the message, it goes to logcat at error level instead.
            if (!messages.offer(message)) {
                android.util.Log.e("PugpigBolt", "LOG MESSAGE LOST: " + format);
            }
        }
    }

    public void v(String format, Object... args) {
        log(echoToSysLogs, LogLevel.VERBOSE, format, args);
    }
    public void d(String format, Object... args) {
        log(echoToSysLogs, LogLevel.DEBUG, format, args);
    }
    public void i(String format, Object... args) {
        log(echoToSysLogs, LogLevel.INFO, format, args);
    }
    /**
     * Warnings always echo to logcat, whatever echoToSysLogs says.
     */
    public void w(String format, Object... args) {
        log(true, LogLevel.WARN, format, args);
    }

    private void writeToFile(String text) {

        // Runs on the first write and again after the size limit has been crossed.
        if (!initialised) {

            // Set before the banner call below, so that recursive writeToFile skips this block and
            // just writes the line.
            initialised = true;

            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            
            String buildNumber = context.getString(R.string.bitrise_build_number);
            // An empty build-number resource leaves the share file name without a suffix.
            if (!buildNumber.isEmpty()) {buildNumber = "-" + buildNumber;}
            shareFile = FileUtils.appendPath(context.getFilesDir().getAbsolutePath(), "logs-com.altero.pugpigbolt" + buildNumber + ".txt");
            // Any earlier export is deleted here, so no stale copy is left from a previous run.
            FileUtils.removeItemAtPath(new File(shareFile));

            String msg;
            File logFile = new File(context.getFilesDir(), logFileName());
            if (logFile.exists()) {
                msg = "(" + logFile.length() + " bytes)";
                // E.g. with a limit of 1000000 and a 1200000-byte file, the file becomes .log.1,
                // replacing any older backup, and the banner reads "(1200000 bytes) (rotated)".
                if (logFile.length() > maxLogLength) {
                    File backupFile = new File(context.getFilesDir(), logFileName() + ".1");
                    if (backupFile.exists()) {backupFile.delete();}
                    logFile.renameTo(backupFile);
                    msg += " (rotated)";
                }

                // Append mode keeps an under-limit file and starts a new one after a rename; an
                // open failure leaves the stream null, so later lines are skipped.
                try {logFileStream = context.openFileOutput(logFileName(), Context.MODE_APPEND);}
                catch (FileNotFoundException ignored) {}
            }
            else {
                try {logFileStream = context.openFileOutput(logFileName(), Context.MODE_PRIVATE);}
                catch (FileNotFoundException ignored) {}

                msg = "(created)";
            }
            // The banner goes through the normal write path below, so it is timestamped like every
            // other line.
            writeToFile("=== Log started " + msg);
        }

        if (logFileStream != null) {
            try {
                // Each line is the UTC timestamp, a space, the text and a newline.
                logFileStream.write(dateFormat.format(new Date()).getBytes());
                logFileStream.write(spaceBytes);
                logFileStream.write(text.getBytes());
                logFileStream.write(newLineBytes);

                // Past the limit, the next message reinitialises and so rotates the file; the line
                // just written stays in the old file.
                if (logFileStream.getChannel().size() > maxLogLength) {initialised = false;}
            }
            catch (Exception ignored) {}
        }
    }

    private void appendLogFileToShareFile(String logFileName) {
        try {
            // A missing source, such as no .1 backup yet, raises FileNotFoundException, which is
            // caught below, and nothing is copied.
            FileChannel sourceChannel = new FileInputStream(FileUtils.appendPath(context.getFilesDir().getAbsolutePath(), logFileName)).getChannel();
            FileChannel targetChannel = new FileOutputStream(shareFile, true).getChannel();

            try {
                // Copying starts at the current end, after the preamble and any file appended
                // earlier.
                targetChannel.position(targetChannel.size());
                sourceChannel.transferTo(0, sourceChannel.size(), targetChannel);
            }
            finally {
                try {sourceChannel.close();} catch (IOException ignored) {}
                try {targetChannel.close();} catch (IOException ignored) {}
            }
        }
        catch (IOException ignored) {}
    }

    private void writeShareFile() {
        // Opening without append truncates the share file, so each export starts over with a fresh
        // preamble.
        try (FileChannel fileChannel = new FileOutputStream(shareFile, false).getChannel()) {
            String preamble = preambleText();
            fileChannel.write(ByteBuffer.wrap(preamble.getBytes(StandardCharsets.UTF_8)));
        }
        catch (IOException ignored) {FileUtils.removeItemAtPath(new File(shareFile));}

        // The backup goes before the current file so older lines come first; if the preamble write
        // failed, the file was removed and these appends recreate it without a preamble.
        appendLogFileToShareFile(logFileName() + ".1");
        appendLogFileToShareFile(logFileName());
    }

    public File getExportFile() {
        // The share file is rebuilt on every call, so it holds whatever lines had reached the log
        // files at that moment.
        writeShareFile();
        return new File(shareFile);
    }

    public Uri getExportUri() {
        writeShareFile();
        // The file path becomes a file URL and is handed to the share helper, which returns an
        // external URI for it.
        return App.getShare().externalUriForURL(FileUtils.fileURLWithPath(shareFile));
    }

    public String getAsString() {
        // Reads only the current .log file, not the .1 backup.
        return new TextStore(new File(FileUtils.appendPath(context.getFilesDir().getAbsolutePath(), logFileName()))).read();
    }

    public String preambleText() {
        String build = context.getString(R.string.bitrise_build_number);
        // Becomes "Build <n>", or stays empty and leaves a blank line in the preamble.
        if (!build.isEmpty()) {build = "Build " + build;}
        // The lines come in this order: two fixed values, app id and version, build, timeline
        // version, device, an optional admin-mode line, the auth text and the OS details, then a
        // blank line before the log content. The admin line appears only when an admin code is set
        // and carries its own newline, so it leaves no gap when absent.
        return String.format(
                "Bolt: %s (%s)\n" +
                "App: %s Version: %s (%s) (%s)\n" +
                "%s\n" +
                "Timeline version: %s\n" +
                "DeviceUtils: %s %s %s (%s) [%s]\n" +
                "%s" +  // ADMIN MODE
                "%s" +  // auth preamble
                "%s\n\n",
                "4.0.21", "cf8f3982",
                App.getAppId(),
                context.getString(R.string.app_version_name), context.getResources().getInteger(R.integer.app_version_code), context.getString(R.string.app_build_type),
                build,
                App.getBoltTimelineOrStorefrontVersion(),
                Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.BOOTLOADER, WebViewHelper.getUserAgent(),
                !TextUtils.isEmpty(App.getAdminModeCode()) ? "(ADMIN MODE)\n" : "",
                App.getAuth().getLogAuthPreamble(),
                osDetails()
        );
    }

    private String osDetails() {
        return String.format(
            "OS: Android %s API %s (%s) %s %s",
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            Build.VERSION.INCREMENTAL,
            Build.VERSION.SECURITY_PATCH,
            Build.VERSION.BASE_OS
        );
    }

    public void setUserLogLevel(LogLevel userLogLevel) {
        // Only a real change is persisted and announced; the WARN line passes any user level,
        // since 5 is the highest value.
        if (this.userLogLevel != userLogLevel) {
            this.userLogLevel = userLogLevel;
            UserDefaults.settings.edit().putInt(USER_DEFAULT_LOG_LEVEL, this.userLogLevel.value).apply();

            w("User log level set: %s", this.userLogLevel.name);
        }
    }

    public LogLevel getUserLogLevel() {
        return userLogLevel;
    }
}
