/*
 * Holds direct references to the child views of the button panel layout, so callers avoid repeated
 * id lookups. Either inflate overload builds the layout and passes its root to bind. bind looks up
 * each required child by id in a fixed order and fails fast on the first one that is absent. The
 * resulting object does not change; its public fields and getRootView expose the same views, and
 * getRoot satisfies the ViewBinding contract. Every static entry point pairs a MethodTrace enter
 * call with an exit call before it returns or throws.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ButtonPanelBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a root of
     * another type fails with ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final Button actionButton;

    public final TextView titleText;

    public ButtonPanelBinding(ConstraintLayout rootView,
            LinearLayout firstLayout,
            LinearLayout secondLayout,
            Button actionButton,
            TextView titleText) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(26631);
        ConstraintLayout rootView = getRootView();
        MethodTrace.exit(26631);
        return rootView;
    }

    public static ButtonPanelBinding bind(View rootView) {
        MethodTrace.enter(26628);
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // holding the id that was not found. Views are checked in field order, so a missing second
        // layout stops the search before the button or title are looked up.
        missingId: {
            id = IdRes.button_panel_first_layout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = IdRes.button_panel_second_layout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = IdRes.button_panel_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = IdRes.button_panel_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            ButtonPanelBinding binding = new ButtonPanelBinding((ConstraintLayout) rootView, firstLayout, secondLayout, actionButton, titleText);
            MethodTrace.exit(26628);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(26628);
        throw exception;
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26361);
        ButtonPanelBinding result =  inflate(inflater, null, false);
        MethodTrace.exit(26361);
        return result;
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(26367);
        View root = inflater.inflate(LayoutIds.button_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ButtonPanelBinding result =  bind(root);
        MethodTrace.exit(26367);
        return result;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
