package plugin.market.action

/** The plugin action in progress; value is the action name the device's plugin action request carries. */
enum class PluginAction(val value: String) {
    IDLE(""),
    INSTALL("install"),
    UNINSTALL("uninstall"),
    UPDATE("update")
}
