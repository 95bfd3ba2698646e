/*
 * Wraps a page layout whose ConstraintLayout root holds a FrameLayout content container and a
 * TitleBar, exposing both as typed fields. inflate passes a null parent and a false flag to
 * inflateWithParent. That method inflates LayoutIds.containerPage, adds it to the parent if asked,
 * and hands the root to bind. bind looks up the container and then the title bar, and either
 * builds the binding or throws NullPointerException naming the ID it could not find.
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
 * 容器页 ViewBinding，提供 titleBar、contentContainer
 * 等视图的结构化访问方式。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class ContainerPageBinding implements ViewBinding {
    // 标题栏视图
    public final TitleBar titleBar;

    // 内容容器视图
    public final FrameLayout contentContainer;
    // 根布局视图
    public final ConstraintLayout rootLayout;

    /**
     * 构造方法，接收根布局与容器、标题栏控件实例。
     */
    public ContainerPageBinding(@NonNull final ConstraintLayout rootId,
                                @NonNull final FrameLayout frameLayoutId,
                                @NonNull final TitleBar titleBarId) {
        // Stores the views as given with no checks; bind calls this only after both lookups have
        // returned non-null.
        this.rootLayout = rootId;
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
        MethodTrace.enter(26870);
        // Returns the same object as getRootLayout, widened to View to meet the ViewBinding
        // interface.
        ConstraintLayout pageRootLayout = getRootLayout();
        // 根布局
        MethodTrace.exit(26870);
        return pageRootLayout;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static ContainerPageBinding inflate(@NonNull final LayoutInflater frameId) {
        MethodTrace.enter(26851);
        // With a null parent and a false flag, the view is inflated without parent layout params
        // and is never attached.
        ContainerPageBinding build =
                inflateWithParent(frameId, null, false);
        MethodTrace.exit(26851);
        return build;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static ContainerPageBinding bind(@NonNull final View infoId) {
        MethodTrace.enter(26866);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.containerPageContent;
        // 容器
        FrameLayout template = (FrameLayout) ViewBindings.findChildViewById(infoId, id);
        // The container is checked first, so when both views are missing the error names the
        // container.
        if (template != null) {
            // 标题栏
            id = IdRes.titleBar;
            TitleBar logoId = (TitleBar) ViewBindings.findChildViewById(infoId, id);
            if (logoId != null) {
                // The cast needs the bound view to be a ConstraintLayout; any other root type
                // fails with ClassCastException rather than the missing-view error.
                ContainerPageBinding binding =
                        new ContainerPageBinding((ConstraintLayout) infoId, template, logoId);
                MethodTrace.exit(26866);
                return binding;
            }
        }

        // Reached only after a null lookup, with id still holding that lookup's ID. For example,
        // if the container is found but the title bar is not, id is IdRes.titleBar.
        String detailObj = infoId.getResources().getResourceName(id);
        NullPointerException usage =
                new NullPointerException("Missing required view with ID: ".concat(detailObj));
        MethodTrace.exit(26866);
        throw usage;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static ContainerPageBinding inflateWithParent(
            @NonNull final LayoutInflater parentObj,
            @Nullable final ViewGroup dataObj,
            final boolean isValid) {
        MethodTrace.enter(26857);
        // attachToRoot is false, so the parent only supplies layout params; adding the view is
        // done in the next step.
        View inflate = parentObj.inflate(LayoutIds.containerPage, dataObj, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (isValid) {
            dataObj.addView(inflate);
        }
        ContainerPageBinding bindWithParent = bind(inflate);
        MethodTrace.exit(26857);
        return bindWithParent;
    }
}
