/*
 * Runs a router search through the native router library on a background task and turns each
 * device it reports into a RouterDiscoverDatagram. The caller's DiscoverCallback then gets either
 * onError with a TPException or onResult with the list.
 */
package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceEntity;
import com.jaltatia.slpservicejni.RouterEntity.SlpDeviceWrapperEntity;

import java.util.ArrayList;

import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

/**
 * Searches the LAN for routers through the router library (SLP discovery) in the background and
 * reports them as RouterDiscoverDatagrams.
 */
public class RouterDiscoverApi {
    /** Seconds the library listens for answers. */
    private static final int DISCOVER_TIMEOUT = 3;

    /**
     * hostIp is used only in the error message and does not narrow the search. The method returns
     * at once, and the callback runs later from the executor's task.
     */
    public static void discover(final String hostIp, final DiscoverCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SlpDeviceWrapperEntity found = AppContext.getRouterComm().appSLPDiscoverDeviceNative(DISCOVER_TIMEOUT);
                if (found == null || found.getErrorCode() != 0) {
                    // A null wrapper is reported as code -1; otherwise the library's nonzero code
                    // is passed on, so an error code of 5 gives TPException(5, ...).
                    int code = found == null ? -1 : found.getErrorCode();
                    callback.onError(new TPException(code, "router discovery from " + hostIp + " failed"));
                    return;
                }
                ArrayList<RouterDiscoverDatagram> routers = new ArrayList<>();
                for (SlpDeviceEntity device : found.getSlpDeviceList()) {
                    RouterDiscoverDatagram datagram = new RouterDiscoverDatagram();
                    datagram.ip = device.getIp();
                    datagram.mac = device.getMac();
                    datagram.model = device.getModel();
                    datagram.deviceName = device.getAlias();
                    datagram.firmwareVersion = device.getAppVersion();
                    routers.add(datagram);
                }
                // An empty device list still counts as success and reaches onResult as an empty
                // list.
                callback.onResult(routers);
            }
        });
    }
}
