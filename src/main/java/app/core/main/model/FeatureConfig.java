package app.core.main.model;

import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.RouterApi;

/**
 * One router in the device list: found on the LAN (deviceType 0) or bound to the cloud account
 * (deviceType 1), with what the list and the entry flow need to know about it.
 */
public class FeatureConfig {
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_CLOUD = 1;

    public String deviceId;
    /** The router's id in the cloud account. */
    public String cloudDeviceId;
    public String alias;
    public String model;
    public String mac;
    public String ip;
    public int deviceType;
    /** 0: the signed-in account owns the binding. */
    public int onlineState;
    /** Product category the cloud reports, such as "ROUTER" or "SMBROUTER". */
    public String category = "";
    /** The router has been set up (admin password set). */
    public boolean configured;
    private int workMode = -1;

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    /** Binds this router to the cloud account; the router's error code (0 = bound). */
    public int bind(String account, String password) {
        return RouterApi.bindCloudAccount(account, password);
    }

    /** Removes this router from the account; the cloud's error code (0 = done). */
    public int unbind(String username) {
        return CloudApi.unbindDevice(deviceId, username);
    }
}
