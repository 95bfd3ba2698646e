package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.CommonVerifyCodeView;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import res.ViewIds;

import tracelog.MethodTrace;

/**
 * Typed view holder for fragment_verify_code_text; all five children are required.
 */
public final class VerifyCodeTextBinding implements ViewBinding {
    public final TextView hintText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TitleBar titleBar;
    public final CommonVerifyCodeView verifyCodeView;
    public final LinearLayout rootLayout;

    public VerifyCodeTextBinding(LinearLayout linearLayout, CommonVerifyCodeView commonVerifyCodeView, TextView textView, TextView textView2, TextView textView3, TitleBar titleBar2) {
        this.rootLayout = linearLayout;
        this.verifyCodeView = commonVerifyCodeView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.hintText = textView3;
        this.titleBar = titleBar2;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(19041);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(19041);
        return rootLayout2;
    }

    public static VerifyCodeTextBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(19013);
        VerifyCodeTextBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(19013);
        return inflate;
    }

    /**
     * Detached inflation; attaching happens only when z is true, which needs a non-null parent.
     */
    public static VerifyCodeTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(19015);
        View inflate = layoutInflater.inflate(LayoutIds.fragment_verify_code_text, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        VerifyCodeTextBinding bind = bind(inflate);
        MethodTrace.exit(19015);
        return bind;
    }

    /**
     * Lookups run in a fixed order and stop at the first null; i keeps the failing id for the
     * message.
     */
    public static VerifyCodeTextBinding bind(View view) {
        MethodTrace.enter(19039);
        int i = ViewIds.verify_code_view;
        CommonVerifyCodeView commonVerifyCodeView = (CommonVerifyCodeView) ViewBindings.findChildViewById(view, i);
        if (commonVerifyCodeView != null) {
            i = ViewIds.vc_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ViewIds.vc_sub_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = ViewIds.vc_input_error;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = ViewIds.title_bar;
                        TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
                        if (titleBar2 != null) {
                            // The three TextViews share a type, so their argument order must match
                            // the constructor or they bind to the wrong fields. The root must be a
                            // LinearLayout.
                            VerifyCodeTextBinding verifyCodeTextBinding = new VerifyCodeTextBinding((LinearLayout) view, commonVerifyCodeView, textView, textView2, textView3, titleBar2);
                            MethodTrace.exit(19039);
                            return verifyCodeTextBinding;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(19039);
        throw nullPointerException;
    }
}
