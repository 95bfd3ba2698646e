/*
 * Inflates or wraps the account agreement layout and exposes its root plus the title bar and web
 * view. The inflate overloads funnel into bind, which looks up both children by the ids in ViewIds
 * and fails fast when either is absent, so a returned binding always holds both views.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding of the account agreement page (AccountAgreementActivity): a title bar over the web view
 * that shows the agreement, the two views the page looks up.
 */
public final class AgreementBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TitleBar agreementTitleBar;

    @NonNull
    public final WebView agreementWebView;

    public AgreementBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar agreementTitleBar,
            @NonNull WebView agreementWebView) {
        this.rootLayout = rootLayout;
        this.agreementTitleBar = agreementTitleBar;
        this.agreementWebView = agreementWebView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no layout params from a container and stays detached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent; the
        // parent still supplies layout params, and attaching is done separately below.
        View root = inflater.inflate(com.jaltatia.ipc.R.layout.activity_account_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgreementBinding bind(@NonNull View rootView) {
        // The id is reassigned before each lookup, so the exception names the first missing view:
        // with no title bar it reports agreementTitleBar, with a title bar but no web view it
        // reports agreementWebView.
        int id = ViewIds.agreementTitleBar;
        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = ViewIds.agreementWebView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                return new AgreementBinding((LinearLayout) rootView, titleBar, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
