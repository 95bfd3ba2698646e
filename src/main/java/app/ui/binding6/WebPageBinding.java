/*
 * Gives callers typed references to the ConstraintLayout root and three child views of the
 * web_page layout. Either inflate method builds the tree, the one-argument form with no parent,
 * and hands the root to bind. bind returns a binding only when web_page, title_text and title_bar
 * are all found; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import res.R;
import tracelog.MethodTrace;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LollipopFixedWebView webPage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TitleBar titleBar;

    public WebPageBinding(@NonNull ConstraintLayout rootView,
                          @NonNull LollipopFixedWebView webPage,
                          @NonNull TextView titleText,
                          @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.webPage = webPage;
        this.titleText = titleText;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.begin(70504);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.end(70504);
        return constraintLayout;
    }

    /**
     * Inflates with no parent and no attachment by delegating to the three-argument form.
     */
    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(70485);
        WebPageBinding binding = inflate(inflater, null, false);
        MethodTrace.end(70485);
        return binding;
    }

    /**
     * Passes parent to the inflater only for layout parameters. Passing true for attachToParent
     * with a null parent fails at addView.
     */
    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(70488);
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WebPageBinding binding = bind(root);
        MethodTrace.end(70488);
        return binding;
    }

    /**
     * Lookups run in the order web_page, title_text, title_bar, with id updated before each, so a
     * failure leaves id at the first absent view. For example, a missing title_text is reported
     * even if title_bar is also absent.
     */
    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        MethodTrace.begin(70500);
        int id = R.id.web_page;
        LollipopFixedWebView webPage = ViewBindings.findChildViewById(rootView, id);
        if (webPage != null) {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.title_bar;
                TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    // Reached only when all three views were found; the cast requires a
                    // ConstraintLayout root.
                    WebPageBinding binding = new WebPageBinding(
                            (ConstraintLayout) rootView,
                            webPage,
                            titleText,
                            titleBar);
                    MethodTrace.end(70500);
                    return binding;
                }
            }
        }
        String fmt = "Missing required view with ID: ";
        // getResourceName gives the package:type/entry form of id, so the message names the view
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException(fmt.concat(missingId));
        MethodTrace.end(70500);
        throw ex;
    }
}
