/*
 * Holds the boot screen's FrameLayout root, its progress image and its loading text, so callers
 * use fields instead of lookups. Both inflate overloads end in bind, which requires both child
 * views and throws if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the activity_boot layout. */
public final class ActivityBootBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView appBootProgressIv;

    @NonNull
    public final TextView appBootLoadingTv;

    private ActivityBootBinding(@NonNull FrameLayout rootView, @NonNull ImageView appBootProgressIv, @NonNull TextView appBootLoadingTv) {
        this.rootView = rootView;
        this.appBootProgressIv = appBootProgressIv;
        this.appBootLoadingTv = appBootLoadingTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives the root that parent's layout params without attaching
        // it; addView below attaches only when asked, and it then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_boot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBootBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break leaves the absent view's id for the
        // exception message below.
        missingId: {
            id = R.id.app_boot_progress_iv;
            ImageView appBootProgressIv = ViewBindings.findChildViewById(rootView, id);
            if (appBootProgressIv == null) {
                break missingId;
            }

            id = R.id.app_boot_loading_tv;
            TextView appBootLoadingTv = ViewBindings.findChildViewById(rootView, id);
            if (appBootLoadingTv == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws.
            return new ActivityBootBinding((FrameLayout) rootView, appBootProgressIv, appBootLoadingTv);
        }
        // For example, a layout without the loading text fails with a message naming
        // app_boot_loading_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
