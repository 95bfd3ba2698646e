package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account2.LayoutRes;
import account2.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Binds the title-value layout: an icon, a title text, a title bar, a value text and a content
 * LinearLayout under a LinearLayout root.
 */
public final class TitleValueBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final ImageView iconView;

    public final LinearLayout contentLayout;

    public final TitleBar titleBar;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * The constructor arguments follow the lookup order in bind, not the order in which the fields
     * are declared.
     */
    public TitleValueBinding(final LinearLayout rootLayout, final ImageView iconView, final TextView titleText, final TitleBar titleBar, final TextView valueText, final LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.valueText = valueText;
        this.contentLayout = contentLayout;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static TitleValueBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15589);
        final TitleValueBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15589);
        return inflateInto;
    }

    /**
     * The view is inflated unattached and added to viewGroup only when b is true. Passing b true
     * with a null viewGroup throws.
     */
    public static TitleValueBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15594);
        final View inflate = layoutInflater.inflate(LayoutRes.titleValue, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final TitleValueBinding bind = bind(inflate);
        MethodTrace.end(15594);
        return bind;
    }

    /**
     * The five lookups all have to succeed. n keeps the id that is being tried, so the exception
     * names the first missing view. The root has to be a LinearLayout or the cast fails.
     */
    public static TitleValueBinding bind(final View textView) {
        MethodTrace.start(15609);
        int n = ViewIds.titleValueIcon;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(textView, n);
        if (imageView != null) {
            n = ViewIds.titleValueTitleText;
            final TextView textView2 = (TextView) ViewBindings.findChildViewById(textView, n);
            if (textView2 != null) {
                n = ViewIds.titleValueTitleBar;
                final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
                if (titleBar != null) {
                    n = ViewIds.titleValueValueText;
                    final TextView textView3 = (TextView) ViewBindings.findChildViewById(textView, n);
                    if (textView3 != null) {
                        n = ViewIds.titleValueContentLayout;
                        final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(textView, n);
                        if (linearLayout != null) {
                            final TitleValueBinding titleValueBinding = new TitleValueBinding((LinearLayout) textView, imageView, textView2, titleBar, textView3, linearLayout);
                            MethodTrace.end(15609);
                            return titleValueBinding;
                        }
                    }
                }
            }
        }
        // Resolves the name of the id that failed so the message is readable. getResourceName
        // throws if the id is not a known resource.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15609);
        throw exception;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15611);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15611);
        return rootLayout;
    }
}
