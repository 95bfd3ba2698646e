/*
 * Binds the item layout: a LinearLayout root, four required direct lookups, and an included title
 * bar whose own children are bound by handing its root to ToolbarLayoutBinding.bind. inflate
 * inflates the item layout resource and passes the root to bind. bind checks the views in a fixed
 * order and throws a NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Item 布局的视图绑定，为该布局提供稳定的 View 访问入口。
 * <p>
 * 布局中还引入了一个子布局，绑定时一并生成其绑定对象。
 */
public final class ItemBinding implements ViewBinding {
    /**
     * 被绑定的根布局。
     */
    public final LinearLayout rootView;

    public final LinearLayout contentLayout;

    public final LinearLayout footerLayout;

    public final TextView messageText;

    public final ImageView iconImage;

    /**
     * 引入的子布局对应的 {@link ToolbarLayoutBinding}。
     */
    public final ToolbarLayoutBinding titleBar;

    /**
     * The three LinearLayout parameters are root, content and footer, in that order; swapping
     * contentLayout and footerLayout compiles but binds the wrong views.
     */
    public ItemBinding(LinearLayout rootView, ToolbarLayoutBinding titleBar, LinearLayout contentLayout,
                       LinearLayout footerLayout, TextView messageText, ImageView iconImage) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.messageText = messageText;
        this.iconImage = iconImage;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38433);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(38433);
        return result;
    }

    /**
     * 根据布局资源生成绑定对象。
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38397);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ItemBinding result = bind(root);
        MethodTrace.exit(38397);
        return result;
    }

    /**
     * 将现有的 View 树转换为 ItemBinding。
     */
    public static ItemBinding bind(View root) {
        MethodTrace.enter(38429);
        // titleBarId starts as the title bar's id, and each failing branch overwrites it with the
        // id that was not found, so the throw reports the first missing view.
        int titleBarId = ViewIds.itemTitleBar;
        // The title bar is fetched as a plain View because it is only passed on to the included
        // layout's own binder and is not stored directly.
        View titleBarView = ViewBindings.findChildViewById(root, titleBarId);
        if (titleBarView != null) {
            // The included layout is bound before the remaining lookups, so anything
            // ToolbarLayoutBinding.bind throws propagates from here before contentLayout is
            // checked.
            ToolbarLayoutBinding titleBinding = ToolbarLayoutBinding.bind(titleBarView);
            int contentLayoutId = ViewIds.itemContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, contentLayoutId);
            if (contentLayout != null) {
                int footerLayoutId = ViewIds.itemFooterLayout;
                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(root, footerLayoutId);
                if (footerLayout != null) {
                    int messageTextId = ViewIds.itemMessageText;
                    TextView messageText = (TextView) ViewBindings.findChildViewById(root, messageTextId);
                    if (messageText != null) {
                        int iconImageId = ViewIds.itemIconImage;
                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(root, iconImageId);
                        if (iconImage != null) {
                            // The root is cast to LinearLayout only once all four lookups have
                            // succeeded.
                            ItemBinding result = new ItemBinding((LinearLayout) root, titleBinding, contentLayout, footerLayout,
                                    messageText, iconImage);
                            MethodTrace.exit(38429);
                            return result;
                        }
                        // Example: if the title bar, content, footer and message are present but
                        // the icon is absent, the reported id becomes the icon's id.
                        titleBarId = iconImageId;
                    } else {
                        titleBarId = messageTextId;
                    }
                } else {
                    titleBarId = footerLayoutId;
                }
            } else {
                titleBarId = contentLayoutId;
            }
        }
        String missingId = root.getResources().getResourceName(titleBarId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38429);
        throw exception;
    }
}
