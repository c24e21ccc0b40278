/*
 * Walks nested Lists, Maps and SparseArrays along a path of keys and indices, returning a caller
 * default at any dead end. The typed wrappers pass a string default, so the result arrives as text
 * and is then parsed. For example, the record {a=[{b=3}]} with path "a", 0, "b" yields 3, and
 * GetIntRecordByPath turns "3" into 3.
 */
package com.telmeren.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 路径解析工具
 */
public class M {
    public static final String INTEGER_DEFAULT = "0";
    public static final String STRING_DEFAULT = "--";
    public static final String BOOLEAN_DEFAULT = "false";


    public static float GetFloatRecordByPath(Object f,Object ...paths){
        // A missing path yields "0"; a present non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        return Float.valueOf(GetRecordWithDefaultByPath(f,INTEGER_DEFAULT,paths));
    }

    public static int GetIntRecordByPath(Object i,Object ...paths){
        return Integer.valueOf(GetRecordWithDefaultByPath(i,INTEGER_DEFAULT,paths));
    }
    public static String GetStringRecordByPath(Object s,Object ...paths){
        return String.valueOf(GetRecordWithDefaultByPath(s,STRING_DEFAULT,paths));
    }

    public static String GetStringRecordByPathDefalutEmpty(Object s,Object ...paths){
        return String.valueOf(GetRecordWithDefaultByPath(s,"",paths));
    }
    public static boolean GetBooleanRecordByPath(Object b,Object ...paths){
        return Boolean.valueOf(GetRecordWithDefaultByPath(b,BOOLEAN_DEFAULT,paths));
    }

    public static int GetListSizeByPath(Object R,Object ...paths){
        // A null default makes a missing path come back as null, which is counted as size 0.
        List list = GetRecordWithDefaultByPath(R,null,paths);
        if(list != null) return list.size();
        return 0;
    }

    public static <T> List<T> GetListByPath(Object R,Object ...paths){
        return GetRecordWithDefaultByPath(R,new ArrayList<T>(),paths);
    }

    public static <T> List<T> PickListByPath(List R,T defaultVal,Object ...paths){
        List<T> retList = new ArrayList<>();
        for(Object obj:R){
            retList.add(GetRecordWithDefaultByPath(obj,defaultVal,paths));
        }
        return retList;
    }

    public static <T> T GetRecordWithDefaultByPath(Object record, T defaultVal, Object ...paths){
        if(record == null) return defaultVal;
        for(Object p:paths){
            if(record instanceof List){
                List list = (List)record;
                // The index must be numeric and in range: list [x, y] with "1" gives y, while "5"
                // or "k" yields the default and stops the walk.
                if(!O.isNaN(String.valueOf(p))){
                    int index = Integer.valueOf(String.valueOf(p));
                    if(index >= 0 && index < list.size()){
                        record = list.get(index);
                        continue;
                    }
                }
                record = defaultVal;
                break;

            }else if(record instanceof Map){
                Map map = (Map)record;
                // Map keys are used as given, so Integer 1 and "1" find different entries.
                record = map.get(p);
            }else if(record instanceof SparseArray){
                SparseArray sparseArray = (SparseArray)record;
                record = sparseArray.get(Integer.valueOf(String.valueOf(p)));
            }else {
                record = defaultVal;
            }
        }

        if(record == null) return defaultVal;

        // A String default stringifies the hit, so Integer 5 becomes "5", which the numeric
        // wrappers then parse.
        if(defaultVal instanceof String){
            return (T) String.valueOf(record);
        }

        // This cast is unchecked, so a value of another type only fails where the caller uses it.
        return (T)record;
    }
}
