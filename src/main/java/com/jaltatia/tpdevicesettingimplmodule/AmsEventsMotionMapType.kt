/*
 * Gives Gson a reified generic type for parsing String-keyed maps of AmsEventsMotionBean values.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.google.gson.reflect.TypeToken
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AmsEventsMotionBean

class AmsEventsMotionMapType : TypeToken<Map<String, AmsEventsMotionBean>>()
