/*
 * Gson adapter for values declared as plain Object. Reading turns JSON into plain Java values
 * (ArrayList for arrays, LinkedTreeMap for objects, String, Integer, Long or Double, Boolean,
 * null) and calls read again for each nested value. Writing hands each non-null value to the Gson
 * adapter for its runtime class. FACTORY gives this adapter only when the requested raw type is
 * exactly Object and returns null otherwise, so Gson moves on to its other factories.
 */
package com.jaltatia.foundation.util.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Object.class) {
                // The cast is unchecked; it holds because T can only be Object on this branch.
                return (TypeAdapter<T>) new MapTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson gson;

    private  MapTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // peek only looks at the next token; each branch then consumes exactly one whole value, so
        // nested read calls stay in step with the stream.
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in insertion order; a repeated key is replaced by put,
                // so the last value wins.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Numbers with a decimal point become Double; others Integer, or Long when they don't fit in an int, or Double when neither parses.
                String numberText  = in.nextString();
                if (numberText.contains(".")) {
                    return Double.valueOf(numberText);
                }
                // Worked cases: "42" gives Integer 42, "3000000000" overflows int and gives Long,
                // and "1e3" has no dot, fails both integer parses and ends as Double 1000.0.
                try {
                    return Integer.valueOf(numberText);
                } catch (Exception e) {
                    try {
                        return Long.valueOf(numberText);
                    } catch (NumberFormatException e2) {
                        return Double.valueOf(numberText);
                    }
                }
            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for tokens that cannot start a value here, such as END_ARRAY, NAME or
                // END_DOCUMENT.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // When Gson resolves the runtime class to its ObjectTypeAdapter, an empty JSON object is
        // written instead of delegating to it.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            writer.beginObject();
            writer.endObject();
        } else {
            typeAdapter.write(writer, value);
        }
    }
}
