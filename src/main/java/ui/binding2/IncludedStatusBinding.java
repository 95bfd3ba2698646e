/*
 * Holds typed references to a ConstraintLayout root and eleven required views, including a title
 * bar, several text views and a text-input group. Callers inflate the layout, or pass an existing
 * view, through bind, which looks up every child in a fixed order. bind builds the binding only
 * when all lookups succeed; otherwise it throws a NullPointerException naming the first missing
 * resource. The fields are final and exposed directly, and getRoot returns the same root that bind
 * was given.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for a layout with a title bar, text views and an edit text input.
 */
public final class IncludedStatusBinding implements ViewBinding {

    /**
     * Root view passed to bind, cast to ConstraintLayout, and returned by both getRoot and
     * getRootLayout.
     */
    public final ConstraintLayout root;

    /**
     * Kept as a plain View, so any view type at ViewIds.divider is accepted.
     */
    public final View divider;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView hintText;

    public final TextView valueText;

    public final AppCompatEditText inputEdit;

    public final RelativeLayout inputContainer;

    /**
     * Must be a TPCommonEditTextCombine in the layout; any other type fails the cast in bind with
     * ClassCastException.
     */
    public final TPCommonEditTextCombine inputCombine;

    public final TextView statusText;

    public final TitleBar titleBar;

    public final TextView footerText;

    /**
     * Assigns the arguments unchecked; bind is what ensures every one is non-null.
     */
    public IncludedStatusBinding(ConstraintLayout root, View divider, TextView titleText, TextView subtitleText, TextView hintText, TextView valueText, AppCompatEditText inputEdit, RelativeLayout inputContainer, TPCommonEditTextCombine inputCombine, TextView statusText, TitleBar titleBar, TextView footerText) {
        this.root = root;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.valueText = valueText;
        this.inputEdit = inputEdit;
        this.inputContainer = inputContainer;
        this.inputCombine = inputCombine;
        this.statusText = statusText;
        this.titleBar = titleBar;
        this.footerText = footerText;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Convenience overload with no parent. Passing false means the null parent is never touched,
     * so this call cannot fail on parent.addView.
     */
    public static IncludedStatusBinding inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(81851);
        // With no parent, LayoutInflater does not create layout params for the inflated root, so
        // its layout_* attributes are not applied until it is added to a container.
        IncludedStatusBinding binding2 = inflate(inflater, null, false);
        tracelog.MethodTrace.exit(81851);
        return binding2;
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls parent.addView
     * directly.
     */
    public static IncludedStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        tracelog.MethodTrace.enter(81855);
        // attachToRoot is false, so this always returns the layout's root rather than parent,
        // which keeps the bind input correct; attaching happens in the next step.
        View inflated = inflater.inflate(LayoutIds.includedStatus, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        IncludedStatusBinding binding2 = bind(inflated);
        tracelog.MethodTrace.exit(81855);
        return binding2;
    }

    /**
     * Checks the eleven children in declaration order and pairs MethodTrace enter and exit with
     * the same number on both exit paths.
     */
    public static IncludedStatusBinding bind(View rootView) {
        tracelog.MethodTrace.enter(81880);
        // Each child view is required; the first missing one is reported by its resource name.
        int id = ViewIds.divider;
        // No cast is needed because the divider field is a plain View.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.subtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.hintText;
                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (hintText != null) {
                        id = ViewIds.valueText;
                        TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (valueText != null) {
                            id = ViewIds.inputEdit;
                            AppCompatEditText inputEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                            if (inputEdit != null) {
                                id = ViewIds.inputContainer;
                                RelativeLayout inputContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (inputContainer != null) {
                                    id = ViewIds.inputCombine;
                                    TPCommonEditTextCombine inputCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
                                    if (inputCombine != null) {
                                        id = ViewIds.statusText;
                                        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (statusText != null) {
                                            id = ViewIds.titleBar;
                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                            if (titleBar != null) {
                                                id = ViewIds.footerText;
                                                TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (footerText != null) {
                                                    // Every lookup has succeeded at this point. The root
                                                    // must be a ConstraintLayout, or this cast throws.
                                                    IncludedStatusBinding binding = new IncludedStatusBinding(
                                                            (ConstraintLayout) rootView, divider, titleText,
                                                            subtitleText, hintText,
                                                            valueText, inputEdit, inputContainer,
                                                            inputCombine, statusText,
                                                            titleBar, footerText);
                                                    tracelog.MethodTrace.exit(81880);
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
        // Because id is reassigned just before each lookup, it names the first view that was not
        // found. For example, a layout lacking ViewIds.titleText gives a message ending in that
        // resource's name, and the views after it are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(missingId));
        tracelog.MethodTrace.exit(81880);
        throw exception;
    }

    /**
     * ViewBinding contract: returns the root that bind received, with tracing around the typed
     * accessor.
     */
    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(81883);
        ConstraintLayout root = getRootLayout();
        tracelog.MethodTrace.exit(81883);
        return root;
    }

}
