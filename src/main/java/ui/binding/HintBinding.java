/*
 * Binds the hint layout, a FrameLayout root holding one required TextView. inflate inflates the
 * hint layout resource and passes the root to bind, which throws a NullPointerException naming the
 * text view's id if that view is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import res.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Hint 布局的视图绑定，统一提供该布局元素的访问入口。
 * <p>
 * 该布局仅绑定一段文字。
 */
public final class HintBinding implements ViewBinding {
    /**
     * hint 布局的根容器。
     */
    public final FrameLayout rootView;

    /**
     * 直接绑定的文本控件。
     */
    public final TextView messageText;

    public HintBinding(FrameLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    /** The text view under the name the discover tag list reads it by (a child tag's name). */
    public TextView getListScreenItemContentTv() {
        // Returns the same object as messageText, so changes made through either path reach one
        // view.
        return messageText;
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38655);
        FrameLayout result = getRootLayout();
        MethodTrace.exit(38655);
        return result;
    }

    /**
     * 加载 hint 布局并返回绑定结果。
     */
    public static HintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38631);
        // attachToRoot is always false. A non-null parent still supplies the root's layout
        // parameters, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        HintBinding result = bind(root);
        MethodTrace.exit(38631);
        return result;
    }

    /**
     * 将已有 View 树绑定成 HintBinding。
     */
    public static HintBinding bind(View root) {
        MethodTrace.enter(38652);
        int messageTextId = ViewIds.hintMessageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(root, messageTextId);
        if (messageText != null) {
            // The root is cast to FrameLayout only after the text view is found, so a root of
            // another type throws ClassCastException here.
            HintBinding result = new HintBinding((FrameLayout) root, messageText);
            MethodTrace.exit(38652);
            return result;
        }
        // The message uses the resource name rather than the raw number, and the trace exit is
        // recorded before the throw.
        String missingId = root.getResources().getResourceName(messageTextId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38652);
        throw exception;
    }
}
