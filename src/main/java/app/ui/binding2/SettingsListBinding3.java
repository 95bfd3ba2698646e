/*
 * Holds typed references to the four SettingItemView rows of the settings-list layout under its
 * LinearLayout root. inflate inflates the layout, adds it to the parent only when asked, and
 * passes the root to bind. bind resolves the rows in order one to four and builds the binding only
 * when all four exist. Otherwise it throws with the first missing row's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsListBinding3 implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingItemView settingItem1;

    public final SettingItemView settingItem2;

    public final SettingItemView settingItem3;

    public final SettingItemView settingItem4;

    /**
     * Stores the root and rows as given; bind is the path that ensures none of them is null.
     */
    public SettingsListBinding3(LinearLayout rootView, SettingItemView settingItem1, SettingItemView settingItem2,
            SettingItemView settingItem3, SettingItemView settingItem4) {
        this.rootView = rootView;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
        this.settingItem4 = settingItem4;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31364);
        LinearLayout layout = getRootView();
        MethodTrace.exit(31364);
        return layout;
    }

    public static SettingsListBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(31339);
        // The inflater never attaches; addView runs only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.settingsList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsListBinding3 binding = bind(root);
        MethodTrace.exit(31339);
        return binding;
    }

    public static SettingsListBinding3 bind(View rootView) {
        MethodTrace.enter(31362);
        int id;
        // Before each lookup id is set to the row's ID, so a break leaves it pointing at the first
        // row not found. For example, with rows one and two present and row three absent, row four
        // is never searched.
        missingId: {
            id = ViewIds.settingsItem1;
            // The SettingItemView type is applied at assignment, so a different view under this ID
            // throws ClassCastException rather than the missing-view error.
            SettingItemView settingItem1 = ViewBindings.findChildViewById(rootView, id);
            if (settingItem1 == null) {
                break missingId;
            }

            id = ViewIds.settingsItem2;
            SettingItemView settingItem2 = ViewBindings.findChildViewById(rootView, id);
            if (settingItem2 == null) {
                break missingId;
            }

            id = ViewIds.settingsItem3;
            SettingItemView settingItem3 = ViewBindings.findChildViewById(rootView, id);
            if (settingItem3 == null) {
                break missingId;
            }

            id = ViewIds.settingsItem4;
            SettingItemView settingItem4 = ViewBindings.findChildViewById(rootView, id);
            if (settingItem4 == null) {
                break missingId;
            }

            // Reached only when all four rows were found; the root must be a LinearLayout for the
            // cast.
            SettingsListBinding3 binding = new SettingsListBinding3((LinearLayout) rootView, settingItem1, settingItem2,
                    settingItem3, settingItem4);
            MethodTrace.exit(31362);
            return binding;
        }
        // Builds the message from the resource name of the failing ID and calls exit before
        // throwing, so the trace enter above is still closed.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(31362);
        throw e;
    }
}
