/*
 * Wraps an inflated cell_view_container layout, whose root is a LinearLayout, and holds typed
 * references to five child views found by id. inflate builds the layout from
 * LayoutIds2.cell_view_container and passes its root to bind. bind looks up each child and either
 * returns a new binding or throws a NullPointerException naming the missing id. Only
 * cellFrameLayout2 must be present, so the other four fields can be null. Each public method apart
 * from getRootLayout brackets its work in MethodTrace enter and exit calls that use the same
 * number.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class CellViewContainer implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout cellLinearLayout1;
    public final LinearLayout cellLinearLayout2;
    public final FrameLayout cellFrameLayout1;
    public final FragmentContainerView cellFragmentContainerView;
    public final FrameLayout cellFrameLayout2;

    /**
     * Stores the views as given, with no checks. The guarantee that cellFrameLayout2 is non-null
     * comes from bind, not from this constructor.
     */
    public CellViewContainer(LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, FrameLayout frameLayout, FragmentContainerView fragmentContainerView, FrameLayout frameLayout2) {
        this.rootView = linearLayout;
        this.cellLinearLayout1 = linearLayout2;
        this.cellLinearLayout2 = linearLayout3;
        this.cellFrameLayout1 = frameLayout;
        this.cellFragmentContainerView = fragmentContainerView;
        this.cellFrameLayout2 = frameLayout2;
    }

    /**
     * Looks up the four optional children first and the required one last. findChildViewById
     * returns null for an absent id instead of failing, so only the cellFrameLayout2 check decides
     * whether binding succeeds.
     */
    public static CellViewContainer bind(View rootView) {
        MethodTrace.enter(22816);
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, LayoutIds.cellLinearLayout1);
        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, LayoutIds.cellLinearLayout2);
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.cellFrameLayout1);
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, LayoutIds.cellFragmentContainerView);
        // the only required view; its id is reported if it is missing
        int id = LayoutIds.cellFrameLayout2;
        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.cellFrameLayout2);
        if (frameLayout2 != null) {
            // The cast requires the root itself to be a LinearLayout. A root of any other type
            // fails here with ClassCastException rather than with the missing-view message.
            CellViewContainer cellViewContainer = new CellViewContainer((LinearLayout) rootView, linearLayout, linearLayout2, frameLayout, fragmentContainerView, frameLayout2);
            MethodTrace.exit(22816);
            return cellViewContainer;
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace is closed before the throw, so enter and exit stay paired on the failure path
        // as well.
        MethodTrace.exit(22816);
        throw nullPointerException;
    }

    public static CellViewContainer inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(22806);
        // Passes false so that viewGroup only supplies layout parameters during inflation, and
        // attaching is done below by hand. When attachToParent is true, viewGroup must be non-null
        // or addView fails.
        View inflate = inflater.inflate(LayoutIds2.cell_view_container, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        CellViewContainer binding = bind(inflate);
        MethodTrace.exit(22806);
        return binding;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Satisfies ViewBinding by returning the same LinearLayout as getRootLayout, widened to View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(22819);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(22819);
        return rootLayout;
    }
}
