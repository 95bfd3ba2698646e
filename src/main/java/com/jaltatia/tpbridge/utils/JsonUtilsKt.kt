/*
 * Converts between JSON text and Kotlin values, and offers a receiver-extension form of each call.
 * The map parsers build a fresh Gson per call whose MapAnyAdapterFactory handles only the type
 * getMapType describes, so nested values come back as numbers, strings, booleans, lists and maps.
 * parseMap reads JSON nulls as empty strings, while parseMapNullable keeps them null. parseObject
 * and toJsonString use TPGson, and toJsonSafe uses a plain Gson without HTML escaping. In the map
 * parsers, syntax errors and null results end in an empty collection.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace
import java.util.HashMap

fun <T> parseObject(json: String?, classOfT: Class<T>): T? {
    MethodTrace.begin(43284)
    // When TPGson yields null, a default Gson builds an instance from the empty object "{}"
    // instead of returning null.
    val result = TPGson.fromJson(
        json,
        classOfT
    ) ?: GsonBuilder().create().fromJson("{}", classOfT)
    MethodTrace.end(43284)
    return result
}

/**
 * Both holders describe the same HashMap<String, Any?> type, and the factory compares requested
 * types against getMapType, so the map parsers are read by MapAnyAdapter.
 */
private val stringKeyMapType: MapTypeHolder =
    MapTypeHolder()
private val nullableMapType: NullableMapTypeHolder =
    NullableMapTypeHolder()

internal fun getMapType(): TypeToken<HashMap<String, Any?>> =
    stringKeyMapType

internal fun parseMapList(json: String?): List<HashMap<String, Any?>> {
    MethodTrace.begin(43317)
    val parsed: Gson = GsonBuilder()
        .registerTypeAdapterFactory(MapAnyAdapterFactory())
        .create()

    val parsedList = try {
        parsed.fromJson<List<HashMap<String, Any?>>>(
            json,
            ListOfMapType().getType()
        ) ?: emptyList()
    } catch (e: JsonSyntaxException) {
        // Only JsonSyntaxException is caught; other exceptions thrown while reading, such as those
        // from the value adapter, still propagate.
        emptyList<HashMap<String, Any?>>()
    }
    MethodTrace.end(43317)
    return parsedList
}

@Suppress("UNCHECKED_CAST")
internal fun parseMap(json: String?): HashMap<String, Any?> {
    MethodTrace.begin(43296)
    val parsed: Gson = GsonBuilder()
        .registerTypeAdapterFactory(MapAnyAdapterFactory())
        .create()
    val parsedMap = try {
        // The safe cast sends anything that is not a HashMap, such as the null Gson returns for
        // null input, to a new empty map.
        parsed.fromJson<Any?>(
            json,
            getMapType().getType()
        ) as? HashMap<String, Any?>
    } catch (e: JsonSyntaxException) {
        null
    } ?: hashMapOf()
    MethodTrace.end(43296)
    return parsedMap
}

internal fun parseMapNullable(json: String?): HashMap<String, Any?> {
    MethodTrace.begin(43306)
    // Passing true keeps JSON nulls as null, while parseMap's default false turns them into empty
    // strings: {"a":null} gives a=null here and a="" there.
    val parsed: Gson = GsonBuilder()
        .registerTypeAdapterFactory(MapAnyAdapterFactory(true))
        .create()
    val parsedWithNulls = try {
        parsed.fromJson<HashMap<String, Any?>>(
            json,
            nullableMapType.getType()
        )
    } catch (e: JsonSyntaxException) {
        null
    } ?: hashMapOf<String, Any?>()
    MethodTrace.end(43306)
    return parsedWithNulls
}

fun toJsonString(data: Any?): String {
    MethodTrace.begin(43270)
    val json = TPGson.toJson(data) ?: "{}"
    MethodTrace.end(43270)
    return json
}

private class MapTypeHolder : TypeToken<HashMap<String, Any?>>()

private class NullableMapTypeHolder : TypeToken<HashMap<String, Any?>>()

fun toJsonSafe(data: Any?): String {
    MethodTrace.begin(43281)
    val safeGson = GsonBuilder().disableHtmlEscaping().create()
    val result = try {
        safeGson.toJson(data) ?: "{}"
    } catch (e: JsonIOException) {
        "{}"
    }
    MethodTrace.end(43281)
    return result
}

// The receiver forms that most bridge methods call (requestParams.parseMap(), map.toJsonString()).
@JvmName("parseMapOf")
internal fun String?.parseMap(): HashMap<String, Any?> = parseMap(this)

/**
 * Each receiver form needs its own JvmName because otherwise it would compile to the same JVM
 * method as the top-level function it wraps, such as parseMap(String).
 */
@JvmName("parseMapNullableOf")
internal fun String?.parseMapNullable(): HashMap<String, Any?> = parseMapNullable(this)

@JvmName("toJsonStringOf")
fun Any?.toJsonString(): String = toJsonString(this)

@JvmName("toJsonSafeOf")
fun Any?.toJsonSafe(): String = toJsonSafe(this)

@Suppress("UNCHECKED_CAST")
@JvmName("parseObjectOf")
fun <T> String?.parseObject(classOfT: Class<T>): T = parseObject(this, classOfT) as T

@JvmName("parseMapListOf")
internal fun String?.parseMapList(): List<HashMap<String, Any?>> = parseMapList(this)

// The typed form the web bridge calls (requestParams.parseMap<String, Any?>()).
@Suppress("UNCHECKED_CAST")
@JvmName("parseMapTypedOf")
internal fun <K, V> String?.parseMap(): HashMap<K, V> = parseMap(this) as HashMap<K, V>
