/*
 * Maps the system key to its group loader class, storing the Class object without building the
 * loader.
 */
package com.jaltatia.tsbridge.bridges

import bridgeloader.RootLoader
import bridgeloader.RouteGroupLoader
import tracelog.MethodTrace

public class TSBridge_Root_tpbridge : RootLoader {
  override fun loadInto(map: MutableMap<String, Class<out RouteGroupLoader>>) {
    MethodTrace.enter(44059)
    map["system"] = TSBridge_Group_tpbridge_system::class.java
    MethodTrace.exit(44059)
  }
}
