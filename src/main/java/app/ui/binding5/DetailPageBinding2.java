/*
 * Gives typed access to the ten required children of the detail page layout and its
 * ConstraintLayout root. bind walks the children in a fixed order, stopping and throwing at the
 * first one not found, and only builds the binding when all ten exist. inflate creates the layout
 * from LayoutIds.detailPage, adds it to the parent when asked, then delegates to bind. getRoot
 * returns the root captured by bind. bind, inflate and getRoot record a MethodTrace.enter and a
 * matching exit on each way out.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DetailPageBinding2 implements ViewBinding {
    /**
     * Root passed to bind; the cast in bind means it must be a ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final TextView summaryText;

    public final TextView detailText;

    public final TextView valueText;

    public final ImageView logoImage;

    public final TextView labelText;

    public final Button actionButton;

    public final ImageView statusIcon;

    public final TextView noteText;

    public final NestedScrollView scrollView;

    /**
     * No validation here; bind guarantees non-null arguments, but a direct caller can pass null
     * for any of them.
     */
    public DetailPageBinding2(ConstraintLayout rootLayout, TextView titleText,
            TextView summaryText, TextView detailText, TextView valueText, ImageView logoImage,
            TextView labelText, Button actionButton, ImageView statusIcon, TextView noteText,
            NestedScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.logoImage = logoImage;
        this.labelText = labelText;
        this.actionButton = actionButton;
        this.statusIcon = statusIcon;
        this.noteText = noteText;
        this.scrollView = scrollView;
    }

    public static DetailPageBinding2 bind(View view) {
        // Last id looked up; after a failed lookup it is the id of the absent view and feeds the
        // error message.
        int viewId;
        MethodTrace.enter(27862);

        // Ten nested checks: a null result at any depth skips every deeper lookup and falls
        // through to the error path. For example, if the first five are found and
        // IdRes.detailPageLabel is not, the remaining four ids are never queried and the message
        // names the label resource.
        viewId = IdRes.detailPageTitle;
        // findChildViewById looks only at descendants of view, so a root that itself carries this
        // id does not count.
        TextView titleText = ViewBindings.findChildViewById(view, viewId);
        if (titleText != null) {
            viewId = IdRes.detailPageSummary;
            TextView summaryText = ViewBindings.findChildViewById(view, viewId);
            if (summaryText != null) {
                viewId = IdRes.detailPageDetail;
                TextView detailText = ViewBindings.findChildViewById(view, viewId);
                if (detailText != null) {
                    viewId = IdRes.detailPageValue;
                    TextView valueText = ViewBindings.findChildViewById(view, viewId);
                    if (valueText != null) {
                        viewId = IdRes.detailPageLogo;
                        ImageView logoImage = ViewBindings.findChildViewById(view, viewId);
                        if (logoImage != null) {
                            viewId = IdRes.detailPageLabel;
                            TextView labelText = ViewBindings.findChildViewById(view, viewId);
                            if (labelText != null) {
                                viewId = IdRes.detailPageActionButton;
                                Button actionButton = ViewBindings.findChildViewById(view, viewId);
                                if (actionButton != null) {
                                    viewId = IdRes.detailPageStatusIcon;
                                    ImageView statusIcon = ViewBindings.findChildViewById(view, viewId);
                                    if (statusIcon != null) {
                                        viewId = IdRes.detailPageNote;
                                        TextView noteText = ViewBindings.findChildViewById(view, viewId);
                                        if (noteText != null) {
                                            viewId = IdRes.detailPageScrollView;
                                            // Last of the ten lookups; only when it also succeeds
                                            // is the binding built.
                                            NestedScrollView scrollView = ViewBindings.findChildViewById(view, viewId);
                                            if (scrollView != null) {
                                                // ClassCastException here if the root is not a
                                                // ConstraintLayout.
                                                DetailPageBinding2 object = new DetailPageBinding2((ConstraintLayout) view,
                                                        titleText,
                                                        summaryText,
                                                        detailText,
                                                        valueText,
                                                        logoImage,
                                                        labelText,
                                                        actionButton,
                                                        statusIcon,
                                                        noteText,
                                                        scrollView);
                                                MethodTrace.exit(27862);
                                                return object;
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
        // getResourceName turns the failed id into a package:type/entry name for the message, or
        // throws Resources.NotFoundException if the id is not a resource.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit is logged before the throw so enter and exit stay paired.
        MethodTrace.exit(27862);
        throw exception;
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it.
     */
    public static DetailPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(27724);
        // Passing false keeps the returned view the inflated root, since with true the inflater
        // returns parent instead; a given parent still supplies layout params.
        View root = inflater.inflate(LayoutIds.detailPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so on an absent child the root stays attached to parent
        // while the exception propagates.
        DetailPageBinding2 result = bind(root);
        MethodTrace.exit(27724);
        return result;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the ConstraintLayout root to ViewBinding callers.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(27864);

        ConstraintLayout box = getRootLayout();
        MethodTrace.exit(27864);
        return box;
    }
}
