/*
 * Binds a ConstraintLayout-rooted settings layout to typed references for a title, an edit text, a
 * hint, a setting item and an action layout with its text. inflate builds the tree from
 * ResourceIds2.editSetting, optionally attaches it, and passes the root to bind. bind resolves the
 * six children in turn and throws a NullPointerException naming the first one it cannot find. Only
 * after every lookup succeeds does it build the binding, whose final fields then hold those views.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

public final class EditSettingBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Holds the root passed to bind, cast to ConstraintLayout; a root of any other type fails the
     * cast before a binding exists.
     */
    public final ConstraintLayout rootLayout;

    public final LinearLayout actionLayout;

    public final TextView actionText;

    public final EditText editText;

    public final TextView hintText;

    public final SettingItemView settingItem;

    public final TextView titleText;

    /**
     * The inflater is told not to attach so it returns the layout root, not parent; parent still
     * supplies layout parameters for that root.
     */
    public static EditSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(86143);
        View inflate = inflater.inflate(ResourceIds2.editSetting, parent, false);
        // Attachment happens here instead, before bind runs; parent must be non-null when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(inflate);
        }
        EditSettingBinding bind = bind(inflate);
        MethodTrace.exit(86143);
        return bind;
    }

    /**
     * Lookup order is title, edit text, hint, setting item, action layout, action text; the
     * reported id is always the first one missing in that order.
     */
    public static EditSettingBinding bind(View rootView) {
        MethodTrace.enter(86156);
        int titleTextId = ViewIds.editSettingTitleText;
        // findChildViewById searches the descendants of rootView; a view of the wrong class under
        // this id throws ClassCastException at the cast.
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleTextId);
        if (textView == null) {
            String resourceName = rootView.getResources().getResourceName(titleTextId);
            // The message carries the resource name of the id, not its number, which makes the
            // failing entry readable in logs.
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(86156);
            throw nullPointerException;
        }
        int editTextId = ViewIds.editSettingEditText;
        EditText editText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, editTextId);
        if (editText == null) {
            String resourceName2 = rootView.getResources().getResourceName(editTextId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(86156);
            throw nullPointerException2;
        }
        int hintTextId = ViewIds.editSettingHintText;
        TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, hintTextId);
        if (textView2 == null) {
            String resourceName3 = rootView.getResources().getResourceName(hintTextId);
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
            MethodTrace.exit(86156);
            throw nullPointerException3;
        }
        int settingItemId = ViewIds.editSettingItem;
        SettingItemView settingItemView = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, settingItemId);
        if (settingItemView == null) {
            String resourceName4 = rootView.getResources().getResourceName(settingItemId);
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(resourceName4));
            MethodTrace.exit(86156);
            throw nullPointerException4;
        }
        // actionViewId is reused for the last two lookups so the single throw below names
        // whichever of the two failed.
        int actionViewId = ViewIds.editSettingActionLayout;
        LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, actionViewId);
        if (linearLayout != null) {
            // Reassigned only once the action layout is found. Example: layout present and text
            // absent leaves this holding the action text id; layout absent leaves the action
            // layout id in place.
            actionViewId = ViewIds.editSettingActionText;
            TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, actionViewId);
            if (textView3 != null) {
                // Reached only when all six lookups returned views; the arguments follow the
                // constructor's parameter order, not the lookup order.
                EditSettingBinding editSettingBinding = new EditSettingBinding((ConstraintLayout) rootView, textView, editText, textView2, settingItemView, linearLayout, textView3);
                MethodTrace.exit(86156);
                return editSettingBinding;
            }
        }
        // Shared failure path for both of the last two lookups; the name reported depends on the
        // value actionViewId holds at this point.
        String resourceName5 = rootView.getResources().getResourceName(actionViewId);
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        MethodTrace.exit(86156);
        throw nullPointerException5;
    }

    /**
     * Stores the views exactly as passed; nothing here checks them, so non-null values are
     * guaranteed only on the bind path.
     */
    public EditSettingBinding(ConstraintLayout rootView, TextView titleText, EditText editText, TextView hintText, SettingItemView settingItem, LinearLayout actionLayout, TextView actionText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.editText = editText;
        this.hintText = hintText;
        this.settingItem = settingItem;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
    }

    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = this.rootLayout;
        return constraintLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86157);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(86157);
        return rootLayout;
    }
}
