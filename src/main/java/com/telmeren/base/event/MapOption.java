package com.telmeren.base.event;

import com.telmeren.utils.L;
import com.telmeren.utils.O;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典{@link HashMap}。
 * <blockquote><pre>
 *     创建，并可调用{@link #set(String, Object)}方法, 可以直接给对象赋值
 *     MapOption options = MapOption.Create();
 *     MapOption options = MapOption.Create().set("K_MAP_DEMO", new DemoModel());
 *
 *     {@link #Create()}方法和{@link #set(String, Object)}方法的返回值均为本对象,<b>可以使用连缀表达式</b>，
 *     MapOption.Create().set("userId", "id").set("userPhone", "phoneNumber");
 * </pre></blockquote>
 * <blockquote><pre>
 * 	调用：
 * 	  1，options.{@link #str(String)} -> String
 * 	  2，options.{@link #num(String)} -> int
 * 	  3，options.{@link #is(String)} -> boolean
 * 	  4，options.{@link #got(String)} -> Object
 *        该方法还支持{@link #got(String)}方法，返回值为Object类型。
 *        调用时,请结合{@link #is(String)}方法,对返回值做判断。例如,当字段为数组时，判断是{@code List} 还是{@code String}
 * 	  5，options.{@link #option(String)} -> MapOption
 * 		点击[{@link #option(String)}]，查看具体用法。
 *
 * 	释义：
 * 	  1，{@code Object}，表示返回值不确定。请结合源数据去操作。
 * 	  2，{@link #got(String)}，表示该方法可以根据自己的需求去调整返回值类型，方便直接赋值，或传值。
 * </pre></blockquote>
 */
public class MapOption extends HashMap<String, Object> {

    /**
     * These reserved keys hold the payload for the list, string and error kinds, so user keys with
     * these names would overwrite it.
     */
    public final static String KEY_IS_ONLY_LIST = "KEY_IS_ONLY_LIST";
    public final static String KEY_IS_ONLY_STRING = "KEY_IS_ONLY_STRING";
    public final static String KEY_IS_ONLY_ERROR = "KEY_IS_ONLY_ERROR";
    public static final int kindList = 1;
    public static final int kindMap = 0;
    public static final int kindString = 3;
    public static final int kindNull = -1;
    public static final int kindError = 4;

    /**
     * Set once in the constructor; set() and addList() never change it, so a map-kind option with
     * a list added still reports kindMap.
     */
    private final int kind;

    private Object data;

    /**
     * 使用此方法获取回调MapOption时的原始数据
     * <blockquote><pre>
     * 例如：回调了一个列表类型的数据，要对该数据做处理，而它又不属于MapOption对象
     * 可以通过此方法获取
     * </pre></blockquote>
     */
    public <T> T getData() {
        return (T) data;
    }

    /**
     * 设置data
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 获得MapOption的类型
     * @param opt 返回结果
     * @return 返回结果类型，为null时返回kindNull
     */
    public static final int kind(MapOption opt) {
        return opt != null ? opt.kind : kindNull;
    }

    /**
     * 创建
     */
    public static MapOption Create() {
        return new MapOption();
    }

    /**
     * 通过List创建
     *
     * @param mOptionList list
     */
    public static MapOption By(List mOptionList) {
        return new MapOption(mOptionList);
    }

    /**
     * 通过字符串创建
     *
     * @param value Text
     */
    public static MapOption By(String value) {
        return new MapOption(value);
    }

    /**
     * 通过Map创建
     *
     * @param key   key
     * @param value value
     */
    public static MapOption By(String key, Object value) {
        // Gives a map-kind option with one entry, unlike By(String), which gives the string kind.
        return new MapOption().set(key, value);
    }

    /**
     * 初始化
     */
    public MapOption(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * 初始化
     */
    public MapOption() {
        super();
        this.kind = MapOption.kindMap;
    }

    /**
     * 通过List创建
     *
     * @param list List
     */
    public MapOption(List list) {
        super();
        this.kind = MapOption.kindList;
        put(KEY_IS_ONLY_LIST, list);
    }

    /**
     * 通过Text创建
     *
     * @param text Text
     */
    public MapOption(String text) {
        super();
        this.kind = MapOption.kindString;
        put(KEY_IS_ONLY_STRING, text);
    }

    /**
     * 设置字段
     *
     * @param key   字段
     * @param value 值
     * @return this
     */
    public final MapOption set(String key, Object value) {
        this.put(key, value);
        return this;
    }

    /**
     * 取出字符串类型字段
     *
     * @param key 字段
     * @return 字符串
     */
    public String str(String key) {
        // A missing key gives the text "null", not null.
        return String.valueOf(this.get(key));
    }

    /**
     * 取出整数类型字段
     *
     * @param key 字段
     * @return int
     */
    public int num(String key) {
        // Returns -1 if the key is missing, empty, or not numeric.
        return num(key, -1);
    }

    /**
     * 取出整数类型字段
     *
     * @param key 字段
     * @return int
     */
    public int num(String key, int defaultValue) {
        Object obj = this.get(key);
        if (O.iE(obj)) {
            return defaultValue;
        }
        // Only Integer and whole-number String are read; a Long or Double value gives the default.
        if (obj instanceof Integer) {
            return (int) this.got(key);
        }
        if (obj instanceof String) {
            String objStr = (String) obj;
            if (O.iaN(objStr) && !objStr.contains(".")) {
                // A digit string too large for int passes iaN but makes Integer.valueOf throw
                // NumberFormatException.
                return Integer.valueOf(objStr);
            }
        }
        return defaultValue;
    }

    /**
     * 取出整数类型字段
     *
     * @param key 字段
     */
    public String numStr(String key) {
        return String.valueOf(num(key));
    }

    /**
     * 取出整数类型字段
     *
     * @param key 字段
     */
    public String numStr(String key, int defaultValue) {
        return String.valueOf(num(key, defaultValue));
    }

    /**
     * 取出浮点类型字段
     *
     * @param key 字段
     */
    public double double_num(String key) {
        // Unlike num(), the default here is 0.
        return double_num(key, 0);
    }

    /**
     * 取出浮点类型字段
     *
     * @param key 字段
     */
    public double double_num(String key, double defaultValue) {
        Object obj = this.get(key);
        if (O.iE(obj)) {
            return defaultValue;
        }
        // Only Number and numeric String values are read; other types give the default.
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof String) {
            String objStr = (String) obj;
            if (O.iaN(objStr)) {
                return Double.valueOf(objStr);
            }
        }
        return defaultValue;
    }

    /**
     * 取出布尔类型字段
     *
     * @param key 字段
     * @return boolean
     */
    public boolean is(String key) {
        Object obj = this.get(key);
        // The Boolean check comes before the empty check, so a stored false is returned as is.
        if (obj instanceof Boolean) {
            return (boolean) this.got(key);
        }
        if (O.iE(obj)) {
            return false;
        }
        if (obj instanceof CharSequence) {
            // Matches only a String with exactly "true"; "TRUE", "1" and other CharSequence types
            // give false.
            return "true".equals(obj);
        }
        return false;
    }

    /**
     * 取出布尔类型字段
     *
     * @param key 字段
     * @return 判断是否为假 （相等false）
     */
    public boolean isnt(String key) {
        return !is(key);
    }

    /**
     * 快速取出dataType
     *
     * @param key key
     */
    public <T> T got(String key) {
        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) this.get(key);
    }

    /**
     * 添加一个map
     *
     * @param addOptions map
     * @return 本
     */
    public MapOption addAll(Map<String, ? extends Object> addOptions) {
        this.putAll(addOptions);
        return this;
    }

    /**
     * 清空
     */
    public MapOption clean() {
        this.clear();
        return this;
    }

    /**
     * 获得 嵌套MapOption
     *
     * @param key key
     */
    public MapOption option(String key) {
        MapOption opt = got(key);
        // A missing key gives a new empty option, not null; a non-MapOption value still throws at
        // the cast.
        return opt == null ? MapOption.Create() : opt;
    }

    /**
     * 获得 嵌套list
     */
    public <T> List<T> list() {
        List<T> list = got(KEY_IS_ONLY_LIST);
        return null == list ? new ArrayList<T>() : list;
    }

    public <T> List<T> list(String key) {
        List<T> list = got(key);
        return null == list ? new ArrayList<T>() : list;
    }

    public MapOption addList(List list) {
        this.put(KEY_IS_ONLY_LIST, list);
        return this;
    }

    /**
     * 获得 嵌套string
     */
    public String string() {
        return got(KEY_IS_ONLY_STRING);
    }


    /**
     * 获得 错误信息
     */
    public String error() {
        return got(KEY_IS_ONLY_ERROR);
    }


    /**
     * 获得别的数据格式
     */
    public <T> T data() {
        // The map kind and unknown kinds return the option itself.
        switch (kind) {
            case MapOption.kindList:
                return got(KEY_IS_ONLY_LIST);
            case MapOption.kindString:
                return got(KEY_IS_ONLY_STRING);
            case MapOption.kindError:
                return got(KEY_IS_ONLY_ERROR);
            default:
                return (T) this;
        }
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        for (String key : this.keySet()) {
            // Null values become the text "null".
            String value = String.valueOf(get(key));
            params.put(key, value);
        }
        return params;
    }

    public static boolean iE(MapOption mOptions) {
        if (mOptions == null) {
            return true;
        }
        switch (mOptions.kind) {
            case MapOption.kindMap:
                return O.iE(mOptions);
            case MapOption.kindList:
                return O.iE((Object) mOptions.got(KEY_IS_ONLY_LIST));
            case MapOption.kindString:
                // The list kind is judged by its list, the string and error kinds by their text,
                // and the map kind by its own entries.
                return O.iN(mOptions.string());
            case MapOption.kindError:
                return O.iN(mOptions.error());
            default:
                // An unknown kind, including kindNull set through the int constructor, always
                // counts as empty.
                return true;
        }
    }

    public static boolean iNE(MapOption mOptions) {
        return !iE(mOptions);
    }

    /**
     * 将MapOption 中包含的属性值，根据Key 值，转换成对象的属性值
     *
     * @param mapOption 要转换的MapOption
     * @param target    要赋值的对象
     * @return 返回重新赋值后的对象
     */
    public static <T> T map2Bean(MapOption mapOption, T target) {
        try {
            Field[] declaredFields = target.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                // Only fields declared on the exact class are set, so inherited fields are
                // skipped; a type mismatch throws, and the catch below logs it and stops the loop,
                // leaving earlier fields set.
                if (mapOption.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(target, mapOption.get(field.getName()));
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
            L.e("exchange2Bean Throwable=", error);
        }
        return target;
    }

    /**
     * 将MapOption 中包含的属性值，根据Key 值，转换成对象的属性值
     *
     * @param mapOption 要转换的MapOption
     * @return 返回重新赋值后的对象
     */
    public static <T> T map2Bean(MapOption mapOption, Class<T> targetClass) {
        T target = null;
        try {
            // Needs a public no-argument constructor; on failure the error is logged and null or a
            // partly filled object is returned.
            target = targetClass.newInstance();
            return map2Bean(mapOption, target);
        } catch (Throwable error) {
            error.printStackTrace();
            L.e("exchange2Bean Throwable=", error);
        }
        return target;
    }

    public static <T> MapOption CreateHttpParam(String key, List<T> valueList) {
        MapOption params = new MapOption();
        for (int i = 0; i < valueList.size(); i++) {
            // Example: key "ids" with [5,7] gives "ids[0]"=5 and "ids[1]"=7. Null list throws.
            params.put(key + "[" + i + "]", valueList.get(i));
        }
        return params;
    }

    public boolean isSuccessful() {
        return is("K_RESPONSE_SUCCESSFUL");
    }

    public int code() {
        return num("K_RESPONSE_CODE");
    }

    public MapOption setSucceed(boolean isSucceed) {
        return set("K_RESPONSE_SUCCESSFUL", isSucceed);
    }

    public final MapOption fetch(MapOption fromMapOption, String localKey, String... keys) {
        MapOption mapOption = MapOption.Create();
        // The nested option is put under localKey even when the source is empty, so callers always
        // find a map there.
        this.put(localKey, mapOption);
        if (O.iE(fromMapOption)) {
            return this;
        }
        for (String fetchKey : keys) {
            mapOption.put(fetchKey, fromMapOption.get(fetchKey));
        }
        return this;
    }
}
