package app.core;

import android.content.Context;

import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import java.util.ArrayList;

import app.core.main.model.FeatureConfig;
import com.jaltatia.cloudrouter.entity.GuidanceEntity;

/**
 * Process-wide state of the router client: the application context, the one RouterComm (local
 * SLP and cloud calls) and the login state.
 */
public class AppContext {
    private static Context context;
    private static RouterComm routerComm;
    private static boolean loggedIn;
    private static final CloudResults cloudResults = new CloudResults();
    private static final Service service = new Service();
    private static ModuleSpecEntity moduleSpec;
    /** How the router part was entered: 0 from the app, 1 from a router setup link. */
    public static int entryType;
    /** The router's admin sign-in form: 0 password only, 2 user name and password, else the fixed adminUserName. */
    public static int loginMode;
    public static String adminUserName;
    private static final CloudSdk cloudSdk = new CloudSdk();
    /** The device list, for callers that hold it as an object. */
    public static final RouterRepository deviceManager = new RouterRepository();
    /** What the current router offers. */
    public static final State state = new State();

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized RouterComm getRouterComm() {
        if (routerComm == null) {
            routerComm = new RouterComm();
        }
        return routerComm;
    }

    /** The set-up guide's old and new Wi-Fi names and passwords (the set-up screens write it, the reconnect screens read it). */
    public static final GuidanceEntity guidance = new GuidanceEntity(), guidanceEntity = guidance;

    /** The account's router being worked on, as the cloud's device list gives it. */
    public static CloudDeviceInfoBean currentDevice;

    /** The plug-in whose page is open. */
    public static String pluginId;

    /** The plug-in page that opened a bind reloads when it comes back. */
    public static boolean needRefresh;

    /** The current router is reached through the cloud (a router of the account), not on the LAN. */
    public static boolean isRemoteLogin() {
        FeatureConfig device = RouterRepository.getCurrentDevice();
        return device != null && device.deviceType == FeatureConfig.TYPE_CLOUD;
    }

    /** The router still has no admin password (first setup); cleared once one is set. */
    public static boolean needSetPassword;

    public static void setNeedSetPassword(boolean value) {
        needSetPassword = value;
    }

    /** The router with this id is the one found on the phone's LAN. */
    public static boolean isConnectedDevice(String deviceId) {
        FeatureConfig local = RouterRepository.getLocalDevice();
        return local != null && local.deviceId != null && local.deviceId.equals(deviceId);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** Results of the last cloud call, read by method name and field. */
    public static CloudResults getCloudResults() {
        return cloudResults;
    }

    /** Marks (or clears) a "new" badge such as newFeedback; kept in the preferences. */
    public static void setNewFlag(boolean value, String key) {
        AppPrefs.setFlag(key, value);
    }

    /** The router library's cloud client. */
    public static CloudSdk getCloudSdk() {
        return cloudSdk;
    }

    /** Signed in to the cloud account. */
    public static void onLoginSuccess(Context activity) {
        setLoggedIn(true);
    }

    /** Drops the router session (its token) before a new admin sign-in. */
    public static void resetSession() {
        getRouterComm().setToken("");
    }

    /** 1 once signed in to the cloud account (the start screen's auto sign-in sets it), else 0. */
    public static int loginState;

    /** Drops the cloud session after a failed sign-in. */
    public static void resetSdk() {
        loginState = 0;
        setLoggedIn(false);
        RouterRepository.clearCloudDevices();
    }

    private static volatile boolean cloudAvailable;

    /** The cloud answered the market's last sync (MarketAllAppsFragment sets it). */
    public static boolean isCloudAvailable() {
        return cloudAvailable;
    }

    public static void setCloudAvailable(boolean available) {
        cloudAvailable = available;
    }

    /** The router's owner forbids a reset from the app (system.reset_restrict is 1 on the router). */
    public static boolean isResetRestricted() {
        return getRouterComm().slpGetIntValue("system", "reset_restrict", "enable").getIntValue() == 1;
    }

    private static final MsgStore msgStore = new MsgStore();

    /** The router messages the message service kept; the badges of each router are read from it. */
    public static MsgStore getMsgStore() {
        return msgStore;
    }

    /** Kept push messages (ids "1_"/"2_" that MsgAbstractService stores), with the router's MAC each came for. */
    public static class MsgStore {
        private final ArrayList<AppPushMsgBroadcastEntity> messages = new ArrayList<>();

        public synchronized boolean contains(AppPushMsgBroadcastEntity msg) {
            for (AppPushMsgBroadcastEntity m : messages) if (m.msgId != null && m.msgId.equals(msg.msgId)) return true;
            return false;
        }

        public synchronized void insert(AppPushMsgBroadcastEntity msg) {
            messages.add(msg);
        }

        /** Something the badges show changed outside the store (the newest app version): the badges read the store and the preferences when they are drawn, so nothing is kept to refresh. */
        public void notifyChanged() {
        }

        /** A message of this type (any type for null) came for the router with this MAC. */
        public synchronized boolean hasMessage(String mac, String type) {
            for (AppPushMsgBroadcastEntity m : messages) {
                if (m.mac != null && mac != null && StringUtil.isSame(StringUtil.formatMac(m.mac), StringUtil.formatMac(mac))
                        && (type == null || type.equalsIgnoreCase(m.msgType))) return true;
            }
            return false;
        }

        public boolean containsMac(String mac) {
            return hasMessage(mac, null);
        }

        /** The router was told of new firmware and the badge was not cleared since. */
        public boolean hasNewFirmware(String mac) {
            return hasMessage(mac, "newFirmware") && AppPrefs.getPreferences().getBoolean("newFirmware", false);
        }

        /** The settings tab's badge: new firmware or a feedback answer for this router. */
        public boolean hasSettingsIndicator(String mac) {
            return hasNewFirmware(mac) || (hasMessage(mac, "newFeedback") && AppPrefs.hasNewFeedback());
        }

        /** The applications tab's badge: a message of one of the router's plug-ins. */
        public synchronized boolean hasApplicationIndicator(String mac) {
            for (AppPushMsgBroadcastEntity m : messages) {
                if (m.pluginId != null && !m.pluginId.isEmpty() && m.mac != null && mac != null
                        && StringUtil.isSame(StringUtil.formatMac(m.mac), StringUtil.formatMac(mac))) return true;
            }
            return false;
        }
    }

    public static class State {
        /** The router the user is working with; null before one is chosen. */
        public FeatureConfig getFeatureConfig() {
            return RouterRepository.getCurrentDevice();
        }
    }

    public static class CloudSdk {
        /** Sets a parameter of the next call of a cloud method; 0 when accepted. */
        public int setConfig(String method, String field, String value) {
            return getRouterComm().cloudSetStringValue(method, field, value);
        }

        public String getAuthToken() {
            return getRouterComm().cloudGetToken();
        }
    }

    /** The current router's settings, read by module, section and property. */
    public static Service getService() {
        return service;
    }

    public static void setModuleSpec(ModuleSpecEntity spec) {
        moduleSpec = spec;
    }

    public static ModuleSpecEntity getModuleSpec() {
        return moduleSpec;
    }

    /** The app manages this router model (it has one); an unknown model is not supported. */
    public static boolean isSupported(String model) {
        return model != null && !model.isEmpty();
    }

    public static class Service {
        public LongValueWrapperEntity getLongOption(String module, String section, String property) {
            return getRouterComm().slpGetLongValue(module, section, property);
        }

        public IntValueWrapperEntity getIntOption(String module, String section, String property) {
            return getRouterComm().slpGetIntValue(module, section, property);
        }

        public StringValueWrapperEntity getStringOption(String module, String section, String property) {
            return getRouterComm().slpGetStringValue(module, section, property);
        }

        /** Clears (0) or raises the "new router message" badge. */
        public void setMessageState(int state) {
            AppPrefs.setFlag("newMessage", state != 0);
        }
    }

    /**
     * The routers of the device list: the account's (cloud) and those on the LAN (local), and the
     * one the user is working with.
     */
    public static class RouterRepository {
        private static final ArrayList<FeatureConfig> cloudDevices = new ArrayList<>();
        private static final ArrayList<FeatureConfig> localDevices = new ArrayList<>();
        private static FeatureConfig currentDevice;

        public static synchronized void reset() {
            cloudDevices.clear();
            localDevices.clear();
            currentDevice = null;
        }

        /** Puts the router saved last time in the local list until a search answers. */
        public static synchronized void loadCachedDevices() {
            String ip = AppPrefs.getLocalRouter();
            if (ip != null && localDevices.isEmpty()) {
                FeatureConfig saved = new FeatureConfig();
                saved.deviceType = FeatureConfig.TYPE_LOCAL;
                saved.ip = ip;
                saved.mac = AppPrefs.getRouterMac();
                saved.deviceId = saved.mac;
                localDevices.add(saved);
            }
        }

        /** Reloads the account's routers; the cloud's error code. */
        public static int requestCloudDevices() {
            ArrayList<CloudDeviceInfoBean> found = new ArrayList<>();
            int error = CloudApi.getDeviceList("", new ArrayList<String>(), found);
            if (error != 0) {
                return error;
            }
            synchronized (RouterRepository.class) {
                cloudDevices.clear();
                for (CloudDeviceInfoBean bean : found) {
                    FeatureConfig device = new FeatureConfig();
                    device.deviceType = FeatureConfig.TYPE_CLOUD;
                    device.deviceId = bean.deviceId;
                    device.cloudDeviceId = bean.deviceId;
                    device.alias = bean.alias;
                    device.model = bean.deviceModel;
                    device.mac = bean.deviceMac;
                    device.category = bean.deviceType != null ? bean.deviceType : "";
                    device.onlineState = bean.status;
                    cloudDevices.add(device);
                }
            }
            return error;
        }

        /** Searches the LAN for routers; the library's error code. */
        public static int requestLocalDevices() {
            SlpDeviceWrapperEntity found = getRouterComm().appSLPDiscoverDeviceNative(3);
            if (found == null || found.getErrorCode() != 0) {
                return found == null ? -1 : found.getErrorCode();
            }
            synchronized (RouterRepository.class) {
                localDevices.clear();
                for (SlpDeviceEntity entity : found.getSlpDeviceList()) {
                    FeatureConfig device = new FeatureConfig();
                    device.deviceType = FeatureConfig.TYPE_LOCAL;
                    device.deviceId = entity.getMac();
                    device.mac = entity.getMac();
                    device.model = entity.getModel();
                    device.alias = entity.getAlias();
                    device.ip = entity.getIp();
                    device.configured = entity.getStatus() == 1;
                    localDevices.add(device);
                }
            }
            return 0;
        }

        static synchronized void clearCloudDevices() {
            cloudDevices.clear();
        }

        /** The account's routers again; the cloud's error code. */
        public static int refreshDeviceList() {
            return requestCloudDevices();
        }

        public static ArrayList<FeatureConfig> getDeviceList() {
            return getCloudDevices();
        }

        public static int selectDevice(String deviceId) {
            return switchDevice(deviceId);
        }

        public static synchronized ArrayList<FeatureConfig> getCloudDevices() {
            return new ArrayList<>(cloudDevices);
        }

        public static synchronized ArrayList<FeatureConfig> getLocalDevices() {
            return new ArrayList<>(localDevices);
        }

        public static synchronized int getDeviceCount() {
            return cloudDevices.size() + localDevices.size();
        }

        public static synchronized FeatureConfig getCurrentDevice() {
            return currentDevice;
        }

        /** The router of either list with this id; null for none. */
        public static synchronized FeatureConfig getDeviceById(String deviceId) {
            for (FeatureConfig d : cloudDevices) if (d.deviceId != null && d.deviceId.equals(deviceId)) return d;
            for (FeatureConfig d : localDevices) if (d.deviceId != null && d.deviceId.equals(deviceId)) return d;
            return null;
        }

        /** The router of either list with this MAC (any separators or case); null for none. */
        public static synchronized FeatureConfig getDeviceByMac(String mac) {
            for (FeatureConfig d : cloudDevices) if (d.mac != null && StringUtil.isSame(StringUtil.formatMac(d.mac), StringUtil.formatMac(mac))) return d;
            for (FeatureConfig d : localDevices) if (d.mac != null && StringUtil.isSame(StringUtil.formatMac(d.mac), StringUtil.formatMac(mac))) return d;
            return null;
        }

        /** The status the cloud gave the account's router with this id (its onlineState); -1 for an unknown router. */
        public static synchronized int getDeviceStatus(String deviceId) {
            for (FeatureConfig d : cloudDevices) if (d.deviceId != null && d.deviceId.equals(deviceId)) return d.onlineState;
            return -1;
        }

        /** The router found on this LAN, null when the search found none. */
        public static synchronized FeatureConfig getLocalDevice() {
            return localDevices.isEmpty() ? null : localDevices.get(0);
        }

        /** The account's router to open after sign-in: the one used last (saved MAC), else the first; null for none. */
        public static synchronized FeatureConfig getDefaultDevice() {
            for (FeatureConfig d : cloudDevices) if (d.mac != null && d.mac.equalsIgnoreCase(AppPrefs.getRouterMac())) return d;
            return cloudDevices.isEmpty() ? null : cloudDevices.get(0);
        }

        /**
         * Makes the router with this id the current one: a LAN router becomes the library's router
         * address and must answer; a cloud router is addressed through the cloud. The error code
         * (-1 unknown router or no answer).
         */
        public static int switchDevice(String deviceId) {
            FeatureConfig device = null;
            synchronized (RouterRepository.class) {
                for (FeatureConfig d : cloudDevices) if (d.deviceId != null && d.deviceId.equals(deviceId)) device = d;
                for (FeatureConfig d : localDevices) if (d.deviceId != null && d.deviceId.equals(deviceId)) device = d;
            }
            if (device == null) {
                return -1;
            }
            RouterComm comm = getRouterComm();
            if (device.deviceType == FeatureConfig.TYPE_LOCAL) {
                comm.slpSetRouterIp(device.ip);
                int error = comm.slpGetStringValue("device_info", "info", "model").getErrorCode();
                if (error != 0) {
                    FeatureConfig previous = getCurrentDevice();
                    if (previous != null && previous.deviceType == FeatureConfig.TYPE_LOCAL) {
                        comm.slpSetRouterIp(previous.ip);
                    }
                    return error;
                }
            } else {
                comm.cloudSetDeviceId(device.deviceId);
            }
            synchronized (RouterRepository.class) {
                currentDevice = device;
            }
            return 0;
        }
    }

    public static class CloudResults {
        public IntValueWrapperEntity getIntResult(String method, String field) {
            return getRouterComm().cloudGetIntValue(method, field);
        }

        public StringValueWrapperEntity getStringResult(String method, String field) {
            return getRouterComm().cloudGetStringValue(method, field);
        }
    }
}
