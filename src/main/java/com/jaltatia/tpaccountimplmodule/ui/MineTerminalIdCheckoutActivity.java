package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import account2.ResourceIds;
import app.binding6.ImageTextBinding;
import app.devicehelper.UiHelper;

/**
 * The account security page's terminal id row (after its tips dialog): shows the id this phone
 * signs in with as a terminal (UiHelper's terminal uuid), for the user to check it.
 */
public class MineTerminalIdCheckoutActivity extends CommonBaseActivity<ImageTextBinding> {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MineTerminalIdCheckoutActivity.class));
    }

    @Override
    public ImageTextBinding createBinding() {
        return ImageTextBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        getBinding().titleBar.updateCenterText(getString(ResourceIds.terminal_id_checkout_title));
        getBinding().titleBar.updateLeftImage(this);
        getBinding().titleText.setText(UiHelper.getTerminalUUID(this));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
