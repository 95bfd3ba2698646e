/*
 * Wraps an adding_header tree: a root LinearLayout and its single title TextView. inflate builds
 * the tree and calls bind; other bindings call bind directly on an included header view.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the adding_header layout. An adding screen's header: its title. */
public final class AddingHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTv;

    private AddingHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adding_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Has a single lookup; if titleTv is missing, the break reports titleTv. The search covers
     * only rootView's descendants, so an included header must contain its own titleTv.
     */
    @NonNull
    public static AddingHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The cast requires the root, or the included view passed in, to be a LinearLayout.
            return new AddingHeaderBinding((LinearLayout) rootView, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
