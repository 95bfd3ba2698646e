package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding for the form_dialog layout. Create it through inflate() or bind(), which check that each
 * of the eighteen child views exists before construction.
 */
public final class FormDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView thirdSubText;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView fourthSubText;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ConstraintLayout panelLayout;
    @NonNull
    public final CardView panelCard;
    @NonNull
    public final TitleBar titleBar;

    public FormDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainLayout,
            @NonNull Button firstButton, @NonNull LinearLayout firstLayout, @NonNull Button secondButton,
            @NonNull LinearLayout secondLayout, @NonNull TextView secondText, @NonNull Button thirdButton,
            @NonNull LinearLayout thirdLayout, @NonNull TextView thirdText, @NonNull TextView thirdSubText,
            @NonNull Button fourthButton, @NonNull LinearLayout fourthLayout, @NonNull TextView fourthText,
            @NonNull TextView fourthSubText, @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout panelLayout,
            @NonNull CardView panelCard, @NonNull TitleBar titleBar) {
        // Fields are assigned as given with no checks; bind() is the only place that confirms they
        // are non-null.
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.firstButton = firstButton;
        this.firstLayout = firstLayout;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.secondText = secondText;
        this.thirdButton = thirdButton;
        this.thirdLayout = thirdLayout;
        this.thirdText = thirdText;
        this.thirdSubText = thirdSubText;
        this.fourthButton = fourthButton;
        this.fourthLayout = fourthLayout;
        this.fourthText = fourthText;
        this.fourthSubText = fourthSubText;
        this.frameContainer = frameContainer;
        this.panelLayout = panelLayout;
        this.panelCard = panelCard;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The enter and exit ids match, so the trace pair stays balanced.
        MethodTrace.enter(12340);
        ConstraintLayout root = rootView;
        MethodTrace.exit(12340);
        return root;
    }

    /**
     * Inflates without a parent, so the root's layout params are not resolved against any
     * container.
     */
    @NonNull
    public static FormDialogBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(12184);
        FormDialogBinding formDialogBinding = inflate(inflater, null, false);
        MethodTrace.exit(12184);
        return formDialogBinding;
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws NullPointerException
     * despite the Nullable annotation.
     */
    @NonNull
    public static FormDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12227);
        // Inflates with attach set to false even when attaching, so the return is always the
        // layout root; adding it by hand afterwards keeps that root the thing handed to bind().
        View root = inflater.inflate(LayoutIds.form_dialog, parent, false);
        if (attachToParent) {
            // Attaches before bind(), so if bind() then throws, the view stays in parent.
            parent.addView(root);
        }

        FormDialogBinding bind = bind(root);
        MethodTrace.exit(12227);
        return bind;
    }

    /**
     * Fails on the first missing id in declaration order, from the main layout down to the title
     * bar, and later views are not looked up.
     */
    @NonNull
    public static FormDialogBinding bind(@NonNull View rootView) {
        MethodTrace.enter(12291);
        // Each lookup sets id first, so the exception below names the first missing view.
        int id;
        // Every break lands on the throw after this block; only the complete path reaches the
        // constructor.
        missingId: {
            id = ViewIds.form_main_layout;
            ConstraintLayout mainLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = ViewIds.form_first_button;
            Button firstButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.form_first_layout;
            LinearLayout firstLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.form_second_button;
            Button secondButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.form_second_layout;
            LinearLayout secondLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.form_second_text;
            TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.form_third_button;
            Button thirdButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.form_third_layout;
            LinearLayout thirdLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = ViewIds.form_third_text;
            TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.form_third_sub_text;
            TextView thirdSubText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdSubText == null) {
                break missingId;
            }

            id = ViewIds.form_fourth_button;
            Button fourthButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = ViewIds.form_fourth_layout;
            LinearLayout fourthLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = ViewIds.form_fourth_text;
            TextView fourthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ViewIds.form_fourth_sub_text;
            TextView fourthSubText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthSubText == null) {
                break missingId;
            }

            id = ViewIds.form_frame_container;
            FrameLayout frameContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ViewIds.form_panel_layout;
            ConstraintLayout panelLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = ViewIds.form_panel_card;
            CardView panelCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (panelCard == null) {
                break missingId;
            }

            id = ViewIds.form_title_bar;
            // TitleBar is a library type; a view with this id of any other class fails the cast
            // rather than reaching the null check.
            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException here.
            FormDialogBinding bind = new FormDialogBinding((ConstraintLayout) rootView, mainLayout, firstButton,
                    firstLayout, secondButton, secondLayout, secondText, thirdButton, thirdLayout, thirdText,
                    thirdSubText, fourthButton, fourthLayout, fourthText, fourthSubText, frameContainer, panelLayout,
                    panelCard, titleBar);
            MethodTrace.exit(12291);
            return bind;
        }
        // Resolves the name of the id that failed; id always holds the last value set before the
        // break.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw so the trace pair stays balanced on failure.
        MethodTrace.exit(12291);
        throw exception;
    }
}
