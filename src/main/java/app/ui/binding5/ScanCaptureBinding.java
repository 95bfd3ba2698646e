/*
 * Wraps the scan capture layout, a RelativeLayout root with fifteen named child views, including a
 * SurfaceView preview, a ViewfinderView, three ImageButtons, a Button and several texts and
 * containers. inflateWithParent inflates LayoutIds.scanCapture, adds it to the parent when the
 * flag is set, and passes the root to bind. bind resolves the fifteen children one after another
 * in a fixed order. It builds the binding only when each lookup succeeds; otherwise it throws
 * NullPointerException naming the first ID not found.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * 扫码采集页 ViewBinding，提供相机预览、扫码区域与按钮、文本等视图的访问能力。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class ScanCaptureBinding implements ViewBinding {
    /**
     * Root container of the inflated layout, cast from the view handed to bind.
     */
    public final RelativeLayout rootLayout;
    // 标题栏视图
    public final TitleBar titleBar;

    // 扫码操作面板
    public final LinearLayout panelLayout;

    // 扫码提示文本
    public final TextView hintText;

    // 闪光灯按钮
    public final ImageButton flashButton;

    // 相册按钮
    public final ImageButton galleryButton;

    // 返回按钮
    public final ImageButton backButton;

    // 底部操作栏
    public final RelativeLayout bottomBar;

    // 确认按钮
    public final Button confirmButton;

    // 遮罩视图
    public final View maskView;

    // 状态文本
    public final TextView statusText;

    // 提示文本
    public final TextView tipText;

    // 选项容器
    public final LinearLayout optionsLayout;

    // 计数文本
    public final TextView countText;

    // 相机预览画面
    public final SurfaceView previewSurface;

    // 扫码区域视图
    public final ViewfinderView viewfinder;

    /**
     * 构造方法，接收根容器以及标题栏、预览画面等子视图实例。
     */
    public ScanCaptureBinding(@NonNull final RelativeLayout layoutId,
                              @NonNull final TitleBar titleId,
                              @NonNull final LinearLayout linearId,
                              @NonNull final TextView textId,
                              @NonNull final ImageButton buttonId,
                              @NonNull final ImageButton buttonId2,
                              @NonNull final ImageButton buttonId3,
                              @NonNull final RelativeLayout layoutId2,
                              @NonNull final Button buttonId4,
                              @NonNull final View viewId,
                              @NonNull final TextView textId2,
                              @NonNull final TextView textId3,
                              @NonNull final LinearLayout linearId2,
                              @NonNull final TextView textId4,
                              @NonNull final SurfaceView surfaceView,
                              @NonNull final ViewfinderView frameView) {
        // Many parameters share a type: four TextViews, three ImageButtons, two LinearLayouts and
        // two RelativeLayouts. Mixing up positions within a type still compiles, so the order must
        // match the field assignments.
        this.rootLayout = layoutId;
        this.titleBar = titleId;
        this.panelLayout = linearId;
        this.hintText = textId;
        this.flashButton = buttonId;
        this.galleryButton = buttonId2;
        this.backButton = buttonId3;
        this.bottomBar = layoutId2;
        this.confirmButton = buttonId4;
        this.maskView = viewId;
        this.statusText = textId2;
        this.tipText = textId3;
        this.optionsLayout = linearId2;
        this.countText = textId4;
        this.previewSurface = surfaceView;
        this.viewfinder = frameView;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(29440);
        // Returns the RelativeLayout root as a View, as the ViewBinding interface requires.
        RelativeLayout roots = getRootLayout();
        // 根布局
        MethodTrace.exit(29440);
        return roots;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static ScanCaptureBinding inflateWithParent(
            @NonNull final LayoutInflater parentObj,
            @Nullable final ViewGroup inflateId,
            final boolean isValid) {
        MethodTrace.enter(29367);
        // attachToRoot is false, so the parent only supplies layout params; the view is added
        // below only when the flag is set.
        View inflatId = parentObj.inflate(LayoutIds.scanCapture, inflateId, false);
        // A true flag needs a non-null inflateId, because addView is called on it.
        if (isValid) {
            inflateId.addView(inflatId);
        }
        ScanCaptureBinding binding = bind(inflatId);
        MethodTrace.exit(29367);
        return binding;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static ScanCaptureBinding bind(@NonNull final View dataView) {
        MethodTrace.enter(29437);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.scanCaptureTitleBar;
        // The title bar is the first of fifteen lookups, so it is the one reported when several
        // views are missing.
        TitleBar dataId = (TitleBar) ViewBindings.findChildViewById(dataView, id);
        if (dataId != null) {
            id = IdRes.scanCapturePanel;
            LinearLayout dataObj = (LinearLayout) ViewBindings.findChildViewById(dataView, id);
            if (dataObj != null) {
                id = IdRes.scanCaptureHintText;
                TextView dataObj1 = (TextView) ViewBindings.findChildViewById(dataView, id);
                if (dataObj1 != null) {
                    id = IdRes.scanCaptureFlashButton;
                    // The flash, gallery and back buttons are all ImageButtons found by separate
                    // IDs. Keeping each found view in the matching variable is what keeps them
                    // apart in the constructor.
                    ImageButton flashButtonView = (ImageButton) ViewBindings.findChildViewById(dataView, id);
                    if (flashButtonView != null) {
                        id = IdRes.scanCaptureGalleryButton;
                        ImageButton galleryButtonView = (ImageButton) ViewBindings.findChildViewById(dataView, id);
                        if (galleryButtonView != null) {
                            id = IdRes.scanCaptureBackButton;
                            ImageButton backButtonView = (ImageButton) ViewBindings.findChildViewById(dataView, id);
                            if (backButtonView != null) {
                                id = IdRes.scanCaptureBottomBar;
                                // The bottom bar is a RelativeLayout, the same type as the root,
                                // and is passed as the second RelativeLayout argument.
                                RelativeLayout bottomBarLayout =
                                        (RelativeLayout) ViewBindings.findChildViewById(dataView, id);
                                if (bottomBarLayout != null) {
                                    id = IdRes.scanCaptureConfirmButton;
                                    Button confirmButtonView = (Button) ViewBindings.findChildViewById(dataView, id);
                                    if (confirmButtonView != null) {
                                        id = IdRes.scanCaptureMask;
                                        // The mask is fetched without a cast, so a view of any
                                        // type with this ID is accepted.
                                        View maskLayer = ViewBindings.findChildViewById(dataView, id);
                                        if (maskLayer != null) {
                                            id = IdRes.scanCaptureStatusText;
                                            TextView statusTextView =
                                                    (TextView) ViewBindings.findChildViewById(dataView, id);
                                            if (statusTextView != null) {
                                                id = IdRes.scanCaptureTipText;
                                                TextView tipTextView =
                                                        (TextView) ViewBindings.findChildViewById(dataView, id);
                                                if (tipTextView != null) {
                                                    id = IdRes.scanCaptureOptions;
                                                    LinearLayout optionsView =
                                                            (LinearLayout) ViewBindings.findChildViewById(dataView, id);
                                                    if (optionsView != null) {
                                                        id = IdRes.scanCaptureCountText;
                                                        TextView countTextView =
                                                                (TextView) ViewBindings.findChildViewById(dataView, id);
                                                        if (countTextView != null) {
                                                            // The preview must be a SurfaceView; a view of
                                                            // another type with this ID throws
                                                            // ClassCastException rather than the missing-view
                                                            // error.
                                                            id = IdRes.scanCapturePreview;
                                                            SurfaceView previewView =
                                                                    (SurfaceView) ViewBindings.findChildViewById(dataView, id);
                                                            if (previewView != null) {
                                                                id = IdRes.scanCaptureViewfinder;
                                                                // The viewfinder is the last lookup; only when it is
                                                                // found is the binding built.
                                                                ViewfinderView viewfinderView =
                                                                        (ViewfinderView) ViewBindings.findChildViewById(dataView,
                                                                                id);
                                                                if (viewfinderView != null) {
                                                                    // The root cast requires the bound view to be a
                                                                    // RelativeLayout. After the root, the arguments
                                                                    // follow the lookup order.
                                                                    ScanCaptureBinding data =
                                                                            new ScanCaptureBinding((RelativeLayout) dataView, dataId, dataObj,
                                                                                    dataObj1, flashButtonView, galleryButtonView,
                                                                                    backButtonView, bottomBarLayout, confirmButtonView,
                                                                                    maskLayer, statusTextView, tipTextView, optionsView,
                                                                                    countTextView, previewView, viewfinderView);
                                                                    MethodTrace.exit(29437);
                                                                    return data;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, with id holding that lookup's ID. For example,
        // if the first twelve views are found but the count text is not, id is
        // IdRes.scanCaptureCountText.
        String dataId2 = dataView.getResources().getResourceName(id);
        NullPointerException missingViewError =
                new NullPointerException("Missing required view with ID: ".concat(dataId2));
        // The exit trace call runs before the throw, so this failure path closes the trace pair
        // opened on entry.
        MethodTrace.exit(29437);
        throw missingViewError;


    }
}
