/*
 * Gives the preview_select_device_picker layout's title bar, pull-to-refresh wrapper, list, sticky
 * header frame and confirm text to the dialog as typed fields. inflate creates the layout and
 * hands its root to bind. bind finds the five views in order and passes them to the private
 * constructor, and the binding keeps no other state. Only the three-argument inflate exists, so
 * callers always name a parent and whether to attach.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding of the preview device picker dialog (PreviewSelectDeviceDialogFragment), written from its caller. */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout stickyHeaderLayout;

    @NonNull
    public final TextView confirmButton;

    private HeaderBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout stickyHeaderLayout, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.stickyHeaderLayout = stickyHeaderLayout;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the result is the layout's root; a true attachToParent
        // adds it next and needs a non-null parent.
        View root = inflater.inflate(R.layout.preview_select_device_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break to the single throw below, with id still
        // set to the view that was not found; it ends the same way as nested ifs. The label and
        // the String named missingId below do not clash, since labels have their own namespace.
        missingId: {
            id = R.id.preview_picker_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.preview_picker_swipe_refresh;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.preview_picker_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.preview_picker_sticky_header;
            FrameLayout stickyHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (stickyHeaderLayout == null) {
                break missingId;
            }

            id = R.id.preview_picker_confirm_tv;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // Reached only when all five views were found; the cast needs the root to be a
            // LinearLayout.
            return new HeaderBinding((LinearLayout) rootView, titleBar, swipeRefreshLayout, recyclerView, stickyHeaderLayout, confirmButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
