/*
 * Binds a FrameLayout root to the single RecyclerView inside it. inflate builds the layout,
 * optionally adds it to a parent, and hands it to bind. bind throws with the resource name when
 * the RecyclerView is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class FrameRecyclerBinding implements ViewBinding {
    public final FrameLayout rootLayout;

    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(FrameLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13627);
        FrameLayout rootLayout = getRootLayout();
        MethodTrace.exit(13627);
        return rootLayout;
    }

    public static FrameRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13616);
        // attachToRoot is false, so attaching happens only through addView below. The parent just
        // supplies layout params, and passing attachToParent true with a null parent fails.
        View inflate = inflater.inflate(LayoutIds.frameRecycler, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        FrameRecyclerBinding bind = bind(inflate);
        MethodTrace.exit(13616);
        return bind;
    }

    public static FrameRecyclerBinding bind(View view) {
        MethodTrace.enter(13625);
        int id = ViewIds2.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        // With only one required child, the check becomes a single early throw, and the trace is
        // exited before throwing.
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(13625);
            throw nullPointerException;
        }
        // The root must be a FrameLayout for this cast to succeed.
        FrameRecyclerBinding frameRecyclerBinding = new FrameRecyclerBinding((FrameLayout) view, recyclerView);
        MethodTrace.exit(13625);
        return frameRecyclerBinding;
    }
}
