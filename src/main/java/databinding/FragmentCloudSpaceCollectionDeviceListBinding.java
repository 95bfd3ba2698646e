/*
 * Binds the fragment_cloud_space_collection_device_list layout: a FrameLayout root holding a
 * RecyclerView and an included state layout. The included view is found as a plain View and handed
 * to LayoutCloudSpaceCollectionStateBinding.bind, so this binding exposes a nested binding for it
 * rather than the raw view. Creating this binding therefore also validates the included layout's
 * own children.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the fragment_cloud_space_collection_device_list layout. */
public final class FragmentCloudSpaceCollectionDeviceListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView dalraNiaCollectionRv;

    /**
     * A nested binding built from the view with id m_collection_cs_el; that view's root and
     * children are reached through it.
     */
    @NonNull
    public final LayoutCloudSpaceCollectionStateBinding mCollectionCSEl;

    private FragmentCloudSpaceCollectionDeviceListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView dalraNiaCollectionRv,
            @NonNull LayoutCloudSpaceCollectionStateBinding mCollectionCSEl) {
        this.rootView = rootView;
        this.dalraNiaCollectionRv = dalraNiaCollectionRv;
        this.mCollectionCSEl = mCollectionCSEl;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCloudSpaceCollectionDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCloudSpaceCollectionDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cloud_space_collection_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCloudSpaceCollectionDeviceListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dalrania_collection_rv;
            RecyclerView dalraNiaCollectionRv = ViewBindings.findChildViewById(rootView, id);
            if (dalraNiaCollectionRv == null) {
                break missingId;
            }

            id = R.id.m_collection_cs_el;
            // Typed as View because only its presence is checked here; its type and its contents
            // are checked by the nested bind.
            View mCollectionCSEl = ViewBindings.findChildViewById(rootView, id);
            if (mCollectionCSEl == null) {
                break missingId;
            }

            // The nested bind runs only after both lookups succeed, and it throws its own error if
            // the included layout is wrong. A missing refresh_btn gives a message naming
            // refresh_btn, not m_collection_cs_el, and an included root that is not a FrameLayout
            // throws ClassCastException there.
            return new FragmentCloudSpaceCollectionDeviceListBinding((FrameLayout) rootView, dalraNiaCollectionRv,
                    LayoutCloudSpaceCollectionStateBinding.bind(mCollectionCSEl));
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
