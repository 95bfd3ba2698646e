/*
 * Binds the web_view layout: a ConstraintLayout root holding one required web view. Either inflate
 * overload creates the tree and passes its root to bind. Bind finds the web view by id and wraps
 * it with the root, or throws a NullPointerException naming that id. getRoot, inflate and bind
 * each wrap their work in a MethodTrace enter and exit pair.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

public final class WebViewBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LollipopFixedWebView webView;

    public WebViewBinding2(@NonNull ConstraintLayout rootLayout, @NonNull LollipopFixedWebView webView) {
        this.rootLayout = rootLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(7365);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(7365);
        return constraintLayout;
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(7349);
        // Builds the tree with no parent and without attaching; the caller must add getRoot() to a
        // hierarchy.
        WebViewBinding2 inflate = inflate(inflater, null, false);
        MethodTrace.exit(7349);
        return inflate;
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7352);
        // The inflater never attaches, so bind gets the layout root. A parent, if given, only
        // supplies layout params, and attachToParent true requires it to be non-null.
        View root = inflater.inflate(LayoutIds.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WebViewBinding2 bind = bind(root);
        MethodTrace.exit(7352);
        return bind;
    }

    @NonNull
    public static WebViewBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(7363);
        int id = ViewIds2.web_view_web_view;
        // The found view is cast to the custom web view type, so an element of another class with
        // this id throws ClassCastException.
        LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
        if (webView != null) {
            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            WebViewBinding2 webViewBinding2 = new WebViewBinding2((ConstraintLayout) rootView, webView);
            MethodTrace.exit(7363);
            return webViewBinding2;
        }
        // With one lookup, id here is always web_view_web_view, whose resource name ends the
        // message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(7363);
        throw nullPointerException;
    }
}
