/*
 * Wraps an already inflated LinearLayout that holds three RecyclerViews and two Space views,
 * exposing them as typed fields. There is no inflate factory here, so callers inflate the layout
 * elsewhere and pass its root to bind. bind looks up all five children in a fixed order and fails
 * on the first one that is absent, and getRoot exposes the LinearLayout root for the ViewBinding
 * interface.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 三个列表视图绑定。
 */
public final class RecyclerPairBinding implements ViewBinding {
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final RecyclerView thirdList;
    @NonNull
    public final Space firstSpace;
    @NonNull
    public final Space secondSpace;

    /**
     * The view passed to bind, cast to LinearLayout; bind fails with ClassCastException for any
     * other root type.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Only stores references, so code that builds the binding directly instead of through bind
     * must supply non-null views itself.
     */
    public RecyclerPairBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView firstList,
                               @NonNull RecyclerView secondList, @NonNull RecyclerView thirdList,
                               @NonNull Space firstSpace, @NonNull Space secondSpace) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(87149);
        LinearLayout root = getRootView();
        MethodTrace.exit(87149);
        return root;
    }

    @NonNull
    public static RecyclerPairBinding bind(@NonNull View rootView) {
        MethodTrace.enter(87148);
        // The five lookups are nested so each later one runs only when every earlier one
        // succeeded, and id is updated before each. If the first two lists exist but the third
        // does not, id ends as recyclerThirdList and neither Space is searched.
        int id = ViewIds.recyclerFirstList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ViewIds.recyclerSecondList;
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 != null) {
                id = ViewIds.recyclerThirdList;
                RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView3 != null) {
                    id = ViewIds.recyclerFirstSpace;
                    Space space = (Space) ViewBindings.findChildViewById(rootView, id);
                    if (space != null) {
                        id = ViewIds.recyclerSecondSpace;
                        Space space2 = (Space) ViewBindings.findChildViewById(rootView, id);
                        if (space2 != null) {
                            // Constructed only after all five lookups returned views.
                            RecyclerPairBinding recyclerPairBinding = new RecyclerPairBinding((LinearLayout) rootView,
                                    recyclerView, recyclerView2, recyclerView3, space, space2);
                            MethodTrace.exit(87148);
                            return recyclerPairBinding;
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id into its resource name for the message; the
        // exception type is NullPointerException even though nothing was dereferenced.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit is called before the throw so the trace stays balanced on failure.
        MethodTrace.exit(87148);
        throw nullPointerException;
    }
}
