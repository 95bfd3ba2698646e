/*
 * Binds a layout with a ConstraintLayout root to typed fields for a name TextView, a LinearLayout
 * container and two SettingItemView rows. inflate creates the views from the layout resource and
 * passes the root to bind. bind resolves the four children in a fixed order and builds the binding
 * only when every one exists. Callers can either use inflate or call bind on a view tree they
 * already hold.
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

import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class DetailSettingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout container;

    public final SettingItemView firstItem;

    public final TextView nameText;

    public final SettingItemView secondItem;

    /**
     * Parameter order is name, first item, container, second item; this matches bind's lookup
     * order, not the field order.
     */
    public DetailSettingBinding(ConstraintLayout rootView, TextView nameText,
            SettingItemView firstItem, LinearLayout container, SettingItemView secondItem) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.firstItem = firstItem;
        this.container = container;
        this.secondItem = secondItem;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Each exit call carries the same number as the enter call before it, and bind also calls
        // exit on its error path before throwing.
        MethodTrace.enter(82805);
        ConstraintLayout ret = getRootLayout();
        MethodTrace.exit(82805);
        return ret;
    }

    public static DetailSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(82797);
        View root = inflater.inflate(app.res.ResourceIds2.detailSetting, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        DetailSettingBinding ret = bind(root);
        MethodTrace.exit(82797);
        return ret;
    }

    public static DetailSettingBinding bind(View rootView) {
        MethodTrace.enter(82803);
        int id;
        // The block ends normally only by returning; any break jumps to the error code after it.
        lookup: {
            id = app.res.ViewIds.detailSettingNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break lookup;
            }

            id = app.res.ViewIds.detailSettingFirstItem;
            SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break lookup;
            }

            id = app.res.ViewIds.detailSettingContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break lookup;
            }

            id = app.res.ViewIds.detailSettingSecondItem;
            SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break lookup;
            }

            // The cast assumes the layout's root is a ConstraintLayout.
            DetailSettingBinding ret = new DetailSettingBinding((ConstraintLayout) rootView, nameText, firstItem,
                    container, secondItem);
            MethodTrace.exit(82803);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(82803);
        throw ret2;
    }
}
