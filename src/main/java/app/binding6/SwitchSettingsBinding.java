/*
 * Binds the LayoutRes.switchSettings layout, whose LinearLayout root holds a TitleBar, a
 * RelativeLayout, an AnimationSwitch, three SettingItemView rows, a plain View and a TextView.
 * inflate and inflateWithParent create the tree and pass the root to bind. bind resolves the eight
 * children by id, one after another, and builds the binding once all are present. A missing child
 * stops bind at once and raises NullPointerException carrying the resource name of that child's
 * id.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

/**
 * All nine fields are non-null final references set once by the constructor; instances add no
 * behaviour beyond these fields and getRoot.
 */
public final class SwitchSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final AnimationSwitch switchView;

    @NonNull
    public final SettingItemView thirdItem;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The parameters run in the order bind finds the views, not the field order. firstItem,
     * secondItem and thirdItem share a type, so swapping them would compile and bind the wrong
     * rows.
     */
    public SwitchSettingsBinding(
            @NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull RelativeLayout contentLayout, @NonNull AnimationSwitch switchView,
            @NonNull SettingItemView firstItem, @NonNull SettingItemView secondItem,
            @NonNull SettingItemView thirdItem, @NonNull View divider, @NonNull TextView hintText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.switchView = switchView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.divider = divider;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.begin(15866);
        LinearLayout rootView = this.rootView;
        MethodTrace.end(15866);
        return rootView;
    }

    /** Inflates a new SwitchSettingsBinding instance without a parent. */
    @NonNull
    public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(15825);
        // With a null parent and a false flag, the root gets no parent-derived layout params and
        // stays detached until the caller adds getRoot somewhere.
        SwitchSettingsBinding inflateWithParent =
                inflateWithParent(inflater, null, false);
        MethodTrace.end(15825);
        return inflateWithParent;
    }

    /** Inflates a new SwitchSettingsBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static SwitchSettingsBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(15829);
        View root = inflater.inflate(LayoutRes.switchSettings, parent, false);
        // With attachToParent true, the root is added as the parent's last child, since the
        // one-argument addView appends.
        if (attachToParent) {
            parent.addView(root);
        }
        SwitchSettingsBinding inflateWithParent = bind(root);
        MethodTrace.end(15829);
        return inflateWithParent;
    }

    @NonNull
    public static SwitchSettingsBinding bind(@NonNull View rootView) {
        MethodTrace.begin(15863);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = ViewIds.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.switchView;
            AnimationSwitch switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = ViewIds.firstItem;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }

            id = ViewIds.secondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }

            id = ViewIds.thirdItem;
            SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }

            // divider is typed as plain View, so any view type under ViewIds.divider passes the
            // lookup; only its presence is checked.
            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The cast to LinearLayout is reached only after all eight lookups succeed, so a wrong
            // root type fails here with ClassCastException, not with the missing-view message.
            SwitchSettingsBinding binding = new SwitchSettingsBinding((LinearLayout) rootView,
                    titleBar, contentLayout, switchView, firstItem, secondItem, thirdItem, divider,
                    hintText);
            MethodTrace.end(15863);
            return binding;
        }
        // For example, if titleBar, contentLayout and switchView are found but firstItem is null,
        // id is ViewIds.firstItem and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(15863);
        throw exception;
    }
}
