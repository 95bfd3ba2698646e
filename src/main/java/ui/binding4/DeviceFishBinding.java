/*
 * Wraps the inflated fish-eye layout and its FrameLayout root in one object. Callers either use
 * inflate, which builds the layout and hands its root to bind, or call bind on a root they already
 * have. The constructor is private, so bind is the only way to build one, and bind throws when the
 * single child is absent.
 */
package ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;

/**
 * View binding of the detail page's fish-eye panel (DeviceFishFragment), written from its caller:
 * the fish-eye layout with its mount-mode tabs.
 */
public final class DeviceFishBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VideoFishEyeLayout videoFisheye;

    private DeviceFishBinding(@NonNull FrameLayout rootView, @NonNull VideoFishEyeLayout videoFisheye) {
        this.rootView = rootView;
        this.videoFisheye = videoFisheye;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and the root is added by hand afterwards. When
        // attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.fragment_device_fish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceFishBinding bind(@NonNull View rootView) {
        int id = R.id.device_video_fisheye;
        VideoFishEyeLayout videoFisheye = ViewBindings.findChildViewById(rootView, id);
        if (videoFisheye == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new DeviceFishBinding((FrameLayout) rootView, videoFisheye);
    }
}
