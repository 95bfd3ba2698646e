package app.core.config.schema;

/**
 * Names in the router's capability schema. specName is the section that holds the router's
 * feature list ("module_spec", or "new_module_spec" on newer firmware).
 */
public class ConfigSchema {
    public static String specName = "module_spec";
}
