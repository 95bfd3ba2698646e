/*
 * Binds a titled layout with a RelativeLayout root and 25 child views, grouped as eight value
 * TextViews, three ImageViews, eight RelativeLayout rows, five LinearLayouts and a TitleBar. The
 * inflate overloads load LayoutIds.titledLayout, attach it to a parent if asked, and pass the root
 * to bind. bind resolves each child by id in one fixed sequence and stops at the first null with a
 * NullPointerException naming that id. Only a complete set reaches the constructor, so a returned
 * binding holds no null field. The field declarations, constructor parameters, lookups and
 * constructor call all follow the same sequence, and each public method is bracketed by a
 * MethodTrace begin and end with one number.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import tracelog.MethodTrace;

/**
 * Binding object for titled layout
 */
public final class TitledLayoutBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The same instance that getRoot returns, kept with its concrete RelativeLayout type.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /**
     * None of the 25 child fields is annotated, yet bind never passes null for any of them.
     */
    public final android.widget.TextView firstValue;
    public final android.widget.ImageView firstIcon;
    public final android.widget.RelativeLayout firstRow;
    public final android.widget.ImageView secondIcon;
    public final com.jaltatia.uifoundation.view.TitleBar titleBar;
    public final android.widget.ImageView thirdIcon;
    public final android.widget.RelativeLayout secondRow;
    public final android.widget.RelativeLayout thirdRow;
    public final android.widget.RelativeLayout fourthRow;
    public final android.widget.RelativeLayout fifthRow;
    public final android.widget.LinearLayout firstLayout;
    public final android.widget.RelativeLayout sixthRow;
    public final android.widget.RelativeLayout seventhRow;
    public final android.widget.TextView secondValue;
    public final android.widget.LinearLayout secondLayout;
    public final android.widget.TextView thirdValue;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.TextView fourthValue;
    public final android.widget.LinearLayout fourthLayout;
    public final android.widget.TextView fifthValue;
    public final android.widget.TextView sixthValue;
    public final android.widget.LinearLayout fifthLayout;
    public final android.widget.TextView seventhValue;
    public final android.widget.TextView eighthValue;
    public final android.widget.RelativeLayout eighthRow;

    /**
     * Takes the root plus 25 children in field order. With eight TextView, eight RelativeLayout,
     * five LinearLayout and three ImageView parameters, a misplaced argument compiles and silently
     * binds the wrong view.
     */
    public TitledLayoutBinding(@NonNull android.widget.RelativeLayout rootLayout,
                               @NonNull android.widget.TextView firstValue,
                               @NonNull android.widget.ImageView firstIcon,
                               @NonNull android.widget.RelativeLayout firstRow,
                               @NonNull android.widget.ImageView secondIcon,
                               @NonNull com.jaltatia.uifoundation.view.TitleBar titleBar,
                               @NonNull android.widget.ImageView thirdIcon,
                               @NonNull android.widget.RelativeLayout secondRow,
                               @NonNull android.widget.RelativeLayout thirdRow,
                               @NonNull android.widget.RelativeLayout fourthRow,
                               @NonNull android.widget.RelativeLayout fifthRow,
                               @NonNull android.widget.LinearLayout firstLayout,
                               @NonNull android.widget.RelativeLayout sixthRow,
                               @NonNull android.widget.RelativeLayout seventhRow,
                               @NonNull android.widget.TextView secondValue,
                               @NonNull android.widget.LinearLayout secondLayout,
                               @NonNull android.widget.TextView thirdValue,
                               @NonNull android.widget.LinearLayout thirdLayout,
                               @NonNull android.widget.TextView fourthValue,
                               @NonNull android.widget.LinearLayout fourthLayout,
                               @NonNull android.widget.TextView fifthValue,
                               @NonNull android.widget.TextView sixthValue,
                               @NonNull android.widget.LinearLayout fifthLayout,
                               @NonNull android.widget.TextView seventhValue,
                               @NonNull android.widget.TextView eighthValue,
                               @NonNull android.widget.RelativeLayout eighthRow) {
        // Assignments are by name, so reordering these lines changes nothing. Only parameter
        // positions must agree with the call in bind.
        this.rootLayout = rootLayout;
        this.firstValue = firstValue;
        this.firstIcon = firstIcon;
        this.firstRow = firstRow;
        this.secondIcon = secondIcon;
        this.titleBar = titleBar;
        this.thirdIcon = thirdIcon;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.firstLayout = firstLayout;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.secondValue = secondValue;
        this.secondLayout = secondLayout;
        this.thirdValue = thirdValue;
        this.thirdLayout = thirdLayout;
        this.fourthValue = fourthValue;
        this.fourthLayout = fourthLayout;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.fifthLayout = fifthLayout;
        this.seventhValue = seventhValue;
        this.eighthValue = eighthValue;
        this.eighthRow = eighthRow;
    }

    @NonNull
    public android.widget.RelativeLayout getRootLayout() {
        // Plain accessor with no tracing. getRoot wraps this call in its own trace pair.
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(6632);
        // Returns the root widened to View, between a begin and end that share one number.
        android.widget.RelativeLayout layout = getRootLayout();
        MethodTrace.end(6632);
        return layout;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static TitledLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(6582);
        // Delegates with no parent and no attaching, so layout_ attributes on the root element do
        // not become LayoutParams.
        TitledLayoutBinding result = TitledLayoutBinding.inflate(inflater, null, false);
        MethodTrace.end(6582);
        return result;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static TitledLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(6589);
        // Passing parent with attachToRoot false lets the inflater create parent-specific
        // LayoutParams without adding the view. Adding is done just below.
        View root = inflater.inflate(LayoutIds.titledLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. If a child is missing, the exception leaves the view already
        // attached to parent.
        TitledLayoutBinding binding = bind(root);
        MethodTrace.end(6589);
        return binding;
    }

    /**
     * Binds inflated view to binding object.
     *
     * @param rootView Root view of inflated binding layout.
     * @return Initialized binding object.
     * @exception NullPointerException Thrown if binding initialization failed.
     */
    @NonNull
    public static TitledLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.begin(6629);
        // Updated before each lookup. On a break it still holds the id that failed, which the
        // error message then reports.
        int id;
        // Each of the 25 steps in this block follows one pattern: set id, search, break on null.
        // Adding a view means adding a step here, plus a field, a parameter and an argument, all
        // at the same position.
        missingId: {
            id = ViewIds.titledFirstValue;
            // findChildViewById is generic, so a view with this id but the wrong class fails with
            // ClassCastException at this assignment, not with the missing-view error.
            android.widget.TextView firstValue = ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }

            id = ViewIds.titledFirstIcon;
            android.widget.ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ViewIds.titledFirstRow;
            // Row lookups are spread through the sequence rather than grouped, so which missing id
            // is reported depends on position, not on view kind.
            android.widget.RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.titledSecondIcon;
            android.widget.ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ViewIds.titledTitleBar;
            // The title bar is the fifth lookup. If it and an earlier view are both absent, only
            // the earlier one is named.
            com.jaltatia.uifoundation.view.TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.titledThirdIcon;
            android.widget.ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ViewIds.titledSecondRow;
            // From here, rows two to five are resolved back to back. A gap in any of them hides
            // the state of every later view.
            android.widget.RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.titledThirdRow;
            android.widget.RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = ViewIds.titledFourthRow;
            android.widget.RelativeLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }

            id = ViewIds.titledFifthRow;
            android.widget.RelativeLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
            if (fifthRow == null) {
                break missingId;
            }

            id = ViewIds.titledFirstLayout;
            // First of the five LinearLayout lookups. Later ones alternate with the value
            // TextViews.
            android.widget.LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.titledSixthRow;
            android.widget.RelativeLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
            if (sixthRow == null) {
                break missingId;
            }

            id = ViewIds.titledSeventhRow;
            android.widget.RelativeLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
            if (seventhRow == null) {
                break missingId;
            }

            id = ViewIds.titledSecondValue;
            // Value lookups resume here, after the seventh row, so secondValue is checked well
            // after firstValue.
            android.widget.TextView secondValue = ViewBindings.findChildViewById(rootView, id);
            if (secondValue == null) {
                break missingId;
            }

            id = ViewIds.titledSecondLayout;
            // Each LinearLayout from here on is looked up right after a value TextView, and the
            // constructor parameters keep that same pairing.
            android.widget.LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.titledThirdValue;
            android.widget.TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
            if (thirdValue == null) {
                break missingId;
            }

            id = ViewIds.titledThirdLayout;
            android.widget.LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = ViewIds.titledFourthValue;
            android.widget.TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
            if (fourthValue == null) {
                break missingId;
            }

            id = ViewIds.titledFourthLayout;
            android.widget.LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = ViewIds.titledFifthValue;
            android.widget.TextView fifthValue = ViewBindings.findChildViewById(rootView, id);
            if (fifthValue == null) {
                break missingId;
            }

            id = ViewIds.titledSixthValue;
            // fifthValue and sixthValue are resolved one after the other, before fifthLayout. The
            // constructor call mirrors this sequence.
            android.widget.TextView sixthValue = ViewBindings.findChildViewById(rootView, id);
            if (sixthValue == null) {
                break missingId;
            }

            id = ViewIds.titledFifthLayout;
            android.widget.LinearLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifthLayout == null) {
                break missingId;
            }

            id = ViewIds.titledSeventhValue;
            android.widget.TextView seventhValue = ViewBindings.findChildViewById(rootView, id);
            if (seventhValue == null) {
                break missingId;
            }

            id = ViewIds.titledEighthValue;
            // The eighth value is found before the eighth row, matching the last two constructor
            // parameters.
            android.widget.TextView eighthValue = ViewBindings.findChildViewById(rootView, id);
            if (eighthValue == null) {
                break missingId;
            }

            id = ViewIds.titledEighthRow;
            // Final lookup. Once it succeeds, all 25 children are non-null and the object can be
            // built.
            android.widget.RelativeLayout eighthRow = ViewBindings.findChildViewById(rootView, id);
            if (eighthRow == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException. Arguments
            // must stay in the constructor's exact positional order.
            TitledLayoutBinding result = new TitledLayoutBinding((RelativeLayout) rootView, firstValue,
                    firstIcon, firstRow, secondIcon, titleBar, thirdIcon, secondRow, thirdRow,
                    fourthRow, fifthRow, firstLayout, sixthRow, seventhRow, secondValue, secondLayout,
                    thirdValue, thirdLayout, fourthValue, fourthLayout, fifthValue, sixthValue,
                    fifthLayout, seventhValue, eighthValue, eighthRow);
            MethodTrace.end(6629);
            return result;
        }
        // Reached only by a break. The int id becomes its resource name so the message identifies
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nre = new NullPointerException("Missing required view with ID: "+missingId);
        // Ends the trace before throwing, so every begin in bind is matched on the failure path as
        // well as on success.
        MethodTrace.end(6629);
        throw nre;
    }
}
