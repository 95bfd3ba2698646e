package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Binding for the frame-setting layout: a LinearLayout root holding a FrameLayout and one
 * SettingItemView, both required.
 */
public final class FrameSettingBinding implements ViewBinding {
    public final FrameLayout frameLayout;
    public final LinearLayout root;
    public final SettingItemView settingItem;

    public FrameSettingBinding(LinearLayout linearLayout, FrameLayout frameLayout, SettingItemView settingItemView) {
        this.root = linearLayout;
        this.frameLayout = frameLayout;
        this.settingItem = settingItemView;
    }

    /**
     * Checks the frame first, then the setting item; i keeps the ID of whichever lookup failed, so
     * the thrown message names that view. The root is cast to LinearLayout.
     */
    public static FrameSettingBinding bind(View view) {
        MethodTrace.enter(84492);
        int i = ViewIds.frameSettingLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ViewIds.frameSettingItem;
            SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
            if (settingItemView != null) {
                FrameSettingBinding frameSettingBinding = new FrameSettingBinding((LinearLayout) view, frameLayout, settingItemView);
                MethodTrace.exit(84492);
                return frameSettingBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(84492);
        throw nullPointerException;
    }

    /**
     * With z true the inflated view is added to viewGroup before binding; with z false viewGroup
     * only provides layout parameters.
     */
    public static FrameSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(84490);
        View inflate = layoutInflater.inflate(LayoutIds.frameSetting, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        FrameSettingBinding bind = bind(inflate);
        MethodTrace.exit(84490);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84493);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(84493);
        return rootLayout;
    }
}
