/*
 * Binds a settings page layout: a TitleBar, two LinearLayout sections, seven SettingItemView rows
 * and a footer TextView under a ConstraintLayout root. bind looks the eleven children up by ID in
 * this order: the title bar, the first section and items A to C, the second section and items D to
 * G, then the footer. It throws a NullPointerException naming the first missing one. inflate and
 * inflateInto load the layout and route the root through bind, with MethodTrace enter and exit
 * pairs around each traced method.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class SettingsPageBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The seven SettingItemView fields are each resolved by a separate ID. bind does not check
     * that items A to C sit inside sectionOne or D to G inside sectionTwo, only that each exists
     * somewhere beneath the root.
     */
    public final SettingItemView itemA;

    public final SettingItemView itemB;

    public final SettingItemView itemC;

    public final SettingItemView itemD;

    public final SettingItemView itemE;

    public final SettingItemView itemF;

    public final SettingItemView itemG;

    public final TextView footerText;

    public final LinearLayout sectionOne;

    public final LinearLayout sectionTwo;

    public final TitleBar titleBar;

    /**
     * Parameters come in lookup order, so titleBar is second after root. With seven
     * SettingItemView parameters in a row, swapping two compiles and silently binds the wrong row.
     */
    public SettingsPageBinding(ConstraintLayout root, TitleBar titleBar, LinearLayout sectionOne,
            SettingItemView itemA, SettingItemView itemB, SettingItemView itemC,
            LinearLayout sectionTwo, SettingItemView itemD, SettingItemView itemE,
            SettingItemView itemF, SettingItemView itemG, TextView footerText) {
        this.root = root;
        this.itemA = itemA;
        this.itemB = itemB;
        this.itemC = itemC;
        this.itemD = itemD;
        this.itemE = itemE;
        this.itemF = itemF;
        this.itemG = itemG;
        this.footerText = footerText;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(55473);
        ConstraintLayout out = getRootLayout();
        MethodTrace.exit(55473);
        return out;
    }

    public static SettingsPageBinding bind(View view) {
        MethodTrace.enter(55470);
        int id;
        // id tracks the lookup in progress. If the title bar, sectionOne and itemA to itemC
        // resolve but sectionTwo does not, control leaves the block with id =
        // ViewIds.settingsSectionTwo, and items D to G and the footer are never searched.
        missingId: {
            id = ViewIds.settingsTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }
            id = ViewIds.settingsSectionOne;
            LinearLayout sectionOne = ViewBindings.findChildViewById(view, id);
            if (sectionOne == null) {
                break missingId;
            }
            id = ViewIds.settingsItemA;
            SettingItemView itemA = ViewBindings.findChildViewById(view, id);
            if (itemA == null) {
                break missingId;
            }
            id = ViewIds.settingsItemB;
            SettingItemView itemB = ViewBindings.findChildViewById(view, id);
            if (itemB == null) {
                break missingId;
            }
            id = ViewIds.settingsItemC;
            SettingItemView itemC = ViewBindings.findChildViewById(view, id);
            if (itemC == null) {
                break missingId;
            }
            id = ViewIds.settingsSectionTwo;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(view, id);
            if (sectionTwo == null) {
                break missingId;
            }
            id = ViewIds.settingsItemD;
            SettingItemView itemD = ViewBindings.findChildViewById(view, id);
            if (itemD == null) {
                break missingId;
            }
            id = ViewIds.settingsItemE;
            SettingItemView itemE = ViewBindings.findChildViewById(view, id);
            if (itemE == null) {
                break missingId;
            }
            id = ViewIds.settingsItemF;
            SettingItemView itemF = ViewBindings.findChildViewById(view, id);
            if (itemF == null) {
                break missingId;
            }
            id = ViewIds.settingsItemG;
            SettingItemView itemG = ViewBindings.findChildViewById(view, id);
            if (itemG == null) {
                break missingId;
            }
            id = ViewIds.settingsFooterText;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }
            SettingsPageBinding out = new SettingsPageBinding((ConstraintLayout) view, titleBar, sectionOne, itemA, itemB, itemC, sectionTwo, itemD, itemE, itemF, itemG, footerText);
            MethodTrace.exit(55470);
            return out;
        }
        // The message names the resource via getResourceName; exit is traced before throwing so
        // enter and exit stay paired.
        String name = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(55470);
        throw e;
    }

    public static SettingsPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(55403);
        // inflate is inflateInto with a null parent and no attaching.
        SettingsPageBinding out = inflateInto(inflater, null, false);
        MethodTrace.exit(55403);
        return out;
    }

    public static SettingsPageBinding inflateInto(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(55416);
        // attachToRoot is always false in this call, so a non-null parent only lends layout
        // parameters. Adding happens below when attachToParent is true, which throws at addView if
        // parent is null.
        View root = inflater.inflate(LayoutIds.settingsPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsPageBinding out = bind(root);
        MethodTrace.exit(55416);
        return out;
    }
}
