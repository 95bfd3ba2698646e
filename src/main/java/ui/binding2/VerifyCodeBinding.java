/*
 * Binds a LinearLayout that holds a CommonVerifyCodeView and three TextViews, all required.
 * inflate creates the view from verifyCodeLayout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each child in order, builds the binding when all four exist and
 * otherwise throws an exception naming the first missing id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.CommonVerifyCodeView;
import tracelog.MethodTrace;

/**
 * 验证码视图绑定。
 */
public final class VerifyCodeBinding implements ViewBinding {
    /**
     * Typed as CommonVerifyCodeView so callers can use that class's own methods without casting.
     */
    @NonNull
    public final CommonVerifyCodeView verifyCodeView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    @NonNull
    public final LinearLayout rootView;

    /**
     * Stores references without checks; only bind guarantees that all four are non-null.
     */
    public VerifyCodeBinding(@NonNull LinearLayout rootView, @NonNull CommonVerifyCodeView verifyCodeView,
                             @NonNull TextView firstText, @NonNull TextView secondText,
                             @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.verifyCodeView = verifyCodeView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(83853);
        LinearLayout root = getRootView();
        MethodTrace.exit(83853);
        return root;
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(83847);
        // Inflated detached and then added by hand, so attachToParent true needs a non-null parent
        // or addView throws.
        View root = inflater.inflate(LayoutIds.verifyCodeLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        VerifyCodeBinding bind = bind(root);
        MethodTrace.exit(83847);
        return bind;
    }

    @NonNull
    public static VerifyCodeBinding bind(@NonNull View rootView) {
        MethodTrace.enter(83852);
        // The code view is checked first; if it is missing, the three texts are never searched and
        // the message names verifyCodeView.
        int id = ViewIds.verifyCodeView;
        CommonVerifyCodeView commonVerifyCodeView = (CommonVerifyCodeView) ViewBindings.findChildViewById(rootView, id);
        if (commonVerifyCodeView != null) {
            id = ViewIds.verifyCodeFirstText;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.verifyCodeSecondText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    id = ViewIds.verifyCodeThirdText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        // Reached only when all four lookups succeeded; the root cast requires a
                        // LinearLayout.
                        VerifyCodeBinding verifyCodeBinding = new VerifyCodeBinding((LinearLayout) rootView,
                                commonVerifyCodeView, textView, textView2, textView3);
                        MethodTrace.exit(83852);
                        return verifyCodeBinding;
                    }
                }
            }
        }
        // getResourceName converts the last assigned id into its resource name for the exception
        // message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit runs before the throw so the entry trace is matched on failure.
        MethodTrace.exit(83852);
        throw nullPointerException;
    }
}
