package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for common_recyclerview_layout, holding the list and the title bar.
 */
public final class RecyclerBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;
    public final ConstraintLayout rootLayout;

    public RecyclerBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView2, TitleBar titleBar2) {
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView2;
        this.titleBar = titleBar2;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18835);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18835);
        return rootLayout2;
    }

    public static RecyclerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18821);
        RecyclerBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18821);
        return inflate;
    }

    /**
     * Inflation is detached; z only controls the later addView, which requires a non-null
     * viewGroup.
     */
    public static RecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18825);
        View inflate = layoutInflater.inflate(LayoutIds.common_recyclerview_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        RecyclerBinding bind = bind(inflate);
        MethodTrace.exit(18825);
        return bind;
    }

    /**
     * Resolves recycler_view, then title_bar; i keeps the id of whichever lookup failed.
     */
    public static RecyclerBinding bind(View view) {
        MethodTrace.enter(18828);
        int i = ViewIds.recycler_view;
        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView2 != null) {
            i = ViewIds.title_bar;
            TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
            if (titleBar2 != null) {
                // Casts the root to ConstraintLayout; a different root type throws
                // ClassCastException.
                RecyclerBinding recyclerBinding = new RecyclerBinding((ConstraintLayout) view, recyclerView2, titleBar2);
                MethodTrace.exit(18828);
                return recyclerBinding;
            }
        }
        // Only reached on a null lookup and names the missing resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18828);
        throw nullPointerException;
    }
}
