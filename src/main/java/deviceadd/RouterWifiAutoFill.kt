package deviceadd

/**
 * Whether the smart-config password step may fill in the current network's name and password
 * from an online cloud router of the account (AddDeviceBySmartConfigStepTwoFragment.autoFillRouterWifi).
 * The product has cloud routers (the cloudrouter client), so it is on.
 */
object RouterWifiAutoFill {
    fun isEnabled(): Boolean = true
}
