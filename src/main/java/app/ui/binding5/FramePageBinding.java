/*
 * Wraps a page layout whose ConstraintLayout root holds a FrameLayout content container and a
 * TitleBar. inflate passes a null parent to inflateWithParent, which inflates LayoutIds.framePage,
 * attaches it when the flag is set and passes the root to bind. bind resolves the container and
 * then the title bar, and throws NullPointerException with the resource name of the first one
 * missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Frame 页面 ViewBinding，提供 titleBar、contentContainer 等视图的结构化访问方式。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class FramePageBinding implements ViewBinding {
    // 标题栏视图
    public final TitleBar titleBar;

    // 内容容器视图
    public final FrameLayout contentContainer;
    // 根布局
    public final ConstraintLayout rootLayout;

    /**
     * 构造方法，接收根布局与容器、标题栏控件实例。
     */
    public FramePageBinding(@NonNull final ConstraintLayout layoutId,
                            @NonNull final FrameLayout frameLayoutId,
                            @NonNull final TitleBar titleBarId) {
        this.rootLayout = layoutId;
        this.contentContainer = frameLayoutId;
        this.titleBar = titleBarId;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(23414);
        ConstraintLayout frameLayoutRoot = getRootLayout();
        // 根布局
        MethodTrace.exit(23414);
        return frameLayoutRoot;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static FramePageBinding inflate(@NonNull final LayoutInflater cloudId) {
        MethodTrace.enter(23396);
        // A null parent and a false flag give an unattached view with no parent layout params.
        FramePageBinding paywallViewBinding = inflateWithParent(cloudId, null, false);
        MethodTrace.exit(23396);
        return paywallViewBinding;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static FramePageBinding bind(@NonNull final View chatView) {
        MethodTrace.enter(23411);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.framePageContent;
        // The container is looked up first, so it is the one reported when neither view exists.
        FrameLayout appBar = (FrameLayout) ViewBindings.findChildViewById(chatView, id);
        // 容器
        if (appBar != null) {
            // The title bar uses the shared IdRes.titleBar ID rather than a page-specific one, so
            // the layout must give its TitleBar that ID.
            id = IdRes.titleBar;
            TitleBar chatObj = (TitleBar) ViewBindings.findChildViewById(chatView, id);
            // 标题栏
            if (chatObj != null) {
                // The cast requires the bound view to be a ConstraintLayout; any other root type
                // throws ClassCastException.
                FramePageBinding groupId =
                        new FramePageBinding((ConstraintLayout) chatView, appBar, chatObj);
                MethodTrace.exit(23411);
                return groupId;
            }
        }

        // id holds the ID of the lookup that returned null, e.g. IdRes.titleBar when only the
        // title bar is missing.
        String appRatingViewObj = chatView.getResources().getResourceName(id);
        NullPointerException record =
                new NullPointerException("Missing required view with ID: ".concat(appRatingViewObj));
        MethodTrace.exit(23411);
        throw record;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器
     */
    @NonNull
    public static FramePageBinding inflateWithParent(
            @NonNull final LayoutInflater filterId,
            @Nullable final ViewGroup apiId,
            final boolean isValid) {
        MethodTrace.enter(23400);
        // Inflated with attachToRoot false, so the parent affects only layout params until addView
        // below.
        View inflate = filterId.inflate(LayoutIds.framePage, apiId, false);
        // A true flag needs a non-null apiId, because addView is called on it.
        if (isValid) {
            apiId.addView(inflate);
        }
        FramePageBinding bindWithParent = bind(inflate);
        MethodTrace.exit(23400);
        return bindWithParent;
    }
}
