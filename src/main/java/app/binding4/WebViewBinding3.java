package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a web page screen with a title text, title bar, subtitle and a LollipopFixedWebView, all
 * required.
 */
public final class WebViewBinding3 implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    public final TextView titleText;

    public final TitleBar titleBar;

    public final TextView subtitleText;

    public final LollipopFixedWebView webView;

    public WebViewBinding3(LinearLayout rootView, TextView titleText,
        TitleBar titleBar, TextView subtitleText,
        LollipopFixedWebView webView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.subtitleText = subtitleText;
        this.webView = webView;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(7889);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(7889);
        return layout;
    }

    public static WebViewBinding3 inflate(LayoutInflater inflater) {
        MethodTrace.enter(7520);
        WebViewBinding3 binding = inflate(inflater, null, false);
        MethodTrace.exit(7520);
        return binding;
    }

    /**
     * Adds the root to the parent only when attachToParent is true; otherwise the caller owns
     * placement.
     */
    public static WebViewBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7525);
        View root = inflater.inflate(LayoutIds.webViewPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        WebViewBinding3 binding = bind(root);
        MethodTrace.exit(7525);
        return binding;
    }

    /**
     * The four lookups run in field order and the first missing one aborts with its resource name.
     * The web view cast fails if the layout declares a plain WebView under that ID.
     */
    public static WebViewBinding3 bind(View view) {
        MethodTrace.enter(7566);
        int id = ViewIds2.webViewTitle;
        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds2.webViewTitleBar;
            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                id = ViewIds2.webViewSubtitle;
                TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = ViewIds2.webViewContent;
                    LollipopFixedWebView webView = (LollipopFixedWebView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (webView != null) {
                        WebViewBinding3 binding = new WebViewBinding3((LinearLayout) view, titleText, titleBar, subtitleText, webView);
                        MethodTrace.exit(7566);
                        return binding;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(7566);
        throw e;
    }
}
