/*
 * A string-keyed HashMap tagged with a fixed kind that says whether it holds ordinary entries or a
 * single list, string or error payload under a reserved key. Typed readers convert or default
 * values on read, data returns the payload matching the kind, and the static helpers test
 * emptiness by kind and copy entries into bean fields by reflection.
 */
package com.telmeren.base.event;

import com.telmeren.utils.L;
import com.telmeren.utils.O;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapOptions extends HashMap<String, Object> {
    public final static String KEY_IS_ONLY_STRING = "KEY_IS_ONLY_STRING";
    public final static String KEY_IS_ONLY_LIST = "KEY_IS_ONLY_LIST";
    public final static String KEY_IS_ONLY_ERROR = "KEY_IS_ONLY_ERROR";
    /**
     * Fixed at construction, so putting a reserved key later does not change how data and iE read
     * the map.
     */
    private final int kind;

    public final static int kindError = 4;
    public final static int kindString = 3;
    public final static int kindList = 1;
    public final static int kindNull = -1;
    public final static int kindMap = 0;

    public static final int kind(MapOptions me) {
        return me != null ? me.kind : kindNull;
    }

    /**
     * No constructor stores an error payload; a kindError map gets one only through a later put
     * under KEY_IS_ONLY_ERROR.
     */
    public MapOptions(int kind) {
        this.kind = kind;
    }

    public MapOptions() {
        this.kind = kindMap;
    }

    @SuppressWarnings("unchecked")
    public MapOptions(List list) {
        this.kind = kindList;
        super.put(KEY_IS_ONLY_LIST, list);
    }

    public MapOptions(String string) {
        this.kind = kindString;
        super.put(KEY_IS_ONLY_STRING, string);
    }

    public final MapOptions set(String key, Object value) {
        put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T got(String key) {
        return (T) get(key);
    }

    public String str(String key) {
        // A missing key or null value gives the text "null", not null.
        return String.valueOf(get(key));
    }

    public int num(String key) {
        return num(key, -1);
    }

    /**
     * Reads an int leniently: an Integer is returned as is, a String is parsed only when O.iaN
     * accepts it and it has no dot, and anything else, including Long or Double values and "3.5",
     * yields def.
     */
    public int num(String key, int def) {
        Object o = get(key);
        if (O.iE(o)) return def;
        if (o instanceof Integer) {
            return got(key);
        }
        if (o instanceof String) {
            String s = (String) o;
            if (O.iaN(s) && !s.contains(".")) {
                //noinspection ConstantConditions
                return Integer.valueOf(s);
            }
        }
        return def;

    }


    /**
     * True for a Boolean true or the exact String "true"; "TRUE", "1" and missing keys give false.
     */
    public boolean is(String key) {
        Object o = get(key);
        if (o instanceof Boolean) {
            return got(key);
        }
        return O.iNE(o) && o instanceof CharSequence && "true".equals(o);
    }

    @SuppressWarnings("unchecked")
    public MapOptions addAll(Map<String, ?> m) {
        putAll((Map<? extends String, ?>) m);
        return this;
    }

    public MapOptions clean() {
        clear();
        return this;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public <T> List<T> list() {
        List list = got(KEY_IS_ONLY_LIST);
        // A missing list gives a new empty list that is not stored, so adding to it leaves this
        // map unchanged.
        return null == list ? new ArrayList<T>() : list;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public <T> List<T> list(String key) {
        List list = got(key);
        return null == list ? new ArrayList<T>() : list;
    }

    public String string() {
        return got(KEY_IS_ONLY_STRING);
    }

    public String error() {
        return got(KEY_IS_ONLY_ERROR);
    }

    @SuppressWarnings("unchecked")
    public <T> T data() {
        Object o;
        // kindMap and any unknown kind return the map itself; the cast to T is unchecked, so a
        // wrong target type fails at the caller's assignment.
        switch (kind) {
            case kindList:
                o = got(KEY_IS_ONLY_LIST);
                break;
            case kindString:
                o = got(KEY_IS_ONLY_STRING);
                break;
            case kindError:
                o = got(KEY_IS_ONLY_ERROR);
                break;
            default:
                o = this;
                break;
        }
        return (T) o;
    }

    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<>();
        for (String key : keySet()) {
            m.put(key, String.valueOf(get(key)));
        }
        return m;
    }

    public static boolean iE(MapOptions o) {
        if (null == o) return true;
        // Emptiness is judged on the payload matching the kind, so a list-kind map with other
        // entries but no list counts as empty.
        switch (o.kind) {
            case kindError:
                return O.iN(o.error());
            case kindList:
                return O.iE((Object) o.got(KEY_IS_ONLY_LIST));
            case kindMap:
                return O.iE(o);
            case kindString:
                return O.iN(o.string());
            case kindNull:
            default:
                return true;
        }
    }

    public static boolean iNE(MapOptions o) {
        return !iE(o);
    }

    public static <T> T map2Bean(MapOptions map, T bean) {
        try {
            // getDeclaredFields covers only the bean's own class, so inherited fields are never
            // filled; keys must match field names exactly.
            for (Field field : bean.getClass().getDeclaredFields()) {
                if (map.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(bean, map.get(field.getName()));
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a value of the wrong type for its field, ends the copy; fields
            // set before it stay set and the bean is still returned.
            e.printStackTrace();
            L.e("exchange2Bean Throwable=", e);
        }
        return bean;
    }

    public static <T> T map2Bean(
            MapOptions map,
            Class<T> clazz) {
        T bean = null;
        try {
            // If newInstance throws, bean stays null and null is returned.
            bean = clazz.newInstance();
            bean = map2Bean(map, bean);
        } catch (Throwable e) {
            e.printStackTrace();
            L.e("exchange2Bean Throwable=", e);
        }
        return bean;
    }
}
