/*
 * Hosts a React Native screen inside a plain FrameLayout and hands it a Bundle of initial props
 * that describes the router currently selected in AppContext. onCreate inflates the layout, caches
 * the container and the RouterComm, and then lets ReactActivity start the custom delegate. That
 * delegate's loadApp creates the root view, starts the app with buildLaunchOptions and attaches
 * the view to the container. buildRouterProps reads the current device record, the account's cloud
 * device list and many per-router values into top-level keys plus a nested capabilities bundle.
 * emitEvent pushes int events to JavaScript through the React context held statically by
 * TPRctControlModule.
 */
package com.jaltatia.reactnative.componententry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.core.AppContext;
import app.core.config.schema.ConfigSchema;
import app.core.main.model.FeatureConfig;
import com.jaltatia.ipc.R;
import app.core.main.model.DeviceCapabilities;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.reactnative.rctmodule.TPRctControlModule;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class TPMyReactActivity extends ReactActivity implements ReactEventHandler {
    /**
     * Keys of the launch-props Bundle. buildRouterProps puts the support flags, SWITCH_PORT_NUM,
     * POWER_POSITION and MAX_HOSTNAME_LENGTH into the nested bundle under CAPABILITIES, and puts
     * the router, login and account values at top level.
     */
    public static final String IS_HYFI = "isHyfi";
    public static final String IF_SUPPORT_GUEST_5G = "ifSupportGuest5G";
    public static final String IS_WIFI_SON = "isWifiSon";
    public static final String IF_SUPPORT_HNAT = "ifSupportHnat";
    public static final String IF_SUPPORT_ELINK = "ifSupportElink";
    public static final String IF_SUPPORT_NAS = "ifSupportNAS";
    public static final String IF_SUPPORT_WLAN_DOUBLE = "ifSupportWlanDouble";
    public static final String IF_SUPPORT_WLAN_TRIPLE = "ifSupportWlanTriple";
    public static final String IF_SUPPORT_WLAN_BS = "ifSupportWlanBS";
    public static final String IF_SUPPORT_TIME_ITEM_REGULAR = "ifSupportTimeItemRegular";
    public static final String IF_SUPPORT_MIMO_5G = "ifSupportMimo5G";
    public static final String IF_SUPPORT_MIMO_5G_1 = "ifSupportMimo5G1";
    public static final String IF_SUPPORT_MIMO_5G_4 = "ifSupportMimo5G4";
    public static final String IF_SUPPORT_OPERATOR_CUSTOM = "ifSupportOperatorCustom";
    public static final String IF_SUPPORT_USERNAME_FEATURE = "ifSupportUsernameFeature";
    public static final String IF_SUPPORT_WIFI_SWITCH = "ifSupportWifiSwitch";
    public static final String IF_SUPPORT_CUSTOM_WIFI_SWITCH = "ifSupportCustomWifiSwitch";
    public static final String IF_SUPPORT_MODE_SWITCH = "ifSupportModeSwitch";
    public static final String IF_SUPPORT_HYFI_EXT_DEVICE = "ifSupportHyfiExtDevice";
    public static final String IF_SUPPORT_DOMAIN_ITEM_REGULAR = "ifSupportDomainItemRegular";
    public static final String IF_SUPPORT_IPV6 = "ifSupportIPV6";
    public static final String IS_MESH = "isMesh";
    public static final String IF_SUPPORT_WAN_PORT_DETECT = "ifSupportWanPortDetect";
    public static final String MAX_HOSTNAME_LENGTH = "maxHostnameLength"; // int
    public static final String SWITCH_PORT_NUM = "switchPortNum"; // int
    public static final String ROUTER_IP = "routerIP";
    public static final String POWER_POSITION = "powerPosition";
    public static final String IS_CLOUD_LOGIN = "isCloudLogin";
    public static final String IF_SUPPORT_SYS_WORK_MODE = "ifSupportSysWorkMode";
    public static final String TOKEN = "token";
    public static final String CAPABILITIES = "capabilities";
    public static final String DEVICE_ID = "deviceID";
    public static final String CLOUD_EXTRA_INFO = "cloudExtraInfo";
    public static final String ROUTER_NAME = "routerName";
    public static final String ACCOUNT_BINDED_ROUTER_NUM = "accountBindedRouterNum";
    public static final String MAC = "mac";
    public static final String CLOUD_ROUTER_ID = "cloudRouterId";
    public static final String CLOUD_ROUTER_NAME = "cloudRouterName";
    public static final String IF_SUPPORT_EPT_MGT = "ifSupportEptMgt";
    public static final String CLOUD_ROUTER_IS_ONLINE = "cloudRouterIsOnline";
    public static final String IF_SUPPORT_EPT_BLOCK = "ifSupportEptBlock";
    public static final String SAFE_AREA_VIEW_MARGIN_TOP = "safeAreaViewMarginTop";
    public static final String IF_SUPPORT_EPT_SPEED = "ifSupportEptSpeed";
    public static final String IF_SUPPORT_EPT_PLAN = "ifSupportEptPlan";
    public static final String SAFE_AREA_VIEW_MARGIN_BOTTOM = "safeAreaViewMarginBottom";
    public static final String IF_SUPPORT_EPT_DOMAIN = "ifSupportEptDomain";
    public static final String IS_IOS11_AVAILABLE = "isiOS11Available";
    public static final String ROUTER_SUPPORT_TYPE = "routerSupportType";
    public static final String WORK_MODE = "workMode";
    public static final String EXTEND_MODE = "extendMode";
    public static final String IS_NEED_TO_BIND = "isNeedToBind";
    public static final String IS_WIRED_ROUTER = "isWiredRouter";
    public static final String IF_SUPPORT_SMART_DFS_WAIT = "ifSupportSmartDfsWait";
    public static final String IF_5G_SUPPORT_160M = "if5gSupport160M";
    public static final String IF_5G_SUPPORT_BAND3 = "if5gSupportBand3";
    private final static String TAG = TPMyReactActivity.class.getSimpleName();
    /**
     * One shared instance: whichever of createReactActivityDelegate or onCreate runs first creates
     * it, and the null checks make both use that same object afterwards.
     */
    private RootViewDelegate delegate;
    /**
     * Holds the last props built by buildLaunchOptions. It starts as an empty Bundle and is
     * returned unchanged when there is no current device.
     */
    protected Bundle launchProps = new Bundle();
    private ReactInstanceManager reactInstanceManager;
    /**
     * Assigned by initRouterComm in onCreate. buildLaunchOptions passes it to buildRouterProps, so
     * it must be set before the delegate loads the app.
     */
    protected RouterComm routerComm;
    /**
     * Parent view for the React root view. loadApp adds the root view to it, so it has to be
     * looked up before super.onCreate runs.
     */
    private FrameLayout container;


    /**
     * get router type
     * 0 单频
     * 1 双频
     * 2 无线智能切换
     * 3 三频
     * 4 三频且无线智能切换
     */
    public static int getRouterSupportType() {
        boolean isSupportDualBand = false;
        boolean isSupportSingleBand = false;
        // The two channel entries are checked in order. A positive wireless5g_1_channel sets
        // isSupportDualBand and skips the second check, so at most one band flag is true.
        if (AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.TABLE_NAME, "wireless5g_1_channel").getIntValue() > 0) {
            isSupportDualBand = true;
        } else if (AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.TABLE_NAME, "wireless5g_channel").getIntValue() > 0) {
            isSupportSingleBand = true;
        }
        // wlan_bs is read twice, once for the error code and once for the value. Smart switching
        // counts only when the read succeeds (code 0) and the value is exactly 1.
        int errorCode = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.TABLE_NAME, "wlan_bs").getErrorCode();
        int intValue = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.TABLE_NAME, "wlan_bs").getIntValue();
        boolean isSupportSmartSwitch = errorCode == 0 && intValue == 1;
        // Example: wireless5g_1_channel 0, wireless5g_channel 4 and wlan_bs code 0 with value 1
        // give isSupportSingleBand and smart switching, so the result is 2; with wlan_bs value 0
        // the same inputs give 1. When isSupportDualBand is set, the result is 4 with smart
        // switching and 3 without.
        if (isSupportSmartSwitch) {
            if (isSupportDualBand) {
                return 4;
            } else {
                return 2;
            }
        } else if (isSupportDualBand) {
            return 3;
        } else if (isSupportSingleBand) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        if(null == delegate){
            delegate = new RootViewDelegate(this, getMainComponentName());
        }
        return delegate;
    }

    /**
     * Builds its own ReactRootView and places it in the activity's container rather than as the
     * whole content view. As an inner class it reads the outer container, reactInstanceManager and
     * buildLaunchOptions.
     */
    private class RootViewDelegate extends ReactActivityDelegate {

        /**
         * Non-null only between loadApp and onDestroy.
         */
        @Nullable
        private ReactRootView rootView;

        public RootViewDelegate(Activity activity, @Nullable String mainComponentName) {
            super(activity, mainComponentName);
        }

        public RootViewDelegate(FragmentActivity fragmentActivity, @Nullable String mainComponentName) {
            super(fragmentActivity, mainComponentName);
        }
        /**
         * Requires loadApp to have run, because rootView is assigned only there.
         */
        public void setAppProperties(@Nullable Bundle appProperties) {
            this.rootView.setAppProperties(appProperties);
        }

        @Nullable
        @Override
        protected Bundle getLaunchOptions() {
            // Props are rebuilt on every call from the current device, so the root view receives
            // the router state as it is at load time.
            return buildLaunchOptions();
        }

        @Override
        protected void loadApp(String appKey) {
            if (this.rootView != null) {
                // A second loadApp on the same delegate is rejected. onDestroy clears rootView,
                // which allows a later load.
                throw new IllegalStateException("Cannot loadApp while app is already running.");
            } else {
                this.rootView = this.createRootView();
                // Refreshes the outer field from the React Native host before starting the app.
                reactInstanceManager = getReactNativeHost().getReactInstanceManager();
                this.rootView.startReactApplication(reactInstanceManager, appKey, this.getLaunchOptions());
                // Needs container to be non-null, which means onCreate's findViewById must already
                // have run.
                container.addView(rootView);
            }
        }
        @Override
        protected void onDestroy() {
            if (this.rootView != null) {
                // Unmounts the JS app and drops the view before the base delegate's own teardown.
                this.rootView.unmountReactApplication();
                this.rootView = null;
            }
            super.onDestroy();
        }
    }

    protected Bundle buildLaunchOptions() {
        FeatureConfig router = AppContext.RouterRepository.getCurrentDevice();
        // With no current device, the user is sent to login and the previous launchProps is
        // returned. On a first load that is an empty Bundle, so the root view still receives a
        // non-null bundle.
        if (router == null) {
            AppUtil.exitToLogin(this);
            return launchProps;
        }
        launchProps = buildRouterProps(router, routerComm);
        return launchProps;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and container must exist before super.onCreate, because that is where
        // ReactActivity has the delegate load the app into container.
        setContentView(R.layout.activity_react_native_container);
        container = (FrameLayout) findViewById(R.id.container);
        // Sets routerComm before super.onCreate, because loading the app builds props from it.
        initRouterComm();
        reactInstanceManager = getReactNativeHost().getReactInstanceManager();
        if(null == delegate){
            delegate = new RootViewDelegate(this, getMainComponentName());
        }
        super.onCreate(savedInstanceState);
    }

    protected void initRouterComm() {
        getRouterSupportType();
        // Takes the RouterComm held by AppContext. buildRouterProps later reads capability values
        // through this reference.
        routerComm = AppContext.getRouterComm();
    }

    /**
     * 给react native send event
     * @param eventName     event name
     * @param event         event value
     */
    public static void emitEvent(String eventName, int event) {
        // If TPRctControlModule holds no React context, there is nowhere to deliver the event and
        // the call returns without sending it.
        ReactContext reactContext = TPRctControlModule.sReactContext;
        if (reactContext == null)
            return;
        try {
            // Any exception from getJSModule or emit is logged and swallowed, so callers never see
            // a failure.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, event);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
    }

    public void onStateChanged(String state) {

    }

    @Override
    public void handleEvent(String eventCode, ReadableMap params) {

    }

    /**
     * Assembles the initial props for the React root from the device record and two RouterComm
     * sources. IP, capabilities, switch port count and power position come from the routerComm
     * argument. The local token, hostname length and support type come from
     * AppContext.getRouterComm().
     */
    public static Bundle buildRouterProps(FeatureConfig router, RouterComm routerComm) {
        boolean isCloudLogin = false;
        ArrayList<FeatureConfig> accountBindedRouterList = AppContext.RouterRepository.getCloudDevices();
        DeviceCapabilities capabilities = DeviceCapabilities.read(routerComm);
        Bundle props = new Bundle();
        props.putString(ROUTER_IP, routerComm.slpGetRouterIP());
        // Cloud login means the device record's type equals FeatureConfig.TYPE_CLOUD. This decides
        // where the token comes from and whether the account's device list is exported.
        isCloudLogin = router.deviceType == FeatureConfig.TYPE_CLOUD;
        props.putBoolean(IS_CLOUD_LOGIN, isCloudLogin);
        // 安全区域
        props.putInt(SAFE_AREA_VIEW_MARGIN_TOP, 0);
        // Safe-area margins are always 0 and the iOS 11 flag always false in these props.
        props.putInt(SAFE_AREA_VIEW_MARGIN_BOTTOM, 0);
        props.putBoolean(IS_IOS11_AVAILABLE, false);
        if (isCloudLogin) {
            props.putString(TOKEN, AppPrefs.getCloudToken());
            props.putString(DEVICE_ID, router.deviceId);
            props.putString(ROUTER_NAME, router.getDisplayName());
            //绑定路由器

            boolean isOnline = true;
            // Bound devices are written under numbered keys starting at 1. For example, two
            // devices give accountBindedRouterNum 2 plus cloudRouterId1, cloudRouterName1,
            // cloudRouterIsOnline1 and the same three keys with suffix 2.
            if (accountBindedRouterList != null && accountBindedRouterList.size() > 0) {
                int size = accountBindedRouterList.size();
                props.putInt(ACCOUNT_BINDED_ROUTER_NUM,size);
                for (int i = 0; i < size; ++i) {
                    props.putString(CLOUD_ROUTER_ID + (i + 1), accountBindedRouterList.get(i).deviceId);// 从1开始
                    props.putString(CLOUD_ROUTER_NAME+(i+1),accountBindedRouterList.get(i).getDisplayName());

                    // A device counts as online whenever its onlineState is non-zero.
                    isOnline = accountBindedRouterList.get(i).onlineState != 0;
                    props.putBoolean(CLOUD_ROUTER_IS_ONLINE+(i+1),isOnline);
                }

            }else {
                // A null or empty cloud list still yields an explicit count of 0, so the count key
                // is present in every cloud case.
                props.putInt(ACCOUNT_BINDED_ROUTER_NUM, 0);
            }
        } else {
            // The local token comes from AppContext's RouterComm rather than the argument.
            // DEVICE_ID is stored as an explicit null and the bound count as 0.
            props.putString(TOKEN, AppContext.getRouterComm().getToken());
            props.putString(DEVICE_ID, null);
            props.putString(ROUTER_NAME, router.getDisplayName());
            props.putInt(ACCOUNT_BINDED_ROUTER_NUM, 0);
        }
        props.putString(MAC, router.mac);
        // getRouterSupportType issues its own function-table reads through
        // AppContext.getRouterComm() and yields a code from 0 to 4.
        props.putInt(ROUTER_SUPPORT_TYPE, getRouterSupportType());
        props.putInt(WORK_MODE, router.getWorkMode());
        props.putInt(EXTEND_MODE, router.getExtendMode());

        // The capability values go into a separate Bundle stored under CAPABILITIES, not into the
        // top-level props.
        Bundle capabilitiesBundle = new Bundle();
        capabilitiesBundle.putBoolean(IF_SUPPORT_EPT_MGT, capabilities.supportEptMgt);
        capabilitiesBundle.putBoolean(IF_SUPPORT_EPT_BLOCK, capabilities.supportEptBlock);
        capabilitiesBundle.putBoolean(IF_SUPPORT_EPT_SPEED, capabilities.supportEptSpeed);
        capabilitiesBundle.putBoolean(IF_SUPPORT_EPT_PLAN, capabilities.supportEptPlan);
        capabilitiesBundle.putBoolean(IF_SUPPORT_EPT_DOMAIN, capabilities.supportEptDomain);

        capabilitiesBundle.putBoolean(IS_HYFI, capabilities.isHyfi);
        capabilitiesBundle.putBoolean(IF_SUPPORT_GUEST_5G, capabilities.supportGuest5G);
        boolean isWifiSon = capabilities.isWifiSon;
        capabilitiesBundle.putBoolean(IS_WIFI_SON, isWifiSon);
        capabilitiesBundle.putBoolean(IF_SUPPORT_HNAT, capabilities.supportHnat);
        capabilitiesBundle.putBoolean(IF_SUPPORT_ELINK, capabilities.supportElink);
        capabilitiesBundle.putBoolean(IF_SUPPORT_NAS, capabilities.supportNas);
        capabilitiesBundle.putBoolean(IF_SUPPORT_WLAN_DOUBLE, capabilities.supportWlanDouble);
        capabilitiesBundle.putBoolean(IF_SUPPORT_WLAN_TRIPLE, capabilities.supportWlanTriple);
        capabilitiesBundle.putBoolean(IF_SUPPORT_WLAN_BS, capabilities.supportWlanBs);
        capabilitiesBundle.putBoolean(IF_SUPPORT_TIME_ITEM_REGULAR, capabilities.supportTimeItemRegular);
        capabilitiesBundle.putBoolean(IF_SUPPORT_MIMO_5G, capabilities.supportMimo5G);
        capabilitiesBundle.putBoolean(IF_SUPPORT_MIMO_5G_1, capabilities.supportMimo5G1);
        capabilitiesBundle.putBoolean(IF_SUPPORT_MIMO_5G_4, capabilities.supportMimo5G4);
        capabilitiesBundle.putBoolean(IF_SUPPORT_OPERATOR_CUSTOM, capabilities.supportOperatorCustom);
        capabilitiesBundle.putBoolean(IF_SUPPORT_USERNAME_FEATURE, capabilities.supportUsernameFeature);
        capabilitiesBundle.putBoolean(IF_SUPPORT_WIFI_SWITCH, capabilities.supportWifiSwitch);
        capabilitiesBundle.putBoolean(IF_SUPPORT_CUSTOM_WIFI_SWITCH, capabilities.supportCustomWifiSwitch);
        capabilitiesBundle.putBoolean(IF_SUPPORT_MODE_SWITCH, capabilities.supportModeSwitch);
        capabilitiesBundle.putBoolean(IF_SUPPORT_HYFI_EXT_DEVICE, capabilities.supportHyfiExtDevice);
        capabilitiesBundle.putBoolean(IF_SUPPORT_DOMAIN_ITEM_REGULAR, capabilities.supportDomainItemRegular);
        capabilitiesBundle.putBoolean(IF_SUPPORT_IPV6, capabilities.supportIpv6);
        capabilitiesBundle.putBoolean(IS_MESH, capabilities.isMesh);
        capabilitiesBundle.putBoolean(IS_WIRED_ROUTER, capabilities.isWiredRouter);
        capabilitiesBundle.putBoolean(IF_SUPPORT_SMART_DFS_WAIT, capabilities.supportSmartDfsWait);
        capabilitiesBundle.putBoolean(IF_5G_SUPPORT_160M, capabilities.support5g160M);
        capabilitiesBundle.putBoolean(IF_5G_SUPPORT_BAND3, capabilities.support5gBand3);
        capabilitiesBundle.putBoolean(IF_SUPPORT_WAN_PORT_DETECT, capabilities.supportWanPortDetect);
        capabilitiesBundle.putBoolean(IF_SUPPORT_SYS_WORK_MODE, capabilities.supportSysWorkMode);

        // These two values are stored exactly as returned, with no check of the read's error code.
        capabilitiesBundle.putInt(SWITCH_PORT_NUM, routerComm.slpGetIntValue("function", ConfigSchema.TABLE_NAME, "switch_port_num").getIntValue());
        capabilitiesBundle.putInt(POWER_POSITION, routerComm.slpGetIntValue("function", ConfigSchema.TABLE_NAME, "power_position").getIntValue());
        IntValueWrapperEntity entity = AppContext.getRouterComm().slpGetIntValue("function", ConfigSchema.TABLE_NAME, "hostname_max_len");
        // Falls back to 31 only when the read reports a negative error code. For example, code -1
        // gives 31, while code 0 with value 63 gives 63.
        capabilitiesBundle.putInt(MAX_HOSTNAME_LENGTH, entity.getErrorCode() >= 0 ? entity.getIntValue() : 31);

        // These two flags use literal key strings rather than class constants.
        capabilitiesBundle.putBoolean("supportWlan2g", capabilities.supportWlan2g);
        capabilitiesBundle.putBoolean("supportWlan5g", capabilities.supportWlan5g);

        props.putBundle(CAPABILITIES, capabilitiesBundle);

        // Combines app version, encoded device model, network type, OS version, IP address and
        // terminal id into one string through AppNavigator.
        String cloudExtraInfo = AppNavigator.buildCloudExtraInfo(
                AppUtil.getVersionName(), AppNavigator.encode(AppNavigator.getDeviceModel()),
                AppNavigator.getNetworkType(AppContext.getContext()),
                AppNavigator.getOsVersion(),
                AppNavigator.getIpAddress(AppContext.getContext(), false),
                AppNavigator.getTerminalId());
        // The literal key is the same string as CLOUD_EXTRA_INFO.
        props.putString("cloudExtraInfo", cloudExtraInfo);
        return props;
    }

}
