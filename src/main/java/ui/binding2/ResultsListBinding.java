/*
 * Wraps a layout holding a title and a RecyclerView under a ConstraintLayout root. inflate builds
 * the layout from ResourceIds2.resultsList and calls bind, which finds the title first and then
 * the list. If either is missing, bind throws a NullPointerException naming the first one it could
 * not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ResultsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores the three views as given; bind checks each one for null before passing it here.
     */
    public ResultsListBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull TextView titleView,
                              @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(83921);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(83921);
        return rootLayout;
    }

    @NonNull
    public static ResultsListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.begin(83916);
        // false keeps the inflated root as the return value, and parent only shapes its layout
        // parameters; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(ResourceIds2.resultsList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ResultsListBinding binding = bind(root);
        MethodTrace.end(83916);
        return binding;
    }

    @NonNull
    public static ResultsListBinding bind(@NonNull View root) {
        MethodTrace.begin(83919);
        // If the title is missing, the recycler is never looked up, so id still holds the title's
        // id for the error message.
        int id = ViewIds.resultsListTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, id);
        if (titleView != null) {
            id = ViewIds.resultsListRecycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (recyclerView != null) {
                // The root passed in must be a ConstraintLayout; otherwise this cast fails after
                // both children were found.
                ResultsListBinding binding = new ResultsListBinding((ConstraintLayout) root, titleView, recyclerView);
                MethodTrace.end(83919);
                return binding;
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(83919);
        throw exception;
    }
}
