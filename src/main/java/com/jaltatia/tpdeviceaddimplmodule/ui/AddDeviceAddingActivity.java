/*
 * Drives the progress screen shown while a device is being added. It builds the title, device
 * images, progress bar and two status rows, one for connecting and one for binding. As
 * DeviceAddView callbacks arrive, it moves these views through connecting, binding, bound, success
 * and failure states. Two ValueAnimators feed setProgressValue along the same saturating curve: a
 * 90-second one started by showLoading and a 10-second one started by onAddStarted. The state
 * callbacks end or cancel these animators. Once the device is added, onDeviceAddResult chooses the
 * next screen by device type, and for type 10 it runs a doorbell check that may force-initialize
 * the device first.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.uifoundation.view.TitleBar;

import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.IdRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.LoadingProgressListener;
import app.deviceadd.ServiceLocator;
import app.loadstate.LoadingStateHelper;
import app.track2.TrackProxy;
import tracelog.MethodTrace;
import addcamera.DeviceAddListener;
import addcamera.DeviceAddView;
import androidx.viewbinding.ViewBinding;
import compat.ResourceLoader;

public abstract class AddDeviceAddingActivity<VB extends ViewBinding> extends BaseDeviceAddActivity<VB> implements DeviceAddView {

    /**
     * Sent with the device-info request in checkDoorbellConnect. It is built from this abstract
     * class's simple name, so every subclass uses the same value.
     */
    public static final String requestTag = AddDeviceAddingActivity.class.getSimpleName() + "_reqGetDeviceConnectStatus";

    /**
     * Only statusImageMain is switched between the connecting, binding and failure images. The
     * second and third images are filled once by initStatusImages.
     */
    public ImageView statusImageMain;
    public ImageView statusImageSecond;
    public ImageView statusImageThird;
    public ImageView statusImageFourth;

    public ProgressBar progressBar;
    public LoadingStateHelper.ButtonLayout textConfig;
    /**
     * The long animator is created in showLoading and the short one in onAddStarted. Both are null
     * until those methods run, which is why each later use checks for null.
     */
    public ValueAnimator longProgressAnimator;
    public ValueAnimator shortProgressAnimator;

    // 进度条持续秒数常量
    public int longDurationSeconds;  // long duration
    /**
     * Both durations are set in initTextConfig, to 90 and 10. Each one is used as its animator's
     * end value and, multiplied by 1000, as its length in milliseconds, so the animated value t
     * equals elapsed seconds.
     */
    public int shortDurationSeconds; // short duration

    /**
     * Two rows built from the same child layout: the primary row tracks the connection and the
     * secondary row tracks binding. Each row has a spinning left icon, a result icon on the right
     * and a status text.
     */
    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;

    public ImageView primaryLeftIcon;
    public ImageView primaryRightIcon;
    public TextView primaryStatusText;

    public ImageView secondaryLeftIcon;
    public ImageView secondaryRightIcon;
    public TextView secondaryStatusText;

    /**
     * Receives onAddResult from showWaitingForDeviceState and onFinish from onDeviceAddResult. It
     * is not assigned anywhere in this class, so it must be non-null before either of those runs.
     */
    public DeviceAddListener pairingController;

    /**
     * Set by showOnvifDevice or onCloudDeviceFound. When it is true, onDeviceAddResult marks the
     * added device as activated.
     */
    public boolean hasOnvifDevice = false;

    /**
     * textConfig must already be set, because textConfig.deviceIconRes is read here. Call
     * initTextConfig before initViews.
     */
    public void initStatusImages() {
        statusImageMain = findViewById(IdRes.deviceImage);
        statusImageSecond = findViewById(IdRes.deviceImageSecond);
        statusImageThird = findViewById(IdRes.deviceImageThird);
        statusImageFourth = findViewById(IdRes.deviceImageFourth);
        // Loads the image for the model name held by LoadingStateHelper into statusImageThird and
        // statusImageSecond, passing textConfig.deviceIconRes along. statusImageMain is left for
        // the state methods to fill.
        DeviceAddUtils.INSTANCE.loadDeviceImage(getCoroutineScope(), LoadingStateHelper.getInstance().getDeviceInfo().modelName, statusImageThird, textConfig.deviceIconRes, null, statusImageSecond, null, null, true);
    }

    public final void initPrimaryViews() {
        primaryLayout = findViewById(IdRes.primaryStatusLayout);
        // The two rows use the same child ids, so every lookup is scoped to its row layout. The
        // left icon is assigned and set rotating in a single step.
        DeviceAddUtils.RotateAnimHelper.startRotation(primaryLeftIcon = primaryLayout.findViewById(IdRes.statusLoadingIcon));
        primaryRightIcon = primaryLayout.findViewById(IdRes.statusResultIcon);
        primaryStatusText = primaryLayout.findViewById(IdRes.statusText);
    }

    public final void initSecondaryViews() {
        secondaryLayout = findViewById(IdRes.secondaryStatusLayout);
        DeviceAddUtils.RotateAnimHelper.startRotation(secondaryLeftIcon = secondaryLayout.findViewById(IdRes.statusLoadingIcon));
        secondaryRightIcon = secondaryLayout.findViewById(IdRes.statusResultIcon);
        secondaryStatusText = secondaryLayout.findViewById(IdRes.statusText);
        // The bind row stays hidden until onAddStarted, onDeviceIdReceived,
        // showWaitingForDeviceState or showError makes it visible.
        secondaryLayout.setVisibility(View.GONE);
    }

    public void initTitleText() {
        ((TextView) findViewById(IdRes.titleText)).setText(textConfig.titleText);
    }

    public final void initProgressBar() {
        progressBar = findViewById(IdRes.progressBar);
    }

    public final void initTitleBar() {
        TitleBar titleBar = findViewById(IdRes.titleBar);
        // The activity is passed along with the back icon. onClick handles the resulting
        // titleBarLeftButton id.
        titleBar.updateLeftImage(DrawableIds.iconBack, this);
        titleBar.updateDividerVisibility(View.GONE);
    }

    /**
     * initTitleText and initStatusImages read textConfig, so initTextConfig must run first. The
     * row views must exist before any state callback, because those callbacks use them without
     * null checks.
     */
    public void initViews() {
        initTitleBar();
        initTitleText();
        initStatusImages();
        initProgressBar();
        initPrimaryViews();
        initSecondaryViews();
    }

    public void initTextConfig() {
        textConfig = LoadingStateHelper.getInstance().getTextConfig();
        longDurationSeconds = 90;
        shortDurationSeconds = 10;
        // mTag is set to the same model name that initStatusImages loads an image for.
        mTag = LoadingStateHelper.getInstance().getDeviceInfo().modelName;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to tracking before the id check, so every click is logged, not
        // only the back button.
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();

        if (id == IdRes.titleBarLeftButton) {
            onBackPressed();
        }
    }

    @Override
    public void onAddStarted() {
        // Each state method returns early once the activity is destroyed, so a late callback does
        // not update views of a finished screen.
        if (isDestroyed()) {
            return;
        }
        RealImgHelper.INSTANCE.loadResImg(statusImageMain, DrawableIds.imgDeviceBinding, true);

        progressBar.setProgressDrawable(ResourceLoader.getDrawable(this, DrawableIds.progressNormalDrawable));

        // Progress restarts from 0 before the short animator begins driving it.
        setProgressValue(0);

        shortProgressAnimator = ValueAnimator.ofFloat(0, shortDurationSeconds);
        shortProgressAnimator.setDuration(shortDurationSeconds * 1000L);
        shortProgressAnimator.addUpdateListener(animation -> {
            MethodTrace.begin(35241);
            // tanh-shaped curve: approaches 100% without reaching it
            float t = (float) animation.getAnimatedValue();
            // The value is (e^(t/10) − 1)/(e^(t/10) + 1), with t running from 0 to 10 here. At t =
            // 5 this is 0.649/2.649 ≈ 0.245, giving 25%. At the end it is 1.718/3.718 ≈ 0.462, so
            // this animator stops at 46%.
            float expTValue = (float) Math.pow(Math.E, t / 10);
            float value = ((expTValue - 1) / (expTValue + 1));
            int percent = Math.round(value * 100);
            setProgressValue(percent);
            MethodTrace.end(35241);
        });
        shortProgressAnimator.start();

        // The connection row shows success, and the bind row shows a spinner with bindingText.
        // This is the same arrangement showWaitingForDeviceState sets.
        secondaryLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.GONE);
        primaryRightIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setImageResource(DrawableIds.iconSuccess);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectedText);

        secondaryLeftIcon.setVisibility(View.VISIBLE);
        secondaryRightIcon.setVisibility(View.GONE);
        secondaryStatusText.setText(textConfig.bindingText);
    }

    @Override
    public void showLoading() {
        if (isDestroyed()) {
            return;
        }
        longProgressAnimator = ValueAnimator.ofFloat(0, longDurationSeconds);
        longProgressAnimator.setDuration(longDurationSeconds * 1000L);
        longProgressAnimator.addUpdateListener(animation -> {
            MethodTrace.begin(35201);
            // tanh-shaped curve: approaches 100% without reaching it
            float t = (float) animation.getAnimatedValue();
            // Same curve, with t from 0 to 90. t = 10 gives 46%, and t = 30 gives 19.09/21.09 ≈
            // 0.905, or 91%. From about t = 60 the value is at least 0.995, which rounds to 100.
            float expTValue = (float) Math.pow(Math.E, t / 10);
            float value = ((expTValue - 1) / (expTValue + 1));
            int percent = Math.round(value * 100);
            setProgressValue(percent);
            MethodTrace.end(35201);
        });
        longProgressAnimator.start();

        // In the connecting state the bind row is hidden, and the connection row spins with
        // connectingText.
        RealImgHelper.INSTANCE.loadResImg(statusImageMain, DrawableIds.imgDeviceConnecting, true);
        progressBar.setProgressDrawable(ResourceLoader.getDrawable(this, DrawableIds.progressNormalDrawable));
        secondaryLayout.setVisibility(View.GONE);


        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setVisibility(View.GONE);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectingText);
    }

    @Override
    public void onDestroy() {
        // The 90-second animator would otherwise keep updating the destroyed screen.
        if (longProgressAnimator != null) {
            longProgressAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDeviceIdReceived(long deviceId) {
        if (isDestroyed()) {
            return;
        }
        if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
            // end() jumps the short animator to t = 10, so its listener sets the bar to 46% before
            // stopping. The isRunning check skips an animator that is not running.
            shortProgressAnimator.end();
        }
        // Both rows now show success, with boundText on the bind row. The progress bar and main
        // image are left as they were.
        secondaryLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.GONE);
        primaryRightIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setImageResource(DrawableIds.iconSuccess);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectedText);
        secondaryLeftIcon.setVisibility(View.GONE);
        secondaryRightIcon.setVisibility(View.VISIBLE);
        secondaryRightIcon.setImageResource(DrawableIds.iconSuccess);
        secondaryStatusText.setText(textConfig.boundText);
    }

    @Override
    public void showErrorCode(int code) {
        // The received code is discarded: every code leads to showError(4), and showError itself
        // does not read its argument.
        showError(4);
    }

    public final void checkDoorbellConnect(long deviceId) {
        // Looks up the added device, then requests its info under requestTag. The listener's
        // onLoading shows loading, and onProgress decides the next step.
        DeviceForDeviceAdd device = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        DeviceAddRepository.INSTANCE.fetchDeviceInfo(device.getDevID(), mAddType, new LoadingProgressListener() {
            @Override
            public void onLoading() {
                MethodTrace.begin(35255);
                showLoading("");
                MethodTrace.end(35255);
            }

            @Override
            public void onProgress(int errorCode, int state) {
                MethodTrace.begin(35282);
                // Only errorCode 0 with state 1 counts as connected. In that case, if the doorbell
                // capability supports forced initialization and the device is not yet initialized,
                // the forced path runs and loading stays up until its callback. Otherwise loading
                // is dismissed and startDeviceInit runs. Any other result dismisses loading and
                // opens the doorbell connect screen with the flag true.
                if (errorCode == 0 && state == 1) {
                    if (ServiceLocator.INSTANCE.getDeviceSettingService().devGetDoorbellCapability(device.getDevID(), device.getChannelID(), mAddType).isSupportForceInitialize()
                            && !device.isBatteryDoorbellInitiatized()) {
                        forceInitDevice(device);
                    } else {
                        dismissLoading();
                        startDeviceInit(device);
                    }
                } else {
                    dismissLoading();
                    DeviceAddConnectDoorbellActivity.start(AddDeviceAddingActivity.this, deviceId, mAddType, true);
                }
                MethodTrace.end(35282);
            }
        },requestTag);
    }

    public final void startDeviceInit(DeviceForDeviceAdd device) {
        // Delegates to the device-setting service's startActivityLongBool with the add type and
        // true. onDeviceAddResult makes the same call directly.
        ServiceLocator.INSTANCE.getDeviceSettingService().startActivityLongBool(this, device.getDeviceID(), mAddType, true);
    }

    public final void forceInitDevice(DeviceForDeviceAdd device) {
        // The callback's onLoading, not onSuccess, dismisses loading and continues to
        // startDeviceInit. onSuccess does nothing.
        DeviceAddRepository.INSTANCE.updateDeviceSetting(getCoroutineScope(), device.getDevID(), mAddType, true, new DeviceInfoCallback() {

            @Override
            public void onLoading() {
                MethodTrace.begin(35301);
                dismissLoading();
                startDeviceInit(device);
                MethodTrace.end(35301);
            }

            @Override
            public void onSuccess(DevResponse response) {
            }
        });
    }

    public void setProgressValue(int percent) {
        // Every progress update, from both animators and from the reset to 0, passes through here.
        // The second argument makes the bar animate between values.
        progressBar.setProgress(percent, true);
    }

    @Override
    public void showSuccess() {
        if (isDestroyed()) {
            return;
        }
        // If the long animator is still running, it is cancelled first so its updates stop. The bar
        // then eases from its current value to 100 over 1 s, and the next state shows only after
        // that animation ends.
        if (longProgressAnimator != null && longProgressAnimator.isRunning()) {
            longProgressAnimator.cancel();
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                    progressBar.getProgress(), 100);
            progressAnimator.setDuration(1000);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because this runs about a second after showSuccess, by which
                    // time the activity may have been destroyed.
                    if (isDestroyed()) {
                        return;
                    }
                    MethodTrace.begin(35218);
                    showWaitingForDeviceState();
                    MethodTrace.end(35218);
                }
            });
            progressAnimator.start();
        } else {
            showWaitingForDeviceState();
        }
    }

    public final void showWaitingForDeviceState() {
        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.GONE);
        primaryRightIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setImageResource(DrawableIds.iconSuccess);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectedText);
        secondaryLayout.setVisibility(View.VISIBLE);
        secondaryLeftIcon.setVisibility(View.VISIBLE);
        secondaryRightIcon.setVisibility(View.GONE);
        secondaryStatusText.setText(textConfig.bindingText);

        // After the bind row is shown waiting, the fixed value 80 and the password from
        // getDefaultDevicePassword are handed to the pairing controller.
        pairingController.onAddResult(80, getDefaultDevicePassword());
    }

    @Override
    public void showConflict() {
    }

    @Override
    public void showError(int code) {
        if (isDestroyed()) {
            return;
        }
        if (shortProgressAnimator != null && shortProgressAnimator.isRunning()) {
            shortProgressAnimator.end();
        }

        // Binding failure: the bar switches to the failed drawable but keeps its current value.
        // The connection row still shows success, while the bind row shows the failed icon with
        // bindFailedText.
        progressBar.setProgressDrawable(ResourceLoader.getDrawable(this, DrawableIds.progressFailedDrawable));
        RealImgHelper.INSTANCE.loadResImg(statusImageMain, DrawableIds.imgBindFailed, false);
        secondaryLayout.setVisibility(View.VISIBLE);
        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.GONE);
        primaryRightIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setImageResource(DrawableIds.iconSuccess);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectedText);
        secondaryLeftIcon.setVisibility(View.GONE);
        secondaryRightIcon.setVisibility(View.VISIBLE);
        secondaryRightIcon.setImageResource(DrawableIds.iconFailed);
        secondaryStatusText.setText(textConfig.bindFailedText);
    }

    @Override
    public void showWifiError(int code) {
        if (isDestroyed()) {
            return;
        }
        if (longProgressAnimator != null) {
            // end() moves the long animator to t = 90, so its listener sets the bar to 100 just
            // before the failed drawable is applied.
            longProgressAnimator.end();
        }
        progressBar.setProgressDrawable(ResourceLoader.getDrawable(this, DrawableIds.progressFailedDrawable));
        RealImgHelper.INSTANCE.loadResImg(statusImageMain, DrawableIds.imgConnectFailed, false);

        // Connection failure: the bind row is hidden, and the connection row shows the failed icon
        // with connectFailedText.
        secondaryLayout.setVisibility(View.GONE);
        primaryLayout.setVisibility(View.VISIBLE);
        primaryLeftIcon.setVisibility(View.GONE);
        primaryRightIcon.setVisibility(View.VISIBLE);
        primaryRightIcon.setImageResource(DrawableIds.iconFailed);
        primaryStatusText.setVisibility(View.VISIBLE);
        primaryStatusText.setText(textConfig.connectFailedText);
    }

    @Override
    public void showLoginLocked(int code) {
    }

    @Override
    public void showOnvifDevice(DeviceBeanFromOnvif deviceBeanFromOnvif) {
        hasOnvifDevice = true;
    }

    @Override
    public void onCloudDeviceFound(String cloudDeviceID) {
        hasOnvifDevice = true;
    }

    public String getDefaultDevicePassword() {
        // The default starts empty, and only device type 1 replaces it with the fixed default
        // password.
        String defaultDevicePwd = "";

        if (LoadingStateHelper.getInstance().getDeviceInfo().type == 1) {
            defaultDevicePwd = "YOUR_DEFAULT_DEVICE_PASSWORD";
        }

        // The user-set password is read from preferences and decrypted. It is returned only when a
        // current add device exists and the decrypted value is non-empty; otherwise the default is
        // returned.
        String userSetPwd = new EncryptAES().decrypt(SPUtils.getString(this, "device_add_pair_connect_device_pwd", ""));
        if (DeviceAddUtils.hasCurrentAddDevice() && !TextUtils.isEmpty(userSetPwd)) {
            return userSetPwd;
        }
        return defaultDevicePwd;
    }

    public void onDeviceAddResult(long deviceId) {
        // The pairing controller is told to finish before the next screen is chosen.
        pairingController.onFinish();
        DeviceForCover deviceForDeviceAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        if (hasOnvifDevice) {
            // Runs only when showOnvifDevice or onCloudDeviceFound was called earlier on this
            // screen.
            DevAddContext.INSTANCE.setDevActivateStatus(deviceForDeviceAdd.getDevID(), mAddType, true);
        }
        LoadingStateHelper.DeviceInfo2 deviceTypeInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        // Type 7 or wireless-only devices whose cloud ID passes the service flag check go straight
        // to the setting screen. Otherwise type 10 goes through checkDoorbellConnect. Every other
        // case, including a type 7 device whose flag check fails, opens the cloud tip success
        // screen.
        boolean needDeviceInit = (deviceTypeInfo.type == 7
                || deviceTypeInfo.isWirelessOnly())
                && ServiceLocator.INSTANCE.getDeviceSettingService().devCheckStringIntFlag(deviceForDeviceAdd.getCloudDeviceID(), -1, mAddType);
        if (needDeviceInit) {
            ServiceLocator.INSTANCE.getDeviceSettingService().startActivityLongBool(this, deviceId, mAddType, true);
        } else if (deviceTypeInfo.type == 10) {
            checkDoorbellConnect(deviceId);
        } else {
            DeviceAddSuccessCloudTipActivity.launch(this, deviceId, mAddType);
        }
    }
}
