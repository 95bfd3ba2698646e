/*
 * Screen that shows a fixed layout with a title bar whose back arrow closes it. onCreate first
 * asks AppRecoveryUtils.recoverAndFinish, and when that returns true the method returns before
 * super.onCreate and before any content is set. That result is kept in intercepted, and onDestroy
 * hands the flag to restoreActivity, skipping super.onDestroy when that call returns true.
 * Otherwise the binding's root becomes the content view and the title bar is set up.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;

import app.ui.binding5.RelativeTitleBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class WiFiDirectUnsupportedDeviceActivity extends CommonBaseActivity {

    /**
     * Set in onCreate and read in onDestroy, so the recovery helper sees the same decision at both
     * ends of the lifecycle.
     */
    public boolean intercepted;

    /**
     * Starts the screen from the given activity with no extras or flags.
     */
    public static void start(Activity activity) {
        MethodTrace.enter(76051);
        activity.startActivity(new Intent(activity, WiFiDirectUnsupportedDeviceActivity.class));
        MethodTrace.exit(76051);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(76054);
        RelativeTitleBinding binding = inflateBinding();
        MethodTrace.exit(76054);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(76045);
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(76045);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        initTitleBar();
        MethodTrace.exit(76045);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(76057);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(76057);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(76057);
    }

    /**
     * Inflates with no parent; createBinding returns this binding.
     */
    public RelativeTitleBinding inflateBinding() {
        MethodTrace.enter(76042);
        RelativeTitleBinding binding = RelativeTitleBinding.inflate(getLayoutInflater());
        MethodTrace.exit(76042);
        return binding;
    }

    @Override
    public void initView() {
    }

    public final void initTitleBar() {
        MethodTrace.enter(76047);
        // The layout from RelativeTitleBinding must contain IdRes.title_bar, or tb is null and the
        // next call throws.
        TitleBar tb = findViewById(IdRes.title_bar);
        tb.updateDividerVisibility(View.INVISIBLE);
        tb.updateLeftImage(DrawableIds.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to TrackProxy before finish closes the screen.
                MethodTrace.enter(76037);
                TrackProxy.INSTANCE.onViewClicked(v);
                finish();
                MethodTrace.exit(76037);
            }
        });
        MethodTrace.exit(76047);
    }
}
