/*
 * Binds a ConstraintLayout-rooted settings layout: a header with a title, five setting item views
 * and a footer, each exposed as a final field. inflate creates the tree and passes its root to
 * bind. bind finds the eight required children in a fixed order and builds the binding, or throws
 * an exception naming the first one missing.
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

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

public final class SettingsBinding5 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout headerLayout; public final TextView titleText;
    public final SettingItemView item1, item2, item3, item4, item5; public final LinearLayout footerLayout;

    /**
     * Stores references unchecked; the five SettingItemView arguments share a type, so their order
     * alone decides which field gets which view.
     */
    public SettingsBinding5(ConstraintLayout rootView, LinearLayout headerLayout, TextView titleText, SettingItemView item1, SettingItemView item2, SettingItemView item3, SettingItemView item4, SettingItemView item5, LinearLayout footerLayout) {
        this.rootView=rootView; this.headerLayout=headerLayout; this.titleText=titleText; this.item1=item1; this.item2=item2; this.item3=item3; this.item4=item4; this.item5=item5; this.footerLayout=footerLayout;
    }
    public ConstraintLayout getRootLayout() { return rootView; }
    @Override public View getRoot() { MethodTrace.enter(82720); ConstraintLayout r=getRootLayout(); MethodTrace.exit(82720); return r; }

    public static SettingsBinding5 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82706);
        // Inflates detached so that the returned view is the layout root; when attachToParent is
        // true, parent must be non-null for the addView call that follows.
        View root = inflater.inflate(LayoutIds.settingsLayout, parent, false);
        if (attachToParent) parent.addView(root);
        SettingsBinding5 r = bind(root);
        MethodTrace.exit(82706);
        return r;
    }

    public static SettingsBinding5 bind(View rootView) {
        MethodTrace.enter(82719);
        int id;
        // Each missing child leaves the block with its id for the error message.
        missing: {
            id = ViewIds.settingsHeaderLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missing;
            id = ViewIds.settingsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missing;
            // The five items are looked up one at a time; if item1 and item2 exist but item3 does
            // not, id stays ViewIds.settingsItem3 for the message.
            id = ViewIds.settingsItem1;
            SettingItemView item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) break missing;
            id = ViewIds.settingsItem2;
            SettingItemView item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) break missing;
            id = ViewIds.settingsItem3;
            SettingItemView item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) break missing;
            id = ViewIds.settingsItem4;
            SettingItemView item4 = ViewBindings.findChildViewById(rootView, id);
            if (item4 == null) break missing;
            id = ViewIds.settingsItem5;
            SettingItemView item5 = ViewBindings.findChildViewById(rootView, id);
            if (item5 == null) break missing;
            id = ViewIds.settingsFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) break missing;
            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // eight children were found.
            SettingsBinding5 r = new SettingsBinding5((ConstraintLayout) rootView, headerLayout, titleText, item1, item2, item3, item4, item5, footerLayout);
            MethodTrace.exit(82719); return r;
        }
        // Reached only by a break; the id's full resource name is appended to the fixed message
        // prefix.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(82719);
        throw e;
    }
}
