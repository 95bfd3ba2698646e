// Stand-in for the native library libAppLibs (with c++_shared) behind AppLibs, TPBasicUtil and
// TPFileManagerJNI: no build of it can be had. Their former native methods call this class.
package com.jaltatia.applibs;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AppLibsNative {
    private static volatile boolean timeZoneSyncEnabled;

    private AppLibsNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    /** Milliseconds since the epoch. */
    public static long tpgettime() {
        return System.currentTimeMillis();
    }

    /** Microseconds of a monotonic clock. */
    public static long tpgetmicrosecond() {
        return System.nanoTime() / 1000;
    }

    public static void tpsettimezonesyncenable(boolean enable) {
        timeZoneSyncEnabled = enable;
    }

    /**
     * No native memory exists here to be wrapped (pointers come only from other native libraries),
     * so a fresh direct buffer of the length stands for it.
     */
    public static ByteBuffer allocByteBuffer(long pointer, int length) {
        return ByteBuffer.allocateDirect(length);
    }

    public static void memset(ByteBuffer array, int index, int len, byte val) {
        for (int i = index; i < index + len; i++) {
            array.put(i, val);
        }
    }

    /** A condition variable and its mutex (TPCondMutexJNI), by handle. */
    private static final class CondMutex {
        final ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
    }

    private static final AtomicLong nextCondMutex = new AtomicLong();
    private static final Map<Long, CondMutex> condMutexes = new ConcurrentHashMap<>();

    public static long condMutexConstruct() {
        long handle = nextCondMutex.incrementAndGet();
        condMutexes.put(handle, new CondMutex());
        return handle;
    }

    public static void condMutexFinalize(long handle) {
        condMutexes.remove(handle);
    }

    public static void condMutexLock(long handle) {
        CondMutex m = condMutexes.get(handle);
        if (m != null) m.lock.lock();
    }

    public static void condMutexUnlock(long handle) {
        CondMutex m = condMutexes.get(handle);
        if (m != null && m.lock.isHeldByCurrentThread()) m.lock.unlock();
    }

    /** Waits for a signal, or at most timeoutMs when it is not negative; the caller holds the lock. */
    public static void condVarWait(long handle, long timeoutMs) {
        CondMutex m = condMutexes.get(handle);
        if (m == null || !m.lock.isHeldByCurrentThread()) return;
        try {
            if (timeoutMs < 0) m.condition.await();
            else m.condition.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Wakes the waiters; the safe form takes the lock itself when the caller does not hold it. */
    public static void condVarSignal(long handle, boolean safe) {
        CondMutex m = condMutexes.get(handle);
        if (m == null) return;
        boolean take = safe && !m.lock.isHeldByCurrentThread();
        if (take) m.lock.lock();
        try {
            if (m.lock.isHeldByCurrentThread()) m.condition.signalAll();
        } finally {
            if (take) m.lock.unlock();
        }
    }

    /**
     * A value of the older version's settings database (NVRAM, the library's own file format).
     * No such store is written here, so every read answers -1 (not found) and the callers keep
     * their defaults.
     */
    public static com.jaltatia.applibs.util.NVRAMGetIntResult nvramGetInt(String dbPath, String key) {
        return new com.jaltatia.applibs.util.NVRAMGetIntResult(-1, 0);
    }

    /**
     * Bytes of the files in the folder, those of its sub-folders too when isContainFolder
     * (TPFileManagerJNI); the same work as libfilemanager's, so FileManagerNative does it.
     */
    public static long fileManagerReqDirFilesSize(String path, boolean isContainFolder) {
        return com.jaltatia.filemanager.FileManagerNative.INSTANCE.reqGetDirFileSizeNative(path, !isContainFolder);
    }

    /** Deletes each path, folders with their content: 0 when all are gone, else -1. */
    public static int fileManagerReqDelFiles(String[] paths) {
        return com.jaltatia.filemanager.FileManagerNative.INSTANCE.reqDelFilesNative(paths);
    }

    /** Rewrapping a recording (flv) as mp4 is the library's media muxer, not rebuilt: it answers -1 (failed). */
    public static int fileManagerReqRemuxFile(String srcPath, String destPath) {
        return -1;
    }
}
