/*
 * Wraps the detail-page layout. inflate builds the view tree from LayoutIds.detailPage, adds it to
 * a parent if asked, and passes it to bind. bind looks up thirteen child views by id and stores
 * them, with the root, in final fields, so callers reach the widgets through fields rather than
 * repeated lookups. If any of those ids is absent, bind throws a NullPointerException naming the
 * first one it checked that is missing, so a layout edit that drops an id fails at binding time.
 * Every public method here that traces pairs MethodTrace.enter and exit with the same number and
 * calls exit before each return or throw.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DetailPageBinding3 implements ViewBinding {
    /**
     * The inflated root itself. bind casts the view it receives to ConstraintLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView arrowIcon;

    /**
     * Parameters follow the order in which bind finds the views, not the order in which the fields
     * are declared. Several neighbouring parameters share the TextView type, so swapping two of
     * them would still compile but wire the wrong widget to a field.
     */
    public DetailPageBinding3(@NonNull ConstraintLayout root,
                              @NonNull Button actionButton,
                              @NonNull LinearLayout headerLayout,
                              @NonNull TextView nameText,
                              @NonNull TextView valueText,
                              @NonNull TextView labelText,
                              @NonNull TextView statusText,
                              @NonNull ImageView statusIcon,
                              @NonNull TextView detailText,
                              @NonNull ImageView arrowIcon,
                              @NonNull TextView footerText,
                              @NonNull LinearLayout footerLayout,
                              @NonNull TextView hintText,
                              @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.detailText = detailText;
        this.arrowIcon = arrowIcon;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.scrollView = scrollView;
    }

    /**
     * Returns the same object as getRootLayout, typed as View as ViewBinding requires. Callers
     * that need ConstraintLayout methods use getRootLayout instead.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(27960);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(27960);
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static DetailPageBinding3 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(27905);
        // Passing the parent with attachToRoot false lets LayoutInflater take layout parameters
        // from the parent, while the attach step is left to the branch below.
        View root = inflater.inflate(LayoutIds.detailPage, parent, false);
        // When attachToRoot is true the parent must be non-null, because addView is called on it
        // without a check.
        if (attachToRoot) {
            parent.addView(root);
        }
        // bind runs after any attach, so if an id is missing the exception is thrown with the root
        // already added to the parent.
        DetailPageBinding3 detailPageBinding = bind(root);
        MethodTrace.exit(27905);
        return detailPageBinding;
    }

    @NonNull
    public static DetailPageBinding3 bind(@NonNull View rootView) {
        MethodTrace.enter(27957);
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Lookups run in the constructor's argument order. When several ids are absent, only
            // the first one checked here is reported.
            id = IdRes.detailActionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = IdRes.detailHeaderLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = IdRes.detailNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = IdRes.detailValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdRes.detailLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdRes.detailStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = IdRes.detailStatusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = IdRes.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = IdRes.detailArrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = IdRes.detailFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = IdRes.detailFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = IdRes.detailHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = IdRes.detailScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root. Any other root type throws
            // ClassCastException here, and only after all thirteen lookups have succeeded.
            DetailPageBinding3 detailPageBinding = new DetailPageBinding3((ConstraintLayout) rootView, actionButton, headerLayout,
                    nameText, valueText, labelText, statusText, statusIcon, detailText, arrowIcon,
                    footerText, footerLayout, hintText, scrollView);
            MethodTrace.exit(27957);
            return detailPageBinding;
        }
        // Turns the numeric id that failed into its resource name, so the message points at a view
        // in the layout rather than at a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace is closed before the throw, so the enter at the top is still matched on the
        // failure path.
        MethodTrace.exit(27957);
        throw e;
    }
}
