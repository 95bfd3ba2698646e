/*
 * Binds the tip layout, a FrameLayout root with a single required TextView. inflate inflates the
 * tip layout resource and passes the root to bind, which throws a NullPointerException naming the
 * text view's id when that view is absent.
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
 * Tip 布局的视图绑定，持有根布局及其中的文本控件。
 */
public final class TipBinding implements ViewBinding {
    /**
     * 该布局的根 View。
     */
    public final FrameLayout rootView;

    /**
     * 显示文字的 TextView。
     */
    public final TextView messageText;

    public TipBinding(FrameLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    /** The text view under the name the discover tag list reads it by (a tag class title). */
    public TextView getListScreenItemTitleTv() {
        // Returns the same object as messageText, so text set through either path reaches one
        // view.
        return messageText;
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38506);
        FrameLayout result = getRootLayout();
        MethodTrace.exit(38506);
        return result;
    }

    /**
     * 加载 tip 布局并返回绑定实例。
     */
    public static TipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38488);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TipBinding result = bind(root);
        MethodTrace.exit(38488);
        return result;
    }

    /**
     * 将已有 View 树绑定成 Tip 的控件引用集合。
     */
    public static TipBinding bind(View root) {
        MethodTrace.enter(38504);
        int messageTextId = ViewIds.tipMessageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(root, messageTextId);
        if (messageText != null) {
            // The root is cast to FrameLayout only after the text view is found, so a root of
            // another type throws ClassCastException here.
            TipBinding result = new TipBinding((FrameLayout) root, messageText);
            MethodTrace.exit(38504);
            return result;
        }
        // The id is rendered as its resource name, and the trace exit is recorded before the
        // throw.
        String missingId = root.getResources().getResourceName(messageTextId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38504);
        throw exception;
    }
}
