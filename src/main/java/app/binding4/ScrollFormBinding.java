package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * View binding for the scrolling form layout. Its root must be a LinearLayout holding a scroll
 * view and fifteen setting rows, all of them required.
 */
public final class ScrollFormBinding implements ViewBinding {
    public final LinearLayout root;
    public final NestedScrollView scrollView;
    public final LinearLayout settingRow1;
    public final LinearLayout settingRow10;
    public final LinearLayout settingRow11;
    public final LinearLayout settingRow12;
    public final LinearLayout settingRow13;
    public final LinearLayout settingRow14;
    public final LinearLayout settingRow15;
    public final LinearLayout settingRow2;
    public final LinearLayout settingRow3;
    public final LinearLayout settingRow4;
    public final LinearLayout settingRow5;
    public final LinearLayout settingRow6;
    public final LinearLayout settingRow7;
    public final LinearLayout settingRow8;
    public final LinearLayout settingRow9;

    public ScrollFormBinding(LinearLayout root, NestedScrollView scrollView, LinearLayout settingRow1, LinearLayout settingRow2, LinearLayout settingRow3, LinearLayout settingRow4, LinearLayout settingRow5, LinearLayout settingRow6, LinearLayout settingRow7, LinearLayout settingRow8, LinearLayout settingRow9, LinearLayout settingRow10, LinearLayout settingRow11, LinearLayout settingRow12, LinearLayout settingRow13, LinearLayout settingRow14, LinearLayout settingRow15) {
        this.root = root;
        this.scrollView = scrollView;
        this.settingRow1 = settingRow1;
        this.settingRow2 = settingRow2;
        this.settingRow3 = settingRow3;
        this.settingRow4 = settingRow4;
        this.settingRow5 = settingRow5;
        this.settingRow6 = settingRow6;
        this.settingRow7 = settingRow7;
        this.settingRow8 = settingRow8;
        this.settingRow9 = settingRow9;
        this.settingRow10 = settingRow10;
        this.settingRow11 = settingRow11;
        this.settingRow12 = settingRow12;
        this.settingRow13 = settingRow13;
        this.settingRow14 = settingRow14;
        this.settingRow15 = settingRow15;
    }

    /**
     * Each lookup runs only if the previous view was found. The first missing view ends the
     * search, and i still holds its id for the error message.
     */
    public static ScrollFormBinding bind(View view) {
        MethodTrace.enter(10217);
        int i = ViewIds2.scrollFormScroll;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
        if (scrollView != null) {
            i = ViewIds2.formRow1;
            LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (row1 != null) {
                i = ViewIds2.formRow2;
                LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (row2 != null) {
                    i = ViewIds2.formRow3;
                    LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (row3 != null) {
                        i = ViewIds2.formRow4;
                        LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (row4 != null) {
                            i = ViewIds2.formRow5;
                            LinearLayout row5 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (row5 != null) {
                                i = ViewIds2.formRow6;
                                LinearLayout row6 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (row6 != null) {
                                    i = ViewIds2.formRow7;
                                    LinearLayout row7 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (row7 != null) {
                                        i = ViewIds2.formRow8;
                                        LinearLayout row8 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (row8 != null) {
                                            i = ViewIds2.formRow9;
                                            LinearLayout row9 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (row9 != null) {
                                                i = ViewIds2.formRow10;
                                                LinearLayout row10 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (row10 != null) {
                                                    i = ViewIds2.formRow11;
                                                    LinearLayout row11 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                    if (row11 != null) {
                                                        i = ViewIds2.formRow12;
                                                        LinearLayout row12 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (row12 != null) {
                                                            i = ViewIds2.formRow13;
                                                            LinearLayout row13 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (row13 != null) {
                                                                i = ViewIds2.formRow14;
                                                                LinearLayout row14 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                if (row14 != null) {
                                                                    i = ViewIds2.formRow15;
                                                                    LinearLayout row15 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (row15 != null) {
                                                                        // The root is cast to LinearLayout. Passing a view
                                                                        // of any other type fails here with a
                                                                        // ClassCastException, not with the missing-view
                                                                        // error.
                                                                        ScrollFormBinding scrollFormBinding = new ScrollFormBinding((LinearLayout) view, scrollView, row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11, row12, row13, row14, row15);
                                                                        MethodTrace.exit(10217);
                                                                        return scrollFormBinding;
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
                    }
                }
            }
        }
        // The message uses the resource name of i, which is the id of the first view not found.
        // getResourceName throws if that id has no resource entry.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(10217);
        throw nullPointerException;
    }

    public static ScrollFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(10173);
        // The third argument is false so that bind() always receives the inflated root itself.
        // When z is true, the root is attached to viewGroup by hand.
        View root = layoutInflater.inflate(LayoutIds.scrollForm, viewGroup, false);
        if (z) {
            viewGroup.addView(root);
        }
        ScrollFormBinding binding = bind(root);
        MethodTrace.exit(10173);
        return binding;
    }

    public LinearLayout getRootView() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(10220);
        LinearLayout rootView = getRootView();
        MethodTrace.exit(10220);
        return rootView;
    }
}
