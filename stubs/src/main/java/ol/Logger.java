// Stand-in for the Xiaomi MiPush SDK's logger hook (not served): the app hands the SDK a callback
// that the SDK's own log lines go to; the stand-in SDK logs through it.
package ol;

public final class Logger {
    private static volatile PushCallback sink;

    private Logger() {
    }

    public static void setSink(PushCallback callback) {
        sink = callback;
    }

    public static void log(String content) {
        PushCallback callback = sink;
        if (callback != null) {
            callback.log(content);
        }
    }

    /** Runs a logger task (installing or dropping the app's callback). */
    public static void submit(Runnable task) {
        task.run();
    }
}
