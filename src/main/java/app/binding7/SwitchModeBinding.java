package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.view.SwitchModeView;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds the switch mode screen's views, found once in bind.
 */
public final class SwitchModeBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final SwitchModeView switchModeView;
    public final TitleBar titleBar;
    public final FrameLayout contentLayout;
    public final TextView hintText;

    public SwitchModeBinding(ConstraintLayout constraintLayout, SwitchModeView switchModeView, TitleBar titleBar, FrameLayout frameLayout, TextView textView) {
        this.rootLayout = constraintLayout;
        this.switchModeView = switchModeView;
        this.titleBar = titleBar;
        this.contentLayout = frameLayout;
        this.hintText = textView;
    }

    /**
     * Inflates without a parent. Layout params then come only from the root's own attributes, and
     * the view is not attached anywhere.
     */
    public static SwitchModeBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(56744);
        SwitchModeBinding switchModeBinding = inflate(layoutInflater, null, false);
        MethodTrace.end(56744);
        return switchModeBinding;
    }

    /**
     * A null viewGroup together with z set to true would throw on addView. Only pass true when a
     * parent is given.
     */
    public static SwitchModeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(56756);
        View inflate = layoutInflater.inflate(LayoutIds.switch_mode, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        SwitchModeBinding switchModeBinding = bind(inflate);
        MethodTrace.end(56756);
        return switchModeBinding;
    }

    /**
     * Finds the four views in order. If one is missing, the search stops and its ID is reported.
     */
    public static SwitchModeBinding bind(View view) {
        MethodTrace.begin(56779);
        int i = ViewIds.switch_mode_view;
        SwitchModeView switchModeView = (SwitchModeView) ViewBindings.findChildViewById(view, i);
        if (switchModeView != null) {
            i = ViewIds.switch_mode_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
            if (titleBar != null) {
                i = ViewIds.switch_mode_content_layout;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout != null) {
                    i = ViewIds.switch_mode_hint_tv;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        // The root is cast to ConstraintLayout, so this fails for any other type
                        // of root.
                        SwitchModeBinding switchModeBinding = new SwitchModeBinding((ConstraintLayout) view, switchModeView, titleBar, frameLayout, textView);
                        MethodTrace.end(56779);
                        return switchModeBinding;
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.end(56779);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(56780);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(56780);
        return constraintLayout;
    }
}
