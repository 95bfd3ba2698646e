package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the action-list layout's views, including two buttons, a RecyclerView and an overlay
 * FrameLayout, under a ConstraintLayout root.
 */
public final class ActionListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final FrameLayout overlayFrame;

    public ActionListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull Button primaryButton,
            @NonNull RecyclerView listView,
            @NonNull Button secondaryButton,
            @NonNull LinearLayout buttonRow,
            @NonNull TextView statusText,
            @NonNull ImageView statusIcon,
            @NonNull ConstraintLayout cardLayout,
            @NonNull TextView footerText,
            @NonNull FrameLayout overlayFrame) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.listView = listView;
        this.secondaryButton = secondaryButton;
        this.buttonRow = buttonRow;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.cardLayout = cardLayout;
        this.footerText = footerText;
        this.overlayFrame = overlayFrame;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(26267);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(26267);
        return layout;
    }

    @NonNull
    public static ActionListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(26218);
        // Passes no parent, so the result stays detached and has no parent-derived layout params.
        ActionListBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(26218);
        return binding;
    }

    @NonNull
    public static ActionListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(26225);
        // Always inflates unattached, and the optional addView below attaches it.
        View rootView = inflater.inflate(LayoutIds.actionList, parent, false);
        // attachToParent true needs a non-null parent, or a NullPointerException follows.
        if (attachToParent) {
            parent.addView(rootView);
        }
        ActionListBinding binding = bind(rootView);
        MethodTrace.exit(26225);
        return binding;
    }

    @NonNull
    public static ActionListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(26265);
        int id;

        // Ten lookups run in order. The first null ends the chain, with id left on that view for
        // the error message.
        id = ViewIds.actionListTitleText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {

            id = ViewIds.actionListPrimaryButton;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);

            if (primaryButton != null) {

                id = ViewIds.actionListListView;
                RecyclerView listView = ViewBindings.findChildViewById(rootView, id);

                if (listView != null) {

                    id = ViewIds.actionListSecondaryButton;
                    Button secondaryButton = ViewBindings.findChildViewById(rootView, id);

                    if (secondaryButton != null) {

                        id = ViewIds.actionListButtonRow;
                        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);

                        if (buttonRow != null) {

                            id = ViewIds.actionListStatusText;
                            TextView statusText = ViewBindings.findChildViewById(rootView, id);

                            if (statusText != null) {

                                id = ViewIds.actionListStatusIcon;
                                ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);

                                if (statusIcon != null) {

                                    id = ViewIds.actionListCardLayout;
                                    ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);

                                    if (cardLayout != null) {

                                        id = ViewIds.actionListFooterText;
                                        TextView footerText = ViewBindings.findChildViewById(rootView, id);

                                        if (footerText != null) {

                                            id = ViewIds.actionListOverlayFrame;
                                            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);

                                            if (overlayFrame != null) {
                                                // The cast needs the layout's root to be a
                                                // ConstraintLayout.
                                                ActionListBinding binding = new ActionListBinding(
                                                        (ConstraintLayout) rootView,
                                                        titleText,
                                                        primaryButton,
                                                        listView,
                                                        secondaryButton,
                                                        buttonRow,
                                                        statusText,
                                                        statusIcon,
                                                        cardLayout,
                                                        footerText,
                                                        overlayFrame
                                                );
                                                MethodTrace.exit(26265);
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

        // A missing view is reported as a NullPointerException carrying the resource name of the
        // id that failed.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(26265);
        throw exception;
    }
}
