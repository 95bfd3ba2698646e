/*
 * Binds the settings layout's views, rooted in a LinearLayout, to typed fields. inflate inflates
 * without attaching, optionally adds the view to the parent, and calls bind. bind looks up eight
 * children in a fixed order and all of them are required. The first missing one stops the lookup
 * and raises a NullPointerException naming it, so later views are never checked. getRoot, inflate
 * and bind record MethodTrace enter and exit calls with their own numbers.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class SettingsLayoutBinding implements ViewBinding {
    /**
     * A LinearLayout root; bind casts the view it is given to this type.
     */
    public final LinearLayout rootView;

    public final ImageView icon;

    public final View divider;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    public final ConstraintLayout contentLayout;

    public final TextView titleText;

    public final FrameLayout fragmentContainer;

    /**
     * Fields are stored as passed; bind only calls this constructor with every view non-null.
     */
    public SettingsLayoutBinding(LinearLayout rootView,
            ImageView icon,
            View divider,
            SettingItemView firstItem,
            SettingItemView secondItem,
            SettingItemView thirdItem,
            ConstraintLayout contentLayout,
            TextView titleText,
            FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.icon = icon;
        this.divider = divider;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Typed accessor for the root, used by getRoot.
     */
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23899);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(23899);
        return root;
    }

    public static SettingsLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(23869);
        // attachToRoot false returns the layout's own root for bind. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds2.settingsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsLayoutBinding bind = bind(root);
        MethodTrace.exit(23869);
        return bind;
    }

    public static SettingsLayoutBinding bind(View rootView) {
        MethodTrace.enter(23898);
        int id;

        // Each lookup sets id first, so a break leaves id at the view that was not found.
        missingId: {
            id = LayoutIds.settingsIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = LayoutIds.settingsDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = LayoutIds.settingsFirstItem;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }

            id = LayoutIds.settingsSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }

            id = LayoutIds.settingsThirdItem;
            SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }

            id = LayoutIds.settingsContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = LayoutIds.settingsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = LayoutIds.settingsFragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all lookups
            // have succeeded.
            SettingsLayoutBinding binding = new SettingsLayoutBinding((LinearLayout) rootView, icon, divider,
                    firstItem, secondItem, thirdItem, contentLayout, titleText, fragmentContainer);
            MethodTrace.exit(23898);
            return binding;
        }
        // getResourceName converts the id to its name for the message; for an id with no resource
        // it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        // Exit is traced before the throw so each enter has a matching exit.
        MethodTrace.exit(23898);
        throw nullPointerException;
    }
}
