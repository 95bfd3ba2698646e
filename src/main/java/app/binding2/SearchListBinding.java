package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AutoCompleteView;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for the list_with_search layout; every field is non-null because bind throws
 * when any child is missing.
 */
public final class SearchListBinding implements ViewBinding {
    public final AutoCompleteView autoCompleteView;
    public final Button actionButton;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TitleBar titleBar;
    public final LinearLayout rootLayout;

    public SearchListBinding(LinearLayout linearLayout, AutoCompleteView autoCompleteView2, RecyclerView recyclerView2, Button button, TextView textView, TitleBar titleBar2) {
        this.rootLayout = linearLayout;
        this.autoCompleteView = autoCompleteView2;
        this.recyclerView = recyclerView2;
        this.actionButton = button;
        this.titleText = textView;
        this.titleBar = titleBar2;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18680);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18680);
        return rootLayout2;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is not attached.
     */
    public static SearchListBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18648);
        SearchListBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18648);
        return inflate;
    }

    /**
     * The layout is always inflated detached and only added by addView when z is true; a true z
     * with a null viewGroup throws NullPointerException.
     */
    public static SearchListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18655);
        View inflate = layoutInflater.inflate(LayoutIds.list_with_search, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        SearchListBinding bind = bind(inflate);
        MethodTrace.exit(18655);
        return bind;
    }

    /**
     * Looks up each required child in order and stops at the first one missing; i tracks that id
     * so the error names it.
     */
    public static SearchListBinding bind(View view) {
        MethodTrace.enter(18677);
        int i = ViewIds.auto_complete_view;
        AutoCompleteView autoCompleteView2 = (AutoCompleteView) ViewBindings.findChildViewById(view, i);
        if (autoCompleteView2 != null) {
            i = ViewIds.rv_list;
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView2 != null) {
                i = ViewIds.tv_no_search;
                Button button = (Button) ViewBindings.findChildViewById(view, i);
                if (button != null) {
                    i = ViewIds.vc_input_error;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ViewIds.title_bar;
                        TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
                        if (titleBar2 != null) {
                            // The cast assumes the root of the bound view is a LinearLayout; any
                            // other root throws ClassCastException.
                            SearchListBinding searchListBinding = new SearchListBinding((LinearLayout) view, autoCompleteView2, recyclerView2, button, textView, titleBar2);
                            MethodTrace.exit(18677);
                            return searchListBinding;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName throws
        // Resources.NotFoundException if i has no resource entry.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18677);
        throw nullPointerException;
    }
}
