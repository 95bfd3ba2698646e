/*
 * Binds a setting-item layout whose root is a ConstraintLayout. inflate builds the tree and calls
 * bind, which looks up a SettingItemView, an icon and a label by ID and stores them with the root
 * in final fields. All three are required. The first one missing, in that order, ends bind with a
 * NullPointerException whose message carries the ID's resource name. getRoot returns the stored
 * root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class SettingItemBinding3 implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SettingItemView settingItem;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    public SettingItemBinding3(@NonNull ConstraintLayout rootView,
        @NonNull SettingItemView settingItem, @NonNull ImageView icon, @NonNull TextView label) {
        this.root = rootView;
        this.settingItem = settingItem;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The enter and exit calls share a number and bracket the body; each method in this class
        // does the same on every exit path.
        MethodTrace.enter(83714);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(83714);
        return layout;
    }

    @NonNull
    public static SettingItemBinding3 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83710);
        // attachToRoot is false so that the addView call below controls attaching. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.settingItemConstraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemBinding3 binding = bind(root);
        MethodTrace.exit(83710);
        return binding;
    }

    @NonNull
    public static SettingItemBinding3 bind(@NonNull View rootView) {
        MethodTrace.enter(83713);
        int id;
        // Each lookup sets id first, so a break leaves it naming the view that was not found. For
        // example, if icon is missing the label lookup never runs and the message names icon.
        missingId: {
            id = ViewIds.settingItem;
            SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
            if (settingItem == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            SettingItemBinding3 binding = new SettingItemBinding3((ConstraintLayout) rootView, settingItem, icon,
                label);
            MethodTrace.exit(83713);
            return binding;
        }
        // Only reached by a break; exit is still traced before the exception leaves.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(83713);
        throw exception;
    }
}
