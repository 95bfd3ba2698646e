/*
 * Device-add events: start and add result must be implemented; cancel, finish, retry and search
 * result default to no-ops.
 */
package addcamera;

public interface DeviceAddListener {
    void onStartAdd();

    default void onCancel() {
    }

    void onAddResult(int forceBind, String password);

    default void onFinish() {
    }

    default void onRetry() {
    }

    default void onSearchResult(int[] state, String name) {
    }

}
