/*
 * Shows the result screen after a re-onboard. The starter passes the device ID and list type;
 * onCreate reads them and then sets up the views with the re-onboard title and button text. The
 * add-to-home button looks up the device for the current pair ID and list type, and either closes
 * the add screens or routes on through DeviceAddRouter. onCreate and onDestroy defer to
 * AppRecoveryUtils through isIntercepted.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.reonboard;

import app.crypto.DeviceAddRouter;
import app.crypto.DeviceAddUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessBaseActivity;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.loadstate.LoadingStateHelper;
import app.track2.TrackProxy;
import app.ui.binding5.CardBinding;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

public class ReonboardSuccessActivity extends DeviceAddSuccessBaseActivity {
    public boolean isIntercepted;
    /**
     * Extras are extra_device_id and list_type; both re-onboard adding screens call this with
     * their received ID and mAddType.
     */
    public static void startSuccess(Activity activity, long devId, int deviceAddType){
        MethodTrace.enter(71428);
        Intent intent = new Intent(activity, ReonboardSuccessActivity.class);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("list_type", deviceAddType);
        activity.startActivity(intent);
        MethodTrace.exit(71428);
    }

    public CardBinding inflateCardBinding() {
        MethodTrace.enter(71404);
        CardBinding binding = CardBinding.inflate(getLayoutInflater());
        MethodTrace.exit(71404);
        return binding;
    }

    /**
     * Uses the card layout, inflated through inflateCardBinding.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(71430);
        CardBinding binding = inflateCardBinding();
        MethodTrace.exit(71430);
        return binding;
    }

    @Override
    public void initViews() {
        MethodTrace.enter(71415);
        // The base sets up the views first; the title and button text are then overwritten with
        // the re-onboard strings.
        super.initViews();
        ((TextView)findViewById(IdRes.title)).setText(StringRes.reonboard_success_title);
        setNameButton.setText(StringRes.reonboard_success_button_text);
        // For subtype 0, the channel sort guide is recorded as already shown for this device and
        // list type.
        if (deviceForAdd.getSubType() == 0){
            UiHelper.setChannelSortGuideShown(deviceForAdd.getDevID(), mAddType, true);
        }
        MethodTrace.exit(71415);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(71424);
        // Every click is reported to tracking before the ID check.
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == IdRes.add_to_home_btn) {
            // The device is looked up by mPairId and mAddType, not by the device ID extra.
            DeviceForDeviceAdd deviceAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(mPairId, mAddType);
            // Subtype 13 with source code 1 in the shared loading state closes the add screens
            // without routing. Any other device is routed on: with the device when it does not
            // support multi-sensor, and with null when it does.
            if (deviceAdd.getSubType() == 13
                    && LoadingStateHelper.getInstance().getDeviceInfo().sourceCode == 1) {
                DeviceAddUtils.INSTANCE.finishAddActivities();
            } else if (!deviceAdd.isSupportMultiSensor()) {
                DeviceAddRouter.navigateAfterAdd(this, deviceAdd, mAddType);
            } else {
                DeviceAddRouter.navigateAfterAdd(this, null, mAddType);
            }
        }
        MethodTrace.exit(71424);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(71406);
        // A true recovery result skips super.onCreate, readIntentExtras and initViews.
        if (isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(71406);
            return;
        }
        super.onCreate(savedInstanceState);
        // readIntentExtras runs before initViews, which reads deviceForAdd and mAddType.
        readIntentExtras();
        initViews();
        MethodTrace.exit(71406);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(71431);
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(71431);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(71431);
    }
}
