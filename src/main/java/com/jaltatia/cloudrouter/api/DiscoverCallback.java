package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.entity.TPException;

import java.util.ArrayList;

/** Result of a LAN search for routers. */
public interface DiscoverCallback {
    void onError(TPException e);

    void onResult(ArrayList<RouterDiscoverDatagram> datagrams);
}
