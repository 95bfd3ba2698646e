/*
 * Gives the expired-service page typed access to its root, title bar, switch-service text and web
 * view. inflate creates the layout and passes its root to bind. bind fetches the three child views
 * in order and returns a binding only if all are found. The labelled block lets each failed lookup
 * jump to one shared error path that names the missing view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import app.res.ViewIds;

/**
 * Binds the expired AI analysis service page (ExpiredAiAnalysisServiceActivity): its title bar, the
 * switch-service title that the page shows while the device has services (its click is the page's
 * switchService), and the service web view.
 */
public final class ServiceWebViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView title;

    @NonNull
    public final LollipopFixedWebView webView;

    public ServiceWebViewBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView title,
                                 @NonNull LollipopFixedWebView webView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.title = title;
        this.webView = webView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves the block with id still set to the view that was not found. The return
        // inside the block is the only way out when all three views exist.
        missingId: {
            id = ViewIds.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = ViewIds.switchService;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ViewIds.webView;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a LinearLayout. Otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new ServiceWebViewBinding((LinearLayout) rootView, titleBar, title, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ServiceWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so bind receives the layout root rather
        // than the parent. parent must not be null when attachToParent is true.
        View root = inflater.inflate(com.jaltatia.ipc.R.layout.service_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
