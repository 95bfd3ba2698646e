package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Binding for the recycler-settings layout with a ConstraintLayout root; all six child views must
 * be present or bind throws.
 */
public final class RecyclerSettingsBinding implements ViewBinding {
    public final LinearLayout footerLayout;
    public final LinearLayout headerLayout;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;
    public final SettingItemView settingLayout;
    public final SettingItemView settingLayout6;
    public final TextView titleText;

    /**
     * Arguments follow the lookup order in bind, not the field declaration order, so edits to one
     * must be mirrored in the other.
     */
    public RecyclerSettingsBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, RecyclerView recyclerView, SettingItemView settingItemView, TextView textView, LinearLayout linearLayout2, SettingItemView settingItemView2) {
        this.root = constraintLayout;
        this.headerLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.settingLayout = settingItemView;
        this.titleText = textView;
        this.footerLayout = linearLayout2;
        this.settingLayout6 = settingItemView2;
    }

    /**
     * Resolves children in the order header, list, first setting item, title, footer, last setting
     * item. The first null ends the search and its ID is reported; the root must be a
     * ConstraintLayout for the final cast.
     */
    public static RecyclerSettingsBinding bind(View view) {
        MethodTrace.enter(85009);
        int i = ViewIds.recyclerHeaderLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ViewIds.recyclerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = ViewIds.recyclerSettingItem;
                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                if (settingItemView != null) {
                    i = ViewIds.recyclerTitleText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ViewIds.recyclerFooterLayout;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            i = ViewIds.recyclerLastSettingItem;
                            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                            if (settingItemView2 != null) {
                                RecyclerSettingsBinding recyclerSettingsBinding = new RecyclerSettingsBinding((ConstraintLayout) view, linearLayout, recyclerView, settingItemView, textView, linearLayout2, settingItemView2);
                                MethodTrace.exit(85009);
                                return recyclerSettingsBinding;
                            }
                        }
                    }
                }
            }
        }
        // i here is the ID of the first child not found, never a later one, because each failure
        // skips all remaining lookups.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(85009);
        throw nullPointerException;
    }

    /**
     * Inflates without attaching, then adds to viewGroup only when z is true, so viewGroup may be
     * null only when z is false.
     */
    public static RecyclerSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(85006);
        View inflate = layoutInflater.inflate(LayoutIds.recyclerSettings, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        RecyclerSettingsBinding bind = bind(inflate);
        MethodTrace.exit(85006);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85010);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(85010);
        return rootLayout;
    }
}
