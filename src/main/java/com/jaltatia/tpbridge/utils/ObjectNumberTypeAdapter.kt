/*
 * Turns arbitrary JSON into plain Kotlin values and writes values through Gson's adapter for their
 * runtime class. read recurses once per array element or object member, building lists, maps,
 * strings, booleans and the narrowest numeric type. Each path pairs one trace-in with one
 * trace-out before returning or throwing.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import tracelog.MethodTrace

/**
 * Gson Object类型适配器，优化仅为Number|String|Boolean注册的两个基础类型适配
 */
internal class ObjectNumberTypeAdapter(private val gson: Gson) : TypeAdapter<Any>() {

    init {
        MethodTrace.traceIn(26473)
        MethodTrace.traceOut(26473)
    }

    override fun read(reader: JsonReader): Any? {
        MethodTrace.traceIn(26512)
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = mutableListOf<Any?>()
                reader.beginArray()

                while (reader.hasNext()) {
                    list.add(read(reader))
                }

                reader.endArray()
                MethodTrace.traceOut(26512)

                list
            }
            JsonToken.BEGIN_OBJECT -> {
                // Members keep their JSON order, and a repeated name keeps its last value.
                val map: MutableMap<String, Any?> = mutableMapOf()
                reader.beginObject()

                while (reader.hasNext()) {
                    map[reader.nextName()] = read(reader)
                }

                reader.endObject()
                MethodTrace.traceOut(26512)

                map
            }
            JsonToken.STRING -> reader.nextString().also { MethodTrace.traceOut(26512) }
            JsonToken.NUMBER -> {
                // 此处保留数字字符串的原始Json格式，拓展Int, Float, Double类型量程的读取支持
                val numberStr = reader.nextString()

                // Integers in Int range become Int (42), while 3000000000 stays Long. The return
                // here leaves read at once.
                numberStr.toLongOrNull()?.toLong()?.let { longVal ->
                    MethodTrace.traceOut(26512)
                    return if (longVal <= Int.MAX_VALUE && longVal >= Int.MIN_VALUE) longVal.toInt() else longVal
                } ?: numberStr.toDoubleOrNull()?.apply {
                    MethodTrace.traceOut(26512)
                    return if (toFloat().toString() == numberStr) toFloat() else this
                } ?: run {
                    MethodTrace.traceOut(26512)
                    throw NumberFormatException()
                }
            }
            JsonToken.BOOLEAN -> reader.nextBoolean().also { MethodTrace.traceOut(26512) }
            // A JSON null comes back as an empty string, not as null.
            JsonToken.NULL -> {
                reader.nextNull()
                MethodTrace.traceOut(26512)
                ""
            }
            else -> {
                // A closing token, a name or the end of the document cannot start a value here.
                MethodTrace.traceOut(26512)
                throw IllegalStateException()
            }
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        MethodTrace.traceIn(26482)
        // Serialize as if it were the run-time (dynamic) type.
        value?.let {
            gson.getAdapter(value::class.java).apply {
                // If the runtime class resolves back to this adapter, an empty object is written
                // instead of calling this method again without end.
                if (this is ObjectNumberTypeAdapter) {
                    out.beginObject()
                    out.endObject()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (this as TypeAdapter<Any>).write(out, value)
                }
            }
        } ?: run {
            out.nullValue()
        }
        MethodTrace.traceOut(26482)
    }
}
