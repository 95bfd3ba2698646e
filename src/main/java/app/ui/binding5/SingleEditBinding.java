/*
 * Binds a LinearLayout layout whose root doubles as its content container, exposing one
 * TPCommonEditTextCombine and a TitleBar beside it. inflate builds the tree from
 * LayoutIds.singleEdit and passes it to bind. bind casts the root, finds the two children by id,
 * and throws a NullPointerException naming the first absent one.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class SingleEditBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TPCommonEditTextCombine inputField;
    @NonNull
    public final TitleBar titleBar;

    public SingleEditBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout contentLayout,
                              @NonNull TPCommonEditTextCombine inputField,
                              @NonNull TitleBar titleBar) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(27610);
        LinearLayout r = getRootLayout();
        MethodTrace.exit(27610);
        return r;
    }

    @NonNull
    public static SingleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27589);
        View root = inflater.inflate(LayoutIds.singleEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SingleEditBinding r = bind(root);
        MethodTrace.exit(27589);
        return r;
    }

    @NonNull
    public static SingleEditBinding bind(@NonNull View rootView) {
        MethodTrace.enter(27606);
        int missingId;
        // Unlike the other bindings, the root is cast before any id lookup, so a non-LinearLayout
        // root throws ClassCastException even when both children exist.
        missing: {
            LinearLayout contentLayout;
            TPCommonEditTextCombine inputField;
            TitleBar titleBar;
            // 根视图本身即内容容器
            contentLayout = (LinearLayout) rootView;

            inputField = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, IdRes.singleEditInput);
            if (inputField == null) {
                missingId = IdRes.singleEditInput;
                break missing;
            }

            // singleEditTitleBar is checked after singleEditInput, so if both are absent, only the
            // input id is named.
            titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, IdRes.singleEditTitleBar);
            if (titleBar == null) {
                missingId = IdRes.singleEditTitleBar;
                break missing;
            }

            // Passes the one cast root as both the rootLayout and contentLayout arguments, so
            // binding.rootLayout == binding.contentLayout is true and a change made through either
            // field affects the same view.
            SingleEditBinding r = new SingleEditBinding(contentLayout,
                    contentLayout,
                    inputField,
                    titleBar);
            MethodTrace.exit(27606);
            return r;
        }
        // Turns the recorded id into its resource name for the message, and closes the trace
        // before the throw.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(27606);
        throw npe;
    }
}
