/*
 * Holds typed references into an edit form layout: a ConstraintLayout root, three TextViews, two
 * TPCommonEditTextCombine inputs and a TitleBar. The one-argument inflate delegates to the
 * three-argument one with no parent. The three-argument inflate inflates the layout, attaches it
 * only on request, then calls bind. bind checks all six children in order and throws a
 * NullPointerException naming the first missing one. Every field is final, so the views are fixed
 * once the binding is constructed.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class EditFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TPCommonEditTextCombine inputOne;

    public final TPCommonEditTextCombine inputTwo;

    public final TextView hintText;

    public final TitleBar titleBar;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Takes seven positional arguments: root, title, subtitle, hint, the two inputs, then the
     * title bar. Swapping the two inputs or any of the three TextViews still compiles but binds
     * the wrong views.
     */
    public EditFormBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
            TextView hintText, TPCommonEditTextCombine inputOne, TPCommonEditTextCombine inputTwo,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80771);
        ConstraintLayout ret = getRootLayout();
        MethodTrace.exit(80771);
        return ret;
    }

    /**
     * Passes a null parent and false, so the root is not attached anywhere; the caller must add
     * getRoot to a hierarchy itself.
     */
    public static EditFormBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(80760);
        EditFormBinding ret = inflate(inflater, null, false);
        MethodTrace.exit(80760);
        return ret;
    }

    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(80762);
        // attachToParent is never passed to the inflater, so this call always returns the layout
        // root itself rather than the parent, which is the view bind must receive.
        View root = inflater.inflate(app.res.ResourceIds2.editFormConstraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditFormBinding ret = bind(root);
        MethodTrace.exit(80762);
        return ret;
    }

    public static EditFormBinding bind(View rootView) {
        MethodTrace.enter(80770);
        int id;
        // Lookups run title, subtitle, hint, input one, input two, title bar. If the hint is
        // missing, for example, the scan stops before either input is searched.
        lookup: {
            id = app.res.ViewIds.editFormTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }
            id = app.res.ViewIds.editFormSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break lookup;
            }
            id = app.res.ViewIds.editFormHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break lookup;
            }
            id = app.res.ViewIds.editFormInputOne;
            TPCommonEditTextCombine inputOne = ViewBindings.findChildViewById(rootView, id);
            if (inputOne == null) {
                break lookup;
            }
            id = app.res.ViewIds.editFormInputTwo;
            TPCommonEditTextCombine inputTwo = ViewBindings.findChildViewById(rootView, id);
            if (inputTwo == null) {
                break lookup;
            }
            id = app.res.ViewIds.editFormTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break lookup;
            }

            // Reached only when all six lookups returned non-null views.
            EditFormBinding ret = new EditFormBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    hintText, inputOne, inputTwo, titleBar);
            MethodTrace.exit(80770);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(80770);
        throw ret2;
    }
}
