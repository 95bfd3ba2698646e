package app.ui.binding6;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the playback screen's included timeline (CloudStoragePlaybackBinding's timeline):
 * the included layout's root, which the screen looks up by id and nothing reads further.
 */
public final class TimeLapseMissionViewModel implements ViewBinding {
    @NonNull
    public final View rootView;

    public TimeLapseMissionViewModel(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeLapseMissionViewModel bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new TimeLapseMissionViewModel(rootView);
    }
}
