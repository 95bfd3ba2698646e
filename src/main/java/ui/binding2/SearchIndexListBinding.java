/*
 * Binds the search index list layout, rooted at a ConstraintLayout, to typed final fields. Two of
 * those fields are nested bindings for included layouts rather than views. inflate produces the
 * view and passes it to bind, which may also be called on its own. bind checks nine required
 * children in a fixed order, turning the included progress bar view and the footer view into their
 * own bindings as it goes. It throws naming the first missing id, or builds the instance and
 * returns the root through getRoot.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ConstraintProgressBinding;
import com.jaltatia.uifoundation.edittext.TPSearchEditTextCombine;
import com.jaltatia.uifoundation.view.indexbar.IndexBar;
import tracelog.MethodTrace;

/**
 * 搜索索引列表布局绑定。
 */
public final class SearchIndexListBinding implements ViewBinding {

    /**
     * The view passed to bind, cast only after every lookup succeeds; getRoot returns this object.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Found under the root by its own id, so it is a different view from rootLayout.
     */
    public final ConstraintLayout contentLayout;
    public final IndexBar indexBar;
    /**
     * A nested binding that bind builds from the included view before looking up contactList.
     */
    public final ConstraintProgressBinding includedBar;
    public final RecyclerView contactList;
    public final TextView emptyText;
    public final TPSearchEditTextCombine searchEdit;
    public final LinearLayout headerLayout;
    public final RecyclerView resultList;
    /**
     * A nested binding built last, from the footer view, after the other eight lookups have
     * passed.
     */
    public final TextItemBinding2 footerBinding;

    /**
     * Stores the references without checks; only bind guarantees that they are non-null.
     */
    public SearchIndexListBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, IndexBar indexBar, ConstraintProgressBinding includedBar,
                                  RecyclerView contactList, TextView emptyText, TPSearchEditTextCombine searchEdit, LinearLayout headerLayout,
                                  RecyclerView resultList, TextItemBinding2 footerBinding) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.indexBar = indexBar;
        this.includedBar = includedBar;
        this.contactList = contactList;
        this.emptyText = emptyText;
        this.searchEdit = searchEdit;
        this.headerLayout = headerLayout;
        this.resultList = resultList;
        this.footerBinding = footerBinding;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // The same number is passed to enter and exit, so the trace pair brackets this getter.
        MethodTrace.enter(84752);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(84752);
        return rootLayout;
    }

    public static SearchIndexListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84742);
        // attachToRoot is always false. The parent is passed only so layout params can be created,
        // and attaching happens below if requested.
        View view = inflater.inflate(LayoutIds.searchIndexList, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this throw NullPointerException before
            // any lookup.
            parent.addView(view);
        }

        SearchIndexListBinding binding = bind(view);
        MethodTrace.exit(84742);
        return binding;
    }

    public static SearchIndexListBinding bind(View rootView) {
        MethodTrace.enter(84750);
        // id is reassigned before each lookup, so on failure it holds the first absent id in this
        // order. A root that is not a ViewGroup fails here, at contentLayout.
        int id = ViewIds.searchIndexContentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ViewIds.searchIndexBar;
            IndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
            if (indexBar != null) {
                id = ViewIds.searchIndexIncludedBar;
                View includedView = ViewBindings.findChildViewById(rootView, id);
                if (includedView != null) {
                    // The included view is bound immediately, and the binding, not includedView,
                    // goes to the constructor.
                    ConstraintProgressBinding includedBar = ConstraintProgressBinding.bind(includedView);
                    id = ViewIds.searchIndexContactList;
                    RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
                    if (contactList != null) {
                        id = ViewIds.searchIndexEmptyText;
                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                        if (emptyText != null) {
                            id = ViewIds.searchIndexSearchEdit;
                            TPSearchEditTextCombine searchEdit = ViewBindings.findChildViewById(rootView, id);
                            if (searchEdit != null) {
                                id = ViewIds.searchIndexHeaderLayout;
                                LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                if (headerLayout != null) {
                                    id = ViewIds.searchIndexResultList;
                                    RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
                                    if (resultList != null) {
                                        id = ViewIds.searchIndexFooter;
                                        View footerView = ViewBindings.findChildViewById(rootView, id);
                                        if (footerView != null) {
                                            // The footer binding is the final step before
                                            // construction; nothing after it can fail except the
                                            // root cast.
                                            TextItemBinding2 footerBinding = TextItemBinding2.bind(footerView);
                                            // A root that is not a ConstraintLayout throws
                                            // ClassCastException here, and only once all nine
                                            // children exist.
                                            SearchIndexListBinding binding = new SearchIndexListBinding((ConstraintLayout) rootView,
                                                    contentLayout, indexBar, includedBar, contactList, emptyText, searchEdit, headerLayout,
                                                    resultList, footerBinding);
                                            MethodTrace.exit(84750);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only the first failure is reported. If contactList and emptyText are both absent, the
        // chain stops at contactList and its name alone appears; emptyText shows up only on a
        // later call, once contactList exists.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84750);
        // The trace exit is recorded before the throw, matching the enter at the top of bind.
        throw exception;
    }
}
