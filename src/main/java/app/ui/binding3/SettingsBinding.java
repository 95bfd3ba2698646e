/*
 * Binds a view the caller has already inflated, whose root must be a ConstraintLayout. bind looks
 * up an icon, an inner layout, a title and three SettingItemView rows, and every one of them is
 * required. If any is missing, bind throws a NullPointerException whose message names that view's
 * resource id. getRoot delegates to getLayout, so the root is available either typed as
 * ConstraintLayout or as a plain View.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ImageView iconView;

    public final ConstraintLayout contentLayout;

    public final TextView titleView;

    public final SettingItemView firstSettingItem;

    public final SettingItemView secondSettingItem;

    public final SettingItemView thirdSettingItem;

    /**
     * Stores the views unchecked. bind guarantees all six children are non-null before calling
     * this.
     */
    public SettingsBinding(ConstraintLayout root, ImageView iconView, ConstraintLayout contentLayout, TextView titleView, SettingItemView firstSettingItem, SettingItemView secondSettingItem, SettingItemView thirdSettingItem) {
        this.root = root;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.firstSettingItem = firstSettingItem;
        this.secondSettingItem = secondSettingItem;
        this.thirdSettingItem = thirdSettingItem;
    }

    /**
     * Typed accessor for the root. getRoot delegates here and widens the type to View.
     */
    public ConstraintLayout getLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(16022);
        ConstraintLayout root = getLayout();
        MethodTrace.exit(16022);
        return root;
    }

    /**
     * Six nested checks, one per child, all required. id is set before each lookup, so the throw
     * names the first one that failed. For example, if the title is missing, id holds
     * tv_frequently_used_connect_device_category_title and the three rows are never looked up.
     */
    public static SettingsBinding bind(View rootView) {
        MethodTrace.enter(16020);
        int id = ViewIds.iv_frequently_used_connect_device_category_icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ViewIds.cl_frequently_used_connect_device_item;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.tv_frequently_used_connect_device_category_title;
                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = ViewIds.siv_frequently_used_connected_device_mac;
                    SettingItemView firstSettingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                    if (firstSettingItem != null) {
                        id = ViewIds.siv_frequently_used_connected_device_ip;
                        SettingItemView secondSettingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                        if (secondSettingItem != null) {
                            id = ViewIds.siv_frequently_used_connected_device_owner;
                            SettingItemView thirdSettingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (thirdSettingItem != null) {
                                // The root cast expects the view passed in to be a
                                // ConstraintLayout itself. Any other root type throws
                                // ClassCastException here.
                                SettingsBinding binding = new SettingsBinding((ConstraintLayout) rootView, iconView, contentLayout, titleView, firstSettingItem, secondSettingItem, thirdSettingItem);
                                MethodTrace.exit(16020);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a child is null. getResourceName gives the full package:type/entry
        // form for the message.
        String name = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(16020);
        throw nullPointerException;
    }
}
