/*
 * Gives typed access to the titleRecycler layout: a TitleBar, two RecyclerViews and a
 * NestedScrollView under a ConstraintLayout root. inflate delegates to inflateAndAttach with no
 * parent. inflateAndAttach inflates LayoutIds.titleRecycler, can attach the root, and calls bind.
 * bind finds the four children by id and either builds the binding or throws NullPointerException
 * naming the first missing id.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/** TitleRecyclerBinding : TitleRecycler 页面的视图绑定。 */
public final class TitleRecyclerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TitleBar titleBar;
    /**
     * The constructor's recycleView parameter fills listView, and its primaryList parameter fills
     * secondaryList, so follow the assignments rather than the parameter names when editing.
     */
    public final RecyclerView listView;
    public final RecyclerView secondaryList;
    public final NestedScrollView scrollView;

    /**
     * Both RecyclerView parameters share a type, so swapping them in bind would compile and
     * quietly exchange the two lists.
     */
    public TitleRecyclerBinding(
            ConstraintLayout view,
            TitleBar headerBar,
            RecyclerView recycleView,
            RecyclerView primaryList,
            NestedScrollView scrollView) {
        this.rootView = view;
        this.titleBar = headerBar;
        this.listView = recycleView;
        this.secondaryList = primaryList;
        this.scrollView = scrollView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(57120);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(57120);
        return layout;
    }

    @NonNull
    public static TitleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(57093);
        TitleRecyclerBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(57093);
        return binding;
    }

    @NonNull
    public static TitleRecyclerBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(57101);
        // With attachToRoot false, inflate returns the layout's own root; any attaching happens in
        // the following step, which needs a non-null parent.
        View root = inflater.inflate(
                LayoutIds.titleRecycler,
                parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleRecyclerBinding binding = bind(root);
        MethodTrace.exit(57101);
        return binding;
    }

    @NonNull
    public static TitleRecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(57118);
        int id;
        // The lookups run in the order titleBar, listView, secondaryList, scrollView; if more than
        // one is absent, only the first in that order is named in the exception.
        missingId: {
            id = ViewIds.titleRecyclerTitleBar;
            TitleBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            id = ViewIds.titleRecyclerListView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = ViewIds.titleRecyclerSecondaryList;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = ViewIds.titleRecyclerScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all four children were found.
            TitleRecyclerBinding binding = new TitleRecyclerBinding((ConstraintLayout) rootView, headerBar,
                    recycleView, primaryList, scrollView);
            MethodTrace.exit(57118);
            return binding;
        }
        // getResourceName gives the full package:type/entry name of the failing id for the message
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        MethodTrace.exit(57118);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
