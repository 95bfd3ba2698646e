/*
 * Holds the thirteen child views of the stats grid layout, nine labels and four icons, under a
 * ConstraintLayout root. The lookup order in bind interleaves labels and icons exactly as the
 * constructor parameters do. Each view is required: the first one not found stops binding and
 * becomes a NullPointerException with its resource name. inflate creates the tree detached, adds
 * it to the parent if asked, and binds it. Nothing here changes after construction, since every
 * field is final.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class StatsGridBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Fields follow the lookup order rather than being grouped by type: label, icon, then three
     * rounds of two labels and an icon, then two labels.
     */
    public final TextView firstLabel;

    public final ImageView firstIcon;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final ImageView secondIcon;

    public final TextView fourthLabel;

    public final TextView fifthLabel;

    public final ImageView thirdIcon;

    public final TextView sixthLabel;

    public final TextView seventhLabel;

    public final ImageView fourthIcon;

    public final TextView eighthLabel;

    public final TextView ninthLabel;

    /**
     * Parameter order matches bind's constructor call position for position. Since several
     * neighbours share a type, swapping two TextView arguments would compile but wire the wrong
     * views.
     */
    public StatsGridBinding(ConstraintLayout rootView,
            TextView firstLabel,
            ImageView firstIcon,
            TextView secondLabel,
            TextView thirdLabel,
            ImageView secondIcon,
            TextView fourthLabel,
            TextView fifthLabel,
            ImageView thirdIcon,
            TextView sixthLabel,
            TextView seventhLabel,
            ImageView fourthIcon,
            TextView eighthLabel,
            TextView ninthLabel) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.firstIcon = firstIcon;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.secondIcon = secondIcon;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.thirdIcon = thirdIcon;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.fourthIcon = fourthIcon;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout root typed as View for the ViewBinding interface.
        MethodTrace.enter(28646);
        ConstraintLayout rootView = getRootView();
        MethodTrace.exit(28646);
        return rootView;
    }

    public static StatsGridBinding bind(View rootView) {
        MethodTrace.enter(28641);
        int id;
        // Each step overwrites id before searching, so after a break id names the one view that
        // failed. With thirteen steps, a missing ninth label means all twelve earlier views were
        // found first.
        missingId: {
            id = IdRes.stats_grid_first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = IdRes.stats_grid_second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_third_label;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // Icons are ImageView. If this id resolved to a view of another class, the assignment
            // would throw ClassCastException rather than break.
            id = IdRes.stats_grid_second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = IdRes.stats_grid_fourth_label;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_fifth_label;
            TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = IdRes.stats_grid_sixth_label;
            TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_seventh_label;
            TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
            if (seventhLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_fourth_icon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = IdRes.stats_grid_eighth_label;
            TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
            if (eighthLabel == null) {
                break missingId;
            }

            id = IdRes.stats_grid_ninth_label;
            TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
            if (ninthLabel == null) {
                break missingId;
            }

            // All thirteen lookups succeeded. The root must be a ConstraintLayout for this cast to
            // pass.
            StatsGridBinding binding = new StatsGridBinding((ConstraintLayout) rootView, firstLabel,
                    firstIcon, secondLabel, thirdLabel, secondIcon, fourthLabel, fifthLabel,
                    thirdIcon, sixthLabel, seventhLabel, fourthIcon, eighthLabel, ninthLabel);
            MethodTrace.exit(28641);
            return binding;
        }
        // Example: if the third icon is absent, the break happens at stats_grid_third_icon. The
        // sixth to ninth labels and the fourth icon are never looked up, and the message ends with
        // that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(28641);
        throw exception;
    }

    public static StatsGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(28575);
        // With attach false, the inflater returns the grid root itself, which is what bind needs
        // to cast. parent is used only for layout parameters until addView runs.
        View root = inflater.inflate(LayoutIds.stats_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        StatsGridBinding result =  bind(root);
        MethodTrace.exit(28575);
        return result;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
