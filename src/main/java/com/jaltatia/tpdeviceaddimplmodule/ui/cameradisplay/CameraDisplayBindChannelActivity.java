/*
 * Runs the add step for one channel of a device and then, if the device under that channel
 * supports it, offers cloud storage before closing. onCreate reads the device, list type and
 * channel from the intent and builds a ChannelAddPresenter that reports back through the AddView
 * callbacks. It then lays out a title bar, a prompt shown when the channel's device ID is -1, and
 * a cloud storage panel kept hidden until needed. Tapping the prompt starts the presenter, and
 * onSuccess starts a cloud storage query whose answer either shows the panel or closes the screen.
 * Every close path here goes through onBackPressed, which sets result 1 once the add has
 * succeeded.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay;

import app.crypto.DeviceAddUtils;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.devicehelper.AppRecoveryUtils;
import app.async.ResponseCallback;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceManager;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicenotify.AddTask;
import app.devicenotify.AddView;
import app.devicenotify.ChannelAddPresenter;
import app.ui.binding5.TitleBarLayoutBinding;
import app.track2.TrackProxy;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.ui.BindChannelEnterPwdActivity;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

/**
 * Camera Display bind channel settings
 */
public class CameraDisplayBindChannelActivity extends CommonBaseActivity implements AddView, CompoundButton.OnCheckedChangeListener {

    /**
     * Opens this screen for a channel of the given device.
     */
    public static void launch(Fragment target, long deviceId, int listType, int channelId) {
        // The caller receives the result under request code 1802; the extras use the keys initData
        // reads back, and each missing one defaults to -1 there.
        MethodTrace.begin(64976);
        Intent intent = new Intent(target.getActivity(), CameraDisplayBindChannelActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        target.startActivityForResult(intent, 1802);
        MethodTrace.end(64976);
    }

    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private ConstraintLayout unbindPromptLayout;

    /**
     * Created in initData and cancelled in onDestroy; its progress, success and error reports
     * arrive through the AddView methods below.
     */
    private AddTask presenter;
    private DeviceManager deviceManager;
    private DeviceForDeviceAdd device;
    private int listType;
    private long deviceId;
    private int channelId;

    /**
     * Set only from a cloud storage query answer, so it stays false until the first query
     * finishes; that first bindCloudStorage call therefore passes flag 0 and shows no loading.
     */
    private boolean supportCloudStorage;
    /**
     * Mirrors check box Z; it stays false when the box is hidden for battery doorbells.
     */
    private boolean doorbellChecked;
    /**
     * Set on presenter success so that onBackPressed reports result 1.
     */
    private boolean bindSucceeded;
    /**
     * True when the recovery helper finished the activity in onCreate before any setup; onDestroy
     * passes it back to the helper.
     */
    private boolean intercepted;


    /**
     * Inflates the title bar layout; createBinding returns it and onCreate casts getBinding() back
     * to this type.
     */
    public TitleBarLayoutBinding createViewBinding() {
        MethodTrace.begin(64857);
        TitleBarLayoutBinding binding = TitleBarLayoutBinding.inflate(getLayoutInflater());
        MethodTrace.end(64857);
        return binding;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(64980);
        TitleBarLayoutBinding binding = createViewBinding();
        MethodTrace.end(64980);
        return binding;
    }

    /**
     * Left empty: views are looked up in initViews, which runs after setContentView in onCreate.
     */
    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(64864);
        // When the recovery helper takes over, the rest of onCreate, including super.onCreate, is
        // skipped, so no fields or views are set.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(64864);
            return;
        }
        super.onCreate(savedInstanceState);
        // initData has to run before initViews, because the prompt and the check box read device
        // and deviceManager.
        this.initData();

        setContentView(((TitleBarLayoutBinding) getBinding()).getRootLayout());
        this.initViews();
        MethodTrace.end(64864);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.begin(64867);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.end(64867);
            return;
        }
        super.onDestroy();
        this.presenter.cancel();
        MethodTrace.end(64867);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(64870);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 510 with result code 1 and non-null data retries the add, using the
        // password from extra_dev_password_input; any other result is ignored.
        if (requestCode == 510
                && resultCode == 1 && data != null) {
            this.presenter.start(data.getStringExtra("extra_dev_password_input"));
        }
        MethodTrace.end(64870);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(64872);
        // Does not call super; it sets result 1 only after a successful add and then finishes, so
        // leaving before success keeps the default cancelled result.
        if (this.bindSucceeded) {
            setResult(1);
        }
        finish();
        MethodTrace.end(64872);
    }

    private void initData() {
        MethodTrace.begin(64882);
        this.deviceManager = DeviceAddRepository.INSTANCE;
        this.listType = getIntent().getIntExtra("extra_list_type", -1);
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1);
        this.channelId = getIntent().getIntExtra("extra_channel_id", -1);
        // device must not be null here, since initUnbindPrompt, initCheckBox and onSuccess all
        // dereference it.
        this.device = this.deviceManager.getDeviceForAdd(this.deviceId, this.listType);
        this.presenter = new ChannelAddPresenter(this.getCoroutineScope(), this, this.deviceId, this.listType, this.channelId);
        this.supportCloudStorage = false;
        this.doorbellChecked = false;
        this.bindSucceeded = false;
        MethodTrace.end(64882);
    }

    private void initViews() {
        MethodTrace.begin(64885);
        this.initTitleBar();
        this.initUnbindPrompt();
        this.initContentViews();
        MethodTrace.end(64885);
    }

    private void initTitleBar() {
        MethodTrace.begin(64894);
        this.titleBar = findViewById(IdRes.lg);
        this.titleBar.updateLeftText(getString(StringRes.d0), this);
        this.titleBar.updateCenterText(getString(StringRes.I));
        this.titleBar.updateLeftImage(0, null);
        MethodTrace.end(64894);
    }

    private void initUnbindPrompt() {
        MethodTrace.begin(64908);
        this.unbindPromptLayout = findViewById(IdRes.R);

        // The prompt appears only while the manager is running and the device stored under this
        // channel, looked up with list type 0, has ID -1; channelId is used as an index into the
        // channel list, so it must be in range.
        boolean showPrompt = this.deviceManager.isRunning() && this.deviceManager.getDeviceForAdd(this.device.getChannelList().get(this.channelId).getDeviceIdUnderChannel(), 0).getDeviceID() == -1;

        if (showPrompt) {
            this.unbindPromptLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(IdRes.S)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView deviceIdText = findViewById(IdRes.L);
            deviceIdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            deviceIdText.setText(this.deviceManager.getDeviceId());
            // Clicks on N, which starts the add, and on Tc both go to onClick.
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.N),
                    findViewById(IdRes.Tc));
        } else {
            this.unbindPromptLayout.setVisibility(View.GONE);
        }
        MethodTrace.end(64908);
    }

    private void initContentViews() {
        MethodTrace.begin(64919);
        this.contentLayout = findViewById(IdRes.P);
        findViewById(IdRes.h0).setVisibility(View.VISIBLE);
        findViewById(IdRes.O).setVisibility(View.VISIBLE);
        TextView deviceIdText = this.contentLayout.findViewById(IdRes.M);
        deviceIdText.setVisibility(View.VISIBLE);
        deviceIdText.setText(this.deviceManager.getDeviceId());
        this.contentLayout.findViewById(IdRes.Q).setVisibility(View.VISIBLE);
        findViewById(IdRes.j4).setVisibility(View.GONE);
        findViewById(IdRes.Tc).setVisibility(View.VISIBLE);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.Tc));
        this.initCheckBox();
        // The whole panel is hidden again after setup; refreshBindViews shows it once cloud
        // storage support is confirmed.
        this.contentLayout.setVisibility(View.GONE);
        MethodTrace.end(64919);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(64931);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.ng) {
            onBackPressed();
        } else if (id == IdRes.N) {
            // The first attempt passes an empty password; a password returned from the entry
            // screen retries through onActivityResult.
            this.presenter.start("");
        } else if (id == IdRes.Tc) {
            // Example: support true and box unticked gives a second query with flag 1, after which
            // the screen closes; a ticked box or no support closes at once.
            if (this.canBindCloudStorage()) {
                this.bindCloudStorage();
            } else {
                onBackPressed();
            }
        }
        MethodTrace.end(64931);
    }

    private void initCheckBox() {
        MethodTrace.begin(64924);
        CheckBox checkBox = findViewById(IdRes.Z);
        // Battery doorbells hide the box and its label a0, so doorbellChecked stays false for
        // them.
        if (this.device.isBatteryDoorbell()) {
            checkBox.setVisibility(View.GONE);
            findViewById(IdRes.a0).setVisibility(View.GONE);
        } else {
            checkBox.setChecked(false);
            checkBox.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }
        MethodTrace.end(64924);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MethodTrace.begin(64933);
        if (buttonView.getId() == IdRes.Z) {
            this.doorbellChecked = isChecked;
        }
        MethodTrace.end(64933);
    }

    @Override
    public void setProcessing(boolean processing) {
        MethodTrace.begin(64944);
        // Only the false edge is handled here; loading is shown separately through showLoading.
        if (!processing) {
            this.dismissLoading();
        }
        MethodTrace.end(64944);
    }

    @Override
    public void showLoading() {
        MethodTrace.begin(64942);
        this.showLoading(getString(StringRes.J));
        MethodTrace.end(64942);
    }

    @Override
    public void onSuccess() {
        MethodTrace.begin(64953);
        this.bindSucceeded = true;

        // Looks up the device under this channel with list type 0; if it supports cloud storage
        // the first query runs, otherwise the screen closes with result 1.
        if (this.deviceManager.getDeviceForAdd(this.device.getChannelList().get(this.channelId).getDeviceIdUnderChannel(),
                0).isSupportCloudStorage()) {
            this.bindCloudStorage();
        } else {
            onBackPressed();
        }

        MethodTrace.end(64953);
    }

    @Override
    public void showError(int error) {
        MethodTrace.begin(64958);
        // A special code opens the password screen, -20506 has its own message, and any other code
        // is turned into text by the network context.
        if (DeviceAddUtils.isSpecialErrorCode(error)) {
            BindChannelEnterPwdActivity.start(this);
        } else if (error == -20506) {
            showToast(getString(StringRes.Hc));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.end(64958);
    }

    // Cloud storage is offered only when supported and the check box is not ticked
    private boolean canBindCloudStorage() {
        return this.supportCloudStorage && !this.doorbellChecked;
    }

    private void bindCloudStorage() {
        MethodTrace.begin(64968);
        DeviceForCover deviceForCover = this.deviceManager.getDeviceForAdd(this.device.getChannelList().get(this.channelId).getDeviceIdUnderChannel(),
                0);
        // The third argument is 1 only when canBindCloudStorage holds; the first call after
        // success always passes 0 because supportCloudStorage still starts false.
        this.deviceManager.queryCloudStorage(deviceForCover.getCloudDeviceID(), 0, this.canBindCloudStorage() ? 1 : 0, new ResponseCallback<CloudStorageServiceInfo>() {
            public void onRequest() {
                MethodTrace.begin(64821);
                // Loading is shown only for the query made from the Tc button, not for the first
                // check after success.
                if (canBindCloudStorage()) {
                    showLoading(null);
                }
                MethodTrace.end(64821);
            }


            public void onCloudInfoResult(int error, CloudStorageServiceInfo result, String msg) {
                MethodTrace.begin(64838);
                dismissLoading();
                // A true check here means this was the Tc query, so the screen closes; otherwise
                // the answer decides supportCloudStorage and the panel.
                if (canBindCloudStorage()) {
                    onBackPressed();
                } else {
                    if (error == 0) {
                        DeviceForCover deviceForCover = deviceManager.getDeviceForAdd(device.getChannelList().get(channelId).getDeviceIdUnderChannel(),
                                0);
                        CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService()
                                                       .getCloudStorageInfo(deviceForCover.getCloudDeviceID(), 0);
                        if (cloudStorageServiceInfo != null) {
                            // Support needs all three: the device flag, service info already
                            // fetched, and state 0; a null info object or a non-zero error leaves
                            // it false.
                            supportCloudStorage = deviceForCover.isSupportCloudStorage() && cloudStorageServiceInfo.hasGetInfo()
                                                             && cloudStorageServiceInfo.getState() == 0;
                        } else {
                            supportCloudStorage = false;
                        }
                    } else {
                        supportCloudStorage = false;
                    }
                    refreshBindViews();
                }
                MethodTrace.end(64838);
            }

            public void callback(int error, CloudStorageServiceInfo result, String msg) {
                MethodTrace.begin(64842);
                // The library callback is forwarded unchanged so both entry points share one
                // handler.
                this.onCloudInfoResult(error, result, msg);
                MethodTrace.end(64842);
            }


        }, "");
        MethodTrace.end(64968);
    }

    private void refreshBindViews() {
        MethodTrace.begin(64938);
        // With support the panel replaces the title bar and the prompt; without it the screen
        // closes, reporting result 1 if the add succeeded.
        if (this.supportCloudStorage) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.GONE);
            this.unbindPromptLayout.setVisibility(View.GONE);
        } else {
            onBackPressed();
        }
        MethodTrace.end(64938);
    }

}
