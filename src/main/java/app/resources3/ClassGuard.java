package app.resources3;

import cache.CacheCallback;
import monitor.MonitorSdk;
import tracelog.MethodTrace;

public final class ClassGuard {
    /**
     * Returns normally only while the monitor SDK is not initialized; the handler is never invoked
     * here.
     */
    public static <T> void runGuarded(Class<T> clazz, CacheCallback<T> hanlder) {
        MethodTrace.enter(1569);
        if (MonitorSdk.isInitialized()) {
            MonitorSdk.getInstance();
            // Always ends in a NullPointerException once the SDK is initialized.
            throw null;
        }
        MethodTrace.exit(1569);
    }
}
