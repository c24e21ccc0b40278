/*
 * Collection arithmetic based on equals, with null-tolerant inputs. checkContain drives every
 * other method: getDiffrent keeps the elements of the first collection that the second lacks, sum
 * appends the second collection to that difference, and removeDiff deletes the difference from the
 * first collection in place.
 */
package com.telmeren.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionHelper {


    /**
     * A null collection gives false, and null elements never match, so searching for null always
     * gives false; the scan has no early exit and visits every element.
     */
    public static <T> boolean checkContain(Collection<T> c, T o){
        if(c == null){
            return false;
        }

        boolean contain = false;
        for (T t : c) {
            if(t != null && t.equals(o)){
                contain = true;
            }
        }
        return contain;
    }

    public static <T> List<T> getDiffrent(Collection<T> list1, Collection<T> list2) {

        // Keeps list1's order and duplicates, and nulls in list1 are always kept; for example, [a,
        // b, b, c] minus [b] gives [a, c].
        List<T> diff = new ArrayList<T>();
        if(list1 == null || list2 == null){
            return diff;
        }

        for (T str : list1) {
            if (!checkContain(list2, str)) {
                diff.add(str);
            }
        }
        return diff;
    }

    @SuppressWarnings("unused")
    public static <T, O extends Collection> List<T> getDiffrent(Class<O> c, Collection<T> list1, Collection<T> list2) {

        // The class argument is not read; the result matches the two-collection overload.
        List<T> diff = new ArrayList<T>();
        if(list1 == null || list2 == null){
            return diff;
        }

        for (T str : list1) {
            if (!checkContain(list2, str)) {
                diff.add(str);
            }
        }
        return diff;
    }

    public static <T, C1 extends Collection<T>, C2 extends Collection<T>> List<T> sum(C1 c1, C2 c2){
        // For example, [a, b] and [b, c] give [a, b, c]; elements repeated inside c2 stay
        // repeated.
        List<T> list = getDiffrent(c1, c2);
        list.addAll(c2);
        return list;
    }

    public static <T, C1 extends Collection<T>, C2 extends Collection<T>> C1 removeDiff(C1 c1, C2 c2){

        // Leaves c1 holding only elements also present in c2; c1 must support remove, and repeated
        // absent elements are listed once per occurrence, so each copy is removed.
        List<T> list = getDiffrent(c1, c2);
        for (T t : list) {
            c1.remove(t);
        }
        return c1;
    }


    public static int size(Collection c){
        return c != null ? c.size() : 0;

    }
}
