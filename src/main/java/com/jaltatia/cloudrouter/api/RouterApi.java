package com.jaltatia.cloudrouter.api;

import app.core.AppContext;

/**
 * Requests to the current router through the router library. A request runs one of the router's
 * methods; its answer is then read through AppContext.getService() under the method's name.
 */
public class RouterApi {

    /** Asks the router for its system work mode ("work_mode" of get_sys_work_mode); the error code. */
    public static int requestWorkMode() {
        return AppContext.getRouterComm().callSlpMethod("get_sys_work_mode", 0);
    }

    /** Has the router bind itself to this cloud account; the router's error code. */
    public static int bindCloudAccount(String account, String password) {
        AppContext.getRouterComm().slpSetStringValue("cloud_config", "bind", "username", account);
        AppContext.getRouterComm().slpSetStringValue("cloud_config", "bind", "password", password);
        return AppContext.getRouterComm().callSlpMethod("cloud_bind", 0);
    }
}
