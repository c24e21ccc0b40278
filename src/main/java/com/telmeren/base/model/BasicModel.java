/*
 * Static helpers that read values out of nested List, Map and SparseArray data along a path of
 * keys and indices. They turn each result into a float, int, String, boolean, list or bean, using
 * defaults when something is missing. One helper reads private fields by reflection. Each model
 * instance is also an event source, with on, off, once and emit passed to its own BroadCast.
 */
package com.telmeren.base.model;

import android.util.SparseArray;

import com.orhanobut.logger.Logger;
import com.telmeren.base.event.BroadCast;
import com.telmeren.base.event.Castable;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.utils.O;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BasicModel implements Castable {
    /**
     * Defaults are text because typed getters parse the path result: "0" gives 0 for
     * Integer.valueOf and 0.0 for Float.valueOf.
     */
    protected static final String STRING_DEFAULT = "--";
    protected static final String INTEGER_DEFAULT = "0";
    protected static final String BOOLEAN_DEFAULT = "false";

    private final BroadCast eventEmmiter;

    protected BasicModel() {
        eventEmmiter = new BroadCast();
    }

    protected static float GetFloatRecordByPath(Object data, Object... paths) {
        return Float.valueOf(GetRecordWithDefaultByPath(data, INTEGER_DEFAULT, paths));
    }

    protected static int GetIntRecordByPath(Object data, Object... paths) {
        // A value that is present but whose text is not an integer makes Integer.valueOf throw
        // NumberFormatException; only a missing one gives 0.
        return Integer.valueOf(GetRecordWithDefaultByPath(data, INTEGER_DEFAULT, paths));
    }

    protected static String GetStringRecordByPath(Object data, Object... paths) {
        return String.valueOf(GetRecordWithDefaultByPath(data, STRING_DEFAULT, paths));
    }

    protected static String GetStringRecordByPathDefalutEmpty(Object data, Object... paths) {
        return String.valueOf(GetRecordWithDefaultByPath(data, "", paths));
    }

    protected static boolean GetBooleanRecordByPath(Object data, Object... paths) {
        return Boolean.valueOf(GetRecordWithDefaultByPath(data, BOOLEAN_DEFAULT, paths));
    }

    protected static int GetListSizeByPath(Object data, Object... paths) {
        // The default is null, so a missing path gives size 0 instead of allocating a list.
        List list = GetRecordWithDefaultByPath(data, null, paths);
        return list == null ? 0 : list.size();
    }

    protected static <T> List<T> GetListByPath(Object data, Object... paths) {
        return GetRecordWithDefaultByPath(data, new ArrayList<T>(), paths);
    }

    /**
     * Applies the same path to each element of list, giving one result per element in order, each
     * falling back to defaultValue.
     */
    protected static <T> List<T> PickListByPath(List list, T defaultValue, Object... paths) {
        List<T> ets = new ArrayList<>();
        for (Object o : list) {
            ets.add(GetRecordWithDefaultByPath(o, defaultValue, paths));
        }
        return ets;
    }

    /**
     * 按路径逐级取值：List 取下标，Map 取键，SparseArray 取整数键；取不到时用默认值
     */
    protected static <T> T GetRecordWithDefaultByPath(Object data, T defaultValue, Object... paths) {
        // Example: data {"items": [a, b]} with paths "items", 1 yields b. With paths "items", 5
        // the index is out of range, so the default is returned and later segments are skipped.
        if (data == null) {
            return defaultValue;
        }
        for (Object p : paths) {
            if (data instanceof List) {
                Object pi = p;
                List ldata = (List) data;
                // A list segment counts as an index only if O.isNaN rejects its text; otherwise
                // the walk ends at the default.
                if (!O.isNaN(String.valueOf(pi))) {
                    int idx = Integer.valueOf(String.valueOf(pi));
                    if (idx >= 0 && idx < ldata.size()) {
                        data = ldata.get(idx);
                        continue;
                    }
                }
                data = defaultValue;
                break;
            } else if (data instanceof Map) {
                Map mdata = (Map) data;
                // A missing key gives null, and a later List or Map step on null falls to the else
                // branch and becomes the default.
                data = mdata.get(p);
            } else if (data instanceof SparseArray) {
                // A SparseArray segment is parsed as an int with no check, so non-numeric text
                // throws NumberFormatException.
                int idx = Integer.valueOf(String.valueOf(p));
                data = ((SparseArray) data).get(idx);
            } else {
                data = defaultValue;
            }
        }
        if (data == null) {
            data = defaultValue;
        }
        // A String default turns any found value into its text, so the typed getters above always
        // get a String to parse.
        return defaultValue instanceof String ? (T) String.valueOf(data) : (T) data;
    }

    /**
     * Walks fieldName one level at a time, reading fields declared on each value's runtime class,
     * including private ones. Example: for "a","b","c" with a.b null, it logs "miss field :a.b.c"
     * and returns def. A missing field or failed read also returns def.
     */
    protected static Object getFieldFromObj(Object object, Object def, String... fieldName) {
        Object info = object;
        try {
            for (int i = 0; i < fieldName.length; i++) {
                if (info != null) {
                    Class<?> clazz = info.getClass();
                    Field field = clazz.getDeclaredField(fieldName[i]);
                    field.setAccessible(true);
                    info = field.get(info);
                } else {
                    StringBuffer sb = new StringBuffer(fieldName[0]);
                    for (int j = 1; j <= i; j++) {
                        sb.append(".");
                        sb.append(fieldName[j]);
                    }
                    Logger.e("miss field :" + sb);
                    break;
                }
            }

        } catch (Exception e) {
            return def;
        } catch (Throwable e) {
            return info;
        }
        return info != null ? info : def;
    }

    protected static <T> T GetBeanByPath(Object data, Class<T> clazz, Object... paths) {
        // A missing path yields an empty MapOption, so map2Bean gets a map and never null.
        return MapOption.map2Bean(GetRecordWithDefaultByPath(data, new MapOption(), paths), clazz);
    }

    protected static <T> T GetBeanByPath(Object data, T bean, Object... paths) {
        return MapOption.map2Bean(GetRecordWithDefaultByPath(data, new MapOption(), paths), bean);
    }

    /**
     * These are final, so subclasses cannot change how events go to the per-instance emitter.
     */
    @Override
    public final void on(String event, EventReceiver receiver) {
        eventEmmiter.on(event, receiver);
    }

    @Override
    public final void off(String event, EventReceiver receiver) {
        eventEmmiter.off(event, receiver);
    }

    @Override
    public final void once(String event, EventReceiver receiver) {
        eventEmmiter.once(event, receiver);
    }

    @Override
    public final void emit(String event, MapOption data) {
        eventEmmiter.emit(event, data);
    }

    @Override
    public final void emit(String event) {
        eventEmmiter.emit(event);
    }
}
