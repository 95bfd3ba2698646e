/*
 * Names the List<HashMap<String, Any?>> type that parseMapList asks Gson for.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.reflect.TypeToken
import java.util.HashMap

internal class ListOfMapType : TypeToken<List<HashMap<String, Any?>>>()
