/*
 * Interface for an add operation that is started with a password and can be cancelled.
 */
package app.devicenotify;

import androidx.annotation.NonNull;

public interface AddTask {
    void start(@NonNull String password);

    void cancel();
}
