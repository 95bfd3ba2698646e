/*
 * Drives the Wi-Fi onboarding of a camera for one add session, as the presenter behind a
 * DeviceAddView. A session starts in onStartAdd. It may first find the device on the network, then
 * sends the home network details to the device through DeviceAddRepository and polls the device's
 * connection status. After that it moves the phone back to the home network, rediscovers the
 * device by MAC, and binds it locally or to the cloud, with every bind outcome passing through
 * handleAddResult. Progress lives in addStep and in the shared LoadingStateHelper device info.
 * Most waits are 2-second retries posted to mainHandler, bounded by windows measured from
 * lastDiscoverTime. Wi-Fi connect results arrive through wifiEventSubscriber, so onCancel must run
 * to unregister it and drop pending retries.
 */
package addcamera;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.async.ResponseCallback;
import app.config.state.ConfigStates;
import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.LoadingListener;
import app.deviceadd.LoginCallback;
import app.deviceadd.OnboardingCallback;
import app.deviceadd.OnvifDeviceListener;
import app.deviceadd.ServiceLocator;
import app.deviceadd.StateCallback;
import app.loadstate.LoadingStateHelper;

import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback;
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus;
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceBeanForOnboarding;
import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.SoftApAddingActivity;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import tracelog.MethodTrace;

/**
 * Device details such as name, type, tag, isRouter, isLocal and timestamp are kept in the shared
 * state returned by getDeviceAddState, not in fields of this class, so writes to them are visible
 * to anything else reading that state.
 */
public class DeviceOnboardPresenter implements DeviceAddListener {
    public static final String TAG;

    static {
        // Every MethodTrace.enter in this class is paired with an exit carrying the same id on
        // each return path; keep that pairing when adding early returns.
        MethodTrace.enter(63734);
        TAG = DeviceOnboardPresenter.class.getName();
        MethodTrace.exit(63734);
    }

    private final int addMode;
    public final Activity activity;
    private final DeviceAddView view;
    private final TPWifiScanResult homeWifi;
    private final TPWifiScanResult devWifi;
    private final Handler mainHandler;

    /**
     * Request ids returned by TPWifiManager.connect, which handleConnectWifiEvent compares with
     * each event's reqID to tell the device-network result from the home-network result; both are
     * assigned only below API 29.
     */
    private int devWifiReqId;
    private int homeWifiReqId;
    /**
     * Stage marker read by handleRemoteWifiEvent and onAddResult: 0 while discovering before
     * sending, 1 while sending Wi-Fi info, 2 while polling the device's status (never for
     * doorbells), 4 and 5 around the return to the home network, 6 once adding begins; value 5
     * makes onAddResult restart discovery instead of adding.
     */
    private int addStep;
    /**
     * Start of the current retry window: discovery, rediscovery and online polling give up 30
     * seconds after it, and home-network reconnects give up 20 seconds after it; each new phase
     * resets it.
     */
    private long lastDiscoverTime;

    private DeviceBeanForOnboarding onboardingDevice;
    private DeviceBeanFromOnvif onvifDevice;
    private DeviceForDeviceAdd deviceForAdd;
    public final CoroutineScope pageContext;

    /**
     * Set once a device carrying a QR code has been found, by either the initial scan or
     * discoverTask; discoverTask clears it again on a scan error.
     */
    private boolean discovered = false;
    /**
     * Set when the shared type is 7 after the Wi-Fi info is accepted; it switches many branches to
     * a path where discovery and status polling run side by side.
     */
    private boolean batteryDoorbell = false;
    /**
     * Set once the device accepted the Wi-Fi info; together with batteryDoorbell it makes
     * onStartAdd resume instead of starting over.
     */
    private boolean wifiConnected = false;
    /**
     * Only ever set to true, so a doorbell's failed status poll is retried once per presenter.
     */
    private boolean retried = false;
    /**
     * Stays -1 until the status poll reports 0; doorbell paths wait for both this and discovered
     * before returning to the home network.
     */
    private int connectStatus = -1;
    /**
     * Set when the device needs or has begun activation; once true, dispatchAddDevice binds to the
     * cloud directly instead of querying activation again.
     */
    private boolean activating = false;

    public DeviceOnboardPresenter(Activity activity, CoroutineScope pageContext, int addMode, DeviceAddView view, TPWifiScanResult homeWifi, TPWifiScanResult devWifi) {
        MethodTrace.enter(63496);
        this.activity = activity;
        this.pageContext = pageContext;
        this.addMode = addMode;
        this.view = view;
        this.homeWifi = homeWifi;
        this.devWifi = devWifi;
        // Bound to the main looper, so every delayed retry and discoverTask runs on the main
        // thread; onCancel and addDeviceWithCheck clear its whole queue.
        mainHandler = new Handler(Looper.getMainLooper());
        // The subscriber field is initialised before the constructor body runs, so it is non-null
        // here; it is removed again only in onCancel.
        TPWifiManager.getInstance(activity).registerSubscriber(wifiEventSubscriber);
        MethodTrace.exit(63496);
    }

    @Override
    public void onStartAdd() {
        MethodTrace.enter(63504);
        view.showLoading();
        // Resume path for a doorbell that already took the Wi-Fi info: discovery restarts only if
        // it has not succeeded and the status poll repeats only if it has not yet reported 0.
        if (wifiConnected && batteryDoorbell) {
            if (!discovered) {
                scheduleDiscover();
            }

            if (connectStatus != 0) {
                requestWifiConnect();
            }
            MethodTrace.exit(63504);
        } else if (addMode != 0 || getDeviceAddState().isLocal) {
            sendWifiInfo();
            MethodTrace.exit(63504);
        } else {
            // Opens a fresh 30-second window so discoverDevices can search before it falls back to
            // sendWifiInfo.
            lastDiscoverTime = System.currentTimeMillis();
            discoverDevices();
            MethodTrace.exit(63504);
        }
    }

    @Override
    public void onAddResult(int err, String pwd) {
        MethodTrace.enter(63524);
        // Step 5 means the device still has to be found on the home network, so a result here
        // restarts discovery after 2 seconds; onHomeWifiConnected and discoverTask set step 6
        // before calling in, which takes the add branch.
        if (addStep == 5) {
            lastDiscoverTime = System.currentTimeMillis();
            mainHandler.postDelayed(discoverTask, 2000L);
            MethodTrace.exit(63524);
        } else {
            // The password is stored as the shared tag; handleAddResult calls onStateChanged only
            // when it is non-empty, so the internal calls that pass "" skip that step.
            getDeviceAddState().tag = pwd;
            TPLog.v(TAG, "dev start add dev");
            // Mode 0 first waits for the device to report online, in a new 30-second window; other
            // modes add at once, by local login for routers and by IP otherwise.
            if (addMode == 0) {
                lastDiscoverTime = System.currentTimeMillis();
                addDeviceWithCheck(err, pwd);
            } else {
                if (getDeviceAddState().isRouter) {
                    addLocalDevice(err, pwd);
                    MethodTrace.exit(63524);
                    return;
                }

                bindDeviceByIpDefault(err, pwd);
            }

            MethodTrace.exit(63524);
        }
    }

    private void discoverDevices() {
        MethodTrace.enter(63509);
        addStep = 0;
        TPLog.v(TAG, "discoverDevices");
        // Scans repeat every 2 seconds, on error or when nothing matches, until 30 seconds after
        // lastDiscoverTime; past that the Wi-Fi info is sent without a discovered device.
        if (System.currentTimeMillis() - lastDiscoverTime < 30000L) {
            DeviceAddRepository.INSTANCE.registerDeviceCallbackNoTag(addMode, new OnvifDeviceListener() {
                private void retryAfterFail() {
                    MethodTrace.enter(63224);
                    discoverDevices();
                    MethodTrace.exit(63224);
                }

                private void retryAfterNotFound() {
                    MethodTrace.enter(63226);
                    discoverDevices();
                    MethodTrace.exit(63226);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(int ret) {
                    MethodTrace.enter(63221);
                    TPLog.v(TAG, "discoverDevices fail try again");
                    mainHandler.postDelayed(() -> retryAfterFail(), 2000L);
                    MethodTrace.exit(63221);
                }

                @Override
                public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> devices) {
                    MethodTrace.enter(63218);
                    TPLog.v(TAG, "discoverDevices onDiscoverFinish");
                    for (DeviceBeanFromOnvif device : devices) {
                        // A device matches when its MAC and the device network's SSID pass the
                        // suffix check and it carries a QR code; the first match ends the loop.
                        if (DeviceAddUtils.INSTANCE.isMacSsidSuffixMatch(device.getMac(), devWifi.getSsid()) && !TextUtils.isEmpty(device.getQrCode())) {
                            TPLog.v(TAG, "discoverDevices success");
                            onvifDevice = device;
                            discovered = true;
                            getDeviceAddState().name = onvifDevice.getQrCode();
                            LoadingStateHelper.getInstance().setDeviceInfo(onvifDevice.getQrCode(), false, addMode);
                            DevAddContext.INSTANCE.setQrCode(onvifDevice.getQrCode());
                            // The QR code is now the shared device name, which activateDevice and
                            // bindDeviceToCloud read later.
                            sendWifiInfo();
                            MethodTrace.exit(63218);
                            return;
                        }
                    }
                    TPLog.v(TAG, "discoverDevices finish but not find device try again");
                    mainHandler.postDelayed(() -> retryAfterNotFound(), 2000L);
                    MethodTrace.exit(63218);
                }
            }, false);
        } else {
            TPLog.v(TAG, "discoverDevices onDiscoverFail");
            sendWifiInfo();
        }

        MethodTrace.exit(63509);
    }

    private void sendWifiInfo() {
        MethodTrace.enter(63511);
        addStep = 1;
        // The device is addressed at the gateway of the network the phone is on, with the home
        // network from the constructor; the returned onboarding bean is stored because later steps
        // read its AP support and MAC from it.
        DeviceAddRepository.INSTANCE.connectDeviceWifi(TPWifiManager.getInstance(activity).getGateWayString(), 0, 80, homeWifi, new OnboardingCallback() {
            @Override
            public void onDeviceAdded(DeviceBeanForOnboarding deviceBean) {
                MethodTrace.enter(63362);
                onboardingDevice = deviceBean;
                wifiConnected = true;
                // Type 7 devices are flagged as doorbells: if already discovered they go home when
                // the status is 0 or poll otherwise; if not, discovery and polling both start.
                if (getDeviceAddState().type == 7) {
                    batteryDoorbell = true;
                    if (discovered) {
                        if (connectStatus == 0) {
                            connectHomeWifi();
                        } else {
                            requestWifiConnect();
                        }
                    } else {
                        scheduleDiscover();
                        requestWifiConnect();
                    }
                } else if (onboardingDevice.isSupportAp()) {
                    TPLog.v(TAG, "send wifi info success and supportAp");
                    requestWifiConnect();
                } else {
                    TPLog.v(TAG, "send wifi info success and not support Ap");
                    reconnectHomeWifi();
                }

                MethodTrace.exit(63362);
            }

            @Override
            public void onError(int value) {
                MethodTrace.enter(63350);
                // Any send failure ends in Wi-Fi error -4; nothing is retried.
                view.showWifiError(-4);
                MethodTrace.exit(63350);
            }

            @Override
            public void onCancel() {
                MethodTrace.enter(63347);
                TPLog.v(TAG, "send wifi info");
                MethodTrace.exit(63347);
            }
        });
        MethodTrace.exit(63511);
    }

    public void requestWifiConnect() {
        MethodTrace.enter(63515);
        // Doorbells keep their current step, so handleRemoteWifiEvent never treats their poll as
        // step 2.
        if (!batteryDoorbell) {
            addStep = 2;
        }

        // Polls the device at the gateway address. The status comes back through onError: 0 means
        // the device joined the network, negative values are shown as errors and positive values
        // are ignored; onProgress is treated as a general failure.
        DeviceAddRepository.INSTANCE.queryDeviceStateByIp(TPWifiManager.getInstance(activity).getGateWayString(), 0, 80, new StateCallback() {
            private void retryRequest() {
                MethodTrace.enter(63401);
                requestWifiConnect();
                MethodTrace.exit(63401);
            }

            @Override
            public void onStart() {
                MethodTrace.enter(63375);
                TPLog.v(TAG, "begin req wifi connect");
                MethodTrace.exit(63375);
            }

            @Override
            public void onProgress(int value) {
                MethodTrace.enter(63384);
                // A doorbell gets one retry after 1 second; any other device, or a second doorbell
                // failure, shows Wi-Fi error -1.
                if (batteryDoorbell && !retried) {
                    retried = true;
                    TPLog.v(TAG, "begin req wifi connect again");
                    mainHandler.postDelayed(() -> retryRequest(), 1000L);
                } else {
                    view.showWifiError(-1);
                    TPLog.v(TAG, "dev connect wifi fail for general");
                }

                MethodTrace.exit(63384);
            }

            @Override
            public void onError(int value) {
                MethodTrace.enter(63399);
                TPLog.v(TAG, "get wifi connect status\uff1a" + value);
                if (value == 0) {
                    connectStatus = 0;
                    TPLog.v(TAG, "dev connect wifi success & begin connect home wifi");
                    view.onAddStarted();
                    // A doorbell goes home only once discovery has succeeded; otherwise
                    // discoverTask does it when it finds the device, because connectStatus is now
                    // 0.
                    if (batteryDoorbell) {
                        if (discovered) {
                            connectHomeWifi();
                        }
                    } else if (isDeviceReady()) {
                        addStep = 4;
                        connectHomeWifi();
                    } else {
                        reconnectHomeWifi();
                        addStep = 5;
                    }
                } else if (value < 0) {
                    view.showWifiError(value);
                    TPLog.v(TAG, "dev connect wifi fail for " + value);
                }

                MethodTrace.exit(63399);
            }
        });
        MethodTrace.exit(63515);
    }

    private void reconnectHomeWifi() {
        MethodTrace.enter(63667);
        // Starts a new window, so failed home connects are retried for 20 seconds and later
        // rediscovery runs for 30.
        lastDiscoverTime = System.currentTimeMillis();
        connectHomeWifi();
        MethodTrace.exit(63667);
    }

    private void connectHomeWifi() {
        MethodTrace.enter(63627);
        TPLog.d(TAG, "connect home wifi");
        // From API 29 it releases the network binding and fails only when the phone is on some
        // Wi-Fi other than the home one while the device is still unidentified; otherwise it
        // carries on as connected. Below API 29 it requests the connection and the result arrives
        // in handleConnectWifiEvent.
        if (Build.VERSION.SDK_INT >= 29) {
            TPWifiManager.getInstance(activity).unregisterNetworkAboveAndroidQ();
            if (TPWifiManager.getInstance(activity).isWifiConnected() && !TPWifiManager.getInstance(activity).isConnectedWifi(homeWifi.getSsid()) && !isDeviceReady()) {
                addStep = 5;
                view.showError(0);
            } else {
                onHomeWifiConnected();
            }
        } else {
            homeWifiReqId = TPWifiManager.getInstance(activity).connect(homeWifi, false);
        }

        MethodTrace.exit(63627);
    }

    private void scheduleDiscover() {
        MethodTrace.enter(63610);
        lastDiscoverTime = System.currentTimeMillis();
        mainHandler.postDelayed(discoverTask, 2000L);
        MethodTrace.exit(63610);
    }

    private void onHomeWifiConnected() {
        MethodTrace.enter(63655);
        TPLog.d(TAG, "connect home wifi success");
        // Doorbells and identified devices go on to adding, with step 6 so onAddResult does not
        // divert; others are first rediscovered on the home network, with step 5 and a fresh
        // 30-second window.
        if (batteryDoorbell || isDeviceReady()) {
            addStep = 6;
            onAddResult(80, "");
        } else {
            TPLog.d(TAG, "begin discover dev");
            lastDiscoverTime = System.currentTimeMillis();
            addStep = 5;
            mainHandler.postDelayed(discoverTask, 2000L);
        }

        MethodTrace.exit(63655);
    }

    private void connectDevWifi() {
        MethodTrace.enter(63632);
        TPLog.d(TAG, "connect dev wifi");
        // Only below API 29 is the device network requested here; on newer versions this only
        // logs.
        if (Build.VERSION.SDK_INT < 29) {
            devWifiReqId = TPWifiManager.getInstance(activity).connect(devWifi, true);
        }
        MethodTrace.exit(63632);
    }

    private final TPWifiManager.WifiEventSubscriber wifiEventSubscriber = new TPWifiManager.WifiEventSubscriber() {
        @Override
        public void onEventMainThread(TPWifiManager.WifiEvent event) {
            MethodTrace.enter(63269);
            switch (event.msgID) {
                case 1:
                    handleConnectWifiEvent(event);
                    break;
                case 2:
                    handleRemoteWifiEvent(event);
            }

            MethodTrace.exit(63269);
        }
    };

    private void handleRemoteWifiEvent(TPWifiManager.WifiEvent event) {
        MethodTrace.enter(63664);
        // Only events with request id 0 and param1 1 count: step 2 joins the device network, step
        // 4 retries the home connection if the device is identified, and other steps ignore the
        // event.
        if (event.reqID == 0 && event.param1 == 1) {
            switch (addStep) {
                case 1:
                case 3:
                default:
                    break;
                case 2:
                    connectDevWifi();
                    break;
                case 4:
                    if (isDeviceReady()) {
                        connectHomeWifi();
                    }
            }
        }

        MethodTrace.exit(63664);
    }

    private boolean isDeviceReady() {
        MethodTrace.enter(63672);
        boolean result = false;
        // Always false outside mode 0; in mode 0 the device is ready when it is local or a
        // discovered ONVIF device has a QR code.
        if (addMode == 0) {
            result = getDeviceAddState().isLocal || onvifDevice != null && !TextUtils.isEmpty(onvifDevice.getQrCode());
        }

        MethodTrace.exit(63672);
        return result;
    }

    private void handleConnectWifiEvent(TPWifiManager.WifiEvent event) {
        MethodTrace.enter(63646);
        // A failed device-network connect is retried with no limit; success is only logged.
        if (event.reqID == devWifiReqId) {
            if (event.param1 == 0) {
                TPLog.d(TAG, "connect dev wifi success");
            } else {
                connectDevWifi();
            }
        } else if (event.reqID == homeWifiReqId) {
            if (event.param1 == 0) {
                onHomeWifiConnected();
            } else {
                TPLog.d(TAG, "connect home wifi fail");
                // onboardingDevice has to be set by now, which holds when the home connect follows
                // a successful sendWifiInfo. Devices without AP support fail with -5; others retry
                // within 20 seconds of lastDiscoverTime, then show error 0. Example: a failure 12
                // s after reconnectHomeWifi retries, one at 25 s gives up.
                if (!onboardingDevice.isSupportAp()) {
                    view.showWifiError(-5);
                } else if (System.currentTimeMillis() - lastDiscoverTime < 20000L) {
                    connectHomeWifi();
                } else {
                    view.showError(0);
                }
            }
        }

        MethodTrace.exit(63646);
    }

    /**
     * Rediscovers the device by the onboarding bean's MAC. It reposts this same instance every 2
     * seconds on errors and misses, so each run checks the 30-second window first, and clearing
     * the handler queue cancels it.
     */
    private final Runnable discoverTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(63336);
            if (System.currentTimeMillis() - lastDiscoverTime < 30000L) {
                // Being on another Wi-Fi while the device is still unidentified ends the search
                // with error 0 instead of scanning the wrong network.
                if (TPWifiManager.getInstance(activity).isWifiConnected() && !TPWifiManager.getInstance(activity).isConnectedWifi(homeWifi.getSsid()) && !isDeviceReady()) {
                    view.showError(0);
                    MethodTrace.exit(63336);
                    return;
                }

                // Registered with the page scope, so the scan is tied to that scope; each result
                // either finishes discovery or reposts this task.
                DeviceAddRepository.INSTANCE.registerMacCallback(pageContext, onboardingDevice.getDeviceMac(), false, new OnvifDeviceListener() {
                    @Override
                    public void onStart() {
                        MethodTrace.enter(63276);
                        TPLog.v(TAG, "start discover dev");
                        MethodTrace.exit(63276);
                    }

                    @Override
                    public void onError(int ret) {
                        MethodTrace.enter(63280);
                        discovered = false;
                        mainHandler.postDelayed(discoverTask, 2000L);
                        MethodTrace.exit(63280);
                    }

                    @Override
                    public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> devices) {
                        MethodTrace.enter(63322);
                        for (DeviceBeanFromOnvif device : devices) {
                            // onvifDevice is replaced only on an exact MAC match, so a device kept
                            // from an earlier match still counts if this list has none.
                            if (device.getMac().equals(onboardingDevice.getDeviceMac())) {
                                onvifDevice = device;
                                break;
                            }
                        }

                        if (onvifDevice != null && !TextUtils.isEmpty(onvifDevice.getQrCode())) {
                            TPLog.v(TAG, "discover success");
                            discovered = true;
                            getDeviceAddState().name = onvifDevice.getQrCode();
                            LoadingStateHelper.getInstance().setDeviceInfo(onvifDevice.getQrCode(), false, addMode);
                            DevAddContext.INSTANCE.setQrCode(onvifDevice.getQrCode());
                            // A doorbell goes home only once the status poll has reported 0; if it
                            // has not, the poll's success branch does it, since discovered is now
                            // true.
                            if (batteryDoorbell) {
                                if (connectStatus == 0) {
                                    connectHomeWifi();
                                }
                            } else {
                                // Step 6 is set first so a later onAddResult adds instead of
                                // rediscovering. Activate type 1 shows the device for activation,
                                // type 2 logs in locally for routers or shows the locked prompt,
                                // anything else adds at once; types 1 and 2 set activating so a
                                // later dispatch binds to the cloud directly.
                                addStep = 6;
                                if (onvifDevice.getActivateType() == 1) {
                                    activating = true;
                                    view.showOnvifDevice(onvifDevice);
                                } else if (onvifDevice.getActivateType() == 2) {
                                    activating = true;
                                    if (getDeviceAddState().isRouter) {
                                        addLocalDevice(80, "");
                                    } else {
                                        view.showLoginLocked(-1);
                                    }
                                } else {
                                    onAddResult(80, "");
                                }
                            }
                        } else if (batteryDoorbell) {
                            if (TPWifiManager.getInstance(activity).isConnectedWifi(devWifi.getSsid())) {
                                mainHandler.postDelayed(discoverTask, 2000L);
                            } else {
                                view.showWifiError(-1);
                            }
                        } else {
                            TPLog.v(TAG, "re discover dev");
                            mainHandler.postDelayed(discoverTask, 2000L);
                        }

                        MethodTrace.exit(63322);
                    }
                });
            } else {
                // On timeout, devices without AP support show -5, doorbells -1 and all others
                // error 0.
                if (!onboardingDevice.isSupportAp()) {
                    view.showWifiError(-5);
                } else if (batteryDoorbell) {
                    TPLog.v(TAG, "start discover mIsBatteryDoorbell fail time out");
                    view.showWifiError(-1);
                } else {
                    view.showError(0);
                }

                TPLog.v(TAG, "start discover fail time out");
            }

            MethodTrace.exit(63336);
        }
    };


    private void addDeviceWithCheck(int err, String pwd) {
        MethodTrace.enter(63529);
        // More than 30 seconds since lastDiscoverTime means polling has run long enough, so adding
        // goes ahead whether or not the device reported online. onAddResult resets the time first,
        // so a first call always polls. Example: offline reports every 2 s keep polling until 30
        // s, then the next call dispatches.
        if (System.currentTimeMillis() - lastDiscoverTime > 30000L) {
            dispatchAddDevice(err, pwd);
        } else {
            DeviceAddRepository.INSTANCE.getDeviceStatus(addMode, new LoadingListener() {
                @Override
                public void onLoading() {
                }
            }, new GetDeviceStatusCallback() {
                private void retryAddWithCheck(int retryErr, String retryPwd) {
                    MethodTrace.enter(63424);
                    addDeviceWithCheck(retryErr, retryPwd);
                    MethodTrace.exit(63424);
                }

                @Override
                public void callback(int statusErr, DeviceAddStatus bean) {
                    MethodTrace.enter(63422);
                    if (statusErr == 0 && bean.getOnline()) {
                        dispatchAddDevice(err, pwd);
                    } else {
                        // Clearing the whole queue before reposting also drops any other pending
                        // task, such as a queued discoverTask, so only this poll stays scheduled.
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.postDelayed(() -> retryAddWithCheck(err, pwd), 2000L);
                    }

                    MethodTrace.exit(63422);
                }
            });
        }

        MethodTrace.exit(63529);
    }

    private void dispatchAddDevice(int err, String pwd) {
        MethodTrace.enter(63537);
        // Routers log in locally. Other devices with known info query activation on the first pass
        // and bind to the cloud once activating is set; without device info they are bound with
        // credentials over ONVIF.
        if (getDeviceAddState().isRouter) {
            addLocalDevice(err, pwd);
        } else {
            boolean hasDeviceInfo = batteryDoorbell || isDeviceReady();
            if (!hasDeviceInfo) {
                hasDeviceInfo = onvifDevice != null && !TextUtils.isEmpty(onvifDevice.getQrCode());
            }

            if (hasDeviceInfo) {
                if (!activating) {
                    activateDevice(err, pwd);
                } else {
                    bindDeviceToCloud(err, pwd);
                }
            } else {
                bindDeviceByOnvif(err, pwd);
            }
        }

        MethodTrace.exit(63537);
    }

    private void bindDeviceByIpDefault(int err, String pwd) {
        MethodTrace.enter(63566);
        // Without a discovered device there is no IP to use, so it returns and no result reaches
        // the view.
        if (onvifDevice == null) {
            MethodTrace.exit(63566);
        } else {
            // Logs in as admin at the device's IP with the given password; success is handled like
            // a bind, with the device MAC as the id and no cooling time (-1). Failure only shows
            // the adding state for devices without AP support.
            DeviceAddRepository.INSTANCE.addDeviceByIpDefault(onvifDevice.getIp(), err, "admin", pwd, "", 0, 0, addMode, 0, new LoginCallback() {
                @Override
                public void onLoginSuccess(DevLoginResponse resp) {
                    MethodTrace.enter(63249);
                    handleAddResult(resp.getError(), onvifDevice.getMac(), resp.getRemainTime(), -1);
                    MethodTrace.exit(63249);
                }

                @Override
                public void onFailure() {
                    MethodTrace.enter(63246);
                    if (!onboardingDevice.isSupportAp()) {
                        view.onAddStarted();
                    }

                    MethodTrace.exit(63246);
                }
            }, SoftApAddingActivity.REQ_ADD_DEVICE_TO_LOCAL);
            MethodTrace.exit(63566);
        }
    }

    private void handleAddResult(int err, String devId, int remainingTimes, int coolingDuration) {
        MethodTrace.enter(63607);
        TPLog.d(TAG, "addDevToRemote/Local err:" + err + "devCloudID:" + devId + "remainingTimes" + remainingTimes + "lockDuration" + coolingDuration);
        // The result code is recorded before branching, so the report sent on success carries it.
        ConfigStates.getHelperState().setResultCode(err);
        // Looked up before branching; the success branch reads the device id shown to the view
        // from this object.
        deviceForAdd = DeviceAddRepository.INSTANCE.getDeviceForAddByDevId(devId, addMode, -1);
        if (err == 0) {
            ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(devId, addMode);
            view.onDeviceIdReceived(deviceForAdd.getDeviceID());
            TPLog.v(TAG, "dev add success ");
            ConfigStates.getHelperState().report();
            // tag holds the password saved in onAddResult; an empty one skips the state change.
            if (!getDeviceAddState().tag.equals("")) {
                DeviceAddRepository.INSTANCE.onStateChanged(true, deviceForAdd.getDevID());
            }
        } else if (DeviceAddUtils.isSpecialErrorCode(err)) {
            view.showLoginLocked(remainingTimes);
            TPLog.v(TAG, "dev add need input pwd ");
        } else if (err == -40414) {
            if (addMode == 0) {
                view.onCloudDeviceFound(devId);
            } else if (onvifDevice != null) {
                view.showOnvifDevice(onvifDevice);
            } else {
                view.showError(0);
            }

            TPLog.v(TAG, "dev add need activate ");
        } else if (err == -9) {
            view.showError(1);
        } else if (err == -20506) {
            getDeviceAddState().errorCount = -1;
            view.showError(2);
        } else if (err == -40404) {
            view.showErrorCode(coolingDuration);
        } else {
            view.showError(0);
            TPLog.v(TAG, "dev add fail " + err);
        }

        MethodTrace.exit(63607);
    }

    private void bindDeviceByOnvif(int err, String pwd) {
        MethodTrace.enter(63558);
        if (onvifDevice == null) {
            MethodTrace.exit(63558);
        } else {
            // Binds with the admin account at the discovered IP and the device's own type; every
            // outcome goes through handleAddResult.
            DeviceAddRepository.INSTANCE.addDeviceWithCredentials(pageContext, onvifDevice.getIp(), err, "admin", pwd, onvifDevice.getType(), new LoadingListener() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(63467);
                    if (!onboardingDevice.isSupportAp()) {
                        view.onAddStarted();
                    }

                    MethodTrace.exit(63467);
                }
            }, new BindDevCallback() {
                @Override
                public void callback(int err, String devID, int remainingTimes, int coolingDuration) {
                    MethodTrace.enter(63233);
                    handleAddResult(err, devID, remainingTimes, coolingDuration);
                    MethodTrace.exit(63233);
                }
            });
            MethodTrace.exit(63558);
        }
    }

    private void bindDeviceToCloud(int err, String pwd) {
        MethodTrace.enter(63549);
        // Uses the shared name, which holds the discovered QR code, and the shared type rather
        // than anything from onvifDevice.
        DeviceAddRepository.INSTANCE.addDeviceByQrCode(pageContext, getDeviceAddState().name, "admin", pwd, getDeviceAddState().type, new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(63452);
                if (!onboardingDevice.isSupportAp()) {
                    view.onAddStarted();
                }

                MethodTrace.exit(63452);
            }
        }, new BindDevCallback() {
            @Override
            public void callback(int err, String devID, int remainingTimes, int coolingDuration) {
                MethodTrace.enter(63462);
                handleAddResult(err, devID, remainingTimes, coolingDuration);
                MethodTrace.exit(63462);
            }
        });
        MethodTrace.exit(63549);
    }

    private void activateDevice(int err, String pwd) {
        MethodTrace.enter(63542);
        // The activation query uses the id parsed from the stored QR code name.
        String qrCodeInfo = DeviceAddUtils.parseQrCodeId(getDeviceAddState().name);
        DeviceAddRepository.INSTANCE.queryQrActivation(qrCodeInfo, new ResponseCallback<DeviceActivateStatus>() {
            @Override
            public void callback(int statusErr, DeviceActivateStatus status, String msg) {
                MethodTrace.enter(63441);
                // An error or empty device id shows error 0. Otherwise activating is set so a
                // repeat dispatch skips this query; status 1 hands the device id to the cloud
                // flow, 2 shows the locked prompt, and any other status binds at once.
                if (statusErr == 0 && !status.getDeviceId().isEmpty()) {
                    activating = true;
                    if (status.getActivateStatus() == 1) {
                        view.onCloudDeviceFound(status.getDeviceId());
                    } else if (status.getActivateStatus() == 2) {
                        view.showLoginLocked(-1);
                    } else {
                        bindDeviceToCloud(err, pwd);
                    }
                } else {
                    view.showError(0);
                }
                MethodTrace.exit(63441);
            }

            @Override
            public void onRequest() {
            }
        }, SmartConfigAddingActivity.REQ_GET_ACTIVATE_STATUS);
        MethodTrace.exit(63542);
    }

    @Override
    public void onCancel() {
        MethodTrace.enter(63613);
        // Unregistering first means no Wi-Fi event can restart a step once cancelled.
        TPWifiManager.getInstance(activity).unRegisterSubscriber(wifiEventSubscriber);
        if (mainHandler != null) {
            // mainHandler is assigned in the constructor, so it is never null here. Removing all
            // callbacks stops pending discovery and retries, including the doorbell resend.
            mainHandler.removeCallbacksAndMessages(null);
        }

        MethodTrace.exit(63613);
    }

    private void addLocalDevice(int err, String pwd) {
        MethodTrace.enter(63573);
        DeviceAddRepository repository = DeviceAddRepository.INSTANCE;
        // The device is looked up by the timestamp stored in the shared state and then logged in
        // by its MAC.
        DeviceForDeviceAdd device = repository.getDeviceForAdd(getDeviceAddState().timestamp, addMode);
        DeviceAddRepository.INSTANCE.loginDeviceInScope(pageContext, device.getMac(), -1, addMode, new LoginCallback() {
            @Override
            public void onLoginSuccess(DevLoginResponse resp) {
                MethodTrace.enter(63264);
                // On -20507, isRouter is cleared and onAddResult reruns with the same error and
                // password, so the second pass takes the non-router branch instead of coming back
                // here. A login failure does nothing.
                if (resp.getError() == -20507) {
                    getDeviceAddState().isRouter = false;
                    onAddResult(err, pwd);
                } else {
                    // Any other sync response is passed on, with the device's cloud id.
                    handleAddResult(resp.getError(), device.getCloudDeviceID(), -1, -1);
                }

                MethodTrace.exit(63264);
            }

            @Override
            public void onFailure() {
            }
        }, SmartConfigAddingActivity.REQ_DEV_CONNECT);
        MethodTrace.exit(63573);
    }

    private LoadingStateHelper.DeviceInfo2 getDeviceAddState() {
        MethodTrace.enter(63675);
        // Fetched on every call rather than held in a field, so all methods read and write the
        // same shared object.
        LoadingStateHelper.DeviceInfo2 result = LoadingStateHelper.getInstance().getDeviceInfo();
        MethodTrace.exit(63675);
        return result;
    }

}
