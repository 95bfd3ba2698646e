/*
 * Binds a layout with a LinearLayout root to three SettingItemView rows. inflate produces the view
 * tree and passes its root to bind. bind finds the three rows in order and returns the binding, or
 * throws a NullPointerException with the resource name of the first row it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class SettingThreeItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final SettingItemView firstItem;

    public final SettingItemView secondItem;

    public final SettingItemView thirdItem;

    /**
     * Takes the rows in first, second, third order, with no null checks.
     */
    public SettingThreeItemBinding(LinearLayout rootView, SettingItemView firstItem,
            SettingItemView secondItem, SettingItemView thirdItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84293);
        LinearLayout ret = getRootLayout();
        MethodTrace.exit(84293);
        return ret;
    }

    public static SettingThreeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84289);
        // Passing parent without attaching means layout params come from parent, and the result is
        // the inflated root that bind expects.
        View root = inflater.inflate(app.res.ResourceIds2.settingThreeItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingThreeItemBinding ret = bind(root);
        MethodTrace.exit(84289);
        return ret;
    }

    public static SettingThreeItemBinding bind(View rootView) {
        MethodTrace.enter(84291);
        int id;
        // id is set before each search so the error path below can report which row was missing;
        // with only the second row absent, the third is never searched.
        lookup: {
            id = app.res.ViewIds.settingThreeFirstItem;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break lookup;
            }
            id = app.res.ViewIds.settingThreeSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break lookup;
            }
            id = app.res.ViewIds.settingThreeThirdItem;
            SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break lookup;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            SettingThreeItemBinding ret = new SettingThreeItemBinding((LinearLayout) rootView, firstItem,
                    secondItem, thirdItem);
            MethodTrace.exit(84291);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84291);
        throw ret2;
    }
}
