/*
 * Wraps a settings item layout whose LinearLayout root holds a FrameLayout, a TextView, a TitleBar
 * and a second LinearLayout. inflate passes a null parent to inflateWithParent. That method
 * inflates LayoutIds.settingsItem, adds it to the parent when the flag is set, and calls bind.
 * bind resolves the frame, title text, title bar and bottom layout in that order, and throws
 * NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * ViewBinding，提供容器、标题文字与标题栏的视图访问能力。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class SettingsItemBinding implements ViewBinding {
    // 根布局视图
    public final LinearLayout rootLayout;

    // 内容容器
    public final FrameLayout frameLayout;

    // 标题文本
    public final TextView titleText;

    // 标题栏
    public final TitleBar titleBar;

    // 底部布局
    public final LinearLayout bottomLayout;

    /**
     * 构造方法，接收根布局与容器、titleText、titleBar 等控件实例。
     */
    public SettingsItemBinding(@NonNull final LinearLayout layoutId,
                               @NonNull final FrameLayout frameId,
                               @NonNull final TextView textId,
                               @NonNull final TitleBar titleBarId,
                               @NonNull final LinearLayout linearId) {
        // Both the root and the bottom layout are LinearLayouts. The root must come first and the
        // bottom layout last, because swapping them still compiles.
        this.rootLayout = layoutId;
        this.frameLayout = frameId;
        this.titleText = textId;
        this.titleBar = titleBarId;
        this.bottomLayout = linearId;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(32632);
        // Returns the LinearLayout root as a View, as the ViewBinding interface requires.
        LinearLayout itemRoot = getRootLayout();
        // 根布局
        MethodTrace.exit(32632);
        return itemRoot;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static SettingsItemBinding inflate(@NonNull final LayoutInflater reportId) {
        MethodTrace.enter(32608);
        // Delegates with a null parent and a false flag, so the view gets no parent layout params
        // and is not attached.
        SettingsItemBinding build =
                inflateWithParent(reportId, null, false);
        MethodTrace.exit(32608);
        return build;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static SettingsItemBinding inflateWithParent(
            @NonNull final LayoutInflater advanceSettings,
            @Nullable final ViewGroup viewObj,
            final boolean isValid) {
        MethodTrace.enter(32613);
        // attachToRoot is false, so the parent only supplies layout params; attaching is done in
        // the next step.
        View scaleId = advanceSettings.inflate(LayoutIds.settingsItem, viewObj, false);
        // A true flag requires viewObj to be non-null, because addView is called on it.
        if (isValid) {
            viewObj.addView(scaleId);
        }
        SettingsItemBinding handler = bind(scaleId);
        MethodTrace.exit(32613);
        return handler;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static SettingsItemBinding bind(@NonNull final View optionId) {
        MethodTrace.enter(32629);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.settingsItemFrame;
        // 内容容器
        FrameLayout tite = (FrameLayout) ViewBindings.findChildViewById(optionId, id);
        if (tite != null) {
            // id is reassigned before each lookup so that it names the view that failed when
            // control falls through.
            id = IdRes.settingsItemTitleText;
            TextView bind = (TextView) ViewBindings.findChildViewById(optionId, id);
            if (bind != null) {
                id = IdRes.settingsItemTitleBar;
                TitleBar appId = (TitleBar) ViewBindings.findChildViewById(optionId, id);
                if (appId != null) {
                    id = IdRes.settingsItemBottomLayout;
                    LinearLayout appRatingViewObj =
                            (LinearLayout) ViewBindings.findChildViewById(optionId, id);
                    // The bottom layout is the last lookup; only after it succeeds is the binding
                    // built.
                    if (appRatingViewObj != null) {
                        // The root cast requires the bound view to be a LinearLayout; any other
                        // root type throws ClassCastException.
                        SettingsItemBinding binding =
                                new SettingsItemBinding((LinearLayout) optionId, tite, bind, appId, appRatingViewObj);
                        MethodTrace.exit(32629);
                        return binding;
                    }
                }
            }
        }

        // Example: if the frame and title text are found but the title bar is not, id is
        // IdRes.settingsItemTitleBar and its resource name goes into the message.
        String append = optionId.getResources().getResourceName(id);
        NullPointerException recId =
                new NullPointerException("Missing required view with ID: ".concat(append));
        MethodTrace.exit(32629);
        throw recId;
    }
}
