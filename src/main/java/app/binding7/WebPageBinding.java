/*
 * Gives typed access to a web-page screen: a root ConstraintLayout with a content LinearLayout, a
 * TitleBar, a LollipopFixedWebView and a back ImageView beneath it. The inflate overloads inflate
 * the web_page layout unattached, optionally add it to a parent, and then call bind on the new
 * root. bind finds the four children in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. Otherwise it builds the binding with arguments in that same order.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import tracelog.MethodTrace;

public final class WebPageBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView backImage;

    public final LinearLayout contentLayout;

    public final TitleBar titleBar;

    /**
     * Typed as the library's web view class, so bind's cast requires the view under
     * web_page_web_view to be that class or a subclass.
     */
    public final LollipopFixedWebView webView;

    /**
     * The four child parameters all have different types, so an argument in the wrong position
     * fails to compile rather than binding the wrong view.
     */
    public WebPageBinding(ConstraintLayout rootView, LinearLayout contentLayout,
            TitleBar titleBar, LollipopFixedWebView webView,
            ImageView backImage) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.webView = webView;
        this.backImage = backImage;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(57467);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(57467);
        return constraintLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    public static WebPageBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(57442);
        WebPageBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(57442);
        return inflate;
    }

    public static WebPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
            boolean z) {
        MethodTrace.begin(57449);
        // With attachToRoot false, inflate returns the layout's own ConstraintLayout root, which
        // bind then casts. With true, it would return the parent.
        View inflate = layoutInflater.inflate(LayoutIds.web_page, viewGroup, false);
        // Attaching happens before bind, so a failing bind leaves the view in the parent. A true
        // flag with a null viewGroup throws at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        WebPageBinding bind = bind(inflate);
        MethodTrace.end(57449);
        return bind;
    }

    /**
     * The lookup order is content layout, title bar, web view, then back image, and the first null
     * stops the search.
     */
    public static WebPageBinding bind(View view) {
        MethodTrace.begin(57465);
        // id always holds the last looked-up view id so a missing view can be reported by name
        int id = ViewIds.web_page_content_layout;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = ViewIds.web_page_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                id = ViewIds.web_page_web_view;
                LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    id = ViewIds.web_page_back_image;
                    ImageView backImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (backImage != null) {
                        // The root is cast only after all four children are found; a root that is
                        // not a ConstraintLayout fails here with ClassCastException.
                        WebPageBinding webPageBinding = new WebPageBinding((ConstraintLayout) view, contentLayout,
                                titleBar, webView, backImage);
                        MethodTrace.end(57465);
                        return webPageBinding;
                    }
                }
            }
        }
        // For example, if only the back image is absent, id holds web_page_back_image when this
        // line runs, and getResourceName supplies its full name for the message.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(57465);
        throw exception;
    }
}
