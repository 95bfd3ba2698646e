/*
 * Binds the info text layout, a ConstraintLayout root holding three required TextViews, to typed
 * fields. inflate creates the view, optionally adds it to a parent, and then delegates to bind.
 * bind looks up the three texts in order and either builds the binding or throws an exception that
 * names the first missing id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 信息文字视图绑定。
 */
public final class InfoTextBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Stores the references without checks; bind is the usual entry point because it guarantees
     * all three texts are non-null.
     */
    public InfoTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
                           @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(86177);
        ConstraintLayout root = getRootView();
        MethodTrace.exit(86177);
        return root;
    }

    @NonNull
    public static InfoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        MethodTrace.enter(86168);
        // The layout is inflated detached and then added by hand, so attachToParent true needs a
        // non-null parent or addView throws.
        View root = inflater.inflate(LayoutIds.infoTextLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        InfoTextBinding bind = bind(root);
        MethodTrace.exit(86168);
        return bind;
    }

    @NonNull
    public static InfoTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(86175);
        // Each lookup sets id before searching so that, on failure, id names the missing view; if
        // infoFirstText is found but infoSecondText is not, the message carries infoSecondText's
        // resource name and the third text is never searched.
        int id = ViewIds.infoFirstText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.infoSecondText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = ViewIds.infoThirdText;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView3 != null) {
                    // The root cast requires the bound view to be a ConstraintLayout, otherwise a
                    // ClassCastException is thrown.
                    InfoTextBinding infoTextBinding = new InfoTextBinding((ConstraintLayout) rootView, textView, textView2,
                            textView3);
                    MethodTrace.exit(86175);
                    return infoTextBinding;
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit is called before throwing so the trace stays balanced on the failure path.
        MethodTrace.exit(86175);
        throw nullPointerException;
    }
}
