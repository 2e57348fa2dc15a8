/*
 * Stand-in for Firebase Realtime Database: turns what setValue() receives into the stored form
 * (String, Long, Double, Boolean, or a map of children; other objects by their public getters and
 * fields) and builds what DataSnapshot.getValue(Class) asks for (plain objects by setter or field
 * names, like Firebase's own class mapper).
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private Values() {
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putStored(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) v) putStored(map, String.valueOf(i++), item);
        } else {
            try {
                // Annotations such as @Exclude and @PropertyName are not read here, while
                // Firebase's mapper honors them when naming or skipping properties.
                for (Method m : v.getClass().getMethods()) {
                    String n = m.getName();
                    if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length > 0
                            || m.getDeclaringClass() == Object.class) continue;
                    if (n.startsWith("get") && n.length() > 3) putStored(map, property(n.substring(3)), m.invoke(v));
                    else if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class)
                        putStored(map, property(n.substring(2)), m.invoke(v));
                }
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) putStored(map, f.getName(), f.get(v));
                }
            } catch (Exception e) {
                throw new RuntimeException("Could not serialize " + v.getClass().getName(), e);
            }
        }
        // An object with no readable properties yields null here, which removes the node, while
        // Firebase's mapper throws for such a class instead.
        return map.isEmpty() ? null : map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) map.put(key, stored);
    }

    /** "Nombre" -> "nombre", "URL" -> "url": leading capitals lowered, as Firebase names properties. */
    private static String property(String name) {
        char[] c = name.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    static <T> T convert(Object v, Class<T> cls) {
        if (v == null) return null;
        Object out;
        // No range check is made here, so a stored Long of 3000000000 becomes -1294967296 as an
        // int, while Firebase's mapper throws for values outside the 32-bit range.
        if (cls == Integer.class || cls == int.class) out = ((Number) v).intValue();
        else if (cls == Long.class || cls == long.class) out = ((Number) v).longValue();
        else if (cls == Double.class || cls == double.class) out = ((Number) v).doubleValue();
        else if (cls == Float.class || cls == float.class) out = ((Number) v).floatValue();
        else if (cls == Boolean.class || cls == boolean.class) out = (Boolean) v;
        else if (cls.isInstance(v)) out = v;
        else if (v instanceof Map) out = toObject(cast(v), cls);
        else throw new ClassCastException("Failed to convert a value of type " + v.getClass().getName() + " to " + cls.getName());
        return cast(out);
    }

    private static Object toObject(Map<String, Object> map, Class<?> cls) {
        try {
            java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            Object o = c.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                boolean set = false;
                for (Method m : cls.getMethods()) {
                    if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
                            && property(m.getName().substring(3)).equals(e.getKey())) {
                        m.invoke(o, convert(e.getValue(), m.getParameterTypes()[0]));
                        set = true;
                        break;
                    }
                }
                if (!set) {
                    for (Field f : cls.getFields()) {
                        if (f.getName().equals(e.getKey()) && !Modifier.isStatic(f.getModifiers())) {
                            f.set(o, convert(e.getValue(), f.getType()));
                        }
                    }
                }
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException("Could not build " + cls.getName(), e);
        }
    }
}
