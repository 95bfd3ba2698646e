/*
 * Binds the Wi-Fi check result card layout to eight typed child views. inflateInto builds the tree
 * and passes its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when all eight are found. A missing child stops the lookups and raises a
 * NullPointerException naming that child's resource, so no field of a built binding is null. The
 * root stays private and is reached through getRoot.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding of the Wi-Fi check's result card (DeviceAddWifiCheckSuccessFragment), written from its caller: the views its bindViews looks up. */
public final class ResultCardBinding implements ViewBinding {
    /**
     * Unlike the public view fields, this one is private; callers reach it through getRoot, which
     * keeps the LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button recheckButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView primaryHintText;

    @NonNull
    public final TextView secondaryHintText;

    @NonNull
    public final ImageView hintIcon;

    private ResultCardBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull Button recheckButton, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull ImageView statusIcon, @NonNull TextView primaryHintText, @NonNull TextView secondaryHintText, @NonNull ImageView hintIcon) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recheckButton = recheckButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.statusIcon = statusIcon;
        this.primaryHintText = primaryHintText;
        this.secondaryHintText = secondaryHintText;
        this.hintIcon = hintIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must not be null. When it is false, a given parent only
     * supplies the root's layout params and nothing is attached.
     */
    @NonNull
    public static ResultCardBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_add_wifi_check_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultCardBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still holds the id that failed; the
        // throw after the block reads it to build the message.
        int id;
        // The first null lookup breaks out and skips the rest. For example, if success_title_tv
        // were absent, the two buttons are found, the break leaves id as R.id.success_title_tv,
        // and the remaining five views are never looked up.
        missingId: {
            id = R.id.success_back_btn;
            Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.success_recheck_btn;
            Button recheckButton = ViewBindings.findChildViewById(rootView, id);
            if (recheckButton == null) {
                break missingId;
            }

            id = R.id.success_title_tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.success_description_tv;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.success_status_iv;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.success_primary_hint_tv;
            TextView primaryHintText = ViewBindings.findChildViewById(rootView, id);
            if (primaryHintText == null) {
                break missingId;
            }

            id = R.id.success_secondary_hint_tv;
            TextView secondaryHintText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryHintText == null) {
                break missingId;
            }

            id = R.id.success_hint_iv;
            ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
            if (hintIcon == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new ResultCardBinding((LinearLayout) rootView, backButton, recheckButton, titleText, descriptionText, statusIcon, primaryHintText, secondaryHintText, hintIcon);
        }
        // Reached only through a break; getResourceName turns the failing id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
