/*
 * Binds the time-axis playback layout, rooted at a RelativeLayout, to eleven required child views.
 * These are a header layout, two progress bars each with a text view, a secondary layout, the time
 * axis container with its scale and scroll views, a selection rectangle and an overlay layout.
 * inflate produces the tree and passes it to bind, which can also be called on a tree already
 * inflated from this layout. bind resolves the children in field order and stops at the first
 * null. getRoot and getRootLayout return the same RelativeLayout, getRoot with trace calls around
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;
import com.jaltatia.tplibcomm.ui.view.SelectionRectV2;
import com.jaltatia.tpplayimplement.ui.common.TimeAxisHorizontalScrollView;
import com.jaltatia.tplibcomm.ui.view.TimeAxisScaleView;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

/**
 * 时间轴页面 View Binding。
 */
public final class TimeAxisPlaybackBinding implements ViewBinding {
    /**
     * 根布局（RelativeLayout）。
     */
    public final RelativeLayout rootLayout;
    /**
     * Like every field below, this is assigned once in the constructor and is non-null in any
     * instance built by bind, since bind throws before construction if a lookup fails.
     */
    public final RelativeLayout headerLayout;
    public final RoundProgressBar loadingProgress;
    public final TextView loadingText;
    public final LinearLayout timeAxisContainer;
    /**
     * 时间轴刻度视图。
     */
    public final TimeAxisScaleView timeAxisScale;
    /**
     * 时间轴横向滚动容器。
     */
    public final TimeAxisHorizontalScrollView timeAxisScroll;
    public final RelativeLayout secondaryLayout;
    public final RoundProgressBar secondaryProgress;
    public final TextView secondaryText;
    /**
     * 框选矩形视图。
     */
    public final SelectionRectV2 selectionRect;
    public final ConstraintLayout overlayLayout;

    /**
     * Stores the given views as they are, with no null checks; bind is the path that ensures all
     * twelve are present.
     */
    public TimeAxisPlaybackBinding(RelativeLayout rootLayout, RelativeLayout headerLayout,
                                   RoundProgressBar loadingProgress, TextView loadingText,
                                   LinearLayout timeAxisContainer, TimeAxisScaleView timeAxisScale,
                                   TimeAxisHorizontalScrollView timeAxisScroll,
                                   RelativeLayout secondaryLayout, RoundProgressBar secondaryProgress,
                                   TextView secondaryText, SelectionRectV2 selectionRect,
                                   ConstraintLayout overlayLayout) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.timeAxisContainer = timeAxisContainer;
        this.timeAxisScale = timeAxisScale;
        this.timeAxisScroll = timeAxisScroll;
        this.secondaryLayout = secondaryLayout;
        this.secondaryProgress = secondaryProgress;
        this.secondaryText = secondaryText;
        this.selectionRect = selectionRect;
        this.overlayLayout = overlayLayout;
    }

    /**
     * 使用给定 {@link LayoutInflater} 与父容器加载布局并完成绑定。
     *
     * @param inflater      LayoutInflater
     * @param parent        父容器
     * @param attachToParent 是否将加载出来的视图立即挂入父容器
     * @return 绑定后的 View Binding
     */
    @NonNull
    public static TimeAxisPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(68830);
        // The inflater is always told not to attach, so it returns the layout's own root, which
        // bind casts to RelativeLayout, and parent only lends layout params. When attachToParent
        // is true the root is added by hand, and parent must then be non-null or addView throws.
        View view = inflater.inflate(LayoutIds.timeAxisPlayback, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        TimeAxisPlaybackBinding result = bind(view);
        MethodTrace.exit(68830);
        return result;
    }

    /**
     * 将已存在的 View 树绑定为 {@link TimeAxisPlaybackBinding}，缺少控件时抛 {@link NullPointerException}。
     *
     * @param rootView 已加载的布局根 View
     * @return 绑定后的 View Binding
     */
    @NonNull
    public static TimeAxisPlaybackBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68864);
        // 空值表示布局中缺少对应 id
        int id;
        // Each id is assigned before its lookup, so a break leaves it on the view that was not
        // found; no view after that one is looked up.
        missingId:
        {
            id = ResourceIds.playbackHeaderLayout;
            // findChildViewById searches below rootView and returns null for an absent id. The
            // assignment casts to the declared type, so a view of another class with this id fails
            // with ClassCastException instead of the missing-view error.
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.playbackLoadingProgress;
            RoundProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.playbackLoadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = ResourceIds.playbackTimeAxisContainer;
            LinearLayout timeAxisContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisContainer == null) {
                break missingId;
            }

            id = ResourceIds.playbackTimeAxisScale;
            TimeAxisScaleView timeAxisScale = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisScale == null) {
                break missingId;
            }

            id = ResourceIds.playbackTimeAxisScroll;
            TimeAxisHorizontalScrollView timeAxisScroll = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisScroll == null) {
                break missingId;
            }

            id = ResourceIds.playbackSecondaryLayout;
            RelativeLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLayout == null) {
                break missingId;
            }

            id = ResourceIds.playbackSecondaryProgress;
            RoundProgressBar secondaryProgress = ViewBindings.findChildViewById(rootView, id);
            if (secondaryProgress == null) {
                break missingId;
            }

            id = ResourceIds.playbackSecondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The same pattern continues. If, for instance, only the selection rectangle is
            // absent, control jumps to the failure path with id set to its id, and the overlay
            // layout is never looked up.
            id = ResourceIds.playbackSelectionRect;
            SelectionRectV2 selectionRect = ViewBindings.findChildViewById(rootView, id);
            if (selectionRect == null) {
                break missingId;
            }

            id = ResourceIds.playbackOverlayLayout;
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so bind must receive a RelativeLayout. The
            // arguments follow the constructor's field order.
            TimeAxisPlaybackBinding result = new TimeAxisPlaybackBinding((RelativeLayout) rootView, headerLayout, loadingProgress, loadingText, timeAxisContainer, timeAxisScale, timeAxisScroll, secondaryLayout, secondaryProgress, secondaryText, selectionRect, overlayLayout);
            MethodTrace.exit(68864);
            return result;
        }
        // getResourceName gives the full resource name of the missing id for the message. The
        // trace exit is recorded before the throw so the entry above is closed on this path too.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(68864);
        throw nullPointerException;
    }

    /**
     * Returns the same object as getRoot, typed as RelativeLayout and without trace calls.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68867);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(68867);
        return rootLayout;
    }
}
