/*
 * Binds the switch setting layout: a ConstraintLayout root with a button, title, subtitle, value
 * and description texts, an included item wrapped as LinearRootBinding, an AnimationSwitch toggle
 * and a TitleBar. inflate, called without a parent, delegates to inflateWithParent, which inflates
 * LayoutIds.switchSetting, optionally attaches it and calls bind. bind checks the eight child IDs
 * in a fixed order. It either builds the instance or throws an exception naming the first one
 * missing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;
import app.ui.binding.LinearRootBinding;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.TitleBar;

/** 开关设置绑定类，持有布局中各视图的引用。 */
public final class SwitchSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * A binding from another package wrapped around the included item view, stored instead of the
     * view itself.
     */
    @NonNull
    public final LinearRootBinding settingItem;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final AnimationSwitch toggle;

    @NonNull
    public final TitleBar titleBar;

    public SwitchSettingBinding(
            @NonNull ConstraintLayout root,
            @NonNull Button actionButton,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull LinearRootBinding settingItem,
            @NonNull TextView valueText,
            @NonNull TextView descriptionText,
            @NonNull AnimationSwitch toggle,
            @NonNull TitleBar titleBar) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.settingItem = settingItem;
        this.valueText = valueText;
        this.descriptionText = descriptionText;
        this.toggle = toggle;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit traces share one number around the root lookup.
        MethodTrace.enter(24257);
        View root = getRootLayout();
        MethodTrace.exit(24257);
        return root;
    }

    @NonNull
    public static SwitchSettingBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(24216);
        // Passing null and false means the root is neither attached nor given parent layout
        // params.
        SwitchSettingBinding binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(24216);
        return binding;
    }

    @NonNull
    public static SwitchSettingBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(24225);
        // Inflates without attaching, so parent only shapes the layout params; attaching happens
        // next if requested.
        View root = inflater.inflate(LayoutIds.switchSetting, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        SwitchSettingBinding binding = bind(root);
        MethodTrace.exit(24225);
        return binding;
    }

    @NonNull
    public static SwitchSettingBinding bind(@NonNull View root) {
        MethodTrace.enter(24255);
        // id always holds the ID being checked. When a lookup returns null, control falls to the
        // throw with id naming the first missing child.
        int id = IdRes.switchSettingActionButton;
        Button actionButton = (Button) ViewBindings.findChildViewById(root, id);
        if (actionButton != null) {
            id = IdRes.switchSettingTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = IdRes.switchSettingSubtitleText;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = IdRes.switchSettingItem;
                    // Found as a plain View and handed straight to LinearRootBinding.bind; the raw
                    // view is not kept.
                    View settingItem = ViewBindings.findChildViewById(root, id);
                    if (settingItem != null) {
                        // Bound before the later IDs are checked, so this call runs even when a
                        // later lookup fails.
                        LinearRootBinding itemBinding = LinearRootBinding.bind(settingItem);
                        id = IdRes.switchSettingValueText;
                        TextView valueText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (valueText != null) {
                            id = IdRes.switchSettingDescriptionText;
                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (descriptionText != null) {
                                id = IdRes.switchSettingToggle;
                                // A view with this ID that is not an AnimationSwitch fails at the
                                // cast with ClassCastException.
                                AnimationSwitch toggle = (AnimationSwitch) ViewBindings.findChildViewById(root, id);
                                if (toggle != null) {
                                    id = IdRes.switchSettingTitleBar;
                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, id);
                                    if (titleBar != null) {
                                        // All eight lookups succeeded. The root cast requires a
                                        // ConstraintLayout root.
                                        SwitchSettingBinding binding = new SwitchSettingBinding(
                                                (ConstraintLayout) root,
                                                actionButton,
                                                titleText,
                                                subtitleText,
                                                itemBinding,
                                                valueText,
                                                descriptionText,
                                                toggle,
                                                titleBar
                                        );
                                        MethodTrace.exit(24255);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing ID for the exception message.
        String missingId0 = root.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(missingId0));
        // Exit is traced before the throw, because nothing after the throw would run.
        MethodTrace.exit(24255);
        throw ex;
    }
}
