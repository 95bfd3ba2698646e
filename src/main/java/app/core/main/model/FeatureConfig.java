package app.core.main.model;

import app.core.AppContext;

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
    /** 0: the app runs the router message service for this router. */
    public int msgServiceFlag;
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

    /** The router's cloud binding as getBindStatus read it: 0 unbound; the account it is bound to. */
    public int bindState;
    public String bindAccount;

    /** The name the list shows: the alias, else the model. */
    public String getDisplayName() {
        return alias != null && !alias.isEmpty() ? alias : model;
    }

    /** Signs in to this router's admin account (login.null.username/password, then the login call); the router's error code. */
    public int login(String username, String password) {
        AppContext.getRouterComm().slpSetStringValue("login", "null", "username", username);
        AppContext.getRouterComm().slpSetStringValue("login", "null", "password", password);
        return AppContext.getRouterComm().callSlpMethod("login", 0);
    }

    /** Reads the router's device info (device_info.info, network.lan, the feature list) for AppContext.getService(); the error code. */
    public int fetchInfo() {
        return AppContext.getRouterComm().callSlpMethod("get_device_info", 0);
    }

    /** Reads the router's cloud binding into bindState and bindAccount; the error code. */
    public int getBindStatus() {
        int error = RouterApi.loadBindInfo();
        if (error == 0) {
            bindState = AppContext.getService().getIntOption("cloud_config", "device_status", "bind_status").getIntValue();
            bindAccount = AppContext.getService().getStringOption("cloud_config", "bind", "username").getStringValue();
        }
        return error;
    }

    /** Has the router drop its binding to that account; the router's error code. */
    public int unbindAccount(String account) {
        return RouterApi.unbindCloudAccount(account);
    }

    /** The router's quick-setup step (quick_setup.status.step); 0 before the set-up was done. */
    public int getSetupStep() {
        return AppContext.getService().getIntOption("quick_setup", "status", "step").getIntValue();
    }

    /** Removes this router from the account; the cloud's error code (0 = done). */
    public int unbind(String username) {
        return CloudApi.unbindDevice(cloudDeviceId != null ? cloudDeviceId : deviceId, username);
    }

    /** The router's model code (device_info.info.model_code); 18 and 19 are the Elink models whose PPPoE account is trimmed. */
    public int getModelCode() {
        return AppContext.getService().getIntOption("device_info", "info", "model_code").getIntValue();
    }

    /** The router's system mode (get_sys_work_mode.null.system_mode); with work mode 1, a mode other than 1 is the extender's WDS. */
    public int getSystemMode() {
        return AppContext.getService().getIntOption("get_sys_work_mode", "null", "system_mode").getIntValue();
    }

    /** The extender mode the React pages receive (get_sys_work_mode.null.extend_mode). */
    public int getExtendMode() {
        return AppContext.getService().getIntOption("get_sys_work_mode", "null", "extend_mode").getIntValue();
    }

    /** The host name last written to the router's DHCP settings. */
    public String hostname;
    /** 1: the about screen offers the feedback entry. */
    public int feedbackSupport;
    /** The router's HyFi (power-line) set-up has been done. */
    public boolean hyFiConfigured;
    /** Whether the cloud sign-in hint is shown for this router; saved when the hint is ignored. */
    public boolean remoteCloudVisible;
    /** The configuration guide's state: 1 shown, 2 skipped. */
    private int initState;

    public int getInitState() {
        return initState;
    }

    public void setInitState(int initState) {
        this.initState = initState;
    }
}
