/*
 * Shows the success screen after a channel has been added under a device, and can offer to add the
 * channel's own remote device. onCreate first runs a recovery check, then calls readIntentExtras
 * and then initViews. The extras fill the pair id, add type, channel index and password, and build
 * a ChannelAddPresenter that the views and click handlers use. The remote-add button starts that
 * presenter, and the done button leaves through onSuccess. Tags gathered in the pending list are
 * handed to DeviceAddRepository when the screen is destroyed.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.success;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.util.TPViewUtils;

import app.devicenotify.ChannelAddPresenter;
import app.constants.PlayEntranceType;
import app.ui.binding5.ContentBinding;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.devicesetting.DeviceAddChannelEnterPwdPresenter;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class DeviceAddChannelSuccessActivity extends DeviceAddSuccessBaseActivity<ContentBinding> {
    public static final String TAG;
    public static final String displayAddRemoteDevRequestTag;
    public static final String addChannelDevRequestTag;
    public int channelIndex;
    public String devicePassword;
    public boolean shouldInterrupt;

    static {
        MethodTrace.enter(71574);
        TAG = DeviceAddChannelSuccessActivity.class.getSimpleName();
        displayAddRemoteDevRequestTag = TAG + "_reqDisplayAddRemoteDev";
        addChannelDevRequestTag = TAG + "_reqAddChannelDev";
        MethodTrace.exit(71574);
    }

    /**
     * Sends no password extra, so readIntentExtras leaves devicePassword empty and the remote-add
     * button uses the default password.
     */
    public static void startChannelSuccess(Activity activity, long deviceID, int addType, int channelIndex) {
        MethodTrace.enter(71563);
        Intent intent = new Intent(activity, DeviceAddChannelSuccessActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("list_type", addType);
        intent.putExtra("extra_channel_id", channelIndex);
        activity.startActivity(intent);
        MethodTrace.exit(71563);
    }

    /**
     * Carries the same extras as startChannelSuccess plus the password; here channelIndex comes
     * before addType in the parameter order.
     */
    public static void startChannelSuccessWithPassword(Activity activity, long deviceID, int channelIndex, int addType, String devicePassword) {
        MethodTrace.enter(71567);
        Intent intent = new Intent(activity, DeviceAddChannelSuccessActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelIndex);
        intent.putExtra("list_type", addType);
        intent.putExtra("setting_device_password", devicePassword);
        activity.startActivity(intent);
        MethodTrace.exit(71567);
    }

    @Override
    public ContentBinding createBinding() {
        MethodTrace.enter(71570);
        ContentBinding binding = inflateBinding();
        MethodTrace.exit(71570);
        return binding;
    }

    @Override
    public void initSetNameButton() {
        MethodTrace.enter(71529);
        super.initSetNameButton();
        // super.initSetNameButton binds and shows the button, so hiding it afterwards is what
        // removes it from this screen.
        setNameButton.setVisibility(View.GONE);
        MethodTrace.exit(71529);
    }

    @Override
    public void readIntentExtras() {
        MethodTrace.enter(71513);
        // The base call must come first: it sets mPairId, mAddType and deviceForAdd, which the
        // presenter below and updateChannelLayout read.
        super.readIntentExtras();
        // Falls back to -1 when the extra is absent.
        this.channelIndex = getIntent().getIntExtra("extra_channel_id", -1);
        String stringExtra = getIntent().getStringExtra("setting_device_password");
        this.devicePassword = stringExtra;
        // Turning null into an empty string keeps isQuickSupported from calling isEmpty on null.
        if (stringExtra == null) {
            this.devicePassword = "";
        }
        this.presenter = new ChannelAddPresenter(getCoroutineScope(), this, this.mPairId, this.mAddType, this.channelIndex);
        MethodTrace.exit(71513);
    }

    @Override
    public void initConfirmButton() {
        MethodTrace.enter(71535);
        // The base version hides this button; here it is shown and wired to onClick.
        findViewById(IdRes.success_done_btn).setVisibility(View.VISIBLE);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.success_done_btn));
        MethodTrace.exit(71535);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(71516);
        // The base call sets a device title through updateTitle and runs the two button hooks, so
        // the title is replaced here by the channel title. The set-name text is set even though
        // initSetNameButton has hidden that button.
        super.initViews();
        this.titleView.setText(StringRes.channel_add_success_title);
        updateChannelLayout();
        this.setNameButton.setText(StringRes.channel_set_name);
        MethodTrace.exit(71516);
    }

    // Shows the remote-add section only while the channel's device is not yet known
    public void updateChannelLayout() {
        MethodTrace.enter(71527);
        DeviceAddRepository r = DeviceAddRepository.INSTANCE;
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(IdRes.remote_device_layout);
        // The section is hidden if the repository is not running, or if looking up the device id
        // under the selected channel gives a device whose id is not -1. channelIndex must be a
        // valid index into deviceForAdd's channel list.
        if (!r.isRunning() || r.getDeviceForAdd(((ChannelForDeviceAdd) deviceForAdd.getChannelList().get(channelIndex)).getDeviceIdUnderChannel(), 0).getDeviceID() != -1) {
            constraintLayout.setVisibility(View.GONE);
            MethodTrace.exit(71527);
            return;
        }
        constraintLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(IdRes.remote_device_title_tv)).setTypeface(Typeface.defaultFromStyle(1));
        TextView deviceIdTextView = (TextView) findViewById(IdRes.remote_device_id_tv);
        deviceIdTextView.setTypeface(Typeface.defaultFromStyle(1));
        deviceIdTextView.setText(r.getDeviceId());
        // Both the add button and the done button are routed to onClick.
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.remote_device_add_btn), findViewById(IdRes.success_done_btn));
        MethodTrace.exit(71527);
    }

    public ContentBinding inflateBinding() {
        MethodTrace.enter(71500);
        ContentBinding binding = ContentBinding.inflate(getLayoutInflater());
        MethodTrace.exit(71500);
        return binding;
    }

    @Override
    public void showError(int i) {
        MethodTrace.enter(71557);
        // This one error code gets a channel-specific hint; every other code is turned into a
        // message by TPNetworkContext.
        if (i == -20506) {
            showToast(getString(StringRes.channel_add_error_hint));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i));
        }
        MethodTrace.exit(71557);
    }

    /** No device password was handed in (setting_device_password): the default one is tried. */
    public boolean isQuickSupported() {
        return this.devicePassword.isEmpty();
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(71542);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        if (id == IdRes.remote_device_add_btn) {
            // With no password passed in, the presenter starts with
            // DeviceAddChannelEnterPwdPresenter's default password; otherwise it uses the one from
            // the intent.
            if (isQuickSupported()) {
                this.presenter.start(DeviceAddChannelEnterPwdPresenter.DEFAULT_PASSWORD);
            } else {
                this.presenter.start(this.devicePassword);
            }
        } else if (id == IdRes.success_done_btn) {
            onSuccess();
        }
        MethodTrace.exit(71542);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(71505);
        // The recovery result is kept in shouldInterrupt. When it is true, super.onCreate and all
        // setup are skipped, so no field that readIntentExtras sets is filled.
        if (this.shouldInterrupt = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(71505);
            return;
        }
        super.onCreate(bundle);
        readIntentExtras();
        initViews();
        MethodTrace.exit(71505);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(71507);
        // Passes back the shouldInterrupt flag from onCreate. When this returns true,
        // super.onDestroy (including the base presenter cancel) and the repository hand-off are
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.shouldInterrupt)) {
            MethodTrace.exit(71507);
            return;
        }
        super.onDestroy();
        // Hands the tags queued by initView3 to the repository after the base teardown.
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(71507);
    }

    @Override
    public void onSuccess() {
        MethodTrace.enter(71553);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // If any device is online, this opens the device setting page for this pair and channel.
        // Otherwise it opens channel selection, with entrance Mine for add type 1 and Home for any
        // other add type.
        if (serviceLocator.getDeviceListService().isAnyDeviceOnline()) {
            serviceLocator.getDeviceListService().showDeviceSettingPage(this, this.mPairId, this.mAddType, true, this.channelIndex);
        } else {
            serviceLocator.getDeviceListService().showChannelSelect(this, this.mPairId, this.mAddType, true, this.channelIndex, this.mAddType == 1 ? PlayEntranceType.Mine : PlayEntranceType.Home);
        }
        MethodTrace.exit(71553);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(71509);
        // Queues the remote-add display tag so that onDestroy passes it to the repository.
        getPendingPermissions().add(displayAddRemoteDevRequestTag);
        MethodTrace.exit(71509);
    }
}
