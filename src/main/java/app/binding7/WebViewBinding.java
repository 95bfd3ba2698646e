/*
 * Wraps the web screen layout, giving typed, final references to its root ConstraintLayout, a
 * LinearLayout container, an ImageView, a TitleBar and a LollipopFixedWebView. Both inflate
 * overloads build the view tree from LayoutIds.webViewScreen and pass it to bind. bind looks up
 * the four children by id in order and either builds the binding or throws NullPointerException
 * naming the first missing id. Each method wraps its work in MethodTrace begin and end calls with
 * the same number.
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
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

public final class WebViewBinding implements ViewBinding {
    public final LinearLayout container;
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final TitleBar titleBar;
    /**
     * The web view field is final, so replacing the web view means building a new binding.
     */
    public final LollipopFixedWebView webView;

    /**
     * Parameters follow the lookup order in bind, after the root, and each is stored unchecked.
     */
    public WebViewBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, ImageView imageView, TitleBar titleBar, LollipopFixedWebView lollipopFixedWebView) {
        this.rootLayout = constraintLayout;
        this.container = linearLayout;
        this.imageView = imageView;
        this.titleBar = titleBar;
        this.webView = lollipopFixedWebView;
    }

    public static WebViewBinding bind(View view) {
        MethodTrace.begin(55943);
        // id is set again before each lookup so that a failure reports the child that was absent.
        int id = ViewIds.webContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = ViewIds.webImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ViewIds.webTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                    id = ViewIds.webContent;
                    // The cast requires the view with this id to be a LollipopFixedWebView; any
                    // other class throws ClassCastException here.
                    LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) ViewBindings.findChildViewById(view, id);
                    if (lollipopFixedWebView != null) {
                        // Built only after all four lookups succeed; the root must be a
                        // ConstraintLayout or this cast throws.
                        WebViewBinding webViewBinding = new WebViewBinding((ConstraintLayout) view, linearLayout, imageView, titleBar, lollipopFixedWebView);
                        MethodTrace.end(55943);
                        return webViewBinding;
                    }
                }
            }
        }
        // Worked trace: if the container and image are found but the title bar is not, id equals
        // ViewIds.webTitleBar and the web view is never looked up.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(55943);
        throw nullPointerException;
    }

    public static WebViewBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(55919);
        // Delegates with a null parent and false, so the view is neither attached nor given parent
        // layout params.
        WebViewBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.end(55919);
        return inflate;
    }

    public static WebViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.begin(55926);
        // attachToRoot stays false, so a non-null parent only supplies layout params and the
        // addView below attaches the view. With attachToParent true and a null parent, addView
        // throws NullPointerException, and the view is already attached before bind runs.
        View inflate = layoutInflater.inflate(LayoutIds.webViewScreen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        WebViewBinding bind = bind(inflate);
        MethodTrace.end(55926);
        return bind;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(55948);
        // Returns the stored ConstraintLayout root, the same object getRootLayout returns.
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(55948);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
