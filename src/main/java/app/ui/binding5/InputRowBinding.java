/*
 * Collects the views of an input row whose root is a RelativeLayout: an AppCompatEditText, leading
 * and trailing labels, an icon, container and footer layouts, two plain separator views, caption,
 * counter, error, action and hint texts, and a TPCommonEditTextCombine widget. bind looks up
 * fifteen child ids in a fixed order. It throws a NullPointerException naming the first id it
 * cannot find. The root view itself fills both the rootLayout and the panelLayout fields. inflate
 * builds the tree from LayoutIds.inputRow, optionally attaches it, and passes the root to bind.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * The seventeen fields map to fifteen looked-up children plus the root, which is stored twice.
 */
public final class InputRowBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final AppCompatEditText editText;
    public final TextView leadingText;
    public final TextView trailingText;
    public final ImageView iconView;
    public final RelativeLayout containerLayout;
    public final View separatorView;
    public final TextView captionText;
    public final TextView subCaptionText;
    public final TPCommonEditTextCombine combineInput;
    public final TextView counterText;
    public final TextView errorText;
    /**
     * Holds the root RelativeLayout itself, the same object as rootLayout, as bind sets it up.
     */
    public final RelativeLayout panelLayout;
    public final RelativeLayout footerLayout;
    public final TextView actionText;
    public final TextView hintText;
    public final View bottomDivider;

    public InputRowBinding(RelativeLayout rootLayout, AppCompatEditText editText, TextView leadingText, TextView trailingText, ImageView iconView, RelativeLayout containerLayout, View separatorView, TextView captionText, TextView subCaptionText, TPCommonEditTextCombine combineInput, TextView counterText, TextView errorText, RelativeLayout panelLayout, RelativeLayout footerLayout, TextView actionText, TextView hintText, View bottomDivider) {
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.leadingText = leadingText;
        this.trailingText = trailingText;
        this.iconView = iconView;
        this.containerLayout = containerLayout;
        this.separatorView = separatorView;
        this.captionText = captionText;
        this.subCaptionText = subCaptionText;
        this.combineInput = combineInput;
        this.counterText = counterText;
        this.errorText = errorText;
        this.panelLayout = panelLayout;
        this.footerLayout = footerLayout;
        this.actionText = actionText;
        this.hintText = hintText;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Fifteen lookups run in a fixed order, each guarded by a null check on its result. i is
     * reassigned just before each lookup, so when one fails, the code below the nested blocks can
     * name that id.
     */
    public static InputRowBinding bind(View rootView) {
        MethodTrace.enter(29749);
        int i;
        i = IdRes.inputRowEditText;
        // The edit field is cast to AppCompatEditText; a view of an unrelated class under this id
        // throws ClassCastException before the null check is reached.
        AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, i);
        if (editText != null) {
            i = IdRes.inputRowLeadingText;
            TextView leadingText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (leadingText != null) {
                i = IdRes.inputRowTrailingText;
                TextView trailingText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (trailingText != null) {
                    i = IdRes.inputRowIconView;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (iconView != null) {
                        i = IdRes.inputRowContainerLayout;
                        RelativeLayout containerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                        if (containerLayout != null) {
                            i = IdRes.inputRowSeparatorView;
                            // separatorView, like bottomDivider later, is kept as a plain View, so
                            // any view class is accepted for that id.
                            View separatorView = ViewBindings.findChildViewById(rootView, i);
                            if (separatorView != null) {
                                i = IdRes.inputRowCaptionText;
                                TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (captionText != null) {
                                    i = IdRes.inputRowSubCaptionText;
                                    TextView subCaptionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (subCaptionText != null) {
                                        i = IdRes.inputRowCombineInput;
                                        TPCommonEditTextCombine combineInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, i);
                                        if (combineInput != null) {
                                            i = IdRes.inputRowCounterText;
                                            TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (counterText != null) {
                                                i = IdRes.inputRowErrorText;
                                                TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (errorText != null) {
                                                    // The panel is not searched for: it is the root view
                                                    // cast to RelativeLayout, and i stays at the error
                                                    // text id because no lookup happens here. If the
                                                    // root is not a RelativeLayout, this cast throws
                                                    // ClassCastException after eleven children were
                                                    // already found.
                                                    RelativeLayout panelLayout = (RelativeLayout) rootView;
                                                    i = IdRes.inputRowFooterLayout;
                                                    RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (footerLayout != null) {
                                                        i = IdRes.inputRowActionText;
                                                        TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (actionText != null) {
                                                            i = IdRes.inputRowHintText;
                                                            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (hintText != null) {
                                                                i = IdRes.inputRowBottomDivider;
                                                                View bottomDivider = ViewBindings.findChildViewById(rootView, i);
                                                                if (bottomDivider != null) {
                                                                    // panelLayout is passed for both the rootLayout and
                                                                    // the panelLayout parameters, so both fields refer
                                                                    // to one view.
                                                                    InputRowBinding binding = new InputRowBinding(panelLayout, editText, leadingText, trailingText, iconView, containerLayout, separatorView, captionText, subCaptionText, combineInput, counterText, errorText, panelLayout, footerLayout, actionText, hintText, bottomDivider);
                                                                    MethodTrace.exit(29749);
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
                    }
                }
            }
        }
        // Example: if the action text is absent, i equals IdRes.inputRowActionText here, and the
        // message carries that resource name.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is recorded before throwing, so the enter call above always has a matching
        // exit.
        MethodTrace.exit(29749);
        throw nullPointerException;
    }

    public static InputRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(29681);
        // attachToRoot is false, so inflate returns the layout's own root; a non-null parent only
        // lends its layout params.
        View root = inflater.inflate(LayoutIds.inputRow, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root after the optional attachment; if it throws, the root stays
        // attached to the parent.
        InputRowBinding binding = bind(root);
        MethodTrace.exit(29681);
        return binding;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(29750);
        // Returns the RelativeLayout root, the same object held in rootLayout and panelLayout.
        RelativeLayout layout = getRootLayout();
        MethodTrace.exit(29750);
        return layout;
    }

}
