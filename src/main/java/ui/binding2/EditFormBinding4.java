/*
 * Holds typed references to the seven views of the edit-form layout: a LinearLayout root, two
 * TextViews, a TitleBar and three TPCommonEditTextCombine inputs. inflate delegates to
 * inflateWithParent, which inflates the layout and hands it to bind; bind can also be called on a
 * view inflated elsewhere. bind fetches the six children in a set order and builds the binding
 * only when all are present. Otherwise it raises a NullPointerException whose message carries the
 * missing view's resource name.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class EditFormBinding4 implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView headerText;
    public final TitleBar titleBar;
    public final TPCommonEditTextCombine firstInput;
    public final TPCommonEditTextCombine secondInput;
    public final TextView summaryText;
    public final TPCommonEditTextCombine thirdInput;

    /**
     * Assigns the views without checks; the instances bind passes in are already known to be
     * non-null.
     */
    public EditFormBinding4(LinearLayout rootLayout, TextView headerText, TitleBar titleBar,
            TPCommonEditTextCombine firstInput, TPCommonEditTextCombine secondInput, TextView summaryText,
            TPCommonEditTextCombine thirdInput) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.titleBar = titleBar;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.summaryText = summaryText;
        this.thirdInput = thirdInput;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Lookup order is header text, title bar, first input, second input, summary text, third
     * input. Only the first absent view in this order is reported, even if later ones are absent
     * too.
     */
    public static EditFormBinding4 bind(View rootView) {
        MethodTrace.enter(81106);
        int id = ViewIds.editFormHeaderText;
        TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headerText != null) {
            id = ViewIds.editFormTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ViewIds.editFormFirstInput;
                TPCommonEditTextCombine firstInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                if (firstInput != null) {
                    id = ViewIds.editFormSecondInput;
                    TPCommonEditTextCombine secondInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                    if (secondInput != null) {
                        id = ViewIds.editFormSummaryText;
                        TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (summaryText != null) {
                            // For example, if the first five views exist but the third input does
                            // not, id is left at ViewIds.editFormThirdInput and the message uses
                            // that resource's name.
                            id = ViewIds.editFormThirdInput;
                            TPCommonEditTextCombine thirdInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                            if (thirdInput != null) {
                                // Casting throws a ClassCastException if the view handed to bind
                                // is not a LinearLayout.
                                EditFormBinding4 binding = new EditFormBinding4(
                                        (LinearLayout) rootView,
                                        headerText,
                                        titleBar,
                                        firstInput,
                                        secondInput,
                                        summaryText,
                                        thirdInput);
                                MethodTrace.exit(81106);
                                return binding;
                            }
                        }
                    }
                }
            }
        }
        // The trace exit is recorded before the throw so it still pairs with the enter call.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(81106);
        throw npe;
    }

    /**
     * Inflates with no parent and no attaching, leaving the returned root detached for the caller
     * to place.
     */
    public static EditFormBinding4 inflate(LayoutInflater inflater) {
        MethodTrace.enter(81096);
        EditFormBinding4 binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(81096);
        return binding;
    }

    public static EditFormBinding4 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81099);
        // attachToRoot is always false here, so inflate returns the layout's own root. The manual
        // addView below attaches it instead and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.editForm4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditFormBinding4 binding = bind(root);
        MethodTrace.exit(81099);
        return binding;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81107);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(81107);
        return root;
    }
}
