/*
 * Binds the search result layout, exposing its root, a text view, a LinearLayoutCompat, the result
 * list and a title bar. The inflate overloads create the view tree and both funnel into bind. bind
 * resolves the four children by id in order and throws a NullPointerException naming the first one
 * not found. Every method records MethodTrace entry and exit under a shared number, exiting before
 * both return and throw.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

public final class SearchResultBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView textView;

    public final LinearLayoutCompat linearLayout;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    public SearchResultBinding(ConstraintLayout root, TextView textView, LinearLayoutCompat linearLayout, RecyclerView recyclerView, TitleBar titleBar) {
        this.root = root;
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * The chain of null checks means a binding is built only when all four views exist. id is
     * reassigned just before each lookup, so it always names the view that failed.
     */
    public static SearchResultBinding bind(View view) {
        MethodTrace.enter(57006);
        int id = ViewIds.searchResultText;
        TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.searchResultLayout;
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat)ViewBindings.findChildViewById(view, id);
            if (linearLayoutCompat != null) {
                id = ViewIds.searchResultList;
                RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = ViewIds.searchResultTitleBar;
                    TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                    if (titleBar != null) {
                        SearchResultBinding searchResultBinding = new SearchResultBinding((ConstraintLayout)view, textView, linearLayoutCompat, recyclerView, titleBar);
                        MethodTrace.exit(57006);
                        return searchResultBinding;
                    }
                }
            }
        }
        // Reached only on a failed lookup. For instance, an absent list puts the searchResultList
        // resource name in the message.
        String s = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(57006);
        throw nullPointerException;
    }

    /**
     * With a null parent, the root gets no layout parameters from a container.
     */
    public static SearchResultBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(56986);
        SearchResultBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(56986);
        return inflate;
    }

    public static SearchResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(56990);
        // Inflates with false and adds the view itself when attachToParent is set. This way the
        // parent still shapes the root's layout parameters, but it is not required when not
        // attaching.
        View view = inflater.inflate(LayoutIds.searchResult, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        SearchResultBinding bind = bind(view);
        MethodTrace.exit(56990);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57007);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(57007);
        return layout;
    }
}
