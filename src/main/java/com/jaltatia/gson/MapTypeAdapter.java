/*
 * A Gson adapter that reads arbitrary JSON into plain Java values and writes values through
 * whatever adapter Gson holds for their runtime class. FACTORY hands out an instance only when the
 * requested type is exactly Object, so it takes over only values declared as Object. read recurses
 * through arrays and objects, yielding ArrayList, LinkedTreeMap, String, Boolean or null, and
 * Integer, Long or Double for numbers. Each return and throw calls MethodTrace.exit first, so a
 * new exit path needs one too.
 */
package com.jaltatia.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tracelog.MethodTrace;

public final class MapTypeAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY;

    static {
        MethodTrace.enter(685);
        FACTORY = new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                MethodTrace.enter(647);
                // Returning null for any other type lets Gson move on to its next factory.
                if (type.getRawType() == Object.class) {
                    // The adapter keeps the Gson that asked for it, so write looks up adapters in
                    // that same configuration.
                    MapTypeAdapter mapTypeAdapter = new MapTypeAdapter(gson);
                    MethodTrace.exit(647);
                    return (TypeAdapter<T>) mapTypeAdapter;
                }
                MethodTrace.exit(647);
                return null;
            }
        };
        MethodTrace.exit(685);
    }

    private final Gson gson;

    private MapTypeAdapter(Gson gson) {
        MethodTrace.enter(677);
        this.gson = gson;
        MethodTrace.exit(677);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        MethodTrace.enter(697);
        JsonToken token = in.peek();
        // The peeked token decides the shape; nested arrays and objects are consumed by recursive
        // calls to read, one call per element or member.
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                MethodTrace.exit(697);
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they appear; a repeated key overwrites the
                // earlier value with the later one.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                MethodTrace.exit(697);
                return map;

            case STRING:
                String res =  in.nextString();
                MethodTrace.exit(697);
                return res;

            case NUMBER:
                String numberStr = in.nextString();
                // A dot or an exponent marks a decimal, so "1e5" is read as a Double.
                if (numberStr.contains(".") || numberStr.contains("e") || numberStr.contains("E")) {
                    Double numberDou = Double.valueOf(numberStr);
                    MethodTrace.exit(697);
                    return numberDou;
                } else {
                    // Integer is tried first: "7" becomes Integer 7, while "3000000000" exceeds
                    // 2147483647, so Integer.valueOf throws and the value becomes a Long. A number
                    // too large for long throws from Long.valueOf out of read.
                    try {
                        Integer numberInt = Integer.valueOf(numberStr);
                        MethodTrace.exit(697);
                        return numberInt;
                    } catch (Exception e) {
                        Long numberLong  =  Long.valueOf(numberStr);
                        MethodTrace.exit(697);
                        return numberLong;
                    }

                }

            case BOOLEAN:
                Boolean resBool = in.nextBoolean();
                MethodTrace.exit(697);
                return resBool;

            case NULL:
                in.nextNull();
                MethodTrace.exit(697);
                return null;

            // Reached for tokens that cannot start a value, such as END_ARRAY, NAME or
            // END_DOCUMENT.
            default:
                IllegalStateException e = new IllegalStateException();
                MethodTrace.exit(697);
                throw e;
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        MethodTrace.enter(703);
        // null is written as the JSON literal null without any adapter lookup.
        if (value == null) {
            out.nullValue();
            MethodTrace.exit(703);
            return;
        }

        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());

        // A bare Object would make that lookup return ObjectTypeAdapter or this adapter, so it is
        // written as an empty object "{}" rather than recursing.
        if (typeAdapter instanceof ObjectTypeAdapter || typeAdapter instanceof MapTypeAdapter) {
            out.beginObject();
            out.endObject();
            MethodTrace.exit(703);
            return;
        }

        // Any other value is written by Gson's adapter for its runtime class, not its declared
        // type.
        typeAdapter.write(out, value);
        MethodTrace.exit(703);
    }
}
