/*
 * Binds a layout made of three included row sub-layouts and a divider, wrapping each row in its
 * own RowItemBinding. bind requires all four children, inflate and inflateWithParent build the
 * tree from Layouts.threeRow first, and getRoot returns the LinearLayout root.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.Layouts;
import tracelog.MethodTrace;

public final class ThreeRowBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    /**
     * Each row field is a nested binding made by RowItemBinding.bind on the included view, so it
     * is non-null whenever bind built this object.
     */
    public final RowItemBinding firstRow;
    public final RowItemBinding secondRow;
    public final RowItemBinding thirdRow;
    public final View rowDivider;

    public ThreeRowBinding(LinearLayout rootLayout, RowItemBinding firstRow, RowItemBinding secondRow,
            RowItemBinding thirdRow, View rowDivider) {
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.rowDivider = rowDivider;
    }

    public static ThreeRowBinding bind(View view) {
        MethodTrace.enter(24308);
        // id tracks the required lookup in progress, so the thrown message names the first missing
        // one. For example, a missing thirdRow leaves id at LayoutIds.thirdRow, and the message
        // ends with its resource name. Each row is bound as soon as it is found, so an exception
        // from RowItemBinding.bind on the first row surfaces before the second row is looked up.
        int id = LayoutIds.firstRow;
        View firstRowView = ViewBindings.findChildViewById(view, id);
        if (firstRowView != null) {
            RowItemBinding firstRow = RowItemBinding.bind(firstRowView);
            id = LayoutIds.secondRow;
            View secondRowView = ViewBindings.findChildViewById(view, id);
            if (secondRowView != null) {
                RowItemBinding secondRow = RowItemBinding.bind(secondRowView);
                id = LayoutIds.thirdRow;
                View thirdRowView = ViewBindings.findChildViewById(view, id);
                if (thirdRowView != null) {
                    RowItemBinding thirdRow = RowItemBinding.bind(thirdRowView);
                    id = LayoutIds.rowDivider;
                    View rowDivider = ViewBindings.findChildViewById(view, id);
                    if (rowDivider != null) {
                        // The root must be a LinearLayout, or the cast fails with
                        // ClassCastException.
                        ThreeRowBinding threeRowBinding = new ThreeRowBinding((LinearLayout) view, firstRow, secondRow, thirdRow, rowDivider);
                        MethodTrace.exit(24308);
                        return threeRowBinding;
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(24308);
        throw nullPointerException;
    }

    public static ThreeRowBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(24286);
        // A null parent with false gives the root no parent-derived layout parameters and attaches
        // it nowhere.
        ThreeRowBinding inflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.exit(24286);
        return inflateWithParent;
    }

    /**
     * z true requires a non-null viewGroup, since addView is called on it; attaching happens
     * before binding.
     */
    public static ThreeRowBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(24290);
        View inflate = layoutInflater.inflate(Layouts.threeRow, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ThreeRowBinding bind = bind(inflate);
        MethodTrace.exit(24290);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24309);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(24309);
        return rootLayout;
    }
}
