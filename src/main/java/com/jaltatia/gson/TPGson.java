/*
 * Static JSON helpers built on Gson: each call builds a fresh Gson, and the conversion helpers log
 * a caught Gson error through TPLog and return null instead of throwing. getTPGson instead edits a
 * new Gson's private factory list with reflection, swapping the default Object factory for
 * MapTypeAdapter.FACTORY; tpFromJson parses with that instance.
 */
package com.jaltatia.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.jaltatia.log.TPLog;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracelog.MethodTrace;

public class TPGson {
    private static final String logTag = TPGson.class.getSimpleName();

    /**
     * Only JsonSyntaxException is caught, giving null; other exceptions reach the caller, and null
     * or empty input yields null from Gson itself.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        MethodTrace.enter(732);
        Gson gson = new GsonBuilder().create();
        try {
            T t = gson.fromJson(json, cls);
            MethodTrace.exit(732);
            return t;
        } catch (JsonSyntaxException e) {
            TPLog.e(logTag, e.toString());
        }
        MethodTrace.exit(732);
        return null;
    }

    public static Gson getTPGson() {
        MethodTrace.enter(726);
        Gson gson = new GsonBuilder().create();
        // swap the default Object adapter factory for MapTypeAdapter.FACTORY
        try {
            // Gson's declared field e is read as the factory container; if it is absent or shaped
            // differently, the exception is only logged below and the unchanged default Gson is
            // returned.
            Field factoriesField = Gson.class.getDeclaredField("e");
            factoriesField.setAccessible(true);
            Object factories = factoriesField.get(gson);

            // The list inside the unmodifiable wrapper is reached through the wrapper class's
            // private field list, found by scanning Collections' nested classes by name.
            Class<?>[] declaredClasses = Collections.class.getDeclaredClasses();
            for (Class c : declaredClasses) {
                if ("java.util.Collections$UnmodifiableList".equals(c.getName())) {
                    Field listField = c.getDeclaredField("list");
                    listField.setAccessible(true);
                    // A mutable copy is filled and, once edited, wrapped again as unmodifiable and
                    // written back, so this Gson instance itself changes.
                    List<TypeAdapterFactory> list = new ArrayList<TypeAdapterFactory>();
                    Object allfactories = listField.get(factories);
                    if (allfactories instanceof List<?>) {
                        for (Object object : (List<?>) allfactories) {
                            list.add((TypeAdapterFactory) object);
                        }
                    }

                    // MapTypeAdapter.FACTORY takes the same slot as the DOUBLE-policy
                    // ObjectTypeAdapter factory, keeping its precedence; if no slot matches,
                    // nothing is written back.
                    int i = list.indexOf(ObjectTypeAdapter.getFactory(ToNumberPolicy.DOUBLE));
                    if (i >= 0) {
                        list.set(i, MapTypeAdapter.FACTORY);
                        factoriesField.set(gson, Collections.unmodifiableList(list));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            TPLog.e(logTag, e.toString());
        }

        MethodTrace.exit(726);
        return gson;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        MethodTrace.enter(736);
        Gson gson = new GsonBuilder().create();
        try {
            T t = gson.fromJson(json, typeOfT);
            MethodTrace.exit(736);
            return t;
        } catch (JsonSyntaxException e) {
            TPLog.e(logTag, e.toString());
        }
        MethodTrace.exit(736);
        return null;
    }

    /**
     * A JsonIOException is logged and gives null; this default Gson escapes HTML characters such
     * as < and >.
     */
    public static String toJson(Object src) {
        MethodTrace.enter(741);
        Gson gson = new GsonBuilder().create();
        try {
            String jsonStr = gson.toJson(src);
            MethodTrace.exit(741);
            return jsonStr;
        } catch (JsonIOException e) {
            TPLog.e(logTag, e.toString());
        }
        MethodTrace.exit(741);
        return null;
    }

    public static String toJsonWithoutEscape(Object src) {
        MethodTrace.enter(745);
        // disableHtmlEscaping leaves characters like <, >, & and = as written instead of turning
        // them into unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            String jsonStr = gson.toJson(src);
            MethodTrace.exit(745);
            return jsonStr;
        } catch (JsonIOException e) {
            TPLog.e(logTag, e.toString());
        }
        MethodTrace.exit(745);
        return null;
    }

    /**
     * Fields declared as Object come back from MapTypeAdapter as List, Map, String, Boolean, null,
     * Integer, Long or Double; a JsonSyntaxException gives null.
     */
    public static <T> T tpFromJson(String json, Class<T> classOfT) {
        MethodTrace.enter(753);
        Gson gson = TPGson.getTPGson();
        try {
            T t = gson.fromJson(json, classOfT);
            MethodTrace.exit(753);
            return t;
        } catch (JsonSyntaxException e) {
            TPLog.e(logTag, e.toString());
        }
        MethodTrace.exit(753);
        return null;
    }
}
