/*
 * Holds typed references to a settings layout's views. bind looks up eight required children by id
 * under the given root in a fixed order and builds the holder only when all of them are found;
 * inflate creates the layout and hands it to bind. The first lookup that fails ends the search
 * with a NullPointerException naming that view's resource, so the views after it are never looked
 * up.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class SettingsLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout groupLayout;
    public final SettingItemView itemFive;
    public final SettingItemView itemFour;
    public final SettingItemView itemOne;
    public final SettingItemView itemTwo;
    public final LinearLayout itemsLayout;
    public final TextView subtitle;
    public final TextView title;

    /**
     * The parameter order differs from the field declaration order and bind passes its arguments
     * by position, so reordering either side quietly swaps views of the same type, such as
     * itemFive and itemFour.
     */
    public SettingsLayoutBinding(ConstraintLayout rootView, TextView subtitle, TextView title, LinearLayout groupLayout, SettingItemView itemOne, SettingItemView itemFive, SettingItemView itemFour, LinearLayout itemsLayout, SettingItemView itemTwo) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.title = title;
        this.groupLayout = groupLayout;
        this.itemOne = itemOne;
        this.itemFive = itemFive;
        this.itemFour = itemFour;
        this.itemsLayout = itemsLayout;
        this.itemTwo = itemTwo;
    }

    /**
     * The root itself is cast to ConstraintLayout unchecked, so a root of another type throws
     * ClassCastException only after all eight lookups have succeeded.
     */
    public static SettingsLayoutBinding bind(View view) {
        MethodTrace.enter(83628);
        // The lookup order is subtitle, title, group layout, item one, item five, item four, items
        // layout, item two; the exception names the first absent view in that order, so a layout
        // that lacks both title and item two reports title.
        TextView subtitle = (TextView) ViewBindings.findChildViewById(view, ViewIds.subtitle);
        if (subtitle != null) {
            TextView title = (TextView) ViewBindings.findChildViewById(view, ViewIds.title);
            if (title != null) {
                LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.group_layout);
                if (groupLayout != null) {
                    SettingItemView itemOne = (SettingItemView) ViewBindings.findChildViewById(view, ViewIds.item_one);
                    if (itemOne != null) {
                        SettingItemView itemFive = (SettingItemView) ViewBindings.findChildViewById(view, ViewIds.item_five);
                        if (itemFive != null) {
                            SettingItemView itemFour = (SettingItemView) ViewBindings.findChildViewById(view, ViewIds.item_four);
                            if (itemFour != null) {
                                LinearLayout itemsLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.items_layout);
                                if (itemsLayout != null) {
                                    SettingItemView itemTwo = (SettingItemView) ViewBindings.findChildViewById(view, ViewIds.item_two);
                                    if (itemTwo != null) {
                                        // Reached only when every lookup has returned a view, so
                                        // no field of the holder is null.
                                        SettingsLayoutBinding settingsLayoutBinding = new SettingsLayoutBinding((ConstraintLayout) view, subtitle, title, groupLayout, itemOne, itemFive, itemFour, itemsLayout, itemTwo);
                                        MethodTrace.exit(83628);
                                        return settingsLayoutBinding;
                                    }
                                    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.item_two)));
                                    MethodTrace.exit(83628);
                                    throw exception;
                                }
                                NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.items_layout)));
                                MethodTrace.exit(83628);
                                throw exception;
                            }
                            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.item_four)));
                            MethodTrace.exit(83628);
                            throw exception;
                        }
                        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.item_five)));
                        MethodTrace.exit(83628);
                        throw exception;
                    }
                    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.item_one)));
                    MethodTrace.exit(83628);
                    throw exception;
                }
                NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.group_layout)));
                MethodTrace.exit(83628);
                throw exception;
            }
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.title)));
            MethodTrace.exit(83628);
            throw exception;
        }
        // Reached when the very first lookup, the subtitle, fails.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.subtitle)));
        MethodTrace.exit(83628);
        throw exception;
    }

    public static SettingsLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(83620);
        // Inflates without attaching and adds the view by hand when asked, so bind always receives
        // the inflated root and not the parent; with attachToParent true, a null parent fails at
        // addView.
        View inflate = layoutInflater.inflate(ResourceIds2.layout_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Any required view absent from the inflated layout makes bind throw here, after the view
        // may already have been added to the parent.
        SettingsLayoutBinding bind = bind(inflate);
        MethodTrace.exit(83620);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(83630);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(83630);
        return rootLayout;
    }
}
