package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

/**
 * Holds the views of the web page layout, each looked up by ID once in bind so callers never
 * search the tree again.
 */
public final class WebPageBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final LinearLayout topLayout;
    public final LollipopFixedWebView webView;
    public final ConstraintLayout containerLayout;
    public final TextView titleText;
    public final IncludeInfoBinding infoInclude;
    public final LinearLayout bottomLayout;
    public final LinearLayout actionLayout;
    public final TextView hintText;
    public final IncludeStatusBinding statusInclude;
    public final View divider;
    public final TextView footerText;

    public WebPageBinding2(ConstraintLayout constraintLayout, LinearLayout linearLayout, LollipopFixedWebView lollipopFixedWebView, ConstraintLayout constraintLayout2, TextView textView, IncludeInfoBinding includeInfoBinding, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView2, IncludeStatusBinding includeStatusBinding, View view, TextView textView3) {
        this.rootLayout = constraintLayout;
        this.topLayout = linearLayout;
        this.webView = lollipopFixedWebView;
        this.containerLayout = constraintLayout2;
        this.titleText = textView;
        this.infoInclude = includeInfoBinding;
        this.bottomLayout = linearLayout2;
        this.actionLayout = linearLayout3;
        this.hintText = textView2;
        this.statusInclude = includeStatusBinding;
        this.divider = view;
        this.footerText = textView3;
    }

    /**
     * Inflates without attaching and adds to the parent only when z is true, so layout params come
     * from the parent either way while attachment stays optional.
     */
    public static WebPageBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(58796);
        // Passing false here matters: with true, inflate would already attach the view and the
        // addView below would add it a second time.
        View inflate = layoutInflater.inflate(LayoutIds.web_page_2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        WebPageBinding2 webPageBinding2 = bind(inflate);
        MethodTrace.end(58796);
        return webPageBinding2;
    }

    /**
     * Looks up every child by ID in a fixed order; the first missing view stops the search and its
     * ID names the failure.
     */
    public static WebPageBinding2 bind(View view) {
        MethodTrace.begin(58832);
        // i always holds the ID being looked up, so the exception after the chain reports exactly
        // the view that was not found.
        int i = ViewIds.web_top_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ViewIds.web_view;
            LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) ViewBindings.findChildViewById(view, i);
            if (lollipopFixedWebView != null) {
                i = ViewIds.web_container_layout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintLayout != null) {
                    i = ViewIds.web_title_tv;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ViewIds.web_info_include;
                        View findChildView = ViewBindings.findChildViewById(view, i);
                        if (findChildView != null) {
                            // The include is bound through its own binding, so a missing view
                            // inside the included layout fails there, not here.
                            IncludeInfoBinding infoBinding = IncludeInfoBinding.bind(findChildView);
                            i = ViewIds.web_bottom_layout;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout2 != null) {
                                i = ViewIds.web_action_layout;
                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout3 != null) {
                                    i = ViewIds.web_hint_tv;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = ViewIds.web_status_include;
                                        View findChildView2 = ViewBindings.findChildViewById(view, i);
                                        if (findChildView2 != null) {
                                            IncludeStatusBinding statusBinding = IncludeStatusBinding.bind(findChildView2);
                                            i = ViewIds.web_divider;
                                            View findChildView3 = ViewBindings.findChildViewById(view, i);
                                            if (findChildView3 != null) {
                                                i = ViewIds.web_footer_tv;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    // The root is cast to ConstraintLayout, so passing
                                                    // any other root view type throws
                                                    // ClassCastException.
                                                    WebPageBinding2 webPageBinding2 = new WebPageBinding2((ConstraintLayout) view, linearLayout, lollipopFixedWebView, constraintLayout, textView, infoBinding, linearLayout2, linearLayout3, textView2, statusBinding, findChildView3, textView3);
                                                    MethodTrace.end(58832);
                                                    return webPageBinding2;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; the message carries the resource name of i,
        // which is why i is set before each lookup.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.end(58832);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(58834);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(58834);
        return constraintLayout;
    }
}
