/*
 * Binds the recycler_list layout, whose LinearLayout root holds one RecyclerView found by
 * recycler_list_view. inflate creates the layout detached, optionally adds it to parent, and
 * passes the root to bind. If the RecyclerView is absent, bind fails with a NullPointerException
 * that names the ID.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerListBinding8 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores the references without checks. Instances from bind always have both fields set.
     */
    public RecyclerListBinding8(@NonNull final LinearLayout rootView, @NonNull final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerListBinding8 bind(@NonNull final View rootView) {
        MethodTrace.enter(85729);
        final int viewId = ViewIds.recycler_list_view;
        final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (recyclerView != null) {
            // The root cast throws ClassCastException if bind is given a view that is not a
            // LinearLayout.
            final RecyclerListBinding8 result = new RecyclerListBinding8((LinearLayout) rootView, recyclerView);
            MethodTrace.exit(85729);
            return result;
        }
        // exit is called before the throw, so it pairs with enter on this path just as on the
        // success path.
        final String missingId = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(85729);
        throw exception;
    }

    @NonNull
    public static RecyclerListBinding8 inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(85727);
        final View view = inflater.inflate(LayoutIds.recycler_list, parent, false);
        // When attachToParent is true, parent must be non-null. Attaching happens before bind, so
        // the view stays attached if binding fails.
        if (attachToParent) {
            parent.addView(view);
        }
        final RecyclerListBinding8 result = bind(view);
        MethodTrace.exit(85727);
        return result;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Delegates to getRootView, so both accessors return the same LinearLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(85730);
        final LinearLayout result = getRootView();
        MethodTrace.exit(85730);
        return result;
    }
}
