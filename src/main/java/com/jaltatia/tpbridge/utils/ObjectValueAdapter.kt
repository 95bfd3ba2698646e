/*
 * Reads any JSON value into plain Kotlin values, recursing through arrays into ArrayList and
 * objects into LinkedHashMap, so key order is kept. Values are written by looking up Gson's
 * adapter for their runtime class. The flag decides whether a JSON null reads as null or as an
 * empty string. Each path ends the trace before it returns or throws.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import tracelog.MethodTrace

internal class ObjectValueAdapter(
    private val gson: Gson,
    private val nullStringsAsNull: Boolean
) : TypeAdapter<Any?>() {
    init {
        MethodTrace.begin(43439)
        MethodTrace.end(43439)
    }

    override fun read(reader: JsonReader): Any? {
        MethodTrace.begin(43502)
        when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(read(reader))
                }
                reader.endArray()
                MethodTrace.end(43502)
                return list
            }

            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedHashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    map[key] = read(reader)
                }
                reader.endObject()
                MethodTrace.end(43502)
                return map
            }

            JsonToken.STRING -> {
                val string = reader.nextString()
                MethodTrace.end(43502)
                return string
            }

            JsonToken.NUMBER -> {
                // Numbers are read as text so the narrowest fitting type can be chosen: "42" gives
                // Int 42, while "3000000000" overflows Int and gives a Long.
                val valueStr = reader.nextString()
                val longValue = valueStr.toLongOrNull()
                if (longValue != null) {
                    val result =
                        if (longValue in Int.MIN_VALUE..Int.MAX_VALUE) longValue.toInt() else longValue
                    MethodTrace.end(43502)
                    return result
                }
                // Text that is not a whole number in Long range is parsed as a double; if that
                // also fails, NumberFormatException is thrown.
                val floatValue = valueStr.toDoubleOrNull()?.toDouble()
                    ?: run {
                        MethodTrace.end(43502)
                        throw NumberFormatException()
                    }
                val result = floatValue.toFloat()
                MethodTrace.end(43502)
                // A Float is kept only when it prints back as the same text: "1.5" stays a Float,
                // while "3.14159265358979" prints as 3.1415927 and "1e5" as 100000.0, so both stay
                // Double.
                return if (result.toString() == valueStr) result else floatValue
            }

            JsonToken.BOOLEAN -> {
                val boolean = reader.nextBoolean()
                MethodTrace.end(43502)
                return boolean
            }

            JsonToken.NULL -> {
                reader.nextNull()
                val result = if (nullStringsAsNull) null else ""
                MethodTrace.end(43502)
                return result
            }

            else -> {
                // End tokens, names and the end of the document are not values here, so they raise
                // IllegalStateException.
                MethodTrace.end(43502)
                throw IllegalStateException()
            }
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        MethodTrace.begin(43449)
        if (value == null) {
            out.nullValue()
            MethodTrace.end(43449)
            return
        }
        val adapter = gson.getAdapter(value.javaClass)
        // Delegating to an adapter of this same class would call write again for the same value,
        // so an empty object is written instead.
        if (adapter is ObjectValueAdapter) {
            out.beginObject()
            out.endObject()
            MethodTrace.end(43449)
            return
        }
        adapter.write(out, value)
        MethodTrace.end(43449)
    }
}
