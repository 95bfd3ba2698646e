/*
 * Predicate for filtering devices. SMB routers pass depending on their model prefix or router app
 * version, and any other device passes only when its deviceID is -1.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

import tracelog.MethodTrace

/**
 * @ClassName: SmbRouterFilter
 * @Description: smb router filter
 *
 */
internal object SmbRouterFilter : (DeviceForList) -> Boolean {
    init {
        MethodTrace.enter(7266)

        MethodTrace.exit(7266)
    }

    private fun isSupportedRouter(device: DeviceForList): Boolean {
        MethodTrace.enter(7258)
        val supported = if (device.isSmbRouter) {
            val version = device.routerAppVersion.toPlainVersion()
            // && binds tighter than ||. With no app version the model prefix decides; with a
            // version, the router passes below 10812 or at exactly 20000, so "1.8.11" (10811) and
            // "2.0.0" (20000) pass while "1.8.12" (10812) does not.
            device.routerAppVersion.isEmpty() && (device.model.startsWith("TL-NR") || device.model.startsWith("SAR")
                    || device.model.startsWith("TL-ER") || device.model.startsWith("TL-WAR")
                    || device.model.startsWith("TL-WVR") || device.model.startsWith("TL-XVR"))
                    || (device.routerAppVersion.isNotEmpty() && (version < 10812 || version == 20000))
        } else device.deviceID == -1L
        MethodTrace.exit(7258)
        return supported
    }

    // "a.b.c" -> a * 10000 + b * 100 + c, non-numeric parts count as 0
    private fun String.toPlainVersion() = split(".").let {
        var version = 0
        // Each part shifts the running total by two decimal digits, so "1.2" gives 102 and an
        // empty string gives 0.
        it.forEach { item -> version = version * 100 + (item.toIntOrNull() ?: 0) }
        version
    }

    override fun invoke(device: DeviceForList): Boolean {
        MethodTrace.enter(7262)
        val isSupportedRouter = isSupportedRouter(device)
        MethodTrace.exit(7262)
        return isSupportedRouter
    }
}
