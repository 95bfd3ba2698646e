package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

/**
 * Binds a layout with a title and two lists; all three children are required.
 */
public final class DualListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView secondList;

    public DualListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
        @NonNull TextView title, @NonNull RecyclerView secondList) {
        this.root = rootView;
        this.list = list;
        this.title = title;
        this.secondList = secondList;
    }

    @NonNull
    public LinearLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(82850);
        LinearLayout layout = getRootView();
        MethodTrace.exit(82850);
        return layout;
    }

    @NonNull
    public static DualListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82837);
        // Inflates detached and adds to the parent only if attachToParent is true, in which case
        // parent must be non-null.
        View root = inflater.inflate(LayoutIds.dualList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DualListBinding binding = bind(root);
        MethodTrace.exit(82837);
        return binding;
    }

    @NonNull
    public static DualListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(82847);
        // id is updated before each lookup so that, on failure, it names the view that was not
        // found.
        int id;
        missingId: {
            id = ViewIds.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.secondList;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws a ClassCastException.
            DualListBinding binding = new DualListBinding((LinearLayout) rootView, list, title, secondList);
            MethodTrace.exit(82847);
            return binding;
        }
        // Reached only when a required lookup returned null; the trace exit is still recorded
        // before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(82847);
        throw exception;
    }
}
