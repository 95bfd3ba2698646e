package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account2.LayoutRes;
import account2.ViewIds;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Binds a page that has a RecyclerView and a title bar. Unlike the other pages, its root is a
 * ConstraintLayout.
 */
public final class RecyclerPageBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    public RecyclerPageBinding(final ConstraintLayout rootLayout, final RecyclerView recyclerView, final TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    public static RecyclerPageBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15662);
        final RecyclerPageBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15662);
        return inflateInto;
    }

    /**
     * Inflates unattached and attaches by hand only when b is true, so with b false the parent may
     * be null.
     */
    public static RecyclerPageBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15668);
        final View inflate = layoutInflater.inflate(LayoutRes.recyclerPage, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final RecyclerPageBinding bind = bind(inflate);
        MethodTrace.end(15668);
        return bind;
    }

    /**
     * The list is looked up before the title bar, and the first null is the one that gets
     * reported. The root is cast to ConstraintLayout, so a layout with a different root type fails
     * with ClassCastException.
     */
    public static RecyclerPageBinding bind(final View textView) {
        MethodTrace.start(15680);
        int n = ViewIds.recyclerPageList;
        final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(textView, n);
        if (recyclerView != null) {
            n = ViewIds.recyclerPageTitleBar;
            final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
            if (titleBar != null) {
                final RecyclerPageBinding recyclerPageBinding = new RecyclerPageBinding((ConstraintLayout) textView, recyclerView, titleBar);
                MethodTrace.end(15680);
                return recyclerPageBinding;
            }
        }
        // Only a failed lookup reaches this point. The trace is closed before the throw.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15680);
        throw exception;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15684);
        final ConstraintLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15684);
        return rootLayout;
    }
}
