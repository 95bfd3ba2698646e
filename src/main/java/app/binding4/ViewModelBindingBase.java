/*
 * Abstract data-binding base that declares eight child views and a view-model slot, leaving
 * setViewModel to a subclass that pushes model values into those views. The constructor passes the
 * binding component, root and local field count up to ViewDataBinding, then stores each view. The
 * static inflate overloads go through the data-binding runtime, which supplies the concrete
 * instance. getViewModel only reads the field that setViewModel writes.
 */
package app.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding 基类
 */
public abstract class ViewModelBindingBase extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.RelativeLayout switchLayout;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final com.jaltatia.uifoundation.view.AnimationSwitch toggleSwitch;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.view.View spacer;
    @NonNull
    public final android.widget.TextView summaryText;

    /**
     * Public and writable. setViewModel in the subclass writes it and marks it dirty, whereas
     * assigning it directly schedules no rebind.
     */
    @Nullable
    public mine.tool.MineToolFlowRemindViewModel viewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
     * The views are stored exactly as given.
     */
    public ViewModelBindingBase(Object bindingComponent, @NonNull android.view.View root, int localFieldCount, android.view.View divider, android.widget.LinearLayout contentLayout, android.widget.RelativeLayout switchLayout, android.widget.ImageView arrowIcon, com.jaltatia.uifoundation.view.AnimationSwitch toggleSwitch, android.widget.LinearLayout footerLayout, android.view.View spacer, android.widget.TextView summaryText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.switchLayout = switchLayout;
        this.arrowIcon = arrowIcon;
        this.toggleSwitch = toggleSwitch;
        this.footerLayout = footerLayout;
        this.spacer = spacer;
        this.summaryText = summaryText;
    }

    /**
     * 填充并初始化 Binding
     */
    @NonNull
    public static app.binding4.ViewModelBindingBase inflate(@NonNull android.view.LayoutInflater inflater,
                                                        android.view.ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument overload, using the component returned by
        // androidx.databinding.DataBindingUtil.getDefaultComponent().
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * 填充并初始化 Binding
     */
    @Deprecated
    @NonNull
    public static app.binding4.ViewModelBindingBase inflate(@NonNull android.view.LayoutInflater inflater,
                                                        android.view.ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflates fragment_mine_tool_flow_remind through the data binding runtime. The generic result is taken
        // as ViewModelBindingBase, so the layout must produce a binding of that type.
        return androidx.databinding.ViewDataBinding.<app.binding4.ViewModelBindingBase>inflateInternal(inflater, res.LayoutIds.fragment_mine_tool_flow_remind, parent, attachToParent, component);
    }

    /**
     * 返回设置的 ViewModel {@link mine.tool.MineToolFlowRemindViewModel}
     */
    @Nullable
    public mine.tool.MineToolFlowRemindViewModel getViewModel() {
        // Returns what setViewModel last stored, or null before any call.
        return viewModel;
    }

    /**
     * 设置布局使用的数据源 ViewModel
     */
    public abstract void setViewModel(@Nullable mine.tool.MineToolFlowRemindViewModel viewModel);
}
