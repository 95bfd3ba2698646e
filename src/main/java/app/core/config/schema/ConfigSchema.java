package app.core.config.schema;

/**
 * Names in the router's capability schema. specName is the section that holds the router's
 * feature list ("module_spec", or "new_module_spec" on newer firmware).
 */
public class ConfigSchema {
    public static String specName = "module_spec";
    /** Section with the extended device facts (host name length, app version). */
    public static final String MODULE_EXT = "module_ext";
    /** The section of the router's capability lists (specName), under the other names the settings screens give it. */
    public static String FUNCTION_SECTION = specName, FUNCTION_NODE = specName, FUNCTION_MODULE = specName,
            serviceName = specName, DOT11_ARGS = specName, SECTION_WIRELESS = specName, TABLE_NAME = specName,
            SPEC_NAME = specName, MODULE_SPEC = specName;
    /** The fields of a router that the cloud's device list is asked for (CloudApi.getDeviceList), under the names the screens give them. */
    public static final String[] DEVICE_PARAMS = {"deviceId", "alias", "deviceModel", "deviceMac", "deviceType", "status"},
            keys = DEVICE_PARAMS, QUERY_MODULES = DEVICE_PARAMS, FEATURES = DEVICE_PARAMS;
}
