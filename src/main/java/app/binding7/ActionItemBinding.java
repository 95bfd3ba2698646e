/*
 * Holds typed references to the ten views of an action-item layout: the root ConstraintLayout
 * handed to bind, plus nine descendants found by their ids. bind looks the children up one at a
 * time in a fixed order and stops at the first one that is not found. In that case it throws a
 * NullPointerException naming that id. When all nine are present, it passes them to the
 * constructor, whose parameter order follows the lookup order. getRoot meets the ViewBinding
 * contract by delegating to getRootLayout, and each traced method brackets its work with
 * MethodTrace begin and end calls that share one number.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import com.jaltatia.uifoundation.button.ProgressButton;

import tracelog.MethodTrace;

public final class ActionItemBinding implements ViewBinding {
    /**
     * This is the view given to bind itself, not a descendant; every other field is found beneath
     * it.
     */
    public final ConstraintLayout rootView;

    public final ProgressButton actionButton;

    public final View dividerView;

    public final TextView footerText;

    public final ImageView iconImage;

    public final TextView hintText;

    public final View separatorView;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order rather than field declaration order. Six of them are
     * TextView or View, so two swapped arguments still compile and silently bind the wrong views.
     */
    public ActionItemBinding(ConstraintLayout rootView, ImageView iconImage,
            View dividerView, TextView titleText, TextView subtitleText,
            ProgressButton actionButton, TextView statusText, TextView hintText,
            View separatorView, TextView footerText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.hintText = hintText;
        this.separatorView = separatorView;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        // Begin and end use the same number so the trace can pair them; end runs before the value
        // is returned.
        MethodTrace.begin(59590);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(59590);
        return constraintLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Expects a view that is already inflated and whose root is a ConstraintLayout.
     * findChildViewById searches only beneath the given view, so the root's own id is never
     * matched.
     */
    public static ActionItemBinding bind(View view) {
        MethodTrace.begin(59589);
        // id always holds the last looked-up view id so a missing view can be reported by name
        int id = ViewIds.action_item_icon;
        // The cast comes before the null check. Casting null succeeds in Java, so an absent view
        // reaches the check, while a view of another type under this id throws ClassCastException
        // here instead.
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ViewIds.action_item_divider;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView != null) {
                id = ViewIds.action_item_title;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = ViewIds.action_item_subtitle;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        id = ViewIds.action_item_button;
                        ProgressButton actionButton = (ProgressButton) ViewBindings.findChildViewById(view, id);
                        if (actionButton != null) {
                            id = ViewIds.action_item_status;
                            TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (statusText != null) {
                                id = ViewIds.action_item_hint;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (hintText != null) {
                                    id = ViewIds.action_item_separator;
                                    View separatorView = ViewBindings.findChildViewById(view, id);
                                    if (separatorView != null) {
                                        id = ViewIds.action_item_footer;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (footerText != null) {
                                            // The root is cast only after all nine child lookups
                                            // succeed, so a root that is not a ConstraintLayout
                                            // fails with ClassCastException rather than the
                                            // missing-view message.
                                            ActionItemBinding actionItemBinding = new ActionItemBinding((ConstraintLayout) view, iconImage,
                                                    dividerView, titleText, subtitleText, actionButton, statusText, hintText, separatorView, footerText);
                                            MethodTrace.end(59589);
                                            return actionItemBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. For example, if both the title and the footer
        // are absent, the lookup stops at the title, so id holds the title's id and
        // getResourceName returns its full package:type/entry name for the message.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace is closed before throwing, so the failure path is paired too.
        MethodTrace.end(59589);
        throw exception;
    }
}
