/*
 * Wraps an already-inflated row layout whose root is a LinearLayout, keeping direct references to
 * its icon, arrow, TPSettingCheckBox and badge children. The static bind method looks up each
 * child by id in a fixed order and stops at the first one that is absent. getRoot hands the root
 * back to the ViewBinding contract. getRoot and bind are each bracketed by MethodTrace enter and
 * exit calls under one id, and exit runs before every return or throw.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class CheckboxItemBinding implements ViewBinding {

    /**
     * The same object that was passed to bind; bind casts it to LinearLayout only after all four
     * children are found.
     */
    public final LinearLayout rootLayout;

    public final ImageView iconImage;

    public final ImageView arrowImage;

    public final TPSettingCheckBox settingCheckBox;

    public final ImageView badgeImage;
    /**
     * Stores the views exactly as given, with no checks; bind calls it only after every lookup has
     * returned non-null.
     */
    public CheckboxItemBinding(LinearLayout rootView, ImageView ivIcon, ImageView ivArrow, TPSettingCheckBox settingCheckBox, ImageView ivUnRead) {
        this.rootLayout = rootView;
        this.iconImage = ivIcon;
        this.arrowImage = ivArrow;
        this.settingCheckBox = settingCheckBox;
        this.badgeImage = ivUnRead;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }
    @Override
    public View getRoot() {
        // Delegates to getRootLayout, so the view returned is the LinearLayout held in rootLayout.
        MethodTrace.enter(74114);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(74114);
        return rootLayout;
    }

    /**
     * Checks icon, arrow, check box and badge, in that order. mid always holds the id of the last
     * lookup tried, so when the check box is absent the message names
     * checkbox_item_setting_check_box and the badge is never looked up.
     */
    public static CheckboxItemBinding bind(View view) {
        MethodTrace.enter(74112);
        int mid = IdRes.checkbox_item_icon_image;
        ImageView ivIcon = ViewBindings.findChildViewById(view, mid);
        if (ivIcon != null) {
            mid = IdRes.checkbox_item_arrow_image;
            ImageView ivArrow = ViewBindings.findChildViewById(view, mid);
            if (ivArrow != null) {
                mid = IdRes.checkbox_item_setting_check_box;
                TPSettingCheckBox settingCheckBox = ViewBindings.findChildViewById(view, mid);
                if (settingCheckBox != null) {
                    mid = IdRes.checkbox_item_badge_image;
                    ImageView ivUnRead = ViewBindings.findChildViewById(view, mid);
                    if (ivUnRead != null) {
                        CheckboxItemBinding checkboxItemBinding = new CheckboxItemBinding((LinearLayout) view, ivIcon, ivArrow, settingCheckBox, ivUnRead);
                        MethodTrace.exit(74112);
                        return checkboxItemBinding;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the failing id into its
        // resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(mid)));
        MethodTrace.exit(74112);
        throw nullPointerException;
    }
}
