/*
 * Looks up a declared field or method of a class by name through reflection and makes it
 * accessible, returning null instead of throwing on any failure.
 */
package app.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import tracelog.MethodTrace;

public class ReflectUtils {
    /**
     * Reads only a field declared on sourceClass itself, not an inherited one; pass null as
     * sourceObj for a static field. The cast to T is unchecked, so a type mismatch surfaces as
     * ClassCastException at the caller.
     */
    public static  <T> T getFieldValue(Class sourceClass, Object sourceObj, String fieldName) {
        Field field;
        T fieldValue;
        MethodTrace.enter(2239);
        T result = null;
        try {
            Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            field = (Field) getDeclaredField.invoke(sourceClass, fieldName);
            if (field == null) {
                MethodTrace.exit(2239);
                return null;
            }
            field.setAccessible(true);
            fieldValue = (T) field.get(sourceObj);
        } catch (Exception e) {
            e.printStackTrace();
            MethodTrace.exit(2239);
            return result;
        }
        result = fieldValue;
        MethodTrace.exit(2239);
        return result;
    }

    public static Method getDeclaredMethodOf(Class sourceClass, String methodName, Class<?>... parameterTypes) {
        Method method;
        MethodTrace.enter(2244);
        Method result = null;
        try {
            // parameterTypes goes in as one Class[] argument matching getDeclaredMethod's
            // parameter; any failure is printed and yields null.
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            method = (Method) getDeclaredMethod.invoke(sourceClass, methodName, parameterTypes);
            if (method == null) {
                MethodTrace.exit(2244);
                return null;
            }
            method.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            MethodTrace.exit(2244);
            return result;
        }
        result = method;
        MethodTrace.exit(2244);
        return result;
    }
}
