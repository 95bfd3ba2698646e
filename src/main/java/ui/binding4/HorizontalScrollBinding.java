/*
 * Wraps one inflated layout whose root is a HorizontalScrollView and gives direct field access to
 * twelve of its descendant views. bind looks each view up by an id from ResourceIds in a fixed
 * order and stops at the first one not found. It then throws a NullPointerException naming that
 * id; when all twelve are found, it builds the binding through the constructor. getRoot returns
 * the scroll view through getScrollView. Both bind and getRoot bracket their work with MethodTrace
 * enter and exit calls that use matching numbers.
 */
package ui.binding4;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;
import tracelog.MethodTrace;

public final class HorizontalScrollBinding implements ViewBinding {

    /**
     * This is the root passed to bind, cast to HorizontalScrollView. getRoot and getScrollView
     * both return this same reference.
     */
    public final HorizontalScrollView rootView;


    public final LinearLayout container;

    public final TextView title;


    public final LinearLayout headerLayout;

    /**
     * Held as a plain View, so bind applies no cast and accepts a view of any type with this id.
     */
    public final View divider;


    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;


    public final TextView label;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    /**
     * Stores the given references unchanged, with no null checks. bind calls this only after every
     * lookup returned non-null, but a direct caller can still pass nulls.
     */
    public HorizontalScrollBinding(final HorizontalScrollView rootView, final LinearLayout container,
                                   final TextView title, final LinearLayout headerLayout, final View divider, final ImageView iconOne,
                                   final ImageView iconTwo, final ImageView iconThree, final LinearLayout rowOne,
                                   final LinearLayout rowTwo, final TextView label, final LinearLayout rowThree,
                                   final LinearLayout rowFour) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.label = label;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
    }

    public HorizontalScrollView getScrollView() {
        return this.rootView;
    }


    /**
     * Requires rootView to be a HorizontalScrollView whose descendants include every id listed
     * below, each of the type it is cast to. The lookups run in field order inside nested ifs, so
     * the first missing view ends the search and later ids are never looked up.
     */
    public static HorizontalScrollBinding bind(final View rootView) {
        MethodTrace.enter(25053);

        // i always holds the id of the lookup in progress, so once the nesting falls through it
        // names exactly the missing view. For example, if container and title are found but
        // headerLayout is absent, i equals ResourceIds.headerLayout when control reaches the
        // throw.
        int i = ResourceIds.container;
        // A view with this id but of another type makes this cast throw ClassCastException instead
        // of the missing-view exception below.
        final LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (container != null) {
            i = ResourceIds.title;
            final TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (title != null) {
                i = ResourceIds.headerLayout;
                final LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                if (headerLayout != null) {
                    i = ResourceIds.divider;
                    final View divider = ViewBindings.findChildViewById(rootView, i);
                    if (divider != null) {
                        i = ResourceIds.iconOne;
                        final ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (iconOne != null) {
                            i = ResourceIds.iconTwo;
                            final ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (iconTwo != null) {
                                i = ResourceIds.iconThree;
                                final ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (iconThree != null) {
                                    i = ResourceIds.rowOne;
                                    final LinearLayout rowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (rowOne != null) {
                                        i = ResourceIds.rowTwo;
                                        final LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (rowTwo != null) {
                                            i = ResourceIds.label;
                                            final TextView label = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (label != null) {
                                                i = ResourceIds.rowThree;
                                                final LinearLayout rowThree = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (rowThree != null) {
                                                    i = ResourceIds.rowFour;
                                                    final LinearLayout rowFour = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (rowFour != null) {
                                                        // The root is cast only here, after all children are
                                                        // found, so a root of the wrong type fails with
                                                        // ClassCastException at this point.
                                                        final HorizontalScrollBinding binding = new HorizontalScrollBinding((HorizontalScrollView) rootView, container, title, headerLayout, divider, iconOne, iconTwo, iconThree, rowOne, rowTwo, label, rowThree, rowFour);
                                                        // This exit pairs with the enter at the start of
                                                        // bind, using the same number, on the success path.
                                                        MethodTrace.exit(25053);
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
            }
        }

        // Turns the numeric id into its resource name, so the message reads "Missing required view
        // with ID: " followed by that name.
        final String missingId = rootView.getResources().getResourceName(i);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit is called before the throw so that the trace for bind is closed on the failure path
        // as well.
        MethodTrace.exit(25053);
        throw exception;
    }

    /**
     * Satisfies ViewBinding by returning the same scroll view as getScrollView, traced under its
     * own number.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(25054);
        final HorizontalScrollView view = this.getScrollView();
        MethodTrace.exit(25054);
        return view;
    }
}
