/*
 * Holds direct references to the views of the web_page layout: a title bar, a divider line and a
 * WebView inside an extended_webview container. inflate inflates the layout with attachToRoot
 * false, attaches it to the parent only on request, and then calls bind. bind looks up the four
 * required children in a fixed order and builds the binding only if all of them are found.
 * Otherwise it throws a NullPointerException naming the first missing ID. getRoot returns the
 * inflated top view, cast to ConstraintLayout in bind.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class WebPageBinding implements ViewBinding {

    /**
     * The inflated view passed to bind, cast rather than looked up. It is a different view from
     * the extendedWebview child.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout extendedWebview;

    @NonNull
    public final View extendedWebviewDivideLine;

    @NonNull
    public final TitleBar extendedWebviewTitlebar;

    @NonNull
    public final WebView extendedWebviewWv;

    /**
     * The title bar comes before the divider line in the parameter list, which is not the order
     * the fields are declared in. Callers must keep this argument order.
     */
    public WebPageBinding(@NonNull ConstraintLayout rootView,
                          @NonNull ConstraintLayout extendedWebview,
                          @NonNull TitleBar extendedWebviewTitlebar,
                          @NonNull View extendedWebviewDivideLine,
                          @NonNull WebView extendedWebviewWv) {
        this.rootView = rootView;
        this.extendedWebview = extendedWebview;
        this.extendedWebviewDivideLine = extendedWebviewDivideLine;
        this.extendedWebviewTitlebar = extendedWebviewTitlebar;
        this.extendedWebviewWv = extendedWebviewWv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(20781);
        ConstraintLayout localConstraintLayout = rootView;
        MethodTrace.exit(20781);

        return localConstraintLayout;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(20744);
        WebPageBinding localWebPageBinding = inflate(inflater, null, false);
        MethodTrace.exit(20744);

        return localWebPageBinding;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        MethodTrace.enter(20749);
        // Always inflated unattached. The parent only supplies layout params for the root.
        View localView = inflater.inflate(LayoutIds.web_page, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws before any
        // binding takes place.
        if (attachToParent) {
            parent.addView(localView);
        }

        WebPageBinding localWebPageBinding = bind(localView);
        MethodTrace.exit(20749);

        return localWebPageBinding;
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(20777);
        // i tracks the ID being looked up, so after a failed check it names the missing view.
        int i = ViewIds.extended_webview;

        // A null result means no view with this ID exists under rootView, and that ends the chain
        // of checks.
        ConstraintLayout extendedWebview = ViewBindings.findChildViewById(rootView, i);

        if (extendedWebview != null) {
            i = ViewIds.extended_webview_titlebar;

            TitleBar extendedWebviewTitlebar = ViewBindings.findChildViewById(rootView, i);

            if (extendedWebviewTitlebar != null) {
                i = ViewIds.extended_webview_divide_line;
                View extendedWebviewDivideLine = ViewBindings.findChildViewById(rootView, i);

                if (extendedWebviewDivideLine != null) {
                    // The WebView is the last lookup. A layout without it fails here even if the
                    // other three views were found.
                    i = ViewIds.extended_webview_wv;
                    WebView extendedWebviewWv = ViewBindings.findChildViewById(rootView, i);

                    if (extendedWebviewWv != null) {
                        // The cast fails with ClassCastException if the layout's top element is
                        // not a ConstraintLayout.
                        WebPageBinding localWebPageBinding = new WebPageBinding((ConstraintLayout) rootView, extendedWebview, extendedWebviewTitlebar, extendedWebviewDivideLine, extendedWebviewWv);

                        MethodTrace.exit(20777);
                        return localWebPageBinding;
                    }
                }
            }
        }

        // Runs only after a lookup returned null. For example, a missing divider line leaves i at
        // ViewIds.extended_webview_divide_line, and its resource name goes into the message.
        String resourceName = rootView.getResources().getResourceName(i);

        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));

        // Recorded before throwing so that this exit path also closes its trace entry.
        MethodTrace.exit(20777);
        throw localNullPointerException;
    }
}
