/*
 * Binds an inflated layout made of a root LinearLayout and a single TextView found under id
 * tv_text. inflate creates the tree and passes its root to bind. bind returns the binding, or
 * throws NullPointerException naming tv_text when that child is absent.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class SimpleTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView messageText;

    public SimpleTextBinding(@NonNull LinearLayout rootLayout, @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(29311);
        LinearLayout l = getRootLayout();
        MethodTrace.end(29311);
        return l;
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.begin(28876);
        // attachToRoot is false so inflate returns the layout's own root for bind. parent must be
        // non-null when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.simple_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SimpleTextBinding bind = bind(root);
        MethodTrace.end(28876);
        return bind;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        MethodTrace.begin(29309);
        int id = IdRes.tv_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            SimpleTextBinding simpleTextBinding =
                    new SimpleTextBinding((LinearLayout) rootView, messageText);
            MethodTrace.end(29309);
            return simpleTextBinding;
        }
        // With only one lookup, id here is always tv_text. end precedes the throw so the trace
        // opened above is closed on this path too.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(29309);
        throw e;
    }
}
