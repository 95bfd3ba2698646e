/*
 * Binds a layout whose constraint root holds a single web view under ViewIds.web_view_content.
 * With one child, bind does without a labeled block. It looks the web view up, throws a
 * NullPointerException naming the ID when it is absent, and otherwise wraps the root and the web
 * view. Both inflate overloads end in bind, and getRoot returns the root.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final LollipopFixedWebView webView;

    public WebViewBinding(ConstraintLayout rootView, LollipopFixedWebView webView) {
        this.root = rootView;
        this.webView = webView;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }


    public static WebViewBinding bind(View rootView) {
        MethodTrace.enter(8666);
        LollipopFixedWebView webView;

        // id stays in a local variable so the failure branch can turn it into a resource name.
        int id = ViewIds.web_view_content;
        webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            // The exit trace runs before the throw, keeping it paired with the enter call on the
            // error path too.
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
            MethodTrace.exit(8666);
            throw nullPointerException;
        }

        // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
        // a ClassCastException.
        WebViewBinding webViewBinding = new WebViewBinding((ConstraintLayout) rootView, webView);
        MethodTrace.exit(8666);
        return webViewBinding;
    }


    public static WebViewBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(8654);
        // Passes null and false, so the root is returned detached, with no parent from which to
        // build its layout parameters.
        WebViewBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(8654);
        return binding;
    }


    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8659);
        // Inflating against parent with attach set to false keeps the parent's layout parameters.
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(LayoutIds.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WebViewBinding webViewBinding = bind(root);
        MethodTrace.exit(8659);
        return webViewBinding;
    }


    @Override
    public View getRoot() {
        MethodTrace.enter(8668);
        ConstraintLayout frameLayout = getRootLayout();
        MethodTrace.exit(8668);
        return frameLayout;
    }
}
