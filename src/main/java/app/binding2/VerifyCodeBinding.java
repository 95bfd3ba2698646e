package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Typed view holder for activity_verify_code; construction only succeeds when all five children
 * exist.
 */
public final class VerifyCodeBinding implements ViewBinding {
    public final Button confirmButton;
    public final TextView errorText;
    public final TextView hintText;
    public final TitleBar titleBar;
    public final CommonVerifyCodeView verifyCodeView;
    public final LinearLayout rootLayout;

    public VerifyCodeBinding(LinearLayout linearLayout, Button button, CommonVerifyCodeView commonVerifyCodeView, TextView textView, TextView textView2, TitleBar titleBar2) {
        this.rootLayout = linearLayout;
        this.confirmButton = button;
        this.verifyCodeView = commonVerifyCodeView;
        this.hintText = textView;
        this.errorText = textView2;
        this.titleBar = titleBar2;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(18735);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(18735);
        return rootLayout2;
    }

    public static VerifyCodeBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(18702);
        VerifyCodeBinding inflate = inflate(layoutInflater, (ViewGroup) null, false);
        MethodTrace.exit(18702);
        return inflate;
    }

    /**
     * Inflation never attaches directly; when z is true the view is added afterwards, which needs
     * a non-null viewGroup.
     */
    public static VerifyCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(18707);
        View inflate = layoutInflater.inflate(LayoutIds.activity_verify_code, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        VerifyCodeBinding bind = bind(inflate);
        MethodTrace.exit(18707);
        return bind;
    }

    /**
     * Children are resolved in a fixed order, and i always holds the id of the last lookup so a
     * failure reports the missing one.
     */
    public static VerifyCodeBinding bind(View view) {
        MethodTrace.enter(18733);
        int i = ViewIds.confirmButton;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = ViewIds.verify_code_view;
            CommonVerifyCodeView commonVerifyCodeView = (CommonVerifyCodeView) ViewBindings.findChildViewById(view, i);
            if (commonVerifyCodeView != null) {
                i = ViewIds.vc_sub_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.vc_input_error;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = ViewIds.title_bar;
                        TitleBar titleBar2 = (TitleBar) ViewBindings.findChildViewById(view, i);
                        if (titleBar2 != null) {
                            // The root must be a LinearLayout, otherwise the cast throws.
                            VerifyCodeBinding verifyCodeBinding = new VerifyCodeBinding((LinearLayout) view, button, commonVerifyCodeView, textView, textView2, titleBar2);
                            MethodTrace.exit(18733);
                            return verifyCodeBinding;
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message carries the resource name of the failing
        // id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(18733);
        throw nullPointerException;
    }
}
