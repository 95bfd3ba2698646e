/*
 * Binds a swipe-refresh screen: a linear root holding a header row, a list area, a refresh
 * container, a set of texts and icons, a guideline and three included items. The included items
 * are exposed as AlgorithmMode objects rather than views. inflate builds the tree from the layout
 * resource and passes it to bind. bind resolves eighteen children in a fixed order, converting
 * each included item through AlgorithmMode.bind as soon as its view is found. It either returns a
 * fully filled binding or throws a NullPointerException naming the first missing ID. getRoot hands
 * back the root, and every static method and getRoot is bracketed by MethodTrace enter and exit
 * calls.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SwipeRefreshBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView titleText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final RelativeLayout headerLayout;

    public final LinearLayout listLayout;

    public final TextView subtitleText;

    public final TextView captionText;

    public final ConstraintLayout constraintContainer;

    /**
     * Holds no view. Each of the three AlgorithmMode fields keeps the object that
     * AlgorithmMode.bind returned for an included child, so that child's contents are reached
     * through it.
     */
    public final AlgorithmMode itemOneBinding;

    public final AlgorithmMode itemTwoBinding;

    public final TextView emptyText;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView firstText;

    public final TextView secondText;

    public final AlgorithmMode itemThreeBinding;

    public final TextView thirdText;

    public final TextView fourthText;

    public final Guideline guideline;

    /**
     * Assigns the nineteen arguments to fields in order, with no checks. Eight parameters share
     * the type TextView, so swapping two of them still compiles but stores each view under the
     * wrong field.
     */
    public SwipeRefreshBinding(LinearLayout rootView, TextView titleText, ImageView leftIcon,
                               ImageView rightIcon, RelativeLayout headerLayout, LinearLayout listLayout,
                               TextView subtitleText, TextView captionText, ConstraintLayout constraintContainer,
                               AlgorithmMode itemOneBinding, AlgorithmMode itemTwoBinding, TextView emptyText,
                               SwipeRefreshLayout swipeRefresh, TextView firstText, TextView secondText,
                               AlgorithmMode itemThreeBinding, TextView thirdText, TextView fourthText,
                               Guideline guideline) {
        this.root = rootView;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.headerLayout = headerLayout;
        this.listLayout = listLayout;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.constraintContainer = constraintContainer;
        this.itemOneBinding = itemOneBinding;
        this.itemTwoBinding = itemTwoBinding;
        this.emptyText = emptyText;
        this.swipeRefresh = swipeRefresh;
        this.firstText = firstText;
        this.secondText = secondText;
        this.itemThreeBinding = itemThreeBinding;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.guideline = guideline;
    }

    public LinearLayout getRootLayout() {
        return root;
    }


    public static SwipeRefreshBinding bind(View rootView) {
        MethodTrace.enter(12823);

        int id;

        // Each of the eighteen steps writes id before its lookup, so a break leaves the failing ID
        // behind. A layout missing only the guideline passes all seventeen earlier checks, then
        // exits with id equal to ViewIds.swipe_refresh_guideline.
        missingId:
        {
            id = ViewIds.swipe_refresh_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_list_layout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_constraint_container;
            ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
            if (constraintContainer == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_item_one;
            // Looked up as a plain View, because the stored field is not this view but the object
            // AlgorithmMode.bind builds from it.
            View itemOneBinding = ViewBindings.findChildViewById(rootView, id);
            if (itemOneBinding == null) {
                break missingId;
            }
            // The conversion happens straight after the null check and before the next lookup. An
            // exception thrown by AlgorithmMode.bind is not caught here and leaves this method at
            // once.
            AlgorithmMode binding_itemOneBinding = AlgorithmMode.bind(itemOneBinding);

            id = ViewIds.swipe_refresh_item_two;
            View itemTwoBinding = ViewBindings.findChildViewById(rootView, id);
            if (itemTwoBinding == null) {
                break missingId;
            }
            // The second included item gets its own AlgorithmMode instance, built from the view
            // found under its own ID.
            AlgorithmMode binding_itemTwoBinding = AlgorithmMode.bind(itemTwoBinding);

            id = ViewIds.swipe_refresh_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_layout;
            // Found by ID anywhere below rootView, just like the plain widgets; bind does not
            // check its position relative to listLayout or constraintContainer.
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_item_three;
            View itemThreeBinding = ViewBindings.findChildViewById(rootView, id);
            if (itemThreeBinding == null) {
                break missingId;
            }
            // The third included item is converted after the second text and before the third
            // text, following the lookup order. A missing item here means the later texts and the
            // guideline are never searched.
            AlgorithmMode binding_itemThreeBinding = AlgorithmMode.bind(itemThreeBinding);

            id = ViewIds.swipe_refresh_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_guideline;
            // The guideline is the last check, so reaching the constructor call below proves all
            // eighteen children were found.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly. The cast requires the inflated
            // root to be a LinearLayout; any other type throws a ClassCastException.
            SwipeRefreshBinding binding = new SwipeRefreshBinding((LinearLayout) rootView, titleText, leftIcon,
                    rightIcon, headerLayout, listLayout, subtitleText, captionText, constraintContainer, binding_itemOneBinding,
                    binding_itemTwoBinding, emptyText, swipeRefresh, firstText, secondText, binding_itemThreeBinding, thirdText,
                    fourthText, guideline);
            MethodTrace.exit(12823);
            return binding;
        }
        // Reached only through a break. getResourceName turns the failing numeric ID into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
        MethodTrace.exit(12823);
        throw nullPointerException;
    }


    public static SwipeRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12736);
        // Passing parent with attach set to false lets the inflater take layout parameters from
        // parent while leaving the attach step to the next lines.
        View root = inflater.inflate(LayoutIds.swipe_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws with the root already attached to
        // parent.
        SwipeRefreshBinding swipeRefreshBinding = bind(root);
        MethodTrace.exit(12736);
        return swipeRefreshBinding;
    }


    @Override
    public View getRoot() {
        // Returns the root field widened to View; the enter and exit calls wrap only this access.
        MethodTrace.enter(12824);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(12824);
        return linearLayout;
    }
}
