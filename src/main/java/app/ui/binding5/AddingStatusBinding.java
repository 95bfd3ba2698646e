/*
 * Wraps an adding_status tree: a root LinearLayout holding two ImageViews and a TextView, found by
 * id. It is inflated directly or bound on a view that another layout includes, as
 * BluetoothAddingContentBinding does. bind fails on the first missing child, so every field of a
 * built instance is set.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the adding_status layout. The adding screens' status block: a rotating progress ring, a result icon and the status line. */
public final class AddingStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView progressRing;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusText;

    private AddingStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView progressRing, @NonNull ImageView statusIcon, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.progressRing = progressRing;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent and no container layout params.
     */
    @NonNull
    public static AddingStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must not be null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static AddingStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adding_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up progressRing, then statusIcon, then statusText. The id is set before each lookup,
     * so a failure names the first absent view in that order.
     */
    @NonNull
    public static AddingStatusBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progressRing;
            ImageView progressRing = ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // When bound through an include, rootView is the included view itself, and it must be
            // a LinearLayout or the cast throws ClassCastException.
            return new AddingStatusBinding((LinearLayout) rootView, progressRing, statusIcon, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
