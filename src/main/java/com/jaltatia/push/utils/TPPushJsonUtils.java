/*
 * Converts between JSON and Java objects, lists and maps through one lazily built Moshi instance.
 * Single objects go through normalizeClass, so map and collection classes use Moshi's general map
 * and collection adapters. Lists use adapters cached per element class, and maps build a
 * parameterized adapter on each call. Parse failures that raise IOException are logged and become
 * null results.
 */
package com.jaltatia.push.utils;

import com.jaltatia.log.TPLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracelog.MethodTrace;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

public class TPPushJsonUtils {
    private static final String tag = TPPushJsonUtils.class.getSimpleName();
    /**
     * Built on the first impl() call and reused by every conversion after that.
     */
    private static Moshi converter = null;

    private TPPushJsonUtils() {
    }

    /**
     * Collapses concrete types to their interfaces: HashMap.class becomes Map.class,
     * ArrayList.class becomes Collection.class, and a plain bean class passes through unchanged.
     */
    private static <T> Class normalizeClass(Class<T> classOfT) {
        MethodTrace.enter(2211);
        Class wrapped = classOfT;
        if (Map.class.isAssignableFrom(classOfT)) {
            wrapped = Map.class;
        }
        if (Collection.class.isAssignableFrom(wrapped)) {
            wrapped = Collection.class;
        }
        MethodTrace.exit(2211);
        return wrapped;
    }

    /**
     * Keyed by element class and shared by fromJsonArray and toJsonArray, so reading and writing
     * reuse the same List adapter.
     */
    private static final Map<Object, JsonAdapter<List<?>>> typeAdapterCache;

    static {
        MethodTrace.enter(2237);
        typeAdapterCache = new HashMap<>();
        MethodTrace.exit(2237);
    }

    private static <T> JsonAdapter<List<?>> listAdapter(Class<T> tClass) {
        MethodTrace.enter(2218);
        JsonAdapter<List<?>> listCloudReminderSettingViewModel =  typeAdapterCache.get(tClass);
        if (listCloudReminderSettingViewModel == null) {
            // On a cache miss an adapter for List of tClass is built and stored, so a later call
            // for the same class skips this step.
            ParameterizedType newType = Types.newParameterizedType(List.class, tClass);
            listCloudReminderSettingViewModel = impl().adapter(newType);
            typeAdapterCache.put(tClass, listCloudReminderSettingViewModel);
        }
        MethodTrace.exit(2218);
        return listCloudReminderSettingViewModel;
    }

    public static <T> T fromJson(String json, Class tClass) {
        MethodTrace.enter(2203);
        Class type = normalizeClass(tClass);
        JsonAdapter<T> adapter = (JsonAdapter<T>)impl().adapter(type);

        T result = null;
        try {
            // Only IOException is caught; any other exception from the adapter reaches the caller.
            result = adapter.fromJson(json);
        } catch (IOException e) {
            TPLog.e(tag, e.toString());
        }
        MethodTrace.exit(2203);
        return result;
    }

    public static <T> List<T> fromJsonArray(String value, Class<T> classOftT) {
        MethodTrace.enter(2223);
        List<T> tempList = null;
        try {
            tempList = (List<T>) listAdapter(classOftT).fromJson(value);
        } catch (IOException e) {
            TPLog.e(tag, e.toString());
            MethodTrace.exit(2223);
            return null;
        }
        MethodTrace.exit(2223);
        return tempList;
    }


    public static Moshi impl() {
        MethodTrace.enter(2200);
        if (converter == null) {
            converter = new Moshi.Builder().build();
            MethodTrace.exit(2200);
            return converter;
        }
        MethodTrace.exit(2200);
        return converter;
    }

    public static <T> String toJson(T mObj) {
        MethodTrace.enter(2208);
        // A null object returns null before any adapter lookup, because its class is needed to
        // pick one.
        if (mObj == null) {
            MethodTrace.exit(2208);
            return null;
        }
        Class<?> type = normalizeClass(mObj.getClass());
        JsonAdapter adapter = impl().adapter(type);
        String result = adapter.toJson(mObj);
        MethodTrace.exit(2208);
        return result;
    }

    public static <T> String toJsonArray(List<T> objects, Class<T> classOfT) {
        MethodTrace.enter(2212);
        if (objects == null) {
            MethodTrace.exit(2212);
            return null;
        }
        // A null list returns null without touching the cache.
        String result = listAdapter(classOfT).toJson(objects);
        MethodTrace.exit(2212);
        return result;
    }
    
    private static <K, V> JsonAdapter<Map<K, V>> mapAdapter(Type keyType, Type valueType) {
        MethodTrace.enter(2230);
        // A new Map type of keyType to valueType is requested on each call; unlike list adapters,
        // it is not kept in typeAdapterCache.
        ParameterizedType type = Types.newParameterizedType(Map.class, keyType, valueType);
        JsonAdapter<Map<K, V>> converter = impl().adapter(type);
        MethodTrace.exit(2230);
        return converter;
    }

    public static <K, V> Map<K, V> fromJson(Type keyType, Type valueType, String value) {
        MethodTrace.enter(2233);
        JsonAdapter<Map<K, V>> adapter = TPPushJsonUtils.mapAdapter(keyType, valueType);
        Map<K, V> obj = null;
        try {
            // On IOException the error is logged and null is returned, as in fromJsonArray.
            obj = (Map<K, V>) adapter.fromJson(value);
        } catch (IOException e) {
            TPLog.e(tag, e.toString());
            MethodTrace.exit(2233);
            return null;
        }
        MethodTrace.exit(2233);
        return obj;
    }
}
