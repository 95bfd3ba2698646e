/*
 * Binds a title-bar layout with a ConstraintLayout root to an optional TitleBar and a required
 * divider. inflate builds the layout from LayoutIds2.title_bar_layout and calls bind on the new
 * root. bind accepts a missing title bar but throws a NullPointerException naming the divider's
 * resource when the divider is missing.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

/**
 * 标题栏 ViewBinding
 */
public final class TitleBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    // 标题栏，可能为 null
    public final TitleBar titleBar;
    
    /**
     * Required: the only child whose absence makes bind throw.
     */
    public final View divider;

    public TitleBarBinding(ConstraintLayout rootView, TitleBar titleBar, View divider) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.divider = divider;
    }

    /**
     * 使用 LayoutInflater 膨胀视图
     *
     * @param inflater 膨胀器
     * @return 绑定实例
     */
    public static TitleBarBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(22061);
        // Passes a null parent and false, so the view gets no parent layout params and is never
        // attached.
        TitleBarBinding binding = inflate(inflater, null, false);
        MethodTrace.end(22061);
        return binding;
    }

    /**
     * 使用 LayoutInflater 和父视图膨胀视图
     *
     * @param inflater 膨胀器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     * @return 绑定实例
     */
    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(22068);
        // If attachToParent is true, parent must be non-null, because addView is then called on
        // it.
        View root = inflater.inflate(LayoutIds2.title_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarBinding binding = bind(root);
        MethodTrace.end(22068);
        return binding;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 绑定实例
     */
    public static TitleBarBinding bind(View rootView) {
        MethodTrace.begin(22083);
        // No null check: when the layout has no title bar this stays null and bind still succeeds,
        // so callers must check it before use.
        TitleBar titleBar = ViewBindings.findChildViewById(rootView, LayoutIds.title_bar_view);
        View divider = ViewBindings.findChildViewById(rootView, LayoutIds.title_bar_divider);
        if (divider == null) {
            String resourceName = rootView.getResources().getResourceName(LayoutIds.title_bar_divider);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22083);
            throw exception;
        }

        // The root is cast only after the divider check; a root that is not a ConstraintLayout
        // throws ClassCastException here.
        TitleBarBinding binding = new TitleBarBinding((ConstraintLayout) rootView, titleBar, divider);
        MethodTrace.end(22083);
        return binding;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(22088);
        ConstraintLayout root = getRootView();
        MethodTrace.end(22088);
        return root;
    }
}
