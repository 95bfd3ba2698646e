/*
 * Wraps a mesh_adding tree: a root LinearLayout, a nested AddingHeaderBinding for the included
 * header, and two TextViews. bind resolves the included header first and binds it through
 * AddingHeaderBinding.bind, then looks up the two action views. The first missing view at either
 * level ends binding with a NullPointerException naming its id.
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

/** View binding for the mesh_adding layout. The mesh adding screen: its header and the two actions shown on failure (add by QR code, retry). */
public final class MeshAddingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding whose root is the view under the header id; its titleTv is looked up inside
     * that view only.
     */
    @NonNull
    public final AddingHeaderBinding header;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelFive;

    private MeshAddingBinding(@NonNull LinearLayout rootView, @NonNull AddingHeaderBinding header, @NonNull TextView labelSix, @NonNull TextView labelFive) {
        this.rootView = rootView;
        this.header = header;
        this.labelSix = labelSix;
        this.labelFive = labelFive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshAddingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_adding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // Runs before the two action lookups, so a header without titleTv throws from the
            // nested bind even if the later ids are also missing.
            AddingHeaderBinding header = AddingHeaderBinding.bind(headerView);

            // labelSix is read from the qrcodeAddBtn id, and labelFive from the retryBtn id, so
            // failures name these ids rather than the fields.
            id = R.id.qrcodeAddBtn;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.retryBtn;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the header binding and both action views
            // are found.
            return new MeshAddingBinding((LinearLayout) rootView, header, labelSix, labelFive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
