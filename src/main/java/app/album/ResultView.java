/*
 * Callback pair that reports whether a requested operation succeeded or failed.
 */
package app.album;

public interface ResultView {
    void onFailure();

    void onSuccess();
}
