package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.LayoutIds;
import app.resid.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the info-card layout. The ConstraintLayout root is distinct from the inner
 * cardLayout, and bind fills all six child views or throws.
 */
public final class InfoCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textPrimary;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final TextView textSecondary;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final TextView textTertiary;

    public InfoCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView textPrimary,
            @NonNull FrameLayout frameContainer,
            @NonNull TextView textSecondary,
            @NonNull ImageView imageIcon,
            @NonNull ConstraintLayout cardLayout,
            @NonNull TextView textTertiary) {
        this.rootLayout = rootLayout;
        this.textPrimary = textPrimary;
        this.frameContainer = frameContainer;
        this.textSecondary = textSecondary;
        this.imageIcon = imageIcon;
        this.cardLayout = cardLayout;
        this.textTertiary = textTertiary;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(26190);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(26190);
        return layout;
    }

    @NonNull
    public static InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(26143);
        InfoCardBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(26143);
        return binding;
    }

    @NonNull
    public static InfoCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(26152);
        // Inflates without attaching, whatever attachToParent is, so the root is added to parent
        // at most once, by the addView below.
        View rootView = inflater.inflate(LayoutIds.infoCard, parent, false);
        // attachToParent true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(rootView);
        }
        InfoCardBinding binding = bind(rootView);
        MethodTrace.exit(26152);
        return binding;
    }

    @NonNull
    public static InfoCardBinding bind(@NonNull View rootView) {
        MethodTrace.enter(26186);
        int id;

        // The lookups run in a fixed order and stop at the first missing view. id then still holds
        // that view's id for the message.
        id = ViewIds.infoCardTextPrimary;
        TextView textPrimary = ViewBindings.findChildViewById(rootView, id);
        if (textPrimary != null) {

            id = ViewIds.infoCardFrameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);

            if (frameContainer != null) {

                id = ViewIds.infoCardTextSecondary;
                TextView textSecondary = ViewBindings.findChildViewById(rootView, id);

                if (textSecondary != null) {

                    id = ViewIds.infoCardImageIcon;
                    ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);

                    if (imageIcon != null) {

                        id = ViewIds.infoCardCardLayout;
                        ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);

                        if (cardLayout != null) {

                            id = ViewIds.infoCardTextTertiary;
                            TextView textTertiary = ViewBindings.findChildViewById(rootView, id);

                            if (textTertiary != null) {
                                // The cast needs the layout's root to be a ConstraintLayout,
                                // otherwise ClassCastException is thrown.
                                InfoCardBinding binding = new InfoCardBinding(
                                        (ConstraintLayout) rootView,
                                        textPrimary,
                                        frameContainer,
                                        textSecondary,
                                        imageIcon,
                                        cardLayout,
                                        textTertiary
                                );
                                MethodTrace.exit(26186);
                                return binding;
                            }
                        }
                    }
                }
            }
        }

        // A missing view is reported as a NullPointerException, not a null return. getResourceName
        // may itself throw if the id has no resource name.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(26186);
        throw exception;
    }
}
