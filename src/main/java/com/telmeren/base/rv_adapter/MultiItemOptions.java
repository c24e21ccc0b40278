/*
 * Turns MapOptions into MultiItemOptions items whose view type is read from the KEY_TYPE entry,
 * copying plain maps and passing existing instances through, for single items and lists.
 */
package com.telmeren.base.rv_adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telmeren.base.event.MapOptions;

import java.util.ArrayList;
import java.util.List;

public class MultiItemOptions extends MapOptions implements MultiItemEntity {
    public final static String KEY_TYPE = "KEY_TYPE";

    @Override
    public int getItemType() {
        // A missing or non-int KEY_TYPE gives type 0; a type stored as text such as "2" is parsed
        // by num.
        return num(KEY_TYPE, 0);
    }

    public static MultiItemOptions exchange(MapOptions from) {
        // Returns the same instance rather than a copy, so later changes through either reference
        // affect both.
        if (from instanceof MultiItemOptions) {
            return (MultiItemOptions) from;
        }
        if (null == from) return null;
        // The copy is shallow and always of kind kindMap, whatever the source's kind.
        MultiItemOptions to = new MultiItemOptions();
        to.addAll(from);
        return to;
    }

    /**
     * An input that is already a MultiItemOptions has its KEY_TYPE overwritten in place; other
     * inputs are copied and the type is written on the copy.
     */
    public static MultiItemOptions exchange(MapOptions from, int type) {
        if (from instanceof MultiItemOptions) {
            return (MultiItemOptions) from.set(KEY_TYPE, type);
        }
        if (null == from) return null;
        MultiItemOptions to = new MultiItemOptions();
        to.putAll(from);
        to.set(KEY_TYPE, type);
        return to;
    }

    public static MapOptions setType(MapOptions from, int type) {
        // Mutates and returns the given map; from must not be null.
        return from.set(KEY_TYPE, type);
    }

    public static List<MultiItemOptions> exchange(List<MapOptions> from) {
        if (from == null) return null;
        List<MultiItemOptions> to = new ArrayList<>();
        for (MapOptions mapOptions : from) {
            if (mapOptions instanceof MultiItemOptions) {
                to.add((MultiItemOptions) mapOptions);
                continue;
            }
            MultiItemOptions multiItemOptions = new MultiItemOptions();
            multiItemOptions.putAll(mapOptions);
            to.add(multiItemOptions);
        }
        return to;
    }
}
