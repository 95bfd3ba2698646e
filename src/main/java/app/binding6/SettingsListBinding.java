/*
 * Binds the LayoutRes.settingsList layout, a ConstraintLayout root holding four SettingItemView
 * rows, a LinearLayout and a TitleBar. inflate delegates to inflateWithParent with no parent;
 * inflateWithParent inflates, adds the root to a parent if asked, and calls bind. bind fetches the
 * six children by id in the order itemOne, itemTwo, itemThree, itemFour, containerLayout, titleBar
 * and builds the binding only when all are found. Otherwise it throws NullPointerException naming
 * the first id not found.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

/**
 * Each instance maps one inflated tree; the fields are final, so binding another tree means
 * creating a new instance.
 */
public final class SettingsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SettingItemView itemFour;

    @NonNull
    public final SettingItemView itemOne;

    @NonNull
    public final SettingItemView itemThree;

    @NonNull
    public final SettingItemView itemTwo;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The four SettingItemView parameters are adjacent and share a type, so passing them out of
     * order compiles without error; bind relies on the order itemOne to itemFour.
     */
    public SettingsListBinding(
            @NonNull ConstraintLayout rootView, @NonNull SettingItemView itemOne,
            @NonNull SettingItemView itemTwo, @NonNull SettingItemView itemThree,
            @NonNull SettingItemView itemFour, @NonNull LinearLayout containerLayout,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.containerLayout = containerLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.begin(15937);
        ConstraintLayout rootView = this.rootView;
        MethodTrace.end(15937);
        return rootView;
    }

    /** Inflates a new SettingsListBinding instance without a parent. */
    @NonNull
    public static SettingsListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(15913);
        SettingsListBinding inflateWithParent =
                inflateWithParent(inflater, null, false);
        MethodTrace.end(15913);
        return inflateWithParent;
    }

    /** Inflates a new SettingsListBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static SettingsListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(15921);
        View root = inflater.inflate(LayoutRes.settingsList, parent, false);
        // The root is added here instead of through the inflater because an attaching inflate
        // would return the parent rather than the layout root, and bind needs the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsListBinding inflateWithParent = bind(root);
        MethodTrace.end(15921);
        return inflateWithParent;
    }

    @NonNull
    public static SettingsListBinding bind(@NonNull View rootView) {
        MethodTrace.begin(15936);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {

            // If the layout has itemOne to itemThree but not itemFour, the block breaks with id
            // set to ViewIds.itemFour, and containerLayout and titleBar are never looked up.
            id = ViewIds.itemOne;
            SettingItemView itemOne = ViewBindings.findChildViewById(rootView, id);
            if (itemOne == null) {
                break missingId;
            }

            id = ViewIds.itemTwo;
            SettingItemView itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo == null) {
                break missingId;
            }

            id = ViewIds.itemThree;
            SettingItemView itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }

            id = ViewIds.itemFour;
            SettingItemView itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }

            id = ViewIds.containerLayout;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = ViewIds.titleBar3;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The arguments follow the constructor's order, which differs from the field
            // declaration order: the rows first, then containerLayout, then titleBar.
            SettingsListBinding binding = new SettingsListBinding((ConstraintLayout) rootView, itemOne, itemTwo, itemThree, itemFour, containerLayout, titleBar);
            MethodTrace.end(15936);
            return binding;
        }
        // Only a break reaches this line, so id always holds an id that was looked up and not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(15936);
        throw exception;
    }
}
