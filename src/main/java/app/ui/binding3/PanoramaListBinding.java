/*
 * Holds the views of the panorama list layout, rooted in a LinearLayout, in final fields. Either
 * inflate builds the tree and passes its root to bind. bind finds the recycler view, title bar,
 * panorama view and scroll view by id in that order, and throws a NullPointerException naming the
 * first missing id. The one-argument inflate forwards with no parent and no attaching.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tpplayimplement.ui.preview.panorama.PanoramaMultiPointView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class PanoramaListBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;
    public final LinearLayout rootView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final PanoramaMultiPointView panoramaView;
    @NonNull
    public final TitleBar titleBar;

    public PanoramaListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar, @NonNull PanoramaMultiPointView panoramaView, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.panoramaView = panoramaView;
        this.scrollView = scrollView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(9018);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(9018);
        return rootLayout;
    }

    @NonNull
    public static PanoramaListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(8998);
        // A null parent and false attach mean the view gets no parent layout params and is never
        // added to a parent.
        PanoramaListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8998);
        return inflate;
    }

    @NonNull
    public static PanoramaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(9005);
        // attachToRoot stays false so the returned view is the layout root that bind expects;
        // attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.panoramaList, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        PanoramaListBinding bind = bind(root);
        MethodTrace.exit(9005);
        return bind;
    }

    @NonNull
    public static PanoramaListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(9017);
        int m_id = ViewIds.panoramaListRecyclerView;
        // Returns null when no descendant has the id; each later lookup runs only if this one
        // succeeded.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, m_id);
        if (recyclerView != null) {
            m_id = ViewIds.panoramaListTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, m_id);
            if (titleBar != null) {
                m_id = ViewIds.panoramaListPanoramaView;
                PanoramaMultiPointView panoramaView = (PanoramaMultiPointView) ViewBindings.findChildViewById(rootView, m_id);
                if (panoramaView != null) {
                    m_id = ViewIds.panoramaListScrollView;
                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, m_id);
                    if (scrollView != null) {
                        // The LinearLayout cast runs only after all four children are found.
                        PanoramaListBinding panoramaListBinding = new PanoramaListBinding((LinearLayout) rootView, recyclerView, titleBar, panoramaView, scrollView);
                        MethodTrace.exit(9017);
                        return panoramaListBinding;
                    }
                }
            }
        }
        // m_id holds the id of the first view that was not found
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(m_id)));
        MethodTrace.exit(9017);
        throw nullPointerException;
    }
}
