/*
 * Wraps a bluetooth_adding_content tree: a root LinearLayout, a heading TextView, an ImageView and
 * a nested AddingStatusBinding. It is inflated on its own or bound on the view that
 * BluetoothAddingBinding includes. bind checks the two direct views first and then hands the
 * included status view to AddingStatusBinding.bind.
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

/** View binding for the bluetooth_adding_content layout. The Bluetooth adding screen's content: its heading, illustration and status block. */
public final class BluetoothAddingContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView fbMallHeading;

    @NonNull
    public final ImageView illustrationAlt;

    /**
     * Holds the nested status binding; its root is the view with the animationViewNew id, and its
     * three views are searched only within that view.
     */
    @NonNull
    public final AddingStatusBinding animationViewNew;

    private BluetoothAddingContentBinding(@NonNull LinearLayout rootView, @NonNull TextView fbMallHeading, @NonNull ImageView illustrationAlt, @NonNull AddingStatusBinding animationViewNew) {
        this.rootView = rootView;
        this.fbMallHeading = fbMallHeading;
        this.illustrationAlt = illustrationAlt;
        this.animationViewNew = animationViewNew;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BluetoothAddingContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluetoothAddingContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bluetooth_adding_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is fbMallHeading, illustrationAlt, then animationViewNew. The first one
     * missing is named in the exception, and lookups after it do not run.
     */
    @NonNull
    public static BluetoothAddingContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fbMallHeading;
            TextView fbMallHeading = ViewBindings.findChildViewById(rootView, id);
            if (fbMallHeading == null) {
                break missingId;
            }

            id = R.id.illustrationAlt;
            ImageView illustrationAlt = ViewBindings.findChildViewById(rootView, id);
            if (illustrationAlt == null) {
                break missingId;
            }

            id = R.id.animationViewNew;
            // The included status view is found here by its include id. AddingStatusBinding.bind
            // then casts it to LinearLayout and looks up its children, throwing with the inner id
            // if one is absent.
            View animationViewNewView = ViewBindings.findChildViewById(rootView, id);
            if (animationViewNewView == null) {
                break missingId;
            }
            AddingStatusBinding animationViewNew = AddingStatusBinding.bind(animationViewNewView);

            // Reached only when the heading, the image and the whole nested status block are all
            // present.
            return new BluetoothAddingContentBinding((LinearLayout) rootView, fbMallHeading, illustrationAlt, animationViewNew);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
