/*
 * Wraps an inflated recycler-page layout, holding typed references to its title text, empty-state
 * container, recycler list, swipe-refresh layout and title bar next to the root ConstraintLayout.
 * The static factories inflate the layout resource and pass the resulting view to bind. bind looks
 * up each required child by ID and fails with a NullPointerException naming the first one absent.
 * Each public method except getRootLayout brackets its work with a MethodTrace enter and exit pair
 * sharing one marker.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class RecyclerPageBinding implements ViewBinding {
    /**
     * This is the view handed to bind, which casts it, so a layout whose top view is not a
     * ConstraintLayout fails there with a ClassCastException.
     */
    public final ConstraintLayout root;

    public final LinearLayout emptyContainer;

    public final RecyclerView recyclerList;

    public final SwipeRefreshLayout refreshLayout;

    public final TitleBar titleBar;

    public final TextView titleText;

    public RecyclerPageBinding(ConstraintLayout root, TextView titleText,
            LinearLayout emptyContainer, RecyclerView recyclerList, SwipeRefreshLayout refreshLayout,
            TitleBar titleBar) {
        this.root = root;
        this.emptyContainer = emptyContainer;
        this.recyclerList = recyclerList;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.titleText = titleText;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57205);
        ConstraintLayout out = getRootLayout();
        MethodTrace.exit(57205);
        return out;
    }

    public static RecyclerPageBinding bind(View view) {
        MethodTrace.enter(57200);
        int id;
        // Each lookup stores its ID in id before searching, so on breaking out id still holds the
        // ID that was missing. For example, if the title text is found but the empty container is
        // not, the message below names ViewIds.recyclerPageEmptyContainer and the later three
        // lookups never run.
        missingId: {
            id = ViewIds.recyclerPageTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.recyclerPageEmptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(view, id);
            if (emptyContainer == null) {
                break missingId;
            }
            id = ViewIds.recyclerPageList;
            RecyclerView recyclerList = ViewBindings.findChildViewById(view, id);
            if (recyclerList == null) {
                break missingId;
            }
            id = ViewIds.recyclerPageRefreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = ViewIds.recyclerPageTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }
            RecyclerPageBinding out = new RecyclerPageBinding((ConstraintLayout) view, titleText, emptyContainer, recyclerList, refreshLayout, titleBar);
            MethodTrace.exit(57200);
            return out;
        }
        String name = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(name));
        // Exit is traced before the throw so the enter at the top of the method stays paired on
        // the failing path as well.
        MethodTrace.exit(57200);
        throw e;
    }

    public static RecyclerPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(57173);
        // Passes no parent, so the inflated root gets no layout parameters from a container and is
        // left unattached.
        RecyclerPageBinding out = inflateInto(inflater, null, false);
        MethodTrace.exit(57173);
        return out;
    }

    public static RecyclerPageBinding inflateInto(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(57177);
        // Inflating with attachToRoot false means a given parent only supplies layout parameters,
        // and attaching is done explicitly below; a true attachToParent with a null parent fails
        // at addView.
        View root = inflater.inflate(LayoutIds.recyclerPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerPageBinding out = bind(root);
        MethodTrace.exit(57177);
        return out;
    }
}
