/*
 * Holds typed references to the child views of the edit_form layout, so callers can reach them
 * without repeated lookups. The one-argument inflate forwards to the three-argument one. That
 * method inflates the layout and hands the new root to bind. bind resolves each child ID in a
 * fixed order, then either builds the binding or throws for the first ID it cannot find. Every
 * method pairs a MethodTrace.enter with an exit carrying the same number, and the throwing path is
 * paired too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

public final class EditFormBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the view it receives to that type; a root of any
     * other type makes the cast throw ClassCastException.
     */
    public final LinearLayout rootView;

    public final LinearLayout rowLayout;
    public final TextView labelText;
    public final LinearLayout groupLayout;
    /**
     * bind passes the root view itself here, so containerLayout and rootView refer to the same
     * LinearLayout object.
     */
    public final LinearLayout containerLayout;
    public final TextView hintText;
    public final TPCommonEditTextCombine inputField;
    public final ScrollView scrollView;
    public final TextView valueText;
    public final TextView unitText;
    public final TitleBar titleBar;
    public final TextView footerText;
    public final TPCommonEditTextCombine secondInputField;

    /**
     * Stores the views as given and checks none of them; bind is the path that ensures every
     * argument is non-null.
     */
    public EditFormBinding(LinearLayout rootView,
                        LinearLayout rowLayout,
                        TextView labelText,
                        LinearLayout groupLayout,
                        LinearLayout containerLayout,
                        TextView hintText,
                        TPCommonEditTextCombine inputField,
                        ScrollView scrollView,
                        TextView valueText,
                        TextView unitText,
                        TitleBar titleBar,
                        TextView footerText,
                        TPCommonEditTextCombine secondInputField) {
        this.rootView = rootView;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
        this.groupLayout = groupLayout;
        this.containerLayout = containerLayout;
        this.hintText = hintText;
        this.inputField = inputField;
        this.scrollView = scrollView;
        this.valueText = valueText;
        this.unitText = unitText;
        this.titleBar = titleBar;
        this.footerText = footerText;
        this.secondInputField = secondInputField;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the same object as getRootLayout, widened to View for the ViewBinding interface.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(66225);
        View root = getRootLayout();
        MethodTrace.exit(66225);
        return root;
    }

    public static EditFormBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(66173);
        // A null parent means the root's XML layout parameters have no parent to resolve against,
        // and nothing gets attached.
        EditFormBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(66173);
        return binding;
    }

    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(66179);
        // Inflating with attachToRoot false makes the call return the layout's own root, not
        // parent, and bind needs that root. A non-null parent still supplies layout parameters.
        // Attaching is done by hand just below.
        View root = inflater.inflate(LayoutIds.edit_form, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        EditFormBinding binding = bind(root);
        MethodTrace.exit(66179);
        return binding;
    }

    public static EditFormBinding bind(View rootView) {
        MethodTrace.enter(66222);
        // id is reassigned just before each lookup, so when a lookup returns null the nested
        // checks fall through with id naming that view. Only the first missing view is reported.
        // For example, if form_hint is absent, the row, label and group lookups pass and id stays
        // at form_hint. The seven later lookups never run.
        int id = ResourceIds.form_row_layout;
        LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout != null) {
            id = ResourceIds.form_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                id = ResourceIds.form_group_layout;
                LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
                if (groupLayout != null) {
                    id = ResourceIds.form_hint;
                    TextView hintText = ViewBindings.findChildViewById(rootView, id);
                    if (hintText != null) {
                        id = ResourceIds.form_input;
                        TPCommonEditTextCombine inputField = ViewBindings.findChildViewById(rootView, id);
                        if (inputField != null) {
                            id = ResourceIds.form_scroll_view;
                            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = ResourceIds.form_value;
                                TextView valueText = ViewBindings.findChildViewById(rootView, id);
                                if (valueText != null) {
                                    id = ResourceIds.form_unit;
                                    TextView unitText = ViewBindings.findChildViewById(rootView, id);
                                    if (unitText != null) {
                                        id = ResourceIds.form_title_bar;
                                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                        if (titleBar != null) {
                                            id = ResourceIds.form_footer;
                                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                id = ResourceIds.form_second_input;
                                                TPCommonEditTextCombine secondInputField = ViewBindings.findChildViewById(rootView, id);
                                                if (secondInputField != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null views, so every field of the new binding
                                                    // is set.
                                                    EditFormBinding binding = new EditFormBinding(
                                                            (LinearLayout) rootView,
                                                            rowLayout,
                                                            labelText,
                                                            groupLayout,
                                                            (LinearLayout) rootView,
                                                            hintText,
                                                            inputField,
                                                            scrollView,
                                                            valueText,
                                                            unitText,
                                                            titleBar,
                                                            footerText,
                                                            secondInputField);
                                                    MethodTrace.exit(66222);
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
            }
        }
        // Turns the numeric ID into its full resource name so the exception message is readable,
        // for example naming form_hint in the case above.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace exit is recorded before the throw, so enter and exit stay paired on the
        // failure path as well.
        MethodTrace.exit(66222);
        throw exception;
    }
}
