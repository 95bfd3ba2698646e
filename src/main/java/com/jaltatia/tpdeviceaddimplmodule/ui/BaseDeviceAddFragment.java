/*
 * Base fragment for the device-add screens that sets up the system bars once its view exists and
 * marks a config state each time it resumes. onViewCreated checks the shouldInitStatusBar and
 * useTitleBar hooks to choose one of two ImmersionBar setups. onMyResume uses useTitleBar again to
 * decide whether to push getTitleBarVisibility to the host's target view. listType is shared with
 * subclasses, which set it, and selects the ConfigStates entry marked on resume.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;

import app.config.state.ConfigStates;
import app.res.ColorRes;
import app.deviceadd.IdRes;

/**
 * 设备添加基类Fragment
 * onResumeSupport
 * 设置状态栏
 * 传参
 */

public abstract class BaseDeviceAddFragment<VB extends ViewBinding> extends CommonBaseFragment<VB> {
    /**
     * Stays 0 unless a subclass assigns it; it is the key passed to ConfigStates.getConfig on
     * every onMyResume.
     */
    public int listType;
    /**
     * Replaced by each setup call, so it holds the bar configured most recently.
     */
    public ImmersionBar immersionBar;
    public DeviceForDeviceAdd mDevice;

    /**
     * 重置状态栏
     */
    public void setupImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.reset()
                .statusBarColor(ColorRes.statusBarColor)
                .statusBarDarkFont(true, 0.4f)
                .navigationBarColor(ColorRes.navigationBarColor);

        // Dark status bar (the default): dark icons are switched off and the bar is built with the
        // extra fitsSystemWindows(true) step that the light branch leaves out.
        if (!isLightStatusBar()) {
            immersionBar.keyboardEnable(false, 16)
                    .fitsSystemWindows(true)
                    .init();
        } else {
            immersionBar.keyboardEnable(true, 16)
                    .init();
        }
    }

    /**
     * Uses the same colours as setupImmersionBar, but registers IdRes.titleBarView as the title
     * bar and calls fitsSystemWindows in neither branch.
     */
    public void setupImmersionBarWithTitleBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.reset()
                .statusBarColor(ColorRes.statusBarColor)
                .titleBar(IdRes.titleBarView)
                .statusBarDarkFont(true, 0.4f)
                .navigationBarColor(ColorRes.navigationBarColor);

        // Only EMUI 3.1 devices get the extra fullScreen(true) step; all other systems skip it.
        if (TPSystemUtils.isEMUI3_1()) {
            immersionBar.fullScreen(true);
        }
        // Only the keyboardEnable flag differs between the two branches.
        if (!isLightStatusBar()) {
            immersionBar.keyboardEnable(false, 16)
                    .init();
        } else {
            immersionBar.keyboardEnable(true, 16)
                    .init();
        }
    }

    public boolean useTitleBar(){
        return false;
    }

    public boolean shouldInitStatusBar() {
        return true;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Does nothing for a null or empty number; otherwise the string is parsed into the dial intent
     * as given, with no scheme added.
     */
    public void dialPhone(String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(number));
            this.startActivity(intent);
        }
    }

    public void updateTitleBarVisibility() {
        // A detached fragment has no host, so the call does nothing; once attached, the host must
        // be a DeviceAddEntranceActivity or the cast throws.
        if (getActivity() == null) {
            return;
        }

        ((DeviceAddEntranceActivity) getActivity()).getTargetView().setVisibility(getTitleBarVisibility());
    }

    public int getTitleBarVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMyResume() {
        if (useTitleBar()){
            updateTitleBarVisibility();
        }
        // Runs on every resume, whether or not the title bar was updated.
        ConfigStates.getConfig(listType).markStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning false from shouldInitStatusBar skips both setups and leaves immersionBar
        // untouched.
        if (shouldInitStatusBar()) {
            if (useTitleBar()){
                setupImmersionBarWithTitleBar();
            }else {
                setupImmersionBar();
            }
        }
    }
}
