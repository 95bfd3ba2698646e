/*
 * Maps the surv and superApp keys to their group loader classes. Only Class objects are stored, so
 * no loader is built here.
 */
package com.jaltatia.tsbridge.bridges

import bridgeloader.RootLoader
import bridgeloader.RouteGroupLoader
import tracelog.MethodTrace

public class TSBridge_Root_app : RootLoader {
  override fun loadInto(map: MutableMap<String, Class<out RouteGroupLoader>>) {
    MethodTrace.enter(56346)
    map["surv"] = TSBridge_Group_app_surv::class.java

    map["superApp"] = TSBridge_Group_app_superApp::class.java
    MethodTrace.exit(56346)
  }
}
