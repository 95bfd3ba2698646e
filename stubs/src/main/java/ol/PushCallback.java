// Stand-in for the Xiaomi MiPush SDK's logger hook (not served): the app hands the SDK a callback
// that the SDK's own log lines go to; the stand-in SDK logs through it.
package ol;

public interface PushCallback {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
