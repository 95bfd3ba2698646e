/*
 * Holds the views of the constraint panel layout in final fields so callers reach each child
 * without repeated lookups. inflate builds the view tree and passes its root to bind. bind finds
 * the title text, left icon, right icon and value text by id in that order, and throws a
 * NullPointerException naming the first id that is missing. The root ConstraintLayout is stored as
 * both rootView and contentLayout.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ConstraintPanelBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind passes the root for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;

    public ConstraintPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
    }

    /**
     * getRoot delegates here and widens the result to View for the ViewBinding contract.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(13490);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(13490);
        return rootLayout;
    }

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13461);
        // attachToRoot is false here, so the call returns the inflated root rather than the
        // parent. A given parent only supplies layout params, and attaching happens by hand below.
        View root = inflater.inflate(LayoutIds.constraintPanel, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        ConstraintPanelBinding bind = bind(root);
        MethodTrace.exit(13461);
        return bind;
    }

    @NonNull
    public static ConstraintPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(13486);
        // the root layout doubles as the content layout
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // The root cast has already run, so a root of another type throws ClassCastException
        // before any child is looked up.
        int m_id = ViewIds.constraintPanelTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
        if (titleText != null) {
            m_id = ViewIds.constraintPanelLeftIcon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
            if (leftIcon != null) {
                m_id = ViewIds.constraintPanelRightIcon;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, m_id);
                if (rightIcon != null) {
                    m_id = ViewIds.constraintPanelValueText;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, m_id);
                    if (valueText != null) {
                        ConstraintPanelBinding constraintPanelBinding = new ConstraintPanelBinding(constraintLayout, constraintLayout, titleText, leftIcon, rightIcon, valueText);
                        MethodTrace.exit(13486);
                        return constraintPanelBinding;
                    }
                }
            }
        }
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        MethodTrace.exit(13486);
        throw nullPointerException;
    }
}
