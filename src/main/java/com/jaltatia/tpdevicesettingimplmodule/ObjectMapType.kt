/*
 * Gson type token for decoding JSON objects into String-keyed maps of untyped values.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.google.gson.reflect.TypeToken

internal class ObjectMapType : TypeToken<Map<String, Any>>()
