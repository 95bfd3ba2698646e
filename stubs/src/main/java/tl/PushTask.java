// Stand-in for the Xiaomi MiPush SDK's logger hook (not served): the app hands the SDK a callback
// that the SDK's own log lines go to; the stand-in SDK logs through it.
package tl;

import ol.PushCallback;

/** Installs the app's callback as the SDK log's sink (none when it is null). */
public final class PushTask implements Runnable {
    private final PushCallback callback;

    public PushTask(PushCallback callback, ConfigFetcher fetcher) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ol.Logger.setSink(callback);
    }
}
