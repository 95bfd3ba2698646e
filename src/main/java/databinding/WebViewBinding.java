/*
 * Holds the title bar, two text views and two WebViews of the web_view layout under a
 * ConstraintLayout root. inflate creates the tree, attaches it when asked and defers to bind. bind
 * finds the five children in field order and throws naming the first missing one. The two WebViews
 * are distinct views with distinct ids, and both are required.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the web_view layout. */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final WebView webView;

    /**
     * A second WebView, found by pwd_reset_guide_web_view. It is required just like webView, so
     * the layout must contain both.
     */
    @NonNull
    public final WebView pwdResetGuideWebView;

    private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull WebView webView, @NonNull WebView pwdResetGuideWebView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.webView = webView;
        this.pwdResetGuideWebView = pwdResetGuideWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the root. attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so any break leaves it on the absent view. For
        // example, a layout lacking subtitle_text stops at the third lookup and the message names
        // subtitle_text.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.pwd_reset_guide_web_view;
            WebView pwdResetGuideWebView = ViewBindings.findChildViewById(rootView, id);
            if (pwdResetGuideWebView == null) {
                break missingId;
            }

            // titleText and subtitleText share a type, as do webView and pwdResetGuideWebView.
            // Their argument order must follow the constructor's, or the fields would hold each
            // other's views without any error.
            return new WebViewBinding((ConstraintLayout) rootView, titleBar, titleText, subtitleText, webView, pwdResetGuideWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
