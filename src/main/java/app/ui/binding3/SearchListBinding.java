/*
 * Binds a search-list screen whose constraint root holds a title bar, a search area, a header
 * text, an empty-state text and a recycler list. inflate creates the tree from the search-list
 * layout and passes it to bind. bind checks seven children in a fixed order and returns a binding
 * with every field set, or throws a NullPointerException naming the first missing one. getRoot
 * returns the root for the ViewBinding contract. Each static method and getRoot brackets its work
 * with MethodTrace enter and exit calls.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPSearchEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SearchListBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView headerText;

    public final TPSearchEditTextCombine searchEditText;

    public final ImageView clearImage;

    public final RelativeLayout searchLayout;

    public final TextView emptyText;

    public final RecyclerView listView;

    public final TitleBar titleBar;

    /**
     * Performs no null checks. A binding made with this constructor may hold null views, whereas
     * one returned by bind holds none.
     */
    public SearchListBinding(ConstraintLayout rootView, TextView headerText, TPSearchEditTextCombine searchEditText, ImageView clearImage, RelativeLayout searchLayout,
                             TextView emptyText, RecyclerView listView, TitleBar titleBar) {
        this.root = rootView;
        this.headerText = headerText;
        this.searchEditText = searchEditText;
        this.clearImage = clearImage;
        this.searchLayout = searchLayout;
        this.emptyText = emptyText;
        this.listView = listView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }


    public static SearchListBinding bind(View rootView) {
        MethodTrace.enter(12927);

        int id;

        // Lookup order decides which ID is reported. If both the header text and the list view are
        // absent, the message names only search_list_header_text, because the block breaks at the
        // first failure.
        missingId:
        {
            id = ViewIds.search_list_header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.search_list_search_edit_text;
            TPSearchEditTextCombine searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = ViewIds.search_list_clear_image;
            ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
            if (clearImage == null) {
                break missingId;
            }

            id = ViewIds.search_list_search_layout;
            RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = ViewIds.search_list_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.search_list_list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.search_list_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; the other seven views
            // were already proven non-null above.
            SearchListBinding searchListBinding = new SearchListBinding((ConstraintLayout) rootView, headerText, searchEditText, clearImage, searchLayout, emptyText, listView, titleBar);
            MethodTrace.exit(12927);
            return searchListBinding;
        }
        // getResourceName turns the numeric ID held in id into its resource name, so the message
        // reads as a layout identifier rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
        MethodTrace.exit(12927);
        throw nullPointerException;
    }


    public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12896);
        // Inflating against parent with attach set to false keeps the parent's layout parameters
        // on the root. addView then attaches it only when asked. A true attachToParent with a null
        // parent fails on that call.
        View root = inflater.inflate(LayoutIds.search_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so when a child is missing the exception is thrown with the
        // root already added to parent.
        SearchListBinding searchListBinding = bind(root);
        MethodTrace.exit(12896);
        return searchListBinding;
    }


    @Override
    public View getRoot() {
        MethodTrace.enter(12929);
        // Returns the same object as the root field, widened to View.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(12929);
        return layout;
    }
}
