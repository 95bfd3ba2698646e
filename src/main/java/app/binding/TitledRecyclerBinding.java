/*
 * Exposes the titled_recycler layout's RecyclerView and TitleBar as typed fields on a LinearLayout
 * root. The one-argument inflate delegates to the three-argument form, which inflates
 * LayoutRes.titled_recycler, may add the result to a parent, and calls bind. bind finds the
 * recycler view and then the title bar, and throws a NullPointerException naming whichever id it
 * fails to find first. inflate, bind and getRoot each pair a MethodTrace enter with an exit.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/titled_recycler.
 */
public final class TitledRecyclerBinding implements ViewBinding {
    /** Root view of the binding, a {@link LinearLayout} instance. */
    @NonNull
    public final LinearLayout rootView;

    /** View field {@code recyclerView}. */
    @NonNull
    public final RecyclerView recyclerView;

    /** View field {@code titleBar}. */
    @NonNull
    public final TitleBar titleBar;

    /** Constructor called from {@link #bind}. */
    public TitledRecyclerBinding(@NonNull LinearLayout rootView,
                                 @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
        // Stores the three references as given, with no checks.
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same root as getRootLayout, surrounded by a trace pair with a matching
        // number.
        MethodTrace.enter(4904);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(4904);
        return linearLayout;
    }

    /** Inflates TitledRecyclerBinding from the specified layout resource. */
    @NonNull
    public static TitledRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(4890);
        // Uses a null parent and false, so the caller receives an unattached root.
        TitledRecyclerBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(4890);
        return inflate;
    }

    /**
     * Inflates TitledRecyclerBinding from the specified layout resource and optionally attaches to the root of {@code parent}.
     */
    @NonNull
    public static TitledRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4898);
        // With attachToRoot false the inflater returns the layout's own root for bind; attaching
        // to the parent is done separately by addView.
        View root = inflater.inflate(LayoutRes.titled_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitledRecyclerBinding titledRecyclerBinding = bind(root);
        MethodTrace.exit(4898);
        return titledRecyclerBinding;
    }

    /** Binds views defined in the specified {@code root}. */
    @NonNull
    public static TitledRecyclerBinding bind(@NonNull View root) {
        MethodTrace.enter(4903);
        // Holds the id being looked up; if the recycler view is found but the title bar is not, it
        // ends at titled_recycler_title_bar and that name appears in the error.
        int idLinear = IdRes.titled_recycler_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, idLinear);
        if (recyclerView != null) {
            idLinear = IdRes.titled_recycler_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, idLinear);
            if (titleBar != null) {
                // Built only when both lookups succeed; the cast requires the root to be a
                // LinearLayout.
                TitledRecyclerBinding titledRecyclerBinding = new TitledRecyclerBinding((LinearLayout) root, recyclerView, titleBar);
                MethodTrace.exit(4903);
                return titledRecyclerBinding;
            }
        }
        // Resources.getResourceName resolves the stored id to its resource name for the message,
        // and the trace exit precedes the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(idLinear)));
        MethodTrace.exit(4903);
        throw nullPointerException;
    }

}
