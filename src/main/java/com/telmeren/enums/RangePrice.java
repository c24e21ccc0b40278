/*
 * Builds static tables for price labels made of a range character, a tier character and "价". The
 * three ranges have factors 1, 4 and 7, and the five tiers have exponents 4 to 8. The lookup
 * methods find these characters in a label by substring match, so a label's price is factor ×
 * 10^exponent. AllRanges lists all 15 labels, and getLowLevel walks it one step down.
 */
package com.telmeren.enums;

import com.telmeren.utils.O;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RangePrice {
    private static final List<String> baseRangeKeys = new ArrayList<>();
    private static final List<String> baseTimeKeys = new ArrayList<>();
    private static final Map<String, Integer> baseTimes = new HashMap<>();
    private static final Map<String, Integer> baseRanges = new HashMap<>();
    private static final List<String> AllRanges = new ArrayList<>();

    static {
        {
            baseRangeKeys.add("小");
            baseRangeKeys.add("中");
            baseRangeKeys.add("大");
            baseRanges.put("小", 1);
            baseRanges.put("中", 4);
            baseRanges.put("大", 7);
        }
        {
            baseTimeKeys.add("五");
            baseTimeKeys.add("六");
            baseTimeKeys.add("七");
            baseTimeKeys.add("八");
            baseTimeKeys.add("九");
            for (int i = 0; i < baseTimeKeys.size(); i++) {
                // Tier i gets exponent 4 + i, so "五" is 4 and "九" is 8.
                baseTimes.put(baseTimeKeys.get(i), 4 + i);
            }
        }
        {
            // The loop is tier-major: "小五价", "中五价", "大五价", "小六价", and so on, so each step down in
            // AllRanges lowers the range first and then the tier.
            for (String timeKey : baseTimeKeys) {
                for (String rangeKey : baseRangeKeys) {
                    AllRanges.add(rangeKey + timeKey + "价");
                }
            }
        }
    }

    /**
     * baseRanges is a HashMap, so its key order is unspecified. A label with a single range
     * character still maps to that factor, and a label with none maps to 1.
     */
    public static int getLabelRange(String label) {
        for (String rangeKey : baseRanges.keySet()) {
            if (label.contains(rangeKey))
                return baseRanges.get(rangeKey);
        }
        return 1;
    }

    /**
     * The result is the position in baseRangeKeys (0 to 2), the same order as
     * PutPriceRangeDialog's groups; -1 means none or an O.iN label.
     */
    public static int getLabelRangeIndex(String label) {
        if (O.iN(label)) {
            return -1;
        }
        for (int i = 0; i < baseRangeKeys.size(); i++) {
            if (label.contains(baseRangeKeys.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * There is no O.iN test here, and a null label throws NullPointerException at contains.
     */
    public static int getLabelTimeIndex(String label) {
        for (int i = 0; i < baseTimeKeys.size(); i++) {
            if (label.contains(baseTimeKeys.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * Computes 10 to the tier's exponent by repeated multiplication: index 0 gives 10^4 = 10000,
     * index 4 gives 10^8. Any index outside 0 to 4, including -1, gives 1.
     */
    public static int getLabelTimesByIndex(int index) {
        if (index < 0 || index >= baseTimeKeys.size())
            return 1;
        int times = baseTimes.get(baseTimeKeys.get(index));
        int labelTimes = 1;
        for (int i = 0; i < times; i++) {
            labelTimes *= 10;
        }
        return labelTimes;
    }

    public static int getLabelTimes(String label) {
        return getLabelTimesByIndex(getLabelTimeIndex(label));
    }

    /**
     * For example, "中七价" gives 4 × 10^6 = 4,000,000. A label with neither character gives 1 × 1 =
     * 1.
     */
    public static int getRangePriceFromLabel(String label) {
        return getLabelRange(label) * getLabelTimes(label);
    }

    /**
     * Returns the internal list, so a caller that changes it changes the table for everyone.
     */
    public static List<String> getBaseRangeKeys() {
        return baseRangeKeys;
    }

    public static List<String> getBaseTimeKeys() {
        return baseTimeKeys;
    }

    /**
     * Returns the label one position earlier in AllRanges, so "小六价" (index 3) gives "大五价" (index
     * 2). The first entry gives the literal "大四价", which is not itself in AllRanges. An unknown
     * label gives "".
     */
    public static String getLowLevel(String label) {
        int index = AllRanges.indexOf(label);
        if (index == 0)
            return "大四价";
        if (index < 0)
            return "";
        return AllRanges.get(index - 1);
    }
}
