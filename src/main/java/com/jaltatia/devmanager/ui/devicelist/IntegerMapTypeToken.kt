/*
 * A Gson type token that keeps Map<String, Int> for generic JSON deserialization.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.google.gson.reflect.TypeToken

internal class IntegerMapTypeToken : TypeToken<Map<String, Int>>()
