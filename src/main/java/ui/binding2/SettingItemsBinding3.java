package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltatia.uifoundation.view.SettingItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for the setting_items layout: four setting rows plus a footer layout. The footer layout
 * is the root view itself.
 */
public final class SettingItemsBinding3 implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingItemView itemOne;

    public final SettingItemView itemTwo;

    public final SettingItemView itemThree;

    public final LinearLayout footerLayout;

    public final SettingItemView itemFour;

    /**
     * rootView and footerLayout may be, and from bind always are, the same object.
     */
    public SettingItemsBinding3(LinearLayout rootView, SettingItemView itemOne,
            SettingItemView itemTwo, SettingItemView itemThree, LinearLayout footerLayout,
            SettingItemView itemFour) {
        this.rootView = rootView;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.footerLayout = footerLayout;
        this.itemFour = itemFour;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84201);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(84201);
        return linearLayout;
    }

    /**
     * attachToParent true requires a non-null parent. The root is bound after any addView,
     * searched from itself.
     */
    public static SettingItemsBinding3 inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84195);
        View root = inflater.inflate(ResourceIds2.setting_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingItemsBinding3 bind = bind(root);
        MethodTrace.exit(84195);
        return bind;
    }

    /**
     * Checks the four item views in order and throws on the first missing one. The root must be a
     * LinearLayout, because it is cast for use as both rootView and footerLayout.
     */
    public static SettingItemsBinding3 bind(View rootView) {
        MethodTrace.enter(84200);
        int id = ViewIds.setting_items_item_one;
        SettingItemView itemOne = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (itemOne != null) {
            id = ViewIds.setting_items_item_two;
            SettingItemView itemTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (itemTwo != null) {
                id = ViewIds.setting_items_item_three;
                SettingItemView itemThree = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                if (itemThree != null) {
                    // The root layout also serves as the footer layout.
                    LinearLayout footerLayout = (LinearLayout) rootView;
                    id = ViewIds.setting_items_item_four;
                    SettingItemView itemFour = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                    if (itemFour != null) {
                        // footerLayout is passed twice, filling both the rootView and footerLayout
                        // fields.
                        SettingItemsBinding3 settingItemsBinding3 = new SettingItemsBinding3(footerLayout, itemOne, itemTwo, itemThree, footerLayout, itemFour);
                        MethodTrace.exit(84200);
                        return settingItemsBinding3;
                    }
                }
            }
        }
        // Names the item whose lookup failed last, because id is updated before each search.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(84200);
        throw nullPointerException;
    }
}
