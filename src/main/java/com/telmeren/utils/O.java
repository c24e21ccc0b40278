package com.telmeren.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc  : 对象判空、默认值及参数检查工具
 * </pre>
 */
public class O {
    private O() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final Object obj) {
        if (obj == null) return true;
        // Arrays count as empty only when their length is 0; the contents of a non-empty array are
        // not checked.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) return true;
        if (obj instanceof CharSequence && obj.toString().length() == 0) return true;
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) return true;
        if (obj instanceof Map && ((Map) obj).isEmpty()) return true;
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) return true;
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) return true;
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) return true;
        // Checks the SDK level before instanceof, so classes added in later platform versions are
        // not touched on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && obj instanceof SparseLongArray
                && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof LongSparseArray
                && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && obj instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) obj).size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否是空字符序列
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final CharSequence obj) {
        return obj == null || obj.toString().length() == 0;
    }

    /**
     * 是否是空集合
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final Collection obj) {
        return obj == null || obj.isEmpty();
    }

    /**
     * 是否是空map
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final Map obj) {
        return obj == null || obj.isEmpty();
    }

    /**
     * 是否是空的简单数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final SimpleArrayMap obj) {
        return obj == null || obj.isEmpty();
    }

    /**
     *是否是空的稀疏数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final SparseArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 是否是空的稀疏布尔数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final SparseBooleanArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 是否是空的稀疏整数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final SparseIntArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 是否是空的稀疏长整数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    public static boolean iE(final LongSparseArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 是否是空的稀疏长整数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean iE(final SparseLongArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 是否是空的稀疏长整数组结构
     * @param obj 对象
     * @return {@code true}: 为空<br>{@code false}: 不为空
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean iE(final android.util.LongSparseArray obj) {
        return obj == null || obj.size() == 0;
    }

    /**
     * 对象是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final Object obj){
        return !iE(obj);
    }
    /**
     * 字符序列是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final CharSequence obj){
        return !iE(obj);
    }

    /**
     * 集合是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final Collection obj){
        return !iE(obj);
    }

    /**
     * map是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final Map obj){
        return !iE(obj);
    }

    /**
     * 简单数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final SimpleArrayMap obj){
        return !iE(obj);
    }

    /**
     * 稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final SparseArray obj) {
        return !iE(obj);
    }

    /**
     * 布尔稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final SparseBooleanArray obj) {
        return !iE(obj);
    }

    /**
     * 整数稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final SparseIntArray obj) {
        return !iE(obj);
    }

    /**
     * 长整数稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    public static boolean iNE(final LongSparseArray obj) {
        return !iE(obj);
    }

    /**
     * 长整数稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean iNE(final SparseLongArray obj) {
        return !iE(obj);
    }

    /**
     * 长整数稀疏数组结构是否不为空
     * @return {@code true}: 不为空<br>{@code false}: 为空
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean iNE(final android.util.LongSparseArray obj) {
        return !iE(obj);
    }

    /**
     * 比较对象
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * 检查对象不为空
     */
    public static <T>T requireNonNull(T obj, String message){
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }


    /**
     * 返回对象的哈希code
     */
    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }


    /**
     * 对象为null时使用默认值
     */
    public static <O, T extends O> T Default(O src, T defaultValue) {
        if (defaultValue == null) {
            throw new IllegalArgumentException("default value not to be null");
        }
        if (src == null) {
            return defaultValue;
        } else {
            return (T) src;
        }
    }

    /**
     * 当对象为空时使用默认值
     */
    public static <O, T extends O> T ED(O src, T defaultValue) {
        if (defaultValue == null) {
            throw new IllegalArgumentException("default value not to be null");
        }
        if (iE(src)) {
            return defaultValue;
        }
        // Beyond iE, the string "null" is also treated as empty here, as iN does.
        if ((src instanceof CharSequence) && iN((CharSequence) src)) {
            return defaultValue;
        }
        return (T) src;
    }

    /**
     * 为空时使用默认字符串，否则加上前缀和后缀
     * @param src 对象
     * @param defaultValue 默认值
     * @param prefix 前缀
     * @param suffix 后缀
     */
    public static String sD(Object src, String defaultValue, String prefix, String suffix) {
        String p = Default(prefix, "");
        String s = Default(suffix, "");
        if (defaultValue == null) {
            throw new IllegalArgumentException("default value not to be null");
        }
        // String.valueOf turns null into "null", which iN treats as empty, so a null src gives
        // defaultValue.
        if (iN(String.valueOf(src))) {
            return defaultValue;
        } else {
            return p + src + s;
        }
    }

    /**
     * 形成默认值
     * @param src 对象
     * @param defaultValue 默认值
     * @param prefix 前缀
     */
    public static String sD(String src, String defaultValue, String prefix) {
        return sD(src, defaultValue, prefix, null);
    }

    /**
     * 形成空字符串的默认值
     */
    public static String s(String src, String prefix, String suffix) {
        return sD(src, "", prefix, suffix);
    }

    /**
     * 形成空字符串的默认前缀值
     */
    public static String s(String src, String prefix) {
        return sD(src, "", prefix, null);
    }

    /**
     * 使用空字符串的默认值
     * @param src 对象
     */
    public static String s(String src) {
        return sD(src, "", null, null);
    }

    /**
     * 取前缀字符串
     * @param src 对象
     * @param prefix 前缀
     */
    public static String s(float src, String prefix) {
        return s(src, prefix, null);
    }

    /**
     * 对象取前缀和后缀字符串
     * @param src 对象
     * @param prefix 前缀
     * @param suffix 后缀
     */
    public static String s(float src, String prefix, String suffix) {
        // Zero is treated as empty, so 0f gives "" with no prefix or suffix; a nonzero value keeps
        // its float form, e.g. 5 becomes "5.0".
        if (src != 0) {
            return s(String.valueOf(src), prefix, suffix);
        } else {
            return "";
        }
    }

    /**
     * 赋予明确的对象类型
     */
    public static <T, S extends T> S As(T src, Class<S> clazz) {
        // Returns null if src is not an instance of clazz; a null
        // src throws.
        if (clazz.isAssignableFrom(src.getClass())) {
            return (S) src;
        }
        return null;
    }

    /**
     * map中取value
     */
    public static <T> T MapGet(Object src1, Object src2) {
        if (iE(src1)) {
            return null;
        }
        if (!(src1 instanceof Map)) {
            return null;
        }
        return (T) ((Map) src1).get(src2);
    }

    /**
     * map中取value
     */
    public static <T> T MapGet(Object src1, Object src2, T defaultVal) {
        if (iE(src1)) {
            return defaultVal;
        }
        if (!(src1 instanceof Map)) {
            return defaultVal;
        }
        Object target = ((Map) src1).get(src2);
        if (iE(target)) {
            return defaultVal;
        }
        // Returns the default when the stored value's class cannot take the default's class; for
        // MapInt and MapBool this needs an Integer or Boolean value. Empty values also count as
        // missing.
        if (defaultVal != null && !(target.getClass().isAssignableFrom(defaultVal.getClass()))) {
            return defaultVal;
        }
        return (T) target;
    }

    /**
     * map中取value
     */
    public static <T> T MapGet(Object src1, Object src2, Class<T> clazz) {
        if (iE(src1)) {
            return null;
        }
        if (!(src1 instanceof Map)) {
            return null;
        }
        Object target = ((Map) src1).get(src2);
        if (iE(target)) {
            return null;
        }
        // Empty strings and collections count as missing here and give null.
        if (!(clazz.isAssignableFrom(target.getClass()))) {
            return null;
        }
        return (T) target;
    }

    /**
     * map中取字符串
     */
    public static String MapStr(Object src1, Object src2) {
        return MapGet(src1, src2, String.class);
    }

    /**
     * map中取int值，默认值为-1
     */
    public static int MapInt(Object src1, Object src2) {
        return MapGet(src1, src2, -1);
    }

    /**
     * map中取boolean值
     */
    public static boolean MapBool(Object src1, Object src2) {
        return MapGet(src1, src2, false);
    }

    /**
     * list中取对象
     */
    public static <T> T ListGet(List<T> src, int index) {
        // Out-of-range indexes give null instead of throwing, but a null list still throws.
        if (index >= 0 && index < src.size()) {
            return src.get(index);
        } else {
            return null;
        }
    }

    /**
     * 判断是否为null或空的字符序列
     */
    public static boolean iN(CharSequence text) {
        // Treats the literal text "null" like an absent value, since String.valueOf(null) yields
        // that text.
        return text == null || text.toString().length() == 0 || "null".equals(text);
    }

    public static boolean iNN(CharSequence text) {
        return !iN(text);
    }

    /**
     * 判断是否为空对象或空字符串对象
     */
    public static boolean iN(Object object) {
        return object == null || object.toString().length() == 0 || "null".equals(object);
    }

    public static boolean iNN(Object object) {
        return !iN(object);
    }

    /**
     * 是否是数字
     */
    public static boolean iaN(CharSequence num) {
        // The number is first normalised through BigDecimal. Pattern: an optional minus sign,
        // digits, then an optional fraction.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        String bigDecimal;
        try {
            // Any input that BigDecimal cannot parse, including null, counts as not a number.
            // Passing a CharSequence that is not a String also ends here.
            bigDecimal = new BigDecimal((String) num).toString();
        } catch (Exception e) {
            return false;
        }
        Matcher isNum = pattern.matcher(bigDecimal);
        return isNum.matches();
    }

    public static boolean isNaN(CharSequence num) {
        return !iaN(num);
    }

    /**
     * 随机数
     */
    public static int Random(int range) {
        // Range 0 to range-1; a zero or negative range gives no positive result.
        return (int) (Math.random() * range);
    }

    /**
     * 中间随机数
     */
    public static int HalfRandom(int range) {
        // Example: range 10 gives a value from -5 to 4.
        return Random(range) - (range / 2);
    }

    /**
     * 检查对象是否为null。 这个方法主要用于验证构造函数和方法中的参数.
     * @param reference an object reference
     * @return 被检查为非null的引用
     * @throws NullPointerException 如果传入的 {@code reference} 为null.
     */
    public static <T> T cNN(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 所有对象不为null
     */
    public static void cANN(Object ...objects){
        for (Object o : objects){
            if(o == null) throw new NullPointerException();
        }
    }

    /**
     *检查对象不为null 在ERROR中返回错误信息
     */
    public static <T> T cNN(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * 判断表达式为 true
     */
    public static void c(boolean expression){
        if(!expression){
            throw new IllegalArgumentException();
        }
    }

    /**
     * 判断表达式为 true 在ERROR中返回错误信息
     */
    public static void c(boolean expression, String errorMessage){
        if(!expression){
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * 对象为null时输出错误日志
     * @return 对象是否为null
     */
    public static boolean LogIfNull(Object o,String errorMessage){
        boolean isNull = false;
        if(o == null) isNull = true;
        if(isNull){
            L.e(errorMessage);
        }
        return isNull;
    }

    /**
     * 拼接器，元素之间使用分隔符连接，末尾无分隔符
     * @param separator 分隔符
     * @param elements 元素
     */
    public static String join(CharSequence separator, CharSequence ...elements){
        cNN(separator);
        cNN(elements);
        StringBuilder builder = new StringBuilder();
        for(CharSequence e : elements){
            if(iNN(e)){
                builder.append(e).append(separator);
            }
        }
        // Trims only the trailing separator; empty and null elements are skipped, so no doubled
        // separators appear.
        return builder.length() == 0 ? builder.toString() : builder.toString().substring(0, builder.length() - separator.length());
    }

    public static String join(CharSequence separator, Iterable<? extends CharSequence> elements){
        cNN(separator);
        cNN(elements);
        StringBuilder builder = new StringBuilder();
        for(CharSequence e : elements){
            if(iNN(e)){
                builder.append(e).append(separator);
            }
        }
        // Same rule as the varargs form: blank elements are skipped and the trailing separator is
        // removed.
        return builder.length() == 0 ? builder.toString() : builder.toString().substring(0, builder.length() - separator.length());
    }
}
