/*
 * Wraps a bluetooth_adding tree: a root LinearLayout, a nested BluetoothAddingContentBinding for
 * the included content, and two TextViews. bind resolves the included view and delegates to the
 * nested bind, which in turn binds its own included status block. Any missing view, at any depth,
 * ends binding with a NullPointerException that names that view's id.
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

/** View binding for the bluetooth_adding layout. The Bluetooth adding screen: its content and the two help actions shown on failure (reset the device, voice config). */
public final class BluetoothAddingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding rather than a view. Its getRoot is the view found under the contentLayout id, and
     * its fields cover only that subtree.
     */
    @NonNull
    public final BluetoothAddingContentBinding contentLayout;

    @NonNull
    public final TextView audioHelpAction;

    @NonNull
    public final TextView helpActionMain;

    private BluetoothAddingBinding(@NonNull LinearLayout rootView, @NonNull BluetoothAddingContentBinding contentLayout, @NonNull TextView audioHelpAction, @NonNull TextView helpActionMain) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.audioHelpAction = audioHelpAction;
        this.helpActionMain = helpActionMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BluetoothAddingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluetoothAddingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bluetooth_adding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id holds the id tried last, so the break reports the first missing id at this level.
     * Failures inside the nested bind throw from there and name the inner id.
     */
    @NonNull
    public static BluetoothAddingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.contentLayout;
            // The include's id must be present on the included root. Once found, the nested bind
            // runs before audioConfigAction and resetAction are checked, so an inner failure hides
            // any missing outer views.
            View contentLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (contentLayoutView == null) {
                break missingId;
            }
            BluetoothAddingContentBinding contentLayout = BluetoothAddingContentBinding.bind(contentLayoutView);

            // audioHelpAction is read from the audioConfigAction id, and helpActionMain from the
            // resetAction id, so error messages name these ids.
            id = R.id.audioConfigAction;
            TextView audioHelpAction = ViewBindings.findChildViewById(rootView, id);
            if (audioHelpAction == null) {
                break missingId;
            }

            id = R.id.resetAction;
            TextView helpActionMain = ViewBindings.findChildViewById(rootView, id);
            if (helpActionMain == null) {
                break missingId;
            }

            // The outer root is cast only after the nested binding and both actions are found.
            return new BluetoothAddingBinding((LinearLayout) rootView, contentLayout, audioHelpAction, helpActionMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
