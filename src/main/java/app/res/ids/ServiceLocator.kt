/*
 * Holds two services resolved through router paths and hands them out on request. initServices
 * must run first, because each getter throws UninitializedPropertyAccessException while its field
 * is unset.
 */
package app.res.ids

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import tracelog.MethodTrace

object ServiceLocator {
    private lateinit var accountService: AccountService
    private lateinit var deviceListService: DeviceListService

    fun getAccountService(): AccountService {
        MethodTrace.begin(5729)
        if (!::accountService.isInitialized) {
            // The trace is closed before throwing so every begin still gets its matching end.
            MethodTrace.end(5729)
            throw UninitializedPropertyAccessException("accountService")
        }
        MethodTrace.end(5729)
        return accountService }
    fun getDeviceListService(): DeviceListService {
        MethodTrace.begin(5732)
        if (!::deviceListService.isInitialized) {
            MethodTrace.end(5732)
            throw UninitializedPropertyAccessException("devListService")
        }
        MethodTrace.end(5732)
        return deviceListService }

    // Resolves both services through their router paths; must run before the getters are used.
    fun initServices() {
        MethodTrace.begin(5736)
        // If navigation returns null or another type, the cast throws, and deviceListService on
        // the next line is never assigned.
        accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.end(5736)
    }
}
