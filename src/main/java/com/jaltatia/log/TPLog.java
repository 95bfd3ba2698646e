/*
 * Mirrors Android logcat calls and, when file writing is on, also appends each entry to a log file
 * through one background thread. Each level method checks the global enabled flag and writes to
 * logcat. enqueueLog then wraps the entry in a LogMessage stamped with time, process and calling
 * thread, and posts it to a LogHandler. The handler runs on a LogWriterThread, which opens a
 * timestamped file on its first write and appends one formatted line per message, so file I/O
 * stays off the caller's thread. The handler and its thread are created lazily once and then
 * shared by all callers.
 */
package com.jaltatia.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import tracelog.MethodTrace;

public class TPLog {
    public static final boolean LOGGING_V_ENABLED = true;
    public static final boolean LOGGING_D_ENABLED = true;
    public static final boolean LOGGING_I_ENABLED = true;
    public static final boolean LOGGING_W_ENABLED = true;
    public static final boolean LOGGING_E_ENABLED = true;
    private static boolean enabled = true;

    /**
     * One queued entry; tid is the id of the thread that logged it, captured before the handoff so
     * the file shows the original thread rather than the writer thread.
     */
    public final static class LogMessage {
        public char level;
        public long time;
        public int pid;
        public long tid;
        public String tag;
        public String text;
        public LogMessage(final char level, final long time, final int pid, final long tid, final String tag,
                          final String text) {
            MethodTrace.enter(1153);
            this.level = level;
            this.time = time;
            this.pid = pid;
            this.tid = tid;
            this.tag = tag;
            this.text = text;
            MethodTrace.exit(1153);
        }

        @Override
        public String toString() {
            MethodTrace.enter(1156);
            String str = "LogMessage [level=" + level + ", time=" + time + ", pid=" + pid +
                    ", tid=" + tid + ", tag=" + tag + ", text=" + text + "]";
            MethodTrace.exit(1156);
            return str;
        }
    }

    @SuppressLint("HandlerLeak")
    public final static class LogHandler extends Handler {
        private final LogWriterThread writerThread;

        public LogHandler(final Looper looper, final LogWriterThread writerThread) {
            super(looper);
            MethodTrace.enter(1162);
            this.writerThread = writerThread;
            MethodTrace.exit(1162);
        }

        @Override
        public void handleMessage(final Message msg) {
            MethodTrace.enter(1167);
            switch (msg.what) {
                case 0:
                    LogWriterThread.handleWrite(writerThread, (LogMessage) msg.obj);
                    break;
                case 1:
                    LogWriterThread.handleClose(writerThread);
                    break;
            }
            MethodTrace.exit(1167);
        }
    }

    public static final class LogWriterThread extends HandlerThread {
        private static final String TAG = "TPLog$c";
        /**
         * Global switch for file output, read by enqueueLog on every call; turning it off stops
         * new entries from being queued but leaves the thread and any open file in place.
         */
        public static boolean writeLogFileEnabled = false;
        /**
         * Used as given as a File path and read only when a file is opened, so a change after the
         * first successful open has no effect while the writer stays open.
         */
        public static String logDirectory = "/TP-LINK/log";
        private final SimpleDateFormat dateFormat;
        private BufferedWriter writer;

        public LogWriterThread(final String name) {
            super(name);
            MethodTrace.enter(1174);
            // Line timestamps are always rendered in GMT+8 with millisecond precision, whatever
            // the device zone.
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            MethodTrace.exit(1174);
        }

        private void quitAndClose() {
            MethodTrace.enter(1178);
            // quit stops the looper after the current message, discarding anything still queued;
            // the writer is set null only if close succeeds.
            quit();
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            MethodTrace.exit(1178);
        }

        /**
         * Opens a writer only when none is open, only with external storage mounted, and only if
         * the directory exists or can be created; each failure leaves writer null and is just
         * logged.
         */
        private void openLogFile() {
            MethodTrace.enter(1190);
            if (writer == null) {
                final String mediaState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(mediaState)) {
                    final File dir = new File(logDirectory);
                    boolean exists = dir.exists();
                    if (!exists) {
                        exists = dir.mkdirs();
                    }
                    if (exists) {
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.getDefault());
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        // The name is the current GMT+8 time in the pattern yyyy-MM-dd HHmmss plus
                        // ".log", so the name changes once per second.
                        String filename = dateFormat.format(Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).getTime());
                        final File file = new File(dir, filename + ".log");
                        // If a file of that name already exists, no writer is opened and the
                        // current write is dropped; a later write tries again with whatever name
                        // the clock then gives.
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true),
                                        StandardCharsets.UTF_8));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Log.w(TAG, "log folder is not exists");
                    }
                } else {
                    Log.w(TAG, "media mouted state is " + mediaState);
                }
            }
            MethodTrace.exit(1190);
        }

        /**
         * For level 'D', pid 1234, tid 2, tag "Net" and text "ok" the line is the formatted time
         * followed by ": D p(1234:2) Net: ok".
         */
        private CharSequence formatMessage(final LogMessage message) {
            MethodTrace.enter(1195);
            CharSequence result = String.format("%s: %s p(%s:%s) %s: %s", dateFormat.format(message.time),
                    message.level, message.pid, message.tid, message.tag, message.text);
            MethodTrace.exit(1195);
            return result;
        }

        public static void handleWrite(LogWriterThread writerThread, LogMessage message) {
            MethodTrace.enter(1198);
            writerThread.writeLine(message);
            MethodTrace.exit(1198);
        }

        public static void handleClose(LogWriterThread writerThread) {
            MethodTrace.enter(1200);
            writerThread.quitAndClose();
            MethodTrace.exit(1200);
        }

        /**
         * Each line is flushed at once, so entries are handed to the file without waiting for
         * close. When no writer could be opened, the message is dropped with a logcat warning.
         */
        private void writeLine(final LogMessage mesg) {
            MethodTrace.enter(1182);
            openLogFile();
            if (writer == null) {
                Log.w(TAG, "Writer is null");
                MethodTrace.exit(1182);
                return;
            }
            final CharSequence formatted = formatMessage(mesg);
            final BufferedWriter w = writer;
            try {
                w.append(formatted);
                w.newLine();
                w.flush();
            } catch(IOException e) {
                e.printStackTrace();
            }
            MethodTrace.exit(1182);
        }
    }

    /**
     * Volatile so that the double-checked creation in ensureLogHandler publishes a fully built
     * handler to other threads.
     */
    private volatile static LogHandler handler;

    private TPLog() {
    }

    private static void enqueueLog(final char level, final String tag, final String text) {
        MethodTrace.enter(1213);
        // While file writing is off, nothing is queued and no writer thread is started.
        if (LogWriterThread.writeLogFileEnabled) {
            ensureLogHandler();
            if (handler == null) {
                MethodTrace.exit(1213);
                return;
            }
            if (handler != null) {
                // getTimeInMillis is epoch time, so the GMT+8 zone here does not change the stored
                // value; the zone matters only when formatMessage renders it.
                handler.sendMessage(handler.obtainMessage(0, new LogMessage(level, Calendar.getInstance
                        (TimeZone.getTimeZone
                                ("GMT+8"))
                        .getTimeInMillis(), android.os.Process.myPid(), Thread
                        .currentThread().getId(), tag, text)));
            }
        }
        MethodTrace.exit(1213);
    }

    private static void ensureLogHandler() {
        MethodTrace.enter(1225);
        // The unsynchronized check keeps the common path lock-free, and the second check inside
        // the lock stops two racing callers from each starting a writer thread.
        if (handler == null) {
            synchronized(TPLog.class) {
                if (handler == null) {
                    final LogWriterThread thread = new LogWriterThread(LogWriterThread.TAG);
                    thread.start();
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is never built on a null looper.
                    handler = new LogHandler(thread.getLooper(), thread);
                }
            }
        }
        MethodTrace.exit(1225);
    }

    /**
     * Init TPLog instance with customized log directory and can enable or disable the logging
     *
     * @param logDirectory e.g. /myapp/myclient/mylog
     */
    public static void init(final String logDirectory, final boolean enableLogging) {
        LogWriterThread.logDirectory = logDirectory;
        // With enabled false every level method returns before both logcat and the file queue.
        enabled = enableLogging;
    }

    /**
     * enable log file to save.
     */
    public static void enableWriteLogFile(final boolean enabled) {
        LogWriterThread.writeLogFileEnabled = enabled;
    }

    /**
     * <code>Log.v(String tag, String msg)</code>
     * @see Log.v
     */
    public static void v(final String tag, final String text) {
        MethodTrace.enter(1235);
        if (enabled) {
            Log.v(tag, text);
            // Logcat is written first and the file entry is queued after, so the file can lag
            // behind logcat, but entries from one thread keep their order.
            enqueueLog('V', tag, text);
        }
        MethodTrace.exit(1235);
    }

    /**
     * <code>Log.d(String tag, String msg)</code>
     * @see Log.d
     */
    public static void d(final String tag, final String text) {
        MethodTrace.enter(1214);
        if (enabled) {
            Log.d(tag, text);
            enqueueLog('D', tag, text);
        }
        MethodTrace.exit(1214);
    }

    /**
     * <code>Log.i(String tag, String msg)</code>
     * @see Log.i
     */
    public static void i(final String tag, final String text) {
        MethodTrace.enter(1246);
        if (enabled) {
            Log.i(tag, text);
            enqueueLog('I', tag, text);
        }
        MethodTrace.exit(1246);
    }

    /**
     * <code>Log.w(String tag, String msg)</code>
     * @see Log.w
     */
    public static void w(final String tag, final String text) {
        MethodTrace.enter(1255);
        if (enabled) {
            Log.w(tag, text);
            enqueueLog('W', tag, text);
        }
        MethodTrace.exit(1255);
    }

    /**
     * <code>Log.e(String tag, String msg)</code>
     * @see Log.e
     */
    public static void e(final String tag, final String text) {
        MethodTrace.enter(1271);
        if (enabled) {
            Log.e(tag, text);
            enqueueLog('E', tag, text);
        }
        MethodTrace.exit(1271);
    }

    /**
     * <code>Log.v(String tag, String msg, Throwable tr)</code>
     * @see Log.v
     */
    public static void v(final String tag, final String text, final Throwable throwable) {
        MethodTrace.enter(1241);
        if (enabled) {
            Log.v(tag, text, throwable);
            // The throwable variants send the throwable itself to logcat and, for the file, append
            // a newline and its full stack trace to the text.
            enqueueLog('V', tag, text + "\n" + Log.getStackTraceString(throwable));
        }
        MethodTrace.exit(1241);
    }

    /**
     * <code>Log.d(String tag, String msg, Throwable tr)</code>
     * @see Log.d
     */
    public static void d(final String tag, final String text, final Throwable throwable) {
        MethodTrace.enter(1233);
        if (enabled) {
            Log.d(tag, text, throwable);
            enqueueLog('D', tag, text + "\n" + Log.getStackTraceString(throwable));
        }
        MethodTrace.exit(1233);
    }

    /**
     * <code>Log.i(String tag, String msg, Throwable tr)</code>
     * @see Log.i
     */
    public static void i(final String tag, final String text, final Throwable throwable) {
        MethodTrace.enter(1252);
        if (enabled) {
            Log.i(tag, text, throwable);
            enqueueLog('I', tag, text + "\n" + Log.getStackTraceString(throwable));
        }
        MethodTrace.exit(1252);
    }

    /**
     * <code>Log.w(String tag, String msg, Throwable tr)</code>
     * @see Log.w
     */
    public static void w(final String tag, final String text, final Throwable throwable) {
        MethodTrace.enter(1264);
        if (enabled) {
            Log.w(tag, text, throwable);
            enqueueLog('W', tag, text + "\n" + Log.getStackTraceString(throwable));
        }
        MethodTrace.exit(1264);
    }

    /**
     * <code>Log.e(String tag, String msg, Throwable tr)</code>
     * @see Log.e
     */
    public static void e(final String tag, final String text, final Throwable throwable) {
        MethodTrace.enter(1274);
        if (enabled) {
            Log.e(tag, text, throwable);
            enqueueLog('E', tag, text + "\n" + Log.getStackTraceString(throwable));
        }
        MethodTrace.exit(1274);
    }

}
