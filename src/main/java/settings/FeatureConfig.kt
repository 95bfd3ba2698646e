package settings

/**
 * The app's feature switches. The router config (the routes of the web pages, RouterConfigManager)
 * is on.
 */
class FeatureConfig private constructor() {
    var isRouterConfigEnabled = true

    companion object {
        private val instance = FeatureConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
