/*
 * Binds the mine_tool_unbind_device layout to its LinearLayout root and five typed descendants,
 * through inflate or bind, both of which end in bind's ID lookups. Besides the view references, it
 * holds one mutable slot for a DeviceListViewModel, which callers store and read through the
 * setter and getter. Within this class only the getter reads that slot; neither bind nor the views
 * depend on it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import mine.tool.DeviceListViewModel;

/** View binding for the mine_tool_unbind_device layout. */
public final class MineToolUnbindDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Starts null because neither bind nor the constructor sets it. It is the only non-final
     * field, so unlike the views it can change after construction.
     */
    @Nullable
    private DeviceListViewModel viewModel;

    private MineToolUnbindDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    @Nullable
    public DeviceListViewModel getViewModel() {
        // Returns whatever setViewModel last stored, or null if it was never called or was last
        // given null.
        return viewModel;
    }

    public void setViewModel(@Nullable DeviceListViewModel viewModel) {
        // Replaces any earlier model without checks; passing null clears it.
        this.viewModel = viewModel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineToolUnbindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineToolUnbindDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so inflate returns the LinearLayout root itself; attachToParent true
        // with a null parent throws when addView runs.
        View root = inflater.inflate(R.layout.mine_tool_unbind_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineToolUnbindDeviceBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks to the throw with id still holding its ID. Lookups go icon, title,
        // subtitle, content_layout, recycler_view, so the earliest absent one is reported.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout root is not a LinearLayout.
            return new MineToolUnbindDeviceBinding((LinearLayout) rootView, icon, title, subtitle, contentLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
