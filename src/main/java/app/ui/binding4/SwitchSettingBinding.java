/*
 * Binds a settings screen whose root is a ConstraintLayout to top, body and footer containers, a
 * divider, title, subtitle and summary texts, an AnimationSwitch and a TitleBar. Both inflate
 * overloads build the layout from LayoutIds2.switch_setting_layout and hand the new root to bind;
 * the one-argument form passes no parent and never attaches. bind looks up every child by id and
 * throws a NullPointerException naming the first missing resource. It records the root twice, as
 * rootView and layoutContent, and getRoot returns that root inside a MethodTrace span.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

/**
 * 带开关和标题栏的布局的ViewBinding
 */
public final class SwitchSettingBinding implements ViewBinding {
    // region 成员变量
    public final ConstraintLayout rootView;
    
    /**
     * The top, body and footer containers are each found from the root by their own ids; body is a
     * ConstraintLayout, the other two are LinearLayouts.
     */
    public final LinearLayout layoutTop;
    
    public final ConstraintLayout layoutBody;
    
    public final LinearLayout layoutFooter;
    
    // 与根视图是同一个视图
    public final ConstraintLayout layoutContent;
    
    /**
     * Declared as a plain View, so any widget with this id satisfies the lookup.
     */
    public final View divider;
    
    /**
     * titleText, subtitleText and summaryText are resolved independently under the root. The
     * lookup order is title, then divider, switch and title bar, then subtitle and summary.
     */
    public final TextView titleText;
    
    public final TextView subtitleText;
    
    public final TextView summaryText;
    
    // 开关视图
    public final AnimationSwitch switchView;
    
    // 标题栏
    public final TitleBar titleBar;
    // endregion

    // region 构造函数
    public SwitchSettingBinding(ConstraintLayout rootView,
                               LinearLayout layoutTop,
                               ConstraintLayout layoutBody,
                               LinearLayout layoutFooter,
                               ConstraintLayout layoutContent,
                               TextView titleText,
                               View divider,
                               AnimationSwitch switchView,
                               TitleBar titleBar,
                               TextView subtitleText,
                               TextView summaryText) {
        // Stores all eleven arguments without checks; layoutContent and rootView are the same
        // object only when the instance is built by bind.
        this.rootView = rootView;
        this.layoutTop = layoutTop;
        this.layoutBody = layoutBody;
        this.layoutFooter = layoutFooter;
        this.layoutContent = layoutContent;
        this.titleText = titleText;
        this.divider = divider;
        this.switchView = switchView;
        this.titleBar = titleBar;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
    }
    // endregion

    // region 绑定方法
    public static SwitchSettingBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root gets no layout params
        // from a parent and is not added anywhere.
        MethodTrace.begin(21993);
        SwitchSettingBinding binding = inflate(inflater, null, false);
        MethodTrace.end(21993);
        return binding;
    }
    
    public static SwitchSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(22001);
        // With attachToParent true, parent must be non-null, as addView is called on it; the
        // addition happens before bind, so a failed bind leaves the view attached.
        View root = inflater.inflate(LayoutIds2.switch_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SwitchSettingBinding binding = bind(root);
        MethodTrace.end(22001);
        return binding;
    }
    
    /**
     * view must be a ConstraintLayout: it is cast twice, for layoutContent partway through and for
     * rootView at the end.
     */
    public static SwitchSettingBinding bind(View view) {
        MethodTrace.begin(22042);
        int id = LayoutIds.switch_setting_top_layout;
        LinearLayout layoutTop = ViewBindings.findChildViewById(view, id);
        if (layoutTop == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }
        
        id = LayoutIds.switch_setting_body_layout;
        ConstraintLayout layoutBody = ViewBindings.findChildViewById(view, id);
        if (layoutBody == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }
        
        id = LayoutIds.switch_setting_footer_layout;
        LinearLayout layoutFooter = ViewBindings.findChildViewById(view, id);
        if (layoutFooter == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }
        
        // No lookup here; layoutContent is the root itself, so a wrong root type throws
        // ClassCastException before the title text is searched.
        ConstraintLayout layoutContent = (ConstraintLayout) view;
        
        id = LayoutIds.switch_setting_title_text;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }

        id = LayoutIds.switch_setting_divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }

        id = LayoutIds.switch_setting_switch;
        // The switch lookup casts to AnimationSwitch, so the layout must use that class under this
        // id.
        AnimationSwitch switchView = ViewBindings.findChildViewById(view, id);
        if (switchView == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }

        id = LayoutIds.switch_setting_title_bar;
        // Unlike TitleBarBinding.bind, which accepts a missing title bar, this method requires one
        // and throws when it is absent.
        TitleBar titleBar = ViewBindings.findChildViewById(view, id);
        if (titleBar == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }

        id = LayoutIds.switch_setting_subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }

        id = LayoutIds.switch_setting_summary_text;
        TextView summaryText = ViewBindings.findChildViewById(view, id);
        if (summaryText == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.end(22042);
            throw exception;
        }
        
        // Arguments follow the constructor's parameter order, which differs from the field
        // declaration order: titleText comes before divider and switchView, and subtitleText and
        // summaryText come last. Match the constructor, not the fields, when adding a view.
        SwitchSettingBinding binding = new SwitchSettingBinding(
            (ConstraintLayout) view,
            layoutTop,
            layoutBody,
            layoutFooter,
            layoutContent,
            titleText,
            divider,
            switchView,
            titleBar,
            subtitleText,
            summaryText);
        
        MethodTrace.end(22042);
        return binding;
    }
    // endregion

    // region 重写方法
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // getRoot and getRootView return the same ConstraintLayout; only getRoot opens a trace
        // span.
        MethodTrace.begin(22044);
        ConstraintLayout root = getRootView();
        MethodTrace.end(22044);
        return root;
    }
    // endregion
}
