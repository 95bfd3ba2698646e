/*
 * Callbacks through which an add task reports busy state, loading, error codes and success to its
 * screen.
 */
package app.devicenotify;

public interface AddView {
    void setProcessing(boolean processing);

    void showLoading();

    void showError(int errorCode);

    void onSuccess();
}
