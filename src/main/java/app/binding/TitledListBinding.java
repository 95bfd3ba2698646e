/*
 * Exposes the titled_list layout's divider, recycler view, empty text and TitleBar as typed fields
 * on a ConstraintLayout root. inflate builds the tree from LayoutRes.titled_list, may add it to a
 * parent, and passes the root to bind. bind resolves the four children in order and builds the
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first
 * missing id. Trace enter and exit calls bracket inflate, bind and getRoot.
 */
package app.binding;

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

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/titled_list.
 */
public final class TitledListBinding implements ViewBinding {
    /** Root view of the binding, a {@link ConstraintLayout} instance. */
    @NonNull
    public final ConstraintLayout rootView;

    /** View field {@code divider}. */
    @NonNull
    public final View divider;

    /** View field {@code recyclerView}. */
    @NonNull
    public final RecyclerView recyclerView;

    /** View field {@code emptyText}. */
    @NonNull
    public final TextView emptyText;

    /** View field {@code titleBar}. */
    @NonNull
    public final TitleBar titleBar;

    /** Constructor called from {@link #bind}. */
    public TitledListBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                             @NonNull RecyclerView recyclerView, @NonNull TextView emptyText,
                             @NonNull TitleBar titleBar) {
        // Stores the references without checks; their order matches the order in which bind finds
        // them.
        this.rootView = rootView;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Wraps getRootLayout in a trace pair and returns the root as a plain View.
        MethodTrace.enter(3694);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(3694);
        return constraintLayout;
    }

    /** Inflates TitledListBinding from the specified layout resource. */
    @NonNull
    public static TitledListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(3678);
        // Calls the three-argument form with no parent, so the returned root is detached.
        TitledListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(3678);
        return inflate;
    }

    /**
     * Inflates TitledListBinding from the specified layout resource and optionally attaches to the root of {@code parent}.
     */
    @NonNull
    public static TitledListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(3683);
        // Inflating with attachToRoot false hands back the new root rather than the parent;
        // addView below attaches it only when asked.
        View root = inflater.inflate(LayoutRes.titled_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitledListBinding titledListBinding = bind(root);
        MethodTrace.exit(3683);
        return titledListBinding;
    }

    /** Binds views defined in the specified {@code root}. */
    @NonNull
    public static TitledListBinding bind(@NonNull View root) {
        MethodTrace.enter(3692);
        // Reassigned before every lookup so that, on failure, it holds the missing view's id; if
        // the empty text is missing it ends at titled_list_empty_text.
        int idView = IdRes.titled_list_divider;
        // The divider is kept as a plain View, so no cast is applied to it.
        View divider = ViewBindings.findChildViewById(root, idView);
        if (divider != null) {
            idView= IdRes.titled_list_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, idView);
            if (recyclerView != null) {
                idView= IdRes.titled_list_empty_text;
                TextView emptyText = (TextView) ViewBindings.findChildViewById(root, idView);
                if (emptyText != null) {
                    idView= IdRes.titled_list_title_bar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, idView);
                    if (titleBar != null) {
                        // The cast requires the root to be a ConstraintLayout; any other root type
                        // throws ClassCastException.
                        TitledListBinding titledListBinding = new TitledListBinding((ConstraintLayout) root, divider, recyclerView, emptyText, titleBar);
                        MethodTrace.exit(3692);
                        return titledListBinding;
                    }
                }
            }
        }
        // Uses the id left by the failed branch for the message and records the trace exit before
        // throwing.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(idView)));
        MethodTrace.exit(3692);
        throw nullPointerException;
    }
}
