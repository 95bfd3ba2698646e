/*
 * Binds the setting-items layout, a LinearLayout root with seven SettingItemView rows and two
 * nested LinearLayouts, into final public fields. inflateWithParent inflates the layout and passes
 * its root to bind, which resolves all nine children by ID in sequence. Construction happens only
 * when every child is present. Otherwise bind throws a NullPointerException naming the resource of
 * the first missing child.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;

import tracelog.MethodTrace;

public final class SettingItemsBinding7 implements ViewBinding {
    public final LinearLayout rootLayout;
    public final SettingItemView itemOne;
    public final SettingItemView itemTwo;
    /**
     * One of two LinearLayout children, looked up between the second and third item; groupLayout
     * is the other, looked up between the fifth and sixth.
     */
    public final LinearLayout sectionLayout;
    public final SettingItemView itemThree;
    public final SettingItemView itemFour;
    public final SettingItemView itemFive;
    public final LinearLayout groupLayout;
    public final SettingItemView itemSix;
    public final SettingItemView itemSeven;

    /**
     * Parameter order mirrors the field order, with the two LinearLayouts between the items.
     * Values are stored without null checks, relying on bind having verified them.
     */
    public SettingItemsBinding7(LinearLayout rootLayout, SettingItemView itemOne, SettingItemView itemTwo,
            LinearLayout sectionLayout, SettingItemView itemThree, SettingItemView itemFour,
            SettingItemView itemFive, LinearLayout groupLayout, SettingItemView itemSix, SettingItemView itemSeven) {
        this.rootLayout = rootLayout;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.sectionLayout = sectionLayout;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.groupLayout = groupLayout;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Each nested if checks one child before moving to the next, so a null at any depth skips the
     * rest and drops straight to the error path below.
     */
    public static SettingItemsBinding7 bind(View rootView) {
        MethodTrace.enter(85624);
        // id tracks whichever lookup is in progress. With items one to five and the section layout
        // present but groupLayout absent, the checks stop there and id equals
        // ViewIds.settingItemsGroupLayout.
        int id = ViewIds.settingItemsItemOne;
        SettingItemView itemOne = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (itemOne != null) {
            id = ViewIds.settingItemsItemTwo;
            SettingItemView itemTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (itemTwo != null) {
                id = ViewIds.settingItemsSectionLayout;
                LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (sectionLayout != null) {
                    id = ViewIds.settingItemsItemThree;
                    SettingItemView itemThree = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                    if (itemThree != null) {
                        id = ViewIds.settingItemsItemFour;
                        SettingItemView itemFour = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                        if (itemFour != null) {
                            id = ViewIds.settingItemsItemFive;
                            SettingItemView itemFive = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (itemFive != null) {
                                id = ViewIds.settingItemsGroupLayout;
                                LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (groupLayout != null) {
                                    id = ViewIds.settingItemsItemSix;
                                    SettingItemView itemSix = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                    if (itemSix != null) {
                                        id = ViewIds.settingItemsItemSeven;
                                        SettingItemView itemSeven = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (itemSeven != null) {
                                            // rootView is cast to LinearLayout here, so binding
                                            // any other root type throws a ClassCastException.
                                            SettingItemsBinding7 binding = new SettingItemsBinding7(
                                                    (LinearLayout) rootView,
                                                    itemOne,
                                                    itemTwo,
                                                    sectionLayout,
                                                    itemThree,
                                                    itemFour,
                                                    itemFive,
                                                    groupLayout,
                                                    itemSix,
                                                    itemSeven);
                                            MethodTrace.exit(85624);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the pending ID to its resource name for the message; the trace exit is written
        // before the throw to match the enter call.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(85624);
        throw npe;
    }

    public static SettingItemsBinding7 inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(85616);
        // The layout is inflated without attaching so that inflate returns its own root, and
        // parent only lends layout parameters. The addView below attaches when asked and needs a
        // non-null parent in that case.
        View root = inflater.inflate(LayoutIds.settingItems7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemsBinding7 binding = bind(root);
        MethodTrace.exit(85616);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85625);
        // Returns the same LinearLayout as getRootLayout, widened to View for the ViewBinding
        // interface.
        LinearLayout root = getRootLayout();
        MethodTrace.exit(85625);
        return root;
    }
}
