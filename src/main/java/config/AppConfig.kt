package config

/** The product configuration of the build; the Application names the product at start. */
object AppConfig {
    /** The product name the Application sets at start ("tplink"). */
    @JvmStatic
    var appName: String = ""
}
