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
 * Holds the views of the fixed web page layout: a title bar and a web view under a linear root.
 * The binding has no state beyond these final references, so one instance stays valid only as long
 * as the inflated view tree it was built from.
 */
public final class FixedWebPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TitleBar titleBar;

    public final LollipopFixedWebView webView;

    public FixedWebPageBinding(final LinearLayout rootLayout, final TitleBar titleBar, final LollipopFixedWebView webView) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    /**
     * Looks up the title bar first and then the web view. The variable n always holds the id of
     * the lookup that is being tried, so when that lookup returns null, n names the missing view
     * in the exception. The root is cast to LinearLayout, so passing any other root type throws
     * ClassCastException.
     */
    public static FixedWebPageBinding bind(final View textView) {
        MethodTrace.start(15454);
        int n = ViewIds.fixedWebTitleBar;
        final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
        if (titleBar != null) {
            n = ViewIds.fixedWebView;
            final LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(textView, n);
            if (webView != null) {
                final FixedWebPageBinding fixedWebPageBinding = new FixedWebPageBinding((LinearLayout) textView, titleBar, webView);
                MethodTrace.end(15454);
                return fixedWebPageBinding;
            }
        }
        // This is reached only when a lookup returned null. The resource name of the last id tried
        // goes into the message, and the trace is closed before the throw so start and end stay
        // paired.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15454);
        throw exception;
    }

    public static FixedWebPageBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15437);
        final FixedWebPageBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15437);
        return inflateInto;
    }

    /**
     * The view is always inflated with attachToRoot false, so the parent only supplies layout
     * params. When b is true, the view is then added by hand, which requires a non-null viewGroup.
     */
    public static FixedWebPageBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15447);
        final View inflate = layoutInflater.inflate(LayoutRes.fixedWebPage, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final FixedWebPageBinding bind = bind(inflate);
        MethodTrace.end(15447);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15457);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15457);
        return rootLayout;
    }
}
