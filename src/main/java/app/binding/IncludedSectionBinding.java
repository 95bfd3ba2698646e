/*
 * Builds a binding from a root that contains two included sub-layouts and exposes each as its own
 * nested binding. bind finds the item view first and wraps it with TwoTextBinding.bind, then finds
 * the header view and wraps it with SingleTextBinding.bind. If either child view is missing it
 * throws a NullPointerException naming that id. There is no inflate method, so callers must supply
 * an already inflated view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;
import app.ui.binding.TwoTextBinding;

/**
 * View binding made of two included layouts.
 */
public final class IncludedSectionBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final SingleTextBinding headerBinding;

    @NonNull
    public final TwoTextBinding itemBinding;

    /**
     * The item binding comes before the header binding here, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public IncludedSectionBinding(@NonNull View rootView, @NonNull TwoTextBinding itemBinding,
                                  @NonNull SingleTextBinding headerBinding) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.itemBinding = itemBinding;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the view given to bind unchanged; unlike the other bindings the root is a plain
        // View, so no cast is needed.
        return rootView;
    }

    @NonNull
    public static IncludedSectionBinding bind(@NonNull View view) {
        MethodTrace.enter(4978);
        // Starts with the item id, so if the item view is absent the error message names
        // included_section_item and the header is never searched.
        int childId = IdRes.included_section_item;
        View itemView = ViewBindings.findChildViewById(view, childId);
        if (itemView != null) {
            TwoTextBinding twoTextView = TwoTextBinding.bind(itemView);
            childId = IdRes.included_section_header;
            View headerView = ViewBindings.findChildViewById(view, childId);
            if (headerView != null) {
                SingleTextBinding singleTextView = SingleTextBinding.bind(headerView);
                IncludedSectionBinding includedSectionBinding = new IncludedSectionBinding(view, twoTextView, singleTextView);
                MethodTrace.exit(4978);
                return includedSectionBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(childId)));
        MethodTrace.exit(4978);
        throw nullPointerException;
    }
}
