/*
 * Wraps the inflated activity_message_playback_operation layout and exposes only its LinearLayout
 * root, because no child views are bound here. Both inflate overloads funnel into bind, which
 * null-checks the view and casts it, so a root of another type fails with ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/** View binding for the activity_message_playback_operation layout. */
public final class ActivityMessagePlaybackOperationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityMessagePlaybackOperationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMessagePlaybackOperationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessagePlaybackOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so the parent only supplies layout parameters for the root's
        // layout_ attributes; the view is added by hand next, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_message_playback_operation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMessagePlaybackOperationBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityMessagePlaybackOperationBinding((LinearLayout) rootView);
    }
}
