package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import account2.LayoutRes;
import account2.ViewIds;
import androidx.core.widget.NestedScrollView;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.AutoCompleteView;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Binds the search page. rootLayout and containerLayout always refer to the same LinearLayout,
 * because bind passes the root in both positions.
 */
public final class SearchPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final LinearLayout contentLayout;

    public final TPCommonEditTextCombine editField;

    public final TextView emptyText;

    public final TitleBar titleBar;

    public final TextView footerText;

    public final LinearLayout containerLayout;

    public final ListView listView;

    public final NestedScrollView scrollView;

    public final AutoCompleteView searchView;

    public final TextView hintText;

    public final TextView titleText;

    /**
     * The parameters follow the lookup order used in bind. Two LinearLayout parameters and five
     * TextView parameters sit next to each other, so passing them in the wrong order still
     * compiles.
     */
    public SearchPageBinding(final LinearLayout rootLayout, final TextView titleText, final AutoCompleteView searchView, final LinearLayout contentLayout, final LinearLayout containerLayout, final ListView listView, final TextView hintText, final TPCommonEditTextCombine editField, final TextView footerText, final NestedScrollView scrollView, final TextView emptyText, final TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.searchView = searchView;
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.listView = listView;
        this.hintText = hintText;
        this.editField = editField;
        this.footerText = footerText;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static SearchPageBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15707);
        final SearchPageBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15707);
        return inflateInto;
    }

    /**
     * The view is never attached during inflation. When b is true, viewGroup must be non-null for
     * the explicit add to work.
     */
    public static SearchPageBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15717);
        final View inflate = layoutInflater.inflate(LayoutRes.searchPage, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final SearchPageBinding bind = bind(inflate);
        MethodTrace.end(15717);
        return bind;
    }

    /**
     * Nine lookups by id, plus the root itself used as a container. The cast of the root to
     * LinearLayout happens in the middle of the chain, so a wrong root type surfaces only after
     * the first three lookups have succeeded.
     */
    public static SearchPageBinding bind(final View textView) {
        MethodTrace.start(15763);
        int n = ViewIds.searchTitleText;
        final TextView textView2 = (TextView) ViewBindings.findChildViewById(textView, n);
        if (textView2 != null) {
            n = ViewIds.searchAutoComplete;
            final AutoCompleteView searchView = (AutoCompleteView) ViewBindings.findChildViewById(textView, n);
            if (searchView != null) {
                n = ViewIds.searchContentLayout;
                final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                if (linearLayout != null) {
                    // the root view also serves as the container layout
                    final LinearLayout linearLayout2 = (LinearLayout) textView;
                    // The container is not looked up by id, so n still holds the content layout id
                    // here until it is reassigned for the list view.
                    n = ViewIds.searchListView;
                    final ListView listView = (ListView) ViewBindings.findChildViewById(textView, n);
                    if (listView != null) {
                        n = ViewIds.searchHintText;
                        final TextView textView3 = (TextView) ViewBindings.findChildViewById(textView, n);
                        if (textView3 != null) {
                            n = ViewIds.searchEditField;
                            final TPCommonEditTextCombine tpCommonEditTextCombine = (TPCommonEditTextCombine) ViewBindings.findChildViewById(textView, n);
                            if (tpCommonEditTextCombine != null) {
                                n = ViewIds.searchFooterText;
                                final TextView textView4 = (TextView) ViewBindings.findChildViewById(textView, n);
                                if (textView4 != null) {
                                    n = ViewIds.searchScrollView;
                                    final NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(textView, n);
                                    if (nestedScrollView != null) {
                                        n = ViewIds.searchEmptyText;
                                        final TextView textView5 = (TextView) ViewBindings.findChildViewById(textView, n);
                                        if (textView5 != null) {
                                            n = ViewIds.searchTitleBar;
                                            final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
                                            if (titleBar != null) {
                                                // linearLayout2 is passed twice, as the root and as
                                                // the container. Changing one of these arguments
                                                // without the other breaks the identity between the
                                                // two fields.
                                                final SearchPageBinding searchPageBinding = new SearchPageBinding(linearLayout2, textView2, searchView, linearLayout, linearLayout2, listView, textView3, tpCommonEditTextCombine, textView4, nestedScrollView, textView5, titleBar);
                                                MethodTrace.end(15763);
                                                return searchPageBinding;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message reports the id of the first required view that was not found.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15763);
        throw exception;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15767);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15767);
        return rootLayout;
    }
}
