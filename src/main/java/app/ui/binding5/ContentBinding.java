/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout: a
 * header wrapped in its own CardBinding, title and subtitle texts, an image view, an inner
 * ConstraintLayout, a badge text, a divider and a LinearLayout of actions. The static bind method
 * resolves every required child by id and builds the instance. If any child is absent it throws a
 * NullPointerException that names the first id it could not find. The inflate overloads build the
 * tree from LayoutIds.content and pass the new root to bind. getRoot hands that root back to the
 * caller.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Every field is fixed at construction; the instance never looks views up itself.
 */
public final class ContentBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    /**
     * Holds a sub-binding built from the header child view, not the child view itself.
     */
    public final CardBinding headerBinding;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView thumbView;
    public final ConstraintLayout cardLayout;
    public final TextView badgeText;
    public final View dividerView;
    public final LinearLayout actionsLayout;

    public ContentBinding(ConstraintLayout rootLayout, CardBinding headerBinding, TextView titleText, TextView subtitleText, ImageView thumbView, ConstraintLayout cardLayout, TextView badgeText, View dividerView, LinearLayout actionsLayout) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbView = thumbView;
        this.cardLayout = cardLayout;
        this.badgeText = badgeText;
        this.dividerView = dividerView;
        this.actionsLayout = actionsLayout;
    }

    /**
     * Children are looked up in a fixed order, and each must be non-null before the next lookup
     * runs. i holds the id most recently tried, so when a lookup returns null, control drops out
     * of the nested blocks with i still naming the missing view.
     */
    public static ContentBinding bind(View rootView) {
        MethodTrace.enter(23540);
        int i;
        i = IdRes.contentHeader;
        // The search starts from rootView. A view with the right id but the wrong class makes the
        // following casts throw ClassCastException instead of reaching the missing-view error.
        View header = ViewBindings.findChildViewById(rootView, i);
        if (header != null) {
            // The header is bound as its own CardBinding before any other lookup runs.
            CardBinding headerBinding = CardBinding.bind(header);
            i = IdRes.contentTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (titleText != null) {
                i = IdRes.contentSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (subtitleText != null) {
                    i = IdRes.contentThumbView;
                    ImageView thumbView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (thumbView != null) {
                        i = IdRes.contentCardLayout;
                        ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                        if (cardLayout != null) {
                            i = IdRes.contentBadgeText;
                            TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (badgeText != null) {
                                i = IdRes.contentDividerView;
                                View dividerView = ViewBindings.findChildViewById(rootView, i);
                                if (dividerView != null) {
                                    i = IdRes.contentActionsLayout;
                                    LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (actionsLayout != null) {
                                        // rootView is cast to ConstraintLayout, so bind only
                                        // succeeds for a root of that type, even after every child
                                        // was found.
                                        ContentBinding binding = new ContentBinding((ConstraintLayout) rootView, headerBinding, titleText, subtitleText, thumbView, cardLayout, badgeText, dividerView, actionsLayout);
                                        MethodTrace.exit(23540);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the badge view is absent, i still equals IdRes.contentBadgeText here,
        // and the message carries that id's resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace bracket on the failure path too, so the enter call is matched by an
        // exit before the exception leaves.
        MethodTrace.exit(23540);
        throw nullPointerException;
    }

    public static ContentBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(23509);
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        ContentBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(23509);
        return binding;
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(23518);
        // Passing false makes inflate return the layout's own root, which bind needs; a non-null
        // parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.content, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        ContentBinding binding = bind(root);
        MethodTrace.exit(23518);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23546);
        // Meets the ViewBinding contract by returning the same ConstraintLayout stored as
        // rootLayout.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(23546);
        return layout;
    }

}
