/*
 * Binds the chart screen layout to typed view fields so callers need no id lookups. The inflate
 * overloads build the view tree and hand its root to bind. bind finds seven required children,
 * casts each to its field type and passes them with the root to the constructor. A missing child
 * ends in a NullPointerException naming its id. Each static method and getRoot wrap their work in
 * MethodTrace enter and exit calls that share one id per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.github.mikephil.charting.charts.BarChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 图表界面布局绑定
 * 负责图表界面各个组件（图表视图、容器等）的引用和初始化
 */
public final class ChartScreenBinding implements ViewBinding {

    // 根布局容器
    @NonNull
    public final ConstraintLayout rootLayout;

    // 第一个图表的标题文本视图
    @NonNull
    public final TextView chartTitle1;

    // 第二个图表的标题文本视图
    @NonNull
    public final TextView chartTitle2;

    // 下拉刷新布局容器
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    // 嵌套滚动视图
    @NonNull
    public final NestedScrollView chartScrollView;

    // 第一个图表视图
    @NonNull
    public final BarChart firstChart;

    // 第二个图表视图
    @NonNull
    public final BarChart secondChart;

    // 标题栏组件
    @NonNull
    public final TitleBar titlebar;

    /**
     * Stores the views as given, with no checks. bind passes them in parameter order, so textView1
     * becomes chartTitle1 and textView2 becomes chartTitle2.
     */
    public ChartScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textView1,
            @NonNull TextView textView2,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull NestedScrollView chartScrollView,
            @NonNull BarChart firstChart,
            @NonNull BarChart secondChart,
            @NonNull TitleBar titlebar
    ) {
        this.rootLayout = rootView;
        this.chartTitle1 = textView1;
        this.chartTitle2 = textView2;
        this.refreshLayout = refreshLayout;
        this.chartScrollView = chartScrollView;
        this.firstChart = firstChart;
        this.secondChart = secondChart;
        this.titlebar = titlebar;
    }

    /**
     * With no parent the root is created unattached, so the caller must add getRoot() to a view
     * hierarchy itself.
     */
    @NonNull
    public static ChartScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(80967);
        ChartScreenBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(80967);
        return inflate;
    }

    @NonNull
    public static ChartScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(80972);
        // Attach is false here, so the inflater uses parent only for the root's layout params.
        // Attaching is done just below, under the caller's flag.
        View view = inflater.inflate(LayoutIds.chart_screen, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the attach, so if bind throws, the root has already been added to
        // parent.
        ChartScreenBinding bind = bind(view);
        MethodTrace.exit(80972);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80985);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(80985);
        return rootLayout;
    }

    @NonNull
    public static ChartScreenBinding bind(@NonNull View view) {
        MethodTrace.enter(80983);
        // id always holds the id of the view being checked, so the error below names the first
        // missing one. For example, if chart_first is absent, id was just set to chart_first and
        // the message reports that resource name.
        int id = ViewIds.chart_title_first;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.chart_title_second;

            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = ViewIds.chart_refresh_layout;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                if (smartRefreshLayout != null) {
                    id = ViewIds.chart_scroll_view;
                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                    if (nestedScrollView != null) {
                        id = ViewIds.chart_first;
                        BarChart barChart = (BarChart) ViewBindings.findChildViewById(view, id);
                        if (barChart != null) {
                            id = ViewIds.chart_second;

                            BarChart barChart2 = (BarChart) ViewBindings.findChildViewById(view, id);
                            if (barChart2 != null) {
                                id = ViewIds.chart_title_bar;
                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                if (titleBar != null) {
                                    // Reached only when all seven lookups returned non-null. This
                                    // cast requires view to be a ConstraintLayout.
                                    ChartScreenBinding chartScreenBinding = new ChartScreenBinding((ConstraintLayout) view, textView, textView2, smartRefreshLayout, nestedScrollView, barChart, barChart2, titleBar);
                                    MethodTrace.exit(80983);
                                    return chartScreenBinding;
                                }
                            }
                        }
                    }
                }

            }
        }
        // getResourceName gives the failing id in its package:type/name form for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace is exited before throwing, so enter and exit stay paired on the failure path
        // too.
        MethodTrace.exit(80983);
        throw nullPointerException;
    }
}
