// Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): turns the
// values the app writes into JSON, and JSON read back into the values and objects the app asks for.
// Objects are mapped as beans: a getter getFrom_id or a public field from_id is the key "from_id";
// members marked @Exclude are skipped, and null values are left out.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Turns written values into Gson trees, and read-back trees into Java values or beans by
 * reflection; unlike Firebase, which reports these failures as DatabaseException, it throws
 * IllegalArgumentException or IllegalStateException.
 */
final class Mapper {
    private Mapper() {
    }

    /** The JSON for a value the app writes; null for null. */
    static JsonElement toJson(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                JsonElement child = toJson(entry.getValue());
                if (child != null) {
                    // Firebase rejects a Map whose keys are not strings; this stub turns any key
                    // into its String.valueOf text.
                    object.add(String.valueOf(entry.getKey()), child);
                }
            }
            return object;
        }
        // Firebase writes a List as a JSON array and rejects only arrays; this stub rejects
        // arrays, Lists and every other Iterable.
        if (value instanceof Iterable || value.getClass().isArray()) {
            throw new IllegalArgumentException("Writing a " + value.getClass().getName() + " is not supported");
        }
        // Firebase writes an enum as its name; here an enum falls through to the bean path.
        return beanToJson(value);
    }

    private static JsonObject beanToJson(Object bean) {
        JsonObject object = new JsonObject();
        Set<String> properties = new HashSet<>();
        for (Method method : bean.getClass().getMethods()) {
            String property = getterProperty(method);
            if (property == null) {
                continue;
            }
            properties.add(property);
            try {
                JsonElement child = toJson(method.invoke(bean));
                if (child != null) {
                    object.add(property, child);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read " + method, e);
            }
        }
        for (Field field : bean.getClass().getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Exclude.class)
                    || properties.contains(field.getName())) {
                continue;
            }
            try {
                JsonElement child = toJson(field.get(bean));
                if (child != null) {
                    object.add(field.getName(), child);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    /** The property a public getter reads, or null when the method is not one. */
    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class || method.isBridge() || method.isSynthetic()
                || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        Class<?> type = method.getReturnType();
        if (name.startsWith("is") && name.length() > 2 && (type == boolean.class || type == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** The value as Firebase hands it back: Map, String, Long, Double, Boolean, or null. */
    static Object toJava(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            // Firebase's getValue() turns an object whose keys are mostly sequential integers into
            // a List; here every object stays a HashMap.
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (value.isJsonArray()) {
            throw new IllegalArgumentException("Arrays are not stored: " + value);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return primitive.getAsString();
    }

    /** The value converted to the type; a class is filled through its no-arg constructor and setters or fields. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(JsonElement value, Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(JsonElement value, Class<?> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (type == Object.class) {
            return toJava(value);
        }
        if (type == String.class) {
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                return value.getAsString();
            }
            throw mismatch(value, type);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                return value.getAsBoolean();
            }
            throw mismatch(value, type);
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                throw mismatch(value, type);
            }
            return number(value.getAsBigDecimal(), type);
        }
        if (!value.isJsonObject()) {
            throw mismatch(value, type);
        }
        if (type.isAssignableFrom(HashMap.class)) {
            return toJava(value);
        }
        return bean(value.getAsJsonObject(), type);
    }

    private static Object number(BigDecimal number, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            // Firebase throws when a number lies outside the int range; BigDecimal.intValue keeps
            // only the low 32 bits, so 4294967297 becomes 1.
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        throw new IllegalArgumentException("Cannot convert a number to " + type.getName());
    }

    private static Object bean(JsonObject object, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-arg constructor", e);
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String property = entry.getKey();
            try {
                Method setter = setter(type, property);
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = field(type, property);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getType()));
                }
                // Keys with neither a setter nor a field are ignored.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not set " + property + " on " + type.getName(), e);
            }
        }
        return bean;
    }

    private static Method setter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && !method.isAnnotationPresent(Exclude.class)
                    && decapitalize(name.substring(3)).equals(property)) {
                return method;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals(property) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !Modifier.isFinal(modifiers) && !field.isAnnotationPresent(Exclude.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static IllegalArgumentException mismatch(JsonElement value, Class<?> type) {
        return new IllegalArgumentException("Cannot convert " + value + " to " + type.getName());
    }
}
