/*
 * Binds the device_setting_clear_edit_text layout: an input row of a container, a ClearEditText, a
 * clear icon and an action label, plus a hint TextView, all below a LinearLayout root. bind looks
 * these up in the order inputContainer, input, clearIcon, action, hint and throws on the first
 * that is absent, so a returned binding always holds all five.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.edittext.ClearEditText;

/** View binding for the device_setting_clear_edit_text layout. */
public final class DeviceSettingClearEditTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final ClearEditText input;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView action;

    @NonNull
    public final TextView hint;

    private DeviceSettingClearEditTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout inputContainer, @NonNull ClearEditText input, @NonNull ImageView clearIcon, @NonNull TextView action, @NonNull TextView hint) {
        this.rootView = rootView;
        this.inputContainer = inputContainer;
        this.input = input;
        this.clearIcon = clearIcon;
        this.action = action;
        this.hint = hint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSettingClearEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceSettingClearEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_setting_clear_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceSettingClearEditTextBinding bind(@NonNull View rootView) {
        // As in the other bindings, id tracks the current lookup. If input_container and input
        // resolve but clear_icon does not, id is R.id.clear_icon at the break and the message
        // names clear_icon, while action and hint are never searched.
        int id;
        missingId: {
            id = R.id.input_container;
            LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.input;
            // The lookup is typed by the local variable, so a view with this id that is not a
            // ClearEditText fails with ClassCastException here, not with the missing-view message.
            ClearEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.clear_icon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout; any other root type throws ClassCastException
            // at this point.
            return new DeviceSettingClearEditTextBinding((LinearLayout) rootView, inputContainer, input, clearIcon, action, hint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
