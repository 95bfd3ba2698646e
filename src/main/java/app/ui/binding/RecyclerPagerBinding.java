/*
 * Binds the recycler_pager layout, a ConstraintLayout holding a RecyclerView, a TitleBar and an
 * androidx ViewPager. Both inflate overloads end in bind. bind resolves three IDs in order and
 * either returns a binding or throws a NullPointerException naming the first ID it could not find.
 * Each method is wrapped in MethodTrace enter and exit calls with matching numbers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class RecyclerPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;
    public final TitleBar titleBar;
    public final ViewPager viewPager;

    public RecyclerPagerBinding(ConstraintLayout rootView,
                             RecyclerView recyclerView,
                             TitleBar titleBar,
                             ViewPager viewPager) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(66032);
        View root = getRootLayout();
        MethodTrace.exit(66032);
        return root;
    }

    public static RecyclerPagerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(66008);
        RecyclerPagerBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(66008);
        return binding;
    }

    public static RecyclerPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(66017);
        // Inflating detached returns the layout's own root for bind to cast, while a non-null
        // parent still supplies layout parameters. A null parent with attachToParent true makes
        // addView throw NullPointerException.
        View root = inflater.inflate(LayoutIds.recycler_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerPagerBinding binding = bind(root);
        MethodTrace.exit(66017);
        return binding;
    }

    public static RecyclerPagerBinding bind(View rootView) {
        MethodTrace.enter(66030);
        // If pager_title_bar is missing, id still holds pager_title_bar when the nested checks
        // fall through. The view_pager lookup is skipped, and the message names pager_title_bar.
        int id = ResourceIds.pager_recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ResourceIds.pager_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ResourceIds.view_pager;
                ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                    RecyclerPagerBinding binding = new RecyclerPagerBinding((ConstraintLayout) rootView, recyclerView, titleBar, viewPager);
                    MethodTrace.exit(66030);
                    return binding;
                }
            }
        }
        // The numeric ID is turned into its resource name for the message, and the trace exit
        // comes before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(66030);
        throw exception;
    }
}
