/*
 * Help screen that shows the how-to-find-device layout with a visible title-bar back arrow.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;

import app.core.base.LayoutRes2;

public class HowToFindDeviceActivity extends BaseSectionActivity {
    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_how_to_find_device);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleBar();
        getTitleBarLeft().setVisibility(View.VISIBLE);
        getTitleBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed, so it acts like the system back key.
                HowToFindDeviceActivity.this.onBackPressed();
            }
        });
    }
}
