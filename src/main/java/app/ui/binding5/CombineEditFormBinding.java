/*
 * Binds the combine edit form layout: inflate creates the view tree, and bind resolves its six
 * required children into final fields of one object that does not change. Lookups run in the order
 * the fields are declared and stop at the first id with no matching view. That id becomes a
 * NullPointerException naming the resource. Only the three-argument inflate exists in this class,
 * so callers always supply the parent and the attach flag.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class CombineEditFormBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TPCommonEditTextCombine combineOne;

    public final TPCommonEditTextCombine combineTwo;

    public final ImageView iconView;

    public final RelativeLayout panel;

    public final TextView titleText;

    public final TextView subtitleText;

    public CombineEditFormBinding(LinearLayout rootView,
            TPCommonEditTextCombine combineOne,
            TPCommonEditTextCombine combineTwo,
            ImageView iconView,
            RelativeLayout panel,
            TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.combineOne = combineOne;
        this.combineTwo = combineTwo;
        this.iconView = iconView;
        this.panel = panel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31477);
        LinearLayout rootView = getRootView();
        MethodTrace.exit(31477);
        return rootView;
    }

    public static CombineEditFormBinding bind(View rootView) {
        MethodTrace.enter(31474);
        int id;
        // Each findChildViewById result is checked before the next lookup. On a null, the break
        // skips the constructor call, so no partly filled binding is ever created.
        missingId: {
            id = IdRes.combine_edit_form_combine_one;
            TPCommonEditTextCombine combineOne = ViewBindings.findChildViewById(rootView, id);
            if (combineOne == null) {
                break missingId;
            }

            id = IdRes.combine_edit_form_combine_two;
            TPCommonEditTextCombine combineTwo = ViewBindings.findChildViewById(rootView, id);
            if (combineTwo == null) {
                break missingId;
            }

            id = IdRes.combine_edit_form_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = IdRes.combine_edit_form_panel;
            RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = IdRes.combine_edit_form_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.combine_edit_form_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout. Any other root type throws
            // ClassCastException here, after all six children were found.
            CombineEditFormBinding binding = new CombineEditFormBinding((LinearLayout) rootView, combineOne, combineTwo, iconView, panel, titleText, subtitleText);
            MethodTrace.exit(31474);
            return binding;
        }
        // Turns the numeric id left by the failed lookup into its resource name for the message.
        // For example, if iconView is absent, id is combine_edit_form_icon_view and that entry's
        // name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(31474);
        throw exception;
    }

    public static CombineEditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(31432);
        // Inflating with attachToParent false makes inflate return the layout's own root rather
        // than the parent, which bind needs. parent still supplies layout parameters, and the view
        // is added afterwards only when the flag is true.
        View root = inflater.inflate(LayoutIds.combine_edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CombineEditFormBinding result =  bind(root);
        MethodTrace.exit(31432);
        return result;
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
