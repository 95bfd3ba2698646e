/*
 * Binds the list-page layout, a ConstraintLayout root with seven required children, among them a
 * RecyclerView, a SwipeRefreshLayout and a TitleBar. Both inflate overloads end in bind. bind
 * resolves the children by id in a fixed order and throws a NullPointerException naming the first
 * one missing, so every public field is set once bind returns.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Parameters follow bind's lookup order. titleText, subtitleText and emptyText are three
     * adjacent TextViews, so swapping them compiles but mislabels the fields.
     */
    public ListPageBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView emptyText,
            @NonNull TitleBar titleBar) {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
    }

    /**
     * Hands back the ConstraintLayout root as a plain View. getRootLayout returns the same
     * instance with its concrete type.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(25956);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(25956);
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25919);
        // Delegates with a null parent and no attach, leaving the caller to place the returned
        // root.
        ListPageBinding listPageBinding = inflate(inflater, null, false);
        MethodTrace.exit(25919);
        return listPageBinding;
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(25923);
        // The parent is used only for layout parameters here. Attaching is the job of the branch
        // that follows.
        View root = inflater.inflate(LayoutIds.listPage, parent, false);
        // A true attachToRoot with a null parent would reach addView on null, so callers pass a
        // parent whenever they ask to attach.
        if (attachToRoot) {
            parent.addView(root);
        }
        ListPageBinding listPageBinding = bind(root);
        MethodTrace.exit(25923);
        return listPageBinding;
    }

    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(25954);
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Children are checked in constructor order, from container through titleBar. The
            // first absent id is the one named in the error.
            id = IdRes.listContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = IdRes.listRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.listRefreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.listTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.listSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdRes.listEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // FragmentContainerBinding looks up the same IdRes.titleBar. The lookup is confined to
            // rootView's children, so the shared id only ever matches the title bar inside this
            // layout.
            id = IdRes.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all seven lookups pass. A different
            // root type throws ClassCastException here.
            ListPageBinding listPageBinding = new ListPageBinding((ConstraintLayout) rootView,
                    container, recyclerView, refreshLayout,
                    titleText, subtitleText, emptyText, titleBar);
            MethodTrace.exit(25954);
            return listPageBinding;
        }
        // The saved id is converted to its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Trace exit comes before the throw to match the enter at the top of bind.
        MethodTrace.exit(25954);
        throw e;
    }
}
