/*
 * Binds a layout whose FrameLayout root holds an ImageView and a TPDiscoverWebView, and exposes
 * all three as final fields. Both inflate overloads end in bind, which looks up the image first
 * and the web view second. If either is missing, bind throws a NullPointerException naming the
 * first id not found. getRoot, the inflate overloads and bind pair a MethodTrace enter and exit
 * call using the same number.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

public final class WebViewBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView imageView;

    public final TPDiscoverWebView webView;

    public WebViewBinding(FrameLayout rootView, ImageView imageView, TPDiscoverWebView webView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.webView = webView;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37614);
        FrameLayout layout = getRootView();
        MethodTrace.exit(37614);
        return layout;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(37585);
        // With no parent, the root is neither attached nor given container layout parameters; the
        // caller places it.
        WebViewBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(37585);
        return binding;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37597);
        // Attachment is always off during inflation and done by hand below. A true flag therefore
        // needs a non-null parent, or the addView call fails.
        View root = inflater.inflate(LayoutIds.webViewFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root may already be attached, and this method's exit trace call is
        // skipped.
        WebViewBinding binding = WebViewBinding.bind(root);
        MethodTrace.exit(37597);
        return binding;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37612);
        // A missing view breaks out to the error below with its id.
        int id;
        // The id of the lookup that fails stays in id. For example, with the web view absent, the
        // message names ViewIds.webViewWebView's resource, even though the image was found.
        missingId: {
            id = ViewIds.webViewImageView;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            break missingId;
        }

        id = ViewIds.webViewWebView;
        TPDiscoverWebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            break missingId;
        }

        // The root must be a FrameLayout, or this cast throws ClassCastException after both
        // lookups have passed.
        WebViewBinding binding =  new WebViewBinding((FrameLayout) rootView, imageView, webView);
        MethodTrace.exit(37612);
        return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before throwing, so it pairs with the enter call at the top of bind.
        MethodTrace.exit(37612);
        throw e;
    }
}
