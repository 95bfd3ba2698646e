/*
 * Binds the layout_cloud_space_collection_state layout: a FrameLayout root holding a loading
 * LinearLayout, a load-failed LinearLayout and a refresh TextView. It can be inflated on its own
 * through inflate, or wrapped by another binding through bind when it is used as an included
 * layout. In both cases bind requires all three children and throws on the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the layout_cloud_space_collection_state layout: the loading and load-failed overlay with its refresh button. */
public final class LayoutCloudSpaceCollectionStateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutLoading;

    @NonNull
    public final LinearLayout dalraNiaLoadingFailedLl;

    @NonNull
    public final TextView refreshBtn;

    private LayoutCloudSpaceCollectionStateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutLoading,
            @NonNull LinearLayout dalraNiaLoadingFailedLl, @NonNull TextView refreshBtn) {
        this.rootView = rootView;
        this.layoutLoading = layoutLoading;
        this.dalraNiaLoadingFailedLl = dalraNiaLoadingFailedLl;
        this.refreshBtn = refreshBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCloudSpaceCollectionStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated detached and attached afterwards on request, so parent must be non-null when
     * attachToParent is true.
     */
    @NonNull
    public static LayoutCloudSpaceCollectionStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cloud_space_collection_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCloudSpaceCollectionStateBinding bind(@NonNull View rootView) {
        // id follows the lookups in the order layout_loading, dalrania_loading_failed_ll,
        // refresh_btn; if only refresh_btn is absent, id is R.id.refresh_btn at the break and the
        // exception names it.
        int id;
        missingId: {
            id = R.id.layout_loading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.dalrania_loading_failed_ll;
            LinearLayout dalraNiaLoadingFailedLl = ViewBindings.findChildViewById(rootView, id);
            if (dalraNiaLoadingFailedLl == null) {
                break missingId;
            }

            id = R.id.refresh_btn;
            TextView refreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (refreshBtn == null) {
                break missingId;
            }

            // The root must be a FrameLayout. FragmentCloudSpaceCollectionDeviceListBinding passes
            // its m_collection_cs_el view here, so that view is the one cast.
            return new LayoutCloudSpaceCollectionStateBinding((FrameLayout) rootView, layoutLoading, dalraNiaLoadingFailedLl, refreshBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
