/*
 * Static helpers for bundle files and their names. They read a 4-byte int from a stream, copy a
 * counted number of bytes from a stream into a file, detect bundle or apk files in a directory and
 * turn a versioned name into a comparable integer. getVersionCode chains extractVersionString and
 * toVersionCode, and hasBundleFile relies on getFileExtension. Each method pairs MethodTrace.enter
 * and exit around its normal return, using a fixed number per method.
 */
package app.config;

import com.jaltatia.util.TPTransformUtils;

import app.log.DebugLog;
import tracelog.MethodTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class BundleUtils {
    public static final String TAG;
    static {
        MethodTrace.enter(9124);
        TAG = BundleUtils.class.getSimpleName();
        MethodTrace.exit(9124);
    }

    /**
     * Reads up to four bytes and converts them with TPTransformUtils.bytesToInt from offset 0, or
     * returns -1 at end of stream. A short read is still converted, and the bytes that were not
     * filled stay zero.
     */
    public static int readIntFromStream(InputStream is) throws IOException {
        MethodTrace.enter(7941);
        byte[] buffer = new byte[4];
        int readBytesNum = is.read(buffer, 0, 4);
        if (readBytesNum != -1) {
            int result = TPTransformUtils.bytesToInt(buffer, 0);
            MethodTrace.exit(7941);
            return result;
        }
        MethodTrace.exit(7941);
        return readBytesNum;
    }

    /**
     * Keeps everything before the last "_v", so "cam_v1.2.3.bundle" gives "cam". A name without
     * "_v" makes lastIndexOf return -1, and substring then throws.
     */
    public static String stripVersionSuffix(String name) {
        MethodTrace.enter(9104);
        String result = name.substring(0, name.lastIndexOf("_v"));
        MethodTrace.exit(9104);
        return result;
    }

    /**
     * Prints the full trace, causes included, into a StringWriter and returns the collected text.
     */
    public static String stackTraceToString(Exception exception) {
        MethodTrace.enter(9123);
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        exception.printStackTrace(printWriter);
        String exceptionDetails = writer.toString();
        MethodTrace.exit(9123);
        return exceptionDetails;
    }

    /**
     * Returns the text after the last dot, an empty string for a trailing dot, or null when there
     * is no dot. The dot may sit in a directory name, so "dir.v2/file" gives "v2/file".
     */
    public static String getFileExtension(String path) {
        MethodTrace.enter(7251);
        int i = path.lastIndexOf(".");
        if (i != -1) {
            String substring = path.substring(i + 1);
            MethodTrace.exit(7251);
            return substring;
        }
        MethodTrace.exit(7251);
        return null;
    }

    /**
     * For "cam_v1.2.3.4.bundle", extractVersionString yields "1.2.3" and toVersionCode turns that
     * into 10203.
     */
    public static int getVersionCode(String bundleId) {
        MethodTrace.enter(9112);
        String versionStr = extractVersionString(bundleId);
        int result = toVersionCode(versionStr);
        MethodTrace.exit(9112);
        return result;
    }

    // Packs "major.minor.patch" into a single comparable int.
    public static int toVersionCode(String versionStr) {
        MethodTrace.enter(9116);
        String[] array = versionStr.split("\\.");
        // Minor and patch each get two decimal digits: "2.17.7" becomes 2*10000 + 17*100 + 7 =
        // 21707. Codes only keep version order while minor and patch stay below 100. Fewer than
        // three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        int result = (Integer.parseInt(array[0]) * 10000) + (Integer.parseInt(array[1]) * 100) + Integer.parseInt(array[2]);
        MethodTrace.exit(9116);
        return result;
    }

    public static String extractVersionString(String bundleId) {
        MethodTrace.enter(9109);
        String versionExtra = bundleId.substring(bundleId.lastIndexOf("_v") + 2, bundleId.lastIndexOf("."));
        int nextSplitPos = versionExtra.lastIndexOf(".");
        versionExtra = versionExtra.substring(0, nextSplitPos);
        MethodTrace.exit(9109);
        return versionExtra;
    }

    /**
     * Copies at most dataSize bytes into outFilePath in 1024-byte chunks and truncates any
     * existing file. It stops early at end of stream. It returns the size of the last read, or -1
     * if the stream ended or dataSize was zero or less. Example: 2500 available bytes are read as
     * 1024, 1024 and 452, and 452 is returned.
     */
    public static int writeStreamToFile(InputStream is, String outFilePath, int dataSize)
            throws IOException, SecurityException {
        MethodTrace.enter(7282);
        byte[] buffer = new byte[1024];
        int lastWritten;
        int writeCount;
        lastWritten = -1;
        File outFile = new File(outFilePath);
        // mkdir creates only one directory level, and its result is logged rather than checked. A
        // failure therefore shows up as an exception when the FileOutputStream opens.
        if(!outFile.getParentFile().exists()) {
            boolean res = outFile.getParentFile().mkdir();
            DebugLog.logError(TAG, "getZipFromBin outFile.getParentFile().mkdir() suc:" + res);
        }
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            while (dataSize > 0) {
                // Never requests more than the bytes still owed, so the file receives exactly
                // dataSize bytes when the stream can supply them.
                writeCount = Math.min(dataSize, buffer.length);
                lastWritten = is.read(buffer, 0, writeCount);
                if(lastWritten == -1){
                    break;
                }
                fos.write(buffer, 0, lastWritten);
                dataSize -= lastWritten;
            }
        } finally {
            // The stream is closed on every path, including when read or write throws.
            fos.close();
        }
        MethodTrace.exit(7282);
        return lastWritten;
    }

    /**
     * Returns true at the first direct child whose extension is exactly "bundle" or "apk"
     * (case-sensitive). Subdirectories are not searched. A null, missing or unlistable path gives
     * false.
     */
    public static boolean hasBundleFile(String dirPath) {
        MethodTrace.enter(7267);
        if(dirPath == null || !(new File(dirPath).exists())){
            MethodTrace.exit(7267);
            return false;
        }
        File[] fileList = new File(dirPath).listFiles();
        if(fileList != null) {
            for(File f : fileList){
                String fileExtension = getFileExtension(f.getAbsolutePath());
                if(fileExtension != null
                        && (fileExtension.equals("bundle") || fileExtension.equals("apk"))) {
                    MethodTrace.exit(7267);
                    return true;
                }
            }
        }
        MethodTrace.exit(7267);
        return false;
    }
}
