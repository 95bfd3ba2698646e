/*
 * Binds the icon layout, a FrameLayout root with one required ImageView. inflate inflates the icon
 * layout resource and hands the root to bind, which can also wrap a tree inflated elsewhere.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import res.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Icon 布局的视图绑定，负责获取图标容器及其 ImageView。
 */
public final class IconBinding implements ViewBinding {
    /**
     * 图标的根布局。
     */
    public final FrameLayout rootView;

    /**
     * 用于显示图标资源的 ImageView。
     */
    public final ImageView imageView;

    public IconBinding(FrameLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38816);
        FrameLayout result = getRootLayout();
        MethodTrace.exit(38816);
        return result;
    }

    /**
     * 加载 icon 布局并返回绑定结果。
     */
    public static IconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38802);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        IconBinding result = bind(root);
        MethodTrace.exit(38802);
        return result;
    }

    /**
     * 将已有 View 树绑定成 IconBinding 所需的对象。
     */
    public static IconBinding bind(View root) {
        MethodTrace.enter(38813);
        int imageViewId = ViewIds.iconImageView;
        // The cast runs right after the lookup, so a view that is not an ImageView but carries
        // this id throws ClassCastException, while a missing view yields null and reaches the
        // throw below.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, imageViewId);
        if (imageView != null) {
            IconBinding result = new IconBinding((FrameLayout) root, imageView);
            MethodTrace.exit(38813);
            return result;
        }
        // The id is turned into its resource name so that the NullPointerException message
        // identifies the missing view.
        String missingId = root.getResources().getResourceName(imageViewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38813);
        throw exception;
    }
}
