/*
 * Holds the views of the grid action layout in final fields after one checked lookup pass. inflate
 * builds the view tree from the layout resource and passes its root to bind. bind finds the action
 * button, both icons, the content layout, grid view, label text and image view by id in that
 * order, stopping at the first one absent. Only when all seven are found is the root cast to
 * ConstraintLayout and the binding built; otherwise a NullPointerException names the missing id.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class GridActionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    @NonNull
    public final Button actionButton;
    /**
     * Looked up by its own id in bind, so it is a descendant of rootView, not the root itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final GridView gridView;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView labelText;

    /**
     * Parameter order differs from field declaration order, so callers must match this signature,
     * as bind does.
     */
    public GridActionBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ConstraintLayout contentLayout, @NonNull GridView gridView, @NonNull TextView labelText, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
        this.gridView = gridView;
        this.labelText = labelText;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(13426);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(13426);
        return rootLayout;
    }

    @NonNull
    public static GridActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13381);
        // Inflates unattached so the returned view is the layout root; the parent, if any, only
        // shapes layout params.
        View root = inflater.inflate(LayoutIds.gridAction, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        GridActionBinding bind = bind(root);
        MethodTrace.exit(13381);
        return bind;
    }

    @NonNull
    public static GridActionBinding bind(@NonNull View rootView) {
        MethodTrace.enter(13405);
        // Each lookup runs only after the previous view was found. At most seven searches occur,
        // and a missing early view skips all later ones.
        int m_id = ViewIds.gridActionButton;
        // A found view of another type than the cast throws ClassCastException rather than the
        // missing-view error.
        Button actionButton = (Button) ViewBindings.findChildViewById(rootView, m_id);
        if (actionButton != null) {
            m_id = ViewIds.gridActionLeftIcon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
            if (leftIcon != null) {
                m_id = ViewIds.gridActionRightIcon;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                if (rightIcon != null) {
                    m_id = ViewIds.gridActionContentLayout;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, m_id);
                    if (contentLayout != null) {
                        m_id = ViewIds.gridActionGridView;
                        GridView gridView = (GridView) ViewBindings.findChildViewById(rootView, m_id);
                        if (gridView != null) {
                            m_id = ViewIds.gridActionLabelText;
                            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                            if (labelText != null) {
                                m_id = ViewIds.gridActionImageView;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                                if (imageView != null) {
                                    // The root cast happens only here, after every child is found,
                                    // so a missing child is reported even when the root is not a
                                    // ConstraintLayout.
                                    GridActionBinding gridActionBinding = new GridActionBinding((ConstraintLayout) rootView, actionButton, leftIcon, rightIcon, contentLayout, gridView, labelText, imageView);
                                    MethodTrace.exit(13405);
                                    return gridActionBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        // Trace exit precedes the throw so enter and exit stay paired on failure.
        MethodTrace.exit(13405);
        throw nullPointerException;
    }
}
