package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.entity.TPException;

/** Answer of a request to the router's JSON interface, delivered on the main thread. */
public interface ApiCallback {
    void onError(TPException e);

    void onComplete(String data);
}
