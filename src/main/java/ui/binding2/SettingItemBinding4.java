/*
 * Binds a layout whose ConstraintLayout root holds a single required SettingItemView. inflate
 * creates the view from settingItemLayout and may add it to a parent before calling bind. bind
 * either returns the binding or throws an exception naming the missing id.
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

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * 设置项视图绑定。
 */
public final class SettingItemBinding4 implements ViewBinding {
    @NonNull
    public final SettingItemView settingItem;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Stores both references without checks; bind is the path that guarantees a non-null item.
     */
    public SettingItemBinding4(@NonNull ConstraintLayout rootView, @NonNull SettingItemView settingItem) {
        this.rootView = rootView;
        this.settingItem = settingItem;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(85500);
        ConstraintLayout root = getRootView();
        MethodTrace.exit(85500);
        return root;
    }

    @NonNull
    public static SettingItemBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(85494);
        // Inflated detached and added explicitly, so a true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.settingItemLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemBinding4 bind = bind(root);
        MethodTrace.exit(85494);
        return bind;
    }

    @NonNull
    public static SettingItemBinding4 bind(@NonNull View rootView) {
        MethodTrace.enter(85498);
        // With only one required child, id never changes, so any failure message names
        // settingItemView.
        int id = ViewIds.settingItemView;
        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (settingItemView != null) {
            // Casting the root requires a ConstraintLayout, otherwise a ClassCastException is
            // thrown.
            SettingItemBinding4 settingItemBinding = new SettingItemBinding4((ConstraintLayout) rootView, settingItemView);
            MethodTrace.exit(85498);
            return settingItemBinding;
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit runs before the throw so the entry trace is matched.
        MethodTrace.exit(85498);
        throw nullPointerException;
    }
}
