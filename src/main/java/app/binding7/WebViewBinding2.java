/*
 * Binds a web page screen with a ConstraintLayout root: a page title TextView, a
 * LollipopFixedWebView and a TitleBar. Both inflate overloads end in bind. The one-argument form
 * passes a null parent and no attachment. bind looks each view up and throws a
 * NullPointerException naming the first id it cannot find. getRoot returns the root through
 * getRootLayout, and each traced method pairs its MethodTrace enter and exit ids.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import tracelog.MethodTrace;

public final class WebViewBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView title;

    public final TitleBar titleBar;

    public final LollipopFixedWebView webView;

    public WebViewBinding2(ConstraintLayout rootView, TextView title, LollipopFixedWebView webView, TitleBar titleBar) {
        this.rootLayout = rootView;
        this.title = title;
        this.webView = webView;
        this.titleBar = titleBar;
    }

    /**
     * The lookup order is title, web view, then title bar. id always holds the id that was last
     * tried, so the error message names the view that failed.
     */
    public static WebViewBinding2 bind(View rootView) {
        MethodTrace.enter(56963);
        int id = ViewIds.pageTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.webView;
            LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
            if (lollipopFixedWebView != null) {
                id = ViewIds.titleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    // The root is cast to ConstraintLayout. A root of another type throws
                    // ClassCastException instead of the missing-view exception.
                    WebViewBinding2 webViewBinding2 = new WebViewBinding2((ConstraintLayout) rootView, textView, lollipopFixedWebView, titleBar);
                    MethodTrace.exit(56963);
                    return webViewBinding2;
                }
            }
        }
        // The trace exit is recorded before throwing, so the enter call from this method is always
        // closed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(56963);
        throw nullPointerException;
    }

    public static WebViewBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(56944);
        // With a null parent the inflated root gets no layout params from a container. Because
        // attachToParent is false, addView is never reached.
        WebViewBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(56944);
        return binding;
    }

    public static WebViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(56949);
        // The view is inflated unattached and then added manually, so the inflated view itself is
        // returned and passed to bind. parent must not be null when attachToParent is true.
        View view = inflater.inflate(LayoutIds.webViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        WebViewBinding2 binding = bind(view);
        MethodTrace.exit(56949);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(56965);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(56965);
        return rootLayout;
    }
}
