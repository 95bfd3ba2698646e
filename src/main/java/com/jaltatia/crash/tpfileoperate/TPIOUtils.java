package com.jaltatia.crash.tpfileoperate;

import android.content.Context;

import com.jaltatia.crash.TPCrashReport;
import com.jaltatia.crash.collector.TPCrashReportData;
import com.jaltatia.log.TPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import tracelog.MethodTrace;

/**
 * File operation
 */
public final class TPIOUtils {

    private static final String TAG = TPIOUtils.class.getName();

    /**
     * exec cmd method
     *
     * @param command the command and its arguments
     * @return the command output
     */
    public static String execCommand(List<String> command) {
        // Runs a command with stderr merged into stdout and returns all output; on IOException
        // returns "Read MemInfo Fail".
        MethodTrace.enter(1187);
        Process process = null;
        try {
            process = new ProcessBuilder().command(command)
                    .redirectErrorStream(true)
                    .start();
            return TPIOUtils.streamToString(process.getInputStream(), 100);
        } catch (IOException e) {
            // fall through to the failure result
        } finally {
            if (process != null) {
                // The process is destroyed in every case, including after a read failure.
                process.destroy();
            }
            MethodTrace.exit(1187);
        }
        return "Read MemInfo Fail";
    }

    /**
     * save crash info to file
     *
     * @param context       the context
     * @param crashData     the crash report data
     * @param fileNamePrefix the file name prefix
     * @return the crash report file
     */
    public static File saveCrashInfo(Context context, TPCrashReportData crashData, String fileNamePrefix) {
        MethodTrace.enter(1154);
        File file = saveCrashInfo(context, crashData, fileNamePrefix, ".report");
        MethodTrace.exit(1154);
        return file;
    }

    /**
     * Writes a raw string report under filesDir/crash; returns null if the directory cannot be
     * made or the write fails.
     */
    public static File saveRNCrashInfo(Context context, String crashData, String fileNamePrefix, String extension) {
        MethodTrace.enter(1173);
        File crashDir = new File(context.getFilesDir() + File.separator + "crash");

        boolean success = true;

        if (!crashDir.exists()) {
            success = crashDir.mkdirs();
        }
        try {
            if (success) {
                //empty report file
                File reportFile = new File(crashDir, fileNamePrefix + TPCrashReport.getReportTimeString() + extension);
                if (!reportFile.exists()) {
                    reportFile.createNewFile();
                }

                try (FileOutputStream outputStream = new FileOutputStream(reportFile)) {
                    outputStream.write(crashData.getBytes(StandardCharsets.UTF_8));
                }
                return reportFile;
            } else {
                TPLog.e(TAG, "Create Crash Fail");
            }
        } catch (Exception e) {
            TPLog.e(TAG, "Write Crash Fail");
        } finally {
            MethodTrace.exit(1173);
        }
        return null;
    }

    /**
     * stream to string
     *
     * @param inputStream the input stream
     * @param length      unused
     * @return the string
     * @throws IOException the io exception
     */
    public static String streamToString(InputStream inputStream, int length) throws IOException {
        // Reads the whole stream as UTF-8 in 8192-char chunks; the length argument is ignored, and
        // the reader, and so the stream, is always closed.
        MethodTrace.enter(1180);
        InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            int read = reader.read(buffer);
            while (read != -1) {
                writer.write(buffer, 0, read);
                read = reader.read(buffer);
            }
            return writer.toString();
        } finally {
            reader.close();
            MethodTrace.exit(1180);
        }
    }

    /**
     * save crash info to file
     *
     * @param context        the context
     * @param crashData      the crash report data
     * @param fileNamePrefix the file name prefix
     * @param extension      the extension
     * @return the crash report file
     */
    public static File saveCrashInfo(Context context, TPCrashReportData crashData, String fileNamePrefix, String extension) {
        // Same as saveRNCrashInfo but writes crashData.toFormattedString(); failures are logged
        // and give null.
        MethodTrace.enter(1164);
        File crashDir = new File(context.getFilesDir() + File.separator + "crash");

        boolean success = true;

        if (!crashDir.exists()) {
            success = crashDir.mkdirs();
        }
        try {
            if (success) {
                //empty report file
                File reportFile = new File(crashDir, fileNamePrefix + TPCrashReport.getReportTimeString() + extension);
                if (!reportFile.exists()) {
                    reportFile.createNewFile();
                }

                try (FileOutputStream outputStream = new FileOutputStream(reportFile)) {
                    outputStream.write(crashData.toFormattedString().getBytes(StandardCharsets.UTF_8));
                }
                return reportFile;
            } else {
                TPLog.e(TAG, "Create Crash Fail");
            }
        } catch (Exception e) {
            TPLog.e(TAG, "Write Crash Fail");
        } finally {
            MethodTrace.exit(1164);
        }
        return null;
    }

    private TPIOUtils() {
    }
}
