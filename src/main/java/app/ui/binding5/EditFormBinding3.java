/*
 * Gives a form screen whose root is a LinearLayout typed access to its views: a TitleBar, a
 * divider, several caption and status texts, a ClearEditText input, prefix and suffix labels and a
 * TPCommonEditTextCombine widget. bind resolves eleven required children in a fixed order. It
 * either returns a filled instance or throws a NullPointerException naming the first id that was
 * absent. Both inflate methods create the tree from LayoutIds.editForm, optionally add it to a
 * parent, and then delegate to bind, so both inflate paths go through the same checks. getRoot
 * exposes the LinearLayout root.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.ClearEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * All fields are public and final; callers read views straight from the fields or through
 * getRootLayout.
 */
public final class EditFormBinding3 implements ViewBinding {
    public final LinearLayout rootLayout;
    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView errorText;
    public final TextView helperText;
    public final ClearEditText inputField;
    public final TextView suffixText;
    public final TextView prefixText;
    public final TPCommonEditTextCombine combineInput;
    public final TitleBar titleBar;

    public EditFormBinding3(LinearLayout rootLayout, View divider, TextView titleText, TextView subtitleText, TextView hintText, TextView errorText, TextView helperText, ClearEditText inputField, TextView suffixText, TextView prefixText, TPCommonEditTextCombine combineInput, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.inputField = inputField;
        this.suffixText = suffixText;
        this.prefixText = prefixText;
        this.combineInput = combineInput;
        this.titleBar = titleBar;
    }

    /**
     * The lookup chain has eleven steps and stops at the first null. Because i is overwritten
     * right before each lookup, it identifies the failing step when control falls through to the
     * exception code.
     */
    public static EditFormBinding3 bind(View rootView) {
        MethodTrace.enter(27182);
        int i;
        i = IdRes.editFormDivider;
        // The divider is fetched as a plain View, so any view class is accepted for that id.
        View divider = ViewBindings.findChildViewById(rootView, i);
        if (divider != null) {
            i = IdRes.editFormTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (titleText != null) {
                i = IdRes.editFormSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (subtitleText != null) {
                    i = IdRes.editFormHintText;
                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (hintText != null) {
                        i = IdRes.editFormErrorText;
                        TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (errorText != null) {
                            i = IdRes.editFormHelperText;
                            TextView helperText = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (helperText != null) {
                                i = IdRes.editFormInputField;
                                // The cast requires the view under editFormInputField to be a
                                // ClearEditText or a subclass; any other class throws
                                // ClassCastException here rather than the missing-view exception.
                                ClearEditText inputField = (ClearEditText) ViewBindings.findChildViewById(rootView, i);
                                if (inputField != null) {
                                    i = IdRes.editFormSuffixText;
                                    TextView suffixText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (suffixText != null) {
                                        i = IdRes.editFormPrefixText;
                                        TextView prefixText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (prefixText != null) {
                                            i = IdRes.editFormCombineInput;
                                            TPCommonEditTextCombine combineInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
                                            if (combineInput != null) {
                                                i = IdRes.editFormTitleBar;
                                                // The title bar is the last check and is reached
                                                // only when all ten earlier views are present.
                                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
                                                if (titleBar != null) {
                                                    // rootView itself becomes rootLayout, so it must be
                                                    // a LinearLayout or this cast fails after all
                                                    // children were found.
                                                    EditFormBinding3 binding = new EditFormBinding3((LinearLayout) rootView, divider, titleText, subtitleText, hintText, errorText, helperText, inputField, suffixText, prefixText, combineInput, titleBar);
                                                    MethodTrace.exit(27182);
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
        // Example: a layout without the prefix label reaches this point with i equal to
        // IdRes.editFormPrefixText, and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is logged before the throw, so the trace for this method closes on failure as
        // well as on success.
        MethodTrace.exit(27182);
        throw nullPointerException;
    }

    public static EditFormBinding3 inflate(LayoutInflater inflater) {
        MethodTrace.enter(27143);
        // Equivalent to inflating with no parent and no attachment; the caller adds the returned
        // root to a container itself.
        EditFormBinding3 binding = inflate(inflater, null, false);
        MethodTrace.exit(27143);
        return binding;
    }

    public static EditFormBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27151);
        // Passing false keeps the returned view as the layout root, which bind needs; when a
        // parent is given, it only provides layout params.
        View root = inflater.inflate(LayoutIds.editForm, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a failed lookup throws while the root is already
        // added to the parent.
        EditFormBinding3 binding = bind(root);
        MethodTrace.exit(27151);
        return binding;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27183);
        // Satisfies ViewBinding by returning the LinearLayout root through getRootLayout.
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(27183);
        return layout;
    }

}
