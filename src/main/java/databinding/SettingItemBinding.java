/*
 * Binds the setting_item layout: a LinearLayout root, a SettingItemView under
 * permission_setting_item and a TextView under permission_setting_subtitle_tv. inflate creates the
 * tree and hands its root to bind, which checks both IDs in that order and throws
 * NullPointerException naming the first one missing.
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

/** View binding for the setting_item layout. */
public final class SettingItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Must be a SettingItemView; a view of another type with this ID makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final SettingItemView permissionSettingItem;

    @NonNull
    public final TextView permissionSettingSubtitleTv;

    private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView permissionSettingItem, @NonNull TextView permissionSettingSubtitleTv) {
        this.rootView = rootView;
        this.permissionSettingItem = permissionSettingItem;
        this.permissionSettingSubtitleTv = permissionSettingSubtitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the root is left detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the LinearLayout root, not the parent, reaches bind;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        int id;
        // If both IDs are absent, the break fires at permission_setting_item, so that ID is the
        // one reported.
        missingId: {
            id = R.id.permission_setting_item;
            SettingItemView permissionSettingItem = ViewBindings.findChildViewById(rootView, id);
            if (permissionSettingItem == null) {
                break missingId;
            }

            id = R.id.permission_setting_subtitle_tv;
            TextView permissionSettingSubtitleTv = ViewBindings.findChildViewById(rootView, id);
            if (permissionSettingSubtitleTv == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a LinearLayout throws
            // ClassCastException.
            return new SettingItemBinding((LinearLayout) rootView, permissionSettingItem, permissionSettingSubtitleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
