/*
 * Reads and writes JSON objects as HashMap<String, Any?>, handing each entry's value to an
 * ObjectValueAdapter built from the same Gson and flag. Gson reaches this adapter through
 * MapAnyAdapterFactory, and read and write simply delegate to readMap and writeMap.
 */
package com.jaltatia.tpbridge.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.JsonReaderInternalAccess
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import tracelog.MethodTrace
import java.util.HashMap

internal class MapAnyAdapter(
    gson: Gson,
    private val serializeNulls: Boolean
) : TypeAdapter<Any?>() {
    init {
        MethodTrace.begin(43345)
    }

    private val objectAdapter = ObjectValueAdapter(gson, serializeNulls)

    init {
        MethodTrace.end(43345)
    }

    fun readMap(reader: JsonReader): HashMap<String, Any?> {
        MethodTrace.begin(43386)
        val map = HashMap<String, Any?>()
        val token = reader.peek()
        // A JSON null is consumed and gives an empty map, not null.
        if (token == JsonToken.NULL) {
            reader.nextNull()
            MethodTrace.end(43386)
            return map
        }
        // Any token other than null or an object start is left unconsumed, and an empty map is
        // returned.
        if (token == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                // The property name becomes readable as a string value, so the STRING adapter can
                // take it as the key; a repeated key keeps its last value.
                JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader)
                val key = TypeAdapters.STRING.read(reader)
                val value = objectAdapter.read(reader)
                map[key] = value
            }
            reader.endObject()
        }
        MethodTrace.end(43386)
        return map
    }

    fun writeMap(writer: JsonWriter, map: HashMap<String, Any?>?) {
        MethodTrace.begin(43365)
        // A null map still writes an empty object, {}.
        writer.beginObject()
        map?.forEach { (key, value) ->
            writer.name(key)
            objectAdapter.write(writer, value)
        }
        writer.endObject()
        MethodTrace.end(43365)
    }

    override fun read(reader: JsonReader): Any? {
        MethodTrace.begin(43393)
        val map = readMap(reader)
        MethodTrace.end(43393)
        return map
    }

    @Suppress("UNCHECKED_CAST")
    override fun write(writer: JsonWriter, value: Any?) {
        MethodTrace.begin(43390)
        writeMap(writer, value as HashMap<String, Any?>?)
        MethodTrace.end(43390)
    }
}
