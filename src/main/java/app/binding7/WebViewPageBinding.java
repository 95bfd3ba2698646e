/*
 * Binds the title bar and web view of a page whose root is a RelativeLayout. The inflate overloads
 * create the layout from LayoutIds.web_view_page and pass its root to bind. bind looks up the
 * title bar, then the web view, and throws naming the first id it cannot find. getRoot returns
 * that root through getRootLayout.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class WebViewPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final LollipopFixedWebView webView;

    /**
     * Parameters arrive in the order bind looks them up. There is no null check, so non-null
     * fields depend on construction through bind.
     */
    public WebViewPageBinding(@NonNull RelativeLayout rootView, @NonNull TitleBar titleBar,
                              @NonNull LollipopFixedWebView webView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(56194);
        RelativeLayout layout = getRootLayout();
        MethodTrace.exit(56194);
        return layout;
    }

    @NonNull
    public static WebViewPageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(56191);
        int id;
        missingId: {
            id = ViewIds.web_view_page_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.web_view_page_web_view;
            LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Both lookups succeeded. The cast requires the root to be a RelativeLayout and throws
            // ClassCastException otherwise.
            WebViewPageBinding binding = new WebViewPageBinding((RelativeLayout) rootView, titleBar, webView);
            MethodTrace.exit(56191);
            return binding;
        }
        // Converts the id of the failed lookup into a resource name for the message; the trace
        // exit precedes the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(56191);
        throw exception;
    }

    @NonNull
    public static WebViewPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(56158);
        WebViewPageBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(56158);
        return binding;
    }

    @NonNull
    public static WebViewPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(56168);
        // Inflating with attachToRoot false makes inflate return the page root itself, which bind
        // needs; the parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.web_view_page, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        WebViewPageBinding binding = bind(root);
        MethodTrace.exit(56168);
        return binding;
    }
}
