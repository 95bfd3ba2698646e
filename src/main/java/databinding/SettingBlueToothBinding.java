/*
 * Binds the setting_blue_tooth layout: a LinearLayout root, a SettingItemView under
 * blue_tooth_switch_item and a TextView under blue_tooth_status_tv. Both inflate overloads pass
 * the new root to bind, which throws NullPointerException naming the first of these two IDs that
 * is not found.
 */
package databinding;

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
import com.jaltatia.uifoundation.view.SettingItemView;

/** View binding for the setting_blue_tooth layout. */
public final class SettingBlueToothBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the custom SettingItemView; a plain view carrying this ID makes bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final SettingItemView blueToothSwitchItem;

    @NonNull
    public final TextView blueToothStatusTv;

    private SettingBlueToothBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView blueToothSwitchItem, @NonNull TextView blueToothStatusTv) {
        this.rootView = rootView;
        this.blueToothSwitchItem = blueToothSwitchItem;
        this.blueToothStatusTv = blueToothStatusTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBlueToothBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root is left detached, and its layout attributes get no
        // parent to become layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBlueToothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the root itself; attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.setting_blue_tooth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingBlueToothBinding bind(@NonNull View rootView) {
        int id;
        // The switch item is looked up first, so if both views are missing the message names
        // blue_tooth_switch_item.
        missingId: {
            id = R.id.blue_tooth_switch_item;
            SettingItemView blueToothSwitchItem = ViewBindings.findChildViewById(rootView, id);
            if (blueToothSwitchItem == null) {
                break missingId;
            }

            id = R.id.blue_tooth_status_tv;
            TextView blueToothStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (blueToothStatusTv == null) {
                break missingId;
            }

            // Root cast: a layout root that is not a LinearLayout throws ClassCastException.
            return new SettingBlueToothBinding((LinearLayout) rootView, blueToothSwitchItem, blueToothStatusTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
