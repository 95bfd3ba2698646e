/*
 * Drives adding a device in two stages. onStartAdd runs a smart-config Wi-Fi step, with or without
 * the stored cloud credentials, and its result lands in reqConnectWifi, which updates the view and
 * the ConfigStates flow. onAddResult then picks a path by addType: for 0 it either queries QR
 * activation or binds directly, and for other values it adds the ONVIF device kept from the Wi-Fi
 * step. Most paths end in handleAddDevResult, which maps error codes to view calls or, on success,
 * records the device and reports its id. State is shared through the fields localAddDone,
 * deviceForAdd and deviceId, and through the LoadingStateHelper device info, whose isRouter,
 * isEnabled and tag values are read and written across these steps.
 */
package addcamera;

import android.text.TextUtils;

import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback;
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus;
import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity;
import com.jaltatia.tplibcomm.bean.DeviceForCover;

import app.async.ResponseCallback;
import app.config.state.ConfigStates;
import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.ServiceLocator;
import app.deviceadd.LoginCallback;
import app.loadstate.LoadingStateHelper;

import kotlinx.coroutines.CoroutineScope;

import tracelog.MethodTrace;

import kotlin.Unit;

public class DeviceAddPresenter implements DeviceAddListener {

    /**
     * Receives the UI outcomes; anonymous callbacks reach it through getView.
     */
    public final DeviceAddView view;
    /**
     * Assigned the class name in the static block and used as the log tag.
     */
    public static final String TAG;
    /**
     * Coroutine scope handed to the repository calls that take one: QR add, device login and QR
     * binding.
     */
    public CoroutineScope context;
    /**
     * Set only on a successful add, from the looked-up device, and then passed to
     * onDeviceIdReceived.
     */
    public long deviceId;
    public final String cloundPassword;
    public final String cloundUser;
    /**
     * Device looked up by cloud id after a successful add; its flags decide the device-list notice
     * and the cloud storage setting.
     */
    public DeviceForDeviceAdd deviceForAdd;
    /**
     * Once true, onAddResult for addType 0 skips the activation query and binds at once. The
     * activation and login paths set it, and a successful add clears it.
     */
    public boolean localAddDone = false;
    /**
     * 0 takes the QR activation and bind path. Any other value takes the ONVIF path, and 1 also
     * stores the ONVIF device and shows Wi-Fi errors directly.
     */
    public final int addType;
    public boolean isBusy = false;

    /**
     * Passed to getDeviceStatus. A negative err or an offline device shows Wi-Fi error 0, and an
     * online device shows success.
     */
    public final GetDeviceStatusCallback deviceStatusCallback;

    static {
        MethodTrace.enter(62744);
        TAG = DeviceAddPresenter.class.getName();
        MethodTrace.exit(62744);
    }

    public DeviceAddPresenter(CoroutineScope context, DeviceAddView view, int addType) {
        MethodTrace.enter(62611);
        this.view = view;
        this.deviceStatusCallback = (err, state) -> {
            MethodTrace.enter(62533);
            if (err < 0) {
                this.view.showWifiError(0);
            } else if (state.getOnline()) {
                this.view.showSuccess();
            } else {
                this.view.showWifiError(0);
            }
            MethodTrace.exit(62533);
        };
        this.context = context;
        // Cloud user and password are read once from device info title and message, so they must
        // be set before construction; later changes there are not seen.
        this.cloundUser = LoadingStateHelper.getInstance().getDeviceInfo().title;
        this.cloundPassword = LoadingStateHelper.getInstance().getDeviceInfo().message;
        this.addType = addType;
        MethodTrace.exit(62611);
    }

    public final void startSmartConfig() {
        MethodTrace.enter(62617);
        // Local variant: passes only the attempt count and addType. The first lambda shows
        // loading, and the second hands the connect result to reqConnectWifi.
        DeviceAddRepository.INSTANCE.setupSmartConfigCallback(LoadingStateHelper.getInstance().getDeviceInfo().attempts, this.addType, () -> {
            MethodTrace.enter(62504);
            view.showLoading();
            MethodTrace.exit(62504);
        }, (from, deviceOnvifInfo) -> {
            MethodTrace.enter(62512);
            DeviceAddPresenter.handleConnectWifi(DeviceAddPresenter.this, from, deviceOnvifInfo);
            MethodTrace.exit(62512);
        });
        MethodTrace.exit(62617);
    }

    public final void startCloudSmartConfig() {
        MethodTrace.enter(62616);
        // Same as startSmartConfig, but it also passes the cloud credentials and starts the
        // ConfigStates flow before showing loading.
        DeviceAddRepository.INSTANCE.setupSmartConfig(cloundUser, cloundPassword, LoadingStateHelper.getInstance().getDeviceInfo().attempts, this.addType, () -> {
            MethodTrace.enter(62437);
            ConfigStates.getFlow(addType).start();
            view.showLoading();
            MethodTrace.exit(62437);
        }, (from, deviceOnvifInfo) -> {
            MethodTrace.enter(62497);
            DeviceAddPresenter.handleConnectWifi(DeviceAddPresenter.this, from, deviceOnvifInfo);
            MethodTrace.exit(62497);
        });
        MethodTrace.exit(62616);
    }

    public final void loginAndAddDevice(String secretKey, int forceBind, String password) {
        MethodTrace.enter(62651);
        // Binds with the given key and password under user admin. The result goes to
        // onLocalAddResult, which continues with bindDevice on code 0.
        DeviceAddRepository.INSTANCE.bindDeviceWithNewPassword(secretKey, LoadingStateHelper.getInstance().getDeviceInfo().getCategory(), "", "admin", password, () -> onBindLoading(),
                (from, devCloudId, remainingTimes, lockDuration) -> this.onLocalAddResult(forceBind, password, from, devCloudId, remainingTimes, lockDuration), "");
        MethodTrace.exit(62651);
    }

    // Nothing is shown while the account binding loads.
    public static void onBindLoading() {
    }

    public final void waitForDeviceOnline() {
        MethodTrace.enter(62628);
        // The outcome reaches the view only through deviceStatusCallback.
        DevAddContext.INSTANCE.getDeviceStatus(this.addType, () -> {
        }, this.deviceStatusCallback);
        MethodTrace.exit(62628);
    }

    @Override
    public void onCancel() {
        MethodTrace.enter(62679);
        // Only the repository's add context is reset; the view gets no call here.
        DeviceAddRepository.INSTANCE.resetDeviceAddContext();
        MethodTrace.exit(62679);
    }

    @Override
    public void onStartAdd() {
        MethodTrace.enter(62612);
        // A linked device info selects the variant that sends the cloud credentials.
        if (LoadingStateHelper.getInstance().getDeviceInfo().isLinked) {
            startCloudSmartConfig();
        } else {
            startSmartConfig();
        }
        MethodTrace.exit(62612);
    }

    @Override
    public void onFinish() {
        MethodTrace.enter(62681);
        ConfigStates.getConfig(this.addType).onDeviceAdded();
        MethodTrace.exit(62681);
    }

    @Override
    public void onAddResult(int forceBind, String password) {
        MethodTrace.enter(62635);
        ConfigStates.getFlow(addType).start();
        ConfigStates.getFlow(addType).reset();
        view.onAddStarted();
        // The password is kept in the device info tag, and handleAddDevResult calls onStateChanged
        // only when this tag is non-empty.
        LoadingStateHelper.getInstance().getDeviceInfo().tag = password;
        // Example: addType 0 with localAddDone false and not in default mode runs the activation
        // query. Once a path there sets localAddDone, a later call goes straight to bindDevice.
        if (this.addType == 0) {
            if (localAddDone || LoadingStateHelper.getInstance().getDeviceInfo().isDefaultMode()) {
                bindDevice(forceBind, password);
            } else {
                handleActivateResult(forceBind, password);
            }
        } else {
            addDevViaLocal(forceBind, password);
        }
        MethodTrace.exit(62635);
    }

    public final void addDevViaLocal(int forceBind, String password) {
        MethodTrace.enter(62674);
        // The ONVIF device is stored by reqConnectWifi after a successful addType 1 connect.
        // Without it the add cannot go on, so error 0 is shown.
        if (DevAddContext.INSTANCE.getOnvifDevice() == null) {
            view.showError(0);
        } else {
            DeviceBeanFromOnvif onvifDeviceBean = DevAddContext.INSTANCE.getOnvifDevice();
            // Router mode refreshes the cached IP, drops the cache entry, and then logs in through
            // syncDeviceToCloud with the MAC as the device id.
            if (LoadingStateHelper.getInstance().getDeviceInfo().isRouter) {
                DeviceAddRepository.INSTANCE.updateDeviceIp(onvifDeviceBean.getMac(), this.addType, onvifDeviceBean.getIp());
                DeviceAddRepository.INSTANCE.removeDeviceCache(onvifDeviceBean.getMac(), this.addType);
                syncDeviceToCloud(forceBind, password, onvifDeviceBean.getMac());
            } else {
                // Otherwise it logs in directly by IP and port as admin. The response's error and
                // remaining time go to handleAddDevResult with the MAC as the id and lockDuration
                // -1.
                DeviceAddRepository.INSTANCE.addDeviceByIpDefault(onvifDeviceBean.getIp(), onvifDeviceBean.getPort(), "admin", password, onvifDeviceBean.getMac(), onvifDeviceBean.getType(), onvifDeviceBean.getSubType(), this.addType, onvifDeviceBean.getFeatureType(), new LoginCallback() {
                    @Override
                    public void onLoginSuccess(DevLoginResponse loginResp) {
                        MethodTrace.enter(62465);
                        DeviceAddPresenter.onAddDevResult(DeviceAddPresenter.this, forceBind, password, loginResp.getError(), onvifDeviceBean.getMac(), loginResp.getRemainTime(), -1);
                        MethodTrace.exit(62465);
                    }

                    @Override
                    public void onFailure() {
                    }
                }, SmartConfigAddingActivity.REQ_ADD_TO_LOCAL);
            }
        }
        MethodTrace.exit(62674);
    }

    public final void bindDevice(int forceBind, String password) {
        MethodTrace.enter(62659);
        // Router mode uses the cloud id of the cached device found by the device info timestamp.
        // Otherwise it adds by QR code with the device info name and type, passing lockDuration
        // through.
        if (LoadingStateHelper.getInstance().getDeviceInfo().isRouter) {
            syncDeviceToCloud(forceBind, password, DeviceAddRepository.INSTANCE.getDeviceForAdd(LoadingStateHelper.getInstance().getDeviceInfo().timestamp, this.addType).getCloudDeviceID());
        } else {
            DeviceAddRepository.INSTANCE.addDeviceByQrCode(context, LoadingStateHelper.getInstance().getDeviceInfo().name, "admin", password, LoadingStateHelper.getInstance().getDeviceInfo().type, () -> {
            }, (from, devCloudId, remainingTimes, lockDuration) -> {
                MethodTrace.enter(62455);
                DeviceAddPresenter.onAddDevResult(DeviceAddPresenter.this, forceBind, password, from, devCloudId, remainingTimes, lockDuration);
                MethodTrace.exit(62455);
            });
        }
        MethodTrace.exit(62659);
    }

    public final void syncDeviceToCloud(int forceBind, String password, String devCloudId) {
        MethodTrace.enter(62678);
        // Only a login response is handled; onFailure does nothing.
        DeviceAddRepository.INSTANCE.loginDeviceInScope(context, devCloudId, -1, this.addType, new LoginCallback() {
            @Override
            public void onLoginSuccess(DevLoginResponse loginResp) {
                MethodTrace.enter(62489);
                // isRouter is cleared first so that the retry through bindDevice or addDevViaLocal
                // takes its non-router branch instead of coming back here.
                if (loginResp.getError() == -20507) {
                    LoadingStateHelper.getInstance().getDeviceInfo().isRouter = false;
                    if (DeviceAddPresenter.getAddType(DeviceAddPresenter.this) == 0) {
                        DeviceAddPresenter.bindDeviceWithCallback(DeviceAddPresenter.this, forceBind, password);
                        // Returns after its own trace exit, so the exit below is skipped on this
                        // path.
                        MethodTrace.exit(62489);
                        return;
                    } else {
                        DeviceAddPresenter.addDevLocal(DeviceAddPresenter.this, forceBind, password);
                    }
                } else {
                    // Any other error code is passed on with the same cloud id.
                    DeviceAddPresenter.onAddDevResult(DeviceAddPresenter.this, forceBind, password, loginResp.getError(), devCloudId, -1, -1);
                }
                MethodTrace.exit(62489);
            }

            @Override
            public void onFailure() {
            }
        }, SmartConfigAddingActivity.REQ_ADD_BY_QRCODE);
        MethodTrace.exit(62678);
    }

    public final void checkBindByDevId(int forceBind, String password) {
        MethodTrace.enter(62648);
        // Reached from handleAddDevResult on -69601. It binds by the QR id parsed from the device
        // info name and, on code 0, restarts the whole add through onAddResult.
        String qrCodeId = DeviceAddUtils.parseQrCodeId(LoadingStateHelper.getInstance().getDeviceInfo().name);
        DeviceAddRepository.INSTANCE.bindQrCodeDevice(context, qrCodeId, from -> handleRegisterResult(forceBind, password, from));
        MethodTrace.exit(62648);
    }

    /**
     * Reached from the activation query on -69601. On code 0 it reruns handleActivateResult;
     * otherwise it shows error 0.
     */
    public final void checkBindByName(String qrCodeTitle, int forceBind, String defaultPwd) {
        MethodTrace.enter(62644);
        DeviceAddRepository.INSTANCE.bindQrCodeDevice(context, qrCodeTitle, from -> handleBindResult(forceBind, defaultPwd, from));
        MethodTrace.exit(62644);
    }

    public final void reqConnectWifi(int from, DeviceBeanFromOnvif onvifDeviceBean) {
        MethodTrace.enter(62625);
        TPLog.d(TAG, "reqConnectWifi err:" + from);
        // The result code is recorded before branching, so both outcomes keep it.
        ConfigStates.getHelperState().setResultCode(from);
        // On failure, addType 1 shows a Wi-Fi error and code -120 shows error 0. Any other failure
        // waits for the device to come online and lets deviceStatusCallback choose the view.
        if (from < 0) {
            ConfigStates.getFlow(this.addType).flush(ConfigStates.retryCount, ConfigStates.lastValue);
            if (this.addType == 1) {
                view.showWifiError(0);
            } else if (from == -120) {
                view.showError(0);
            } else {
                waitForDeviceOnline();
            }
        } else {
            if (this.addType == 1) {
                // Kept for addDevViaLocal, which reads it later.
                DevAddContext.INSTANCE.setOnvifDevice(onvifDeviceBean);
            }
            ConfigStates.getFlow(this.addType).flush(ConfigStates.retryCount, ConfigStates.lastValue);
            ConfigStates.getConfig(this.addType).onNetConnected();
            view.showSuccess();
        }
        MethodTrace.exit(62625);
    }

    public final void handleActivateResult(int forceBind, String password) {
        MethodTrace.enter(62639);
        // Only addType 0 queries activation; other types return without any view call.
        if (this.addType == 0) {
            String qrCodeId = DeviceAddUtils.parseQrCodeId(LoadingStateHelper.getInstance().getDeviceInfo().name);
            DeviceAddRepository.INSTANCE.queryQrActivation(qrCodeId, new ResponseCallback() {
                public void onActivateStatus(int from, DeviceActivateStatus activateStatus, String msg) {
                    MethodTrace.enter(62577);
                    // With code 0, status 0 binds. Status 1 logs in with the returned device id
                    // when an add is in progress and a password is given; otherwise it reports the
                    // cloud device. Other statuses bind, go through the router login, or show
                    // login locked with -1.
                    if (from == 0) {
                        if (activateStatus.getActivateStatus() == 0) {
                            DeviceAddPresenter.setLocalAddDone(DeviceAddPresenter.this, true);
                            DeviceAddPresenter.bindDeviceWithCallback(DeviceAddPresenter.this, forceBind, password);
                        } else if (activateStatus.getActivateStatus() == 1) {
                            if (DeviceAddUtils.hasCurrentAddDevice() && !TextUtils.isEmpty(password)) {
                                DeviceAddPresenter.startCloudLogin(DeviceAddPresenter.this, activateStatus.getDeviceId(), forceBind, password);
                            } else {
                                DeviceAddPresenter.setLocalAddDone(DeviceAddPresenter.this, true);
                                DeviceAddPresenter.getView(DeviceAddPresenter.this).onCloudDeviceFound(activateStatus.getDeviceId());
                            }
                        } else if (DeviceAddUtils.hasCurrentAddDevice() && !TextUtils.isEmpty(password)) {
                            DeviceAddPresenter.setLocalAddDone(DeviceAddPresenter.this, true);
                            DeviceAddPresenter.bindDeviceWithCallback(DeviceAddPresenter.this, forceBind, password);
                        } else if (LoadingStateHelper.getInstance().getDeviceInfo().isRouter) {
                            DeviceForCover deviceCache = DeviceAddRepository.INSTANCE.getDeviceForAdd(LoadingStateHelper.getInstance().getDeviceInfo().timestamp, DeviceAddPresenter.getAddType(DeviceAddPresenter.this));
                            DeviceAddPresenter.bindWithCloudAccount(DeviceAddPresenter.this, forceBind, password, deviceCache.getCloudDeviceID());
                        } else {
                            DeviceAddPresenter.setLocalAddDone(DeviceAddPresenter.this, true);
                            DeviceAddPresenter.getView(DeviceAddPresenter.this).showLoginLocked(-1);
                        }
                    } else if (from == -69601) {
                        DeviceAddPresenter.checkBindDevice(DeviceAddPresenter.this, qrCodeId, forceBind, password);
                    } else {
                        DeviceAddPresenter.getView(DeviceAddPresenter.this).showError(0);
                    }
                    MethodTrace.exit(62577);
                }

                @Override
                public void callback(int from, Object result, String msg) {
                    MethodTrace.enter(62581);
                    onActivateStatus(from, (DeviceActivateStatus) result, msg);
                    MethodTrace.exit(62581);
                }

                @Override
                public void onRequest() {
                }
            }, SmartConfigAddingActivity.REQ_GET_ACTIVATE_STATUS);
        }
        MethodTrace.exit(62639);
    }

    /**
     * These static helpers are used by the lambdas and anonymous callbacks; each one reads, sets
     * or forwards to the matching instance member.
     */
    public static int getAddType(DeviceAddPresenter presenter) {
        return presenter.addType;
    }

    public static DeviceAddView getView(DeviceAddPresenter presenter) {
        return presenter.view;
    }

    public static void addDevLocal(DeviceAddPresenter presenter, int forceBind, String password) {
        MethodTrace.enter(62742);
        presenter.addDevViaLocal(forceBind, password);
        MethodTrace.exit(62742);
    }

    public static void handleConnectWifi(DeviceAddPresenter presenter, int from, DeviceBeanFromOnvif onvifDeviceBean) {
        MethodTrace.enter(62726);
        presenter.reqConnectWifi(from, onvifDeviceBean);
        MethodTrace.exit(62726);
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setLocalAddDone(DeviceAddPresenter presenter, boolean done) {
        presenter.localAddDone = done;
        return done;
    }

    public static void bindDeviceWithCallback(DeviceAddPresenter presenter, int forceBind, String password) {
        MethodTrace.enter(62728);
        presenter.bindDevice(forceBind, password);
        MethodTrace.exit(62728);
    }

    public static void startCloudLogin(DeviceAddPresenter presenter, String secretKey, int forceBind, String password) {
        MethodTrace.enter(62732);
        presenter.loginAndAddDevice(secretKey, forceBind, password);
        MethodTrace.exit(62732);
    }

    public static void bindWithCloudAccount(DeviceAddPresenter presenter, int forceBind, String password, String devCloudId) {
        MethodTrace.enter(62733);
        presenter.syncDeviceToCloud(forceBind, password, devCloudId);
        MethodTrace.exit(62733);
    }

    public static void checkBindDevice(DeviceAddPresenter presenter, String qrCodeTitle, int forceBind, String defaultPwd) {
        MethodTrace.enter(62735);
        presenter.checkBindByName(qrCodeTitle, forceBind, defaultPwd);
        MethodTrace.exit(62735);
    }

    public static void onAddDevResult(DeviceAddPresenter presenter, int forceBind, String password, int from, String devCID, int remainingTimes, int lockDuration) {
        MethodTrace.enter(62738);
        presenter.handleAddDevResult(forceBind, password, from, devCID, remainingTimes, lockDuration);
        MethodTrace.exit(62738);
    }

    /**
     * Returns Unit.INSTANCE as the bindQrCodeDevice callback expects. Code 0 restarts onAddResult.
     */
    private Unit handleRegisterResult(int forceBind, String password, Integer from) {
        MethodTrace.enter(62716);
        if (from == 0) {
            onAddResult(forceBind, password);
        } else {
            view.showError(0);
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(62716);
        return unit;
    }

    private Unit handleBindResult(int forceBind, String password, Integer from) {
        MethodTrace.enter(62724);
        if (from == 0) {
            handleActivateResult(forceBind, password);
        } else {
            view.showError(0);
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(62724);
        return unit;
    }

    /**
     * Marks the device info enabled and local add done before binding. isEnabled later keeps
     * strict NVR devices out of the device-list notice.
     */
    private void onLocalAddResult(int forceBind, String password, int from, String devCloudId, int remainingTimes, int lockDuration) {
        MethodTrace.enter(62713);
        if (from == 0) {
            LoadingStateHelper.getInstance().getDeviceInfo().isEnabled = true;
            localAddDone = true;
            bindDevice(forceBind, password);
        } else {
            view.showError(0);
        }
        MethodTrace.exit(62713);
    }

    public final void handleAddDevResult(int forceBind, String password, int from, String devCID, int remainingTimes, int lockDuration) {
        MethodTrace.enter(62708);
        TPLog.d(TAG, "addDevToRemote/Local err:" + from + "devCloudID:" + devCID + "remainingTimes" + remainingTimes + "lockDuration" + lockDuration);
        // Recorded for both outcomes; the success branch then reports it.
        ConfigStates.getHelperState().setResultCode(from);
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        // Example: -40404 from the IP login or router login paths passes lockDuration -1 to
        // showErrorCode, because those paths always send -1. Only the QR-code add passes a real
        // value.
        if (from < 0) {
            if (from == -7) {
                view.showConflict();
            } else if (DeviceAddUtils.isSpecialErrorCode(from)) {
                view.showLoginLocked(remainingTimes);
            } else if (from == -40414) {
                if (this.addType == 0) {
                    view.onCloudDeviceFound(devCID);
                } else {
                    // With no stored ONVIF device, -40414 for other add types shows nothing.
                    if (DevAddContext.INSTANCE.getOnvifDevice() != null) {
                        view.showOnvifDevice(DevAddContext.INSTANCE.getOnvifDevice());
                    }
                }
            } else if (from == -9) {
                view.showError(1);
            } else if (from == -20506) {
                // errorCount is set to -1 before showing error 2.
                deviceInfo.errorCount = -1;
                view.showError(2);
            } else if (from == -40404) {
                view.showErrorCode(lockDuration);
            } else if (from == -69601) {
                checkBindByDevId(forceBind, password);
            } else {
                view.showError(0);
            }
        } else {
            // On success it reports the result and clears localAddDone, so the next add runs
            // activation again. The device is then looked up by its cloud id.
            ConfigStates.getHelperState().report();
            localAddDone = false;
            deviceForAdd = DeviceAddRepository.INSTANCE.getDeviceForAddByDevId(devCID, addType, -1);
            // Strict NVR devices that are factory or enabled are not announced to the device list
            // service; all other devices are.
            if (!(deviceForAdd.isStrictNVRDevice() && (deviceForAdd.isNVRFactory() || deviceInfo.isEnabled))) {
                ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(devCID, addType);
            }
            if (!deviceInfo.tag.equals("")) {
                DeviceAddRepository.INSTANCE.onStateChanged(true, deviceForAdd.getDevID());
            }
            // The cache entry is dropped here only for addType 0; addDevViaLocal drops it earlier
            // in router mode.
            if (deviceInfo.isRouter && addType == 0) {
                DeviceAddRepository.INSTANCE.removeDeviceCache(deviceForAdd.getDevID(), this.addType);
            }
            deviceId = deviceForAdd.getDeviceID();
            // Stored as the string "true" or "false".
            ConfigStates.getConfig(addType).setSupportCloudStorage(deviceForAdd.isSupportCloudStorage() ? "true" : "false");
            view.onDeviceIdReceived(deviceId);
        }
        MethodTrace.exit(62708);
    }

}
