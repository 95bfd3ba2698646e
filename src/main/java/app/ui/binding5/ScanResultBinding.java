/*
 * Wraps a scan result layout whose ConstraintLayout root holds four TextViews and a TitleBar.
 * inflate passes a null parent to inflateWithParent, which inflates LayoutIds.scanResult, attaches
 * it when attachToParent is true and calls bind. bind looks the views up in a fixed order: three
 * texts, then the title bar, then the fourth text. It throws NullPointerException naming the first
 * ID that returns nothing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * ViewBinding，提供文本与标题栏等视图的结构化访问方式。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class ScanResultBinding implements ViewBinding {
    // 根布局视图
    public final ConstraintLayout rootLayout;
    /**
     * First TextView, resolved from IdRes.scanResultFirstText.
     */
    public final TextView firstText;
    /**
     * Second TextView, resolved from IdRes.scanResultSecondText.
     */
    public final TextView secondText;
    /**
     * Third TextView, resolved from IdRes.scanResultThirdText.
     */
    public final TextView thirdText;
    /**
     * Title bar, resolved from IdRes.scanResultTitleBar and looked up after the first three texts.
     */
    public final TitleBar titleBar;
    /**
     * Fourth TextView, resolved from IdRes.scanResultFourthText; it is the last lookup in bind.
     */
    public final TextView fourthText;

    /**
     * 构造方法，接收根布局与各文本、标题栏控件实例。
     */
    public ScanResultBinding(@NonNull final ConstraintLayout rootId,
                             @NonNull final TextView firstTextId,
                             @NonNull final TextView secondTextId,
                             @NonNull final TextView thirdTextId,
                             @NonNull final TitleBar titleBarId,
                             @NonNull final TextView fourthTextId) {
        // The four TextView arguments share one type, so a wrong order compiles silently. The
        // title bar sits between the third and fourth texts.
        this.rootLayout = rootId;
        this.firstText = firstTextId;
        this.secondText = secondTextId;
        this.thirdText = thirdTextId;
        this.titleBar = titleBarId;
        this.fourthText = fourthTextId;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(23383);
        // Returns the ConstraintLayout root as a View, as the ViewBinding interface requires.
        ConstraintLayout resultViewBinding = getRootLayout();
        // 根布局
        MethodTrace.exit(23383);
        return resultViewBinding;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static ScanResultBinding inflate(@NonNull final LayoutInflater layoutId) {
        MethodTrace.enter(23340);
        // A null parent and a false flag give an unattached view inflated without parent layout
        // params.
        ScanResultBinding build =
                inflateWithParent(layoutId, null, false);
        MethodTrace.exit(23340);
        return build;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static ScanResultBinding inflateWithParent(
            @NonNull final LayoutInflater inflaterObj,
            @Nullable final ViewGroup parentId,
            final boolean attachToParent) {
        MethodTrace.enter(23348);
        // 加载布局
        View root = inflaterObj.inflate(LayoutIds.scanResult, parentId, false);
        // When attachToParent is true, parentId must not be null, since addView is called on it.
        // Inflation itself always uses attachToRoot false.
        if (attachToParent) {
            parentId.addView(root);
        }
        ScanResultBinding bindWithParent = bind(root);
        MethodTrace.exit(23348);
        return bindWithParent;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static ScanResultBinding bind(@NonNull final View rootView) {
        MethodTrace.enter(23381);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.scanResultFirstText;
        // The first text is searched first, so it is reported when several views are missing.
        TextView firstView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstView != null) {
            id = IdRes.scanResultSecondText;
            TextView secondView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondView != null) {
                id = IdRes.scanResultThirdText;
                TextView thirdView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (thirdView != null) {
                    // The title bar is looked up fourth, not first, so a missing title bar is
                    // reported only after the three texts are found.
                    id = IdRes.scanResultTitleBar;
                    TitleBar titleBarView = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                    if (titleBarView != null) {
                        id = IdRes.scanResultFourthText;
                        TextView fourthView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (fourthView != null) {
                            // The root cast requires the bound view to be a ConstraintLayout; any
                            // other root type throws ClassCastException.
                            ScanResultBinding result =
                                    new ScanResultBinding((ConstraintLayout) rootView, firstView, secondView,
                                            thirdView, titleBarView, fourthView);
                            MethodTrace.exit(23381);
                            return result;
                        }
                    }
                }
            }
        }

        // id holds the ID of the failed lookup. For example, if only the fourth text is missing,
        // it is IdRes.scanResultFourthText, whose resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException handleClickHandler =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23381);
        throw handleClickHandler;
    }
}
