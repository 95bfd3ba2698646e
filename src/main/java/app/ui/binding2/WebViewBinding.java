/*
 * Binds a screen whose ConstraintLayout root holds a LollipopFixedWebView and a TitleBar. inflate
 * calls inflateWithGroup with no parent. inflateWithGroup inflates the layout and passes it to
 * bind. bind finds web_view, then title_bar, and throws a NullPointerException naming the first
 * one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final LollipopFixedWebView webView;

    public final TitleBar titleBar;

    public WebViewBinding(ConstraintLayout rootLayout, LollipopFixedWebView webView, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.webView = webView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25742);
        View localview = getRootLayout();
        MethodTrace.exit(25742);
        return localview;
    }

    /**
     * Inflates without a parent; layout parameters then come only from the layout root.
     */
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater layoutinflater) {
        MethodTrace.enter(25721);
        // flag is false, so the null vg never reaches addView.
        WebViewBinding ret = inflateWithGroup(layoutinflater, null, false);
        MethodTrace.exit(25721);
        return ret;
    }

    @NonNull
    public static WebViewBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(25729);
        // attachToRoot is false, so vg only supplies layout parameters; with flag true below, vg
        // must be non-null.
        View v = layoutinflater.inflate(LayoutIds.webView, vg, false);
        if (flag) {
            vg.addView(v);
        }
        WebViewBinding ret = bind(v);
        MethodTrace.exit(25729);
        return ret;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View view) {
        MethodTrace.enter(25739);
        // i holds the current lookup's ID, so a failure message names that view.
        int i = ViewIds.web_view;
        LollipopFixedWebView lw = ViewBindings.findChildViewById(view, i);
        if (lw != null) {
            // This is the same ID that TitleBarLayoutBinding looks up for its TitleBar.
            i = ViewIds.title_bar;
            TitleBar tb = ViewBindings.findChildViewById(view, i);
            if (tb != null) {
                // Both lookups succeeded; the cast requires the layout root to be a
                // ConstraintLayout.
                WebViewBinding ret = new WebViewBinding((ConstraintLayout) view, lw, tb);
                MethodTrace.exit(25739);
                return ret;
            }
        }
        // Exit is traced before the throw so the enter stays matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(25739);
        throw t;
    }
}
