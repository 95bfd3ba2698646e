/*
 * View binding for a ConstraintLayout root that must contain one SettingItemView. inflate creates
 * the root unattached, optionally adds it to the parent, then calls bind, which finds the single
 * child or throws; getRoot returns the stored root. MethodTrace enter/exit calls with matching
 * numbers bracket each public method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SettingItemView settingItem;

    public SettingItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SettingItemView settingItem) {
        this.rootLayout = rootView;
        this.settingItem = settingItem;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(82590);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(82590);
        return constraintLayout;
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View root) {
        MethodTrace.enter(82589);

        int id = ViewIds.settingItemSettingItem;
        SettingItemView settingItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
        // With only one required view there is no lookup chain; a null result at once builds the
        // NullPointerException from the resource name of settingItemSettingItem, and the trace
        // exit is recorded before the throw.
        if (settingItem == null) {
            String missingName = root.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingName));
            MethodTrace.exit(82589);
            throw exception;
        }

        // Requires root to be a ConstraintLayout; any other root type fails the cast even if the
        // SettingItemView was found.
        SettingItemBinding binding = new SettingItemBinding((ConstraintLayout) root, settingItem);
        MethodTrace.exit(82589);
        return binding;
    }

    @NonNull
    public static SettingItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(82583);
        // Inflated with attachToRoot false; when attachToParent is true, parent must be non-null
        // because addView is called on it directly.
        View root = inflater.inflate(ResourceIds2.layoutSettingItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemBinding bind = bind(root);
        MethodTrace.exit(82583);
        return bind;
    }
}
