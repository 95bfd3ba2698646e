package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import account2.LayoutRes;
import account2.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Has the same shape as the fixed web page binding, a title bar and a web view under a
 * LinearLayout root, but it is bound to a different layout and different ids.
 */
public final class WebPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TitleBar titleBar;

    public final LollipopFixedWebView webView;

    public WebPageBinding(final LinearLayout rootLayout, final TitleBar titleBar, final LollipopFixedWebView webView) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static WebPageBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15775);
        final WebPageBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15775);
        return inflateInto;
    }

    /**
     * Inflates unattached and adds the view to viewGroup only when b is true, which requires a
     * non-null parent in that case.
     */
    public static WebPageBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15781);
        final View inflate = layoutInflater.inflate(LayoutRes.webPage, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final WebPageBinding bind = bind(inflate);
        MethodTrace.end(15781);
        return bind;
    }

    /**
     * The title bar is checked before the web view. n tracks the current id so that the exception
     * names the view that is missing. The root has to be a LinearLayout.
     */
    public static WebPageBinding bind(final View textView) {
        MethodTrace.start(15793);
        int n = ViewIds.webPageTitleBar;
        final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
        if (titleBar != null) {
            n = ViewIds.webPageWebView;
            final LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(textView, n);
            if (webView != null) {
                final WebPageBinding webPageBinding = new WebPageBinding((LinearLayout) textView, titleBar, webView);
                MethodTrace.end(15793);
                return webPageBinding;
            }
        }
        // The trace is ended before the throw so that every start has a matching end on the
        // failure path too.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15793);
        throw exception;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15794);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15794);
        return rootLayout;
    }
}
