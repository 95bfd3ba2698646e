/*
 * Supplies MapAnyAdapter only for the exact type getMapType describes and returns null for every
 * other type, so Gson falls back to its own adapters; the flag decides whether JSON nulls read
 * back as null or as empty strings.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import tracelog.MethodTrace

internal class MapAnyAdapterFactory(
    private val serializeNulls: Boolean = false
) : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        MethodTrace.begin(43408)
        val typeAdapter = if (type.getType() == getMapType().getType()) {
            MapAnyAdapter(gson, serializeNulls) as TypeAdapter<T>
        } else {
            null
        }
        MethodTrace.end(43408)
        return typeAdapter
    }
}
