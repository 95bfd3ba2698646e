package app.startup

import app.core.AppContext

/** Fills the router client's device list with the router saved last time, until a search answers. */
class RouterRepositoryTask : StartupTask("task_init_router_repository", false) {

    override fun perform(name: String) {
        AppContext.RouterRepository.loadCachedDevices()
    }
}
