/*
 * Binds the linear progress panel layout to its ConstraintLayout root and 22 typed child views.
 * inflate expands the layout and passes the root to bind. bind resolves each child by id in a
 * fixed order and stops at the first one not found, reporting that id in a NullPointerException.
 * Otherwise it builds the binding with one constructor call. Fields are final and set only by the
 * constructor, so a binding keeps the references found when bind ran even if the view tree changes
 * later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.progressbar.LinearProgressBar;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

/**
 * View binding for a panel with a {@link SeekBar}, a {@link ProgressBar} and a
 * {@link LinearProgressBar}, rooted at a {@link ConstraintLayout}.
 */
public final class LinearProgressPanelBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout rather than looked up by id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The child fields, the constructor parameters and the lookups in bind all follow the same
     * order. Keep all three in step when adding a view: the constructor is positional and many
     * neighbours share a type.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView leadingIcon;
    /**
     * firstContainer, secondContainer and thirdContainer are ConstraintLayouts under the root,
     * resolved by id like leaf views. They are distinct objects from rootLayout.
     */
    @NonNull
    public final ConstraintLayout firstContainer;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView unitText;
    @NonNull
    public final ConstraintLayout secondContainer;
    /**
     * labelOne, labelTwo and labelThree share the TextView type, so swapping their arguments in
     * the constructor call would still compile and would bind the wrong label.
     */
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * Typed as the library LinearProgressBar, which is a separate field from spinner, the platform
     * ProgressBar.
     */
    @NonNull
    public final LinearProgressBar linearProgressBar;
    @NonNull
    public final TextView progressLabel;
    @NonNull
    public final ImageView progressIcon;
    @NonNull
    public final ProgressBar spinner;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ConstraintLayout thirdContainer;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView footerText;

    public LinearProgressPanelBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText, @NonNull ImageView leadingIcon,
            @NonNull ConstraintLayout firstContainer, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
            @NonNull SeekBar seekBar, @NonNull TextView valueText,
            @NonNull TextView unitText, @NonNull ConstraintLayout secondContainer,
            @NonNull TextView labelOne, @NonNull TextView labelTwo,
            @NonNull TextView labelThree, @NonNull FrameLayout frameContainer,
            @NonNull LinearProgressBar linearProgressBar, @NonNull TextView progressLabel,
            @NonNull ImageView progressIcon, @NonNull ProgressBar spinner,
            @NonNull ImageView statusIcon, @NonNull ConstraintLayout thirdContainer,
            @NonNull ImageView actionIcon, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.leadingIcon = leadingIcon;
        this.firstContainer = firstContainer;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.seekBar = seekBar;
        this.valueText = valueText;
        this.unitText = unitText;
        this.secondContainer = secondContainer;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.frameContainer = frameContainer;
        this.linearProgressBar = linearProgressBar;
        this.progressLabel = progressLabel;
        this.progressIcon = progressIcon;
        this.spinner = spinner;
        this.statusIcon = statusIcon;
        this.thirdContainer = thirdContainer;
        this.actionIcon = actionIcon;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // getRoot meets the ViewBinding contract with a plain View, while getRootLayout is the
        // typed accessor. Both return the same object.
        MethodTrace.enter(71388);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(71388);
        return result;
    }

    @NonNull
    public static LinearProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(71325);
        // Inflating with attachToRoot false lets the parent supply LayoutParams for the root
        // without adding it. When attachToParent is true, addView then appends the root after
        // parent's existing children.
        View root = inflater.inflate(LayoutIds.linearProgressPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment. If a view is not found, the exception is thrown with the
        // root already added to parent.
        LinearProgressPanelBinding result = bind(root);
        MethodTrace.exit(71325);
        return result;
    }

    @NonNull
    public static LinearProgressPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(71386);
        // Declared outside the labeled block so that its last value survives a break and reaches
        // the error path.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // Lookups stop at the first miss, so when several views are absent only the earliest
            // in this sequence is reported. For example, with both seekBar and spinner absent, the
            // message names the seek bar's id.
            id = ResourceIds.linearProgressPanelTitleText;
            // findChildViewById is generic, so the cast to the declared type happens at this
            // assignment. A view with the right id but a different class throws ClassCastException
            // rather than reaching the null check.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelLeadingIcon;
            ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelFirstContainer;
            // A container is resolved only by its own id. The views inside it are found by their
            // own lookups from rootView, not through this reference.
            ConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelFirstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelSecondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelThirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelSeekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelUnitText;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelSecondContainer;
            ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelLabelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelLabelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelLabelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelFrameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelLinearProgressBar;
            // The view under this id must be a LinearProgressBar or a subclass. A plain
            // ProgressBar there fails the cast at this assignment.
            LinearProgressBar linearProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (linearProgressBar == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelProgressLabel;
            TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
            if (progressLabel == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelProgressIcon;
            ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
            if (progressIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelSpinner;
            // Typed as the platform ProgressBar, so any ProgressBar subclass under this id is
            // accepted.
            ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelStatusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelThirdContainer;
            ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdContainer == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelActionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = ResourceIds.linearProgressPanelFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A root that is not a
            // ConstraintLayout therefore raises ClassCastException, and only when no child is
            // absent.
            LinearProgressPanelBinding result = new LinearProgressPanelBinding(
                    (ConstraintLayout) rootView, titleText, leadingIcon, firstContainer, firstIcon,
                    secondIcon, thirdIcon, seekBar, valueText, unitText, secondContainer, labelOne,
                    labelTwo, labelThree, frameContainer, linearProgressBar, progressLabel,
                    progressIcon, spinner, statusIcon, thirdContainer, actionIcon, footerText);
            MethodTrace.exit(71386);
            return result;
        }
        // Reached only through a break, when id holds the failing lookup's id. getResourceName
        // maps that id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        // Pairs with the enter at the top on the failure path, just as the exit before the return
        // does on success.
        MethodTrace.exit(71386);
        throw exception;
    }
}
