/*
 * Binds the result layout: a ConstraintLayout root with a content LinearLayout, two TextViews and
 * two ImageViews, all of them required. inflate inflates the result layout resource and passes the
 * root to bind, which can also wrap an existing tree. bind looks the five children up in a fixed
 * order and throws a NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Result 布局的视图绑定，提供对该布局各元素的统一访问。
 */
public final class ResultBinding implements ViewBinding {
    /**
     * 被绑定的根布局。
     */
    public final ConstraintLayout rootView;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    /**
     * titleText and subtitleText share a type, as do leftIcon and rightIcon, so swapping either
     * pair compiles but binds the wrong views; bind passes them in this order.
     */
    public ResultBinding(ConstraintLayout rootView, LinearLayout contentLayout, TextView titleText,
                         TextView subtitleText, ImageView leftIcon, ImageView rightIcon) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38576);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(38576);
        return result;
    }

    /**
     * 加载 result 布局并生成绑定对象。
     */
    public static ResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38540);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ResultBinding result = bind(root);
        MethodTrace.exit(38540);
        return result;
    }

    /**
     * 将已有 View 树绑定成 ResultBinding。
     */
    public static ResultBinding bind(View root) {
        MethodTrace.enter(38572);
        // contentLayoutId starts as the content layout's id and is overwritten in each failing
        // branch, so the throw names the first missing view.
        int contentLayoutId = ViewIds.resultContentLayout;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, contentLayoutId);
        if (contentLayout != null) {
            int titleTextId = ViewIds.resultTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, titleTextId);
            if (titleText != null) {
                int subtitleTextId = ViewIds.resultSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, subtitleTextId);
                if (subtitleText != null) {
                    int leftIconId = ViewIds.resultLeftIcon;
                    // Example: if contentLayout and both texts are found but leftIcon is absent,
                    // contentLayoutId becomes leftIcon's id and rightIcon is never looked up.
                    ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(root, leftIconId);
                    if (leftIcon != null) {
                        int rightIconId = ViewIds.resultRightIcon;
                        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(root, rightIconId);
                        if (rightIcon != null) {
                            // The root is cast to ConstraintLayout only after all five lookups
                            // succeed.
                            ResultBinding result = new ResultBinding((ConstraintLayout) root, contentLayout, titleText,
                                    subtitleText, leftIcon, rightIcon);
                            MethodTrace.exit(38572);
                            return result;
                        }
                        contentLayoutId = rightIconId;
                    } else {
                        contentLayoutId = leftIconId;
                    }
                } else {
                    contentLayoutId = subtitleTextId;
                }
            } else {
                contentLayoutId = titleTextId;
            }
        }
        // The id is rendered as its resource name for the message, and the trace exit is recorded
        // before the throw so the pair stays balanced.
        String missingId = root.getResources().getResourceName(contentLayoutId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38572);
        throw exception;
    }
}
