/*
 * Converts server response text into a MapOption tree that the rest of the code reads by key.
 * toOptions sorts the text into one of several cases, each tagged by the number passed to
 * MapOption: a pure JSON object, a pure JSON array, JSON embedded in other text, an HTML page, or
 * plain text. Every parse goes through toMap and toList, which recurse through nested objects and
 * arrays and turn each primitive into its string form. The shared Gson instance is used only for
 * serialising, with pretty printing and no HTML escaping.
 */
package com.telmeren.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telmeren.base.event.MapOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonUtil {
    final private static Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static String toJson(Object o){
        return gson.toJson(o);
    }

    /**
     * Gson's parser throws on malformed text, and getAsJsonObject throws when the text is valid
     * JSON but not an object.
     */
    public static JsonObject parseJson(String json){
        return new JsonParser().parse(json).getAsJsonObject();
    }

    public static JsonArray parseJsonArray(String json){
        return new JsonParser().parse(json).getAsJsonArray();
    }

    public static MapOption toOptions(String json) {
        // trim runs before any check, so a null string throws NullPointerException here.
        json = json.trim();
        if (O.iN(json)) {
            return new MapOption(-1);
        }
        if (json.startsWith("{") && json.endsWith("}")) {
            return toMap(parseJson(json));
        }
        if (json.startsWith("[") && json.endsWith("]")) {
            // A top-level array has no keys, so its list is stored under a fixed key, tagged 1.
            return new MapOption(1).set("KEY_IS_ONLY_LIST", toList(parseJsonArray(json)));
        }
        boolean isArraysJson = false;
        // For embedded JSON, whichever bracket kind appears first wins, and the slice runs from
        // that bracket to the last matching closing bracket; for example, "ok: {\"a\":1} end"
        // gives {"a":1}, and "x [1,{}] y" picks the array because '[' comes first.
        if((json.contains("{") && json.contains("}")) || (json.contains("[") && json.contains("]"))){

            int fr = json.indexOf("[");
            int cur = json.indexOf("{");
            if (fr != -1 && cur == -1){
                isArraysJson = true;
            }else if(fr != -1 && cur != -1){
                isArraysJson = fr < cur;
            }

            int targIndex = json.indexOf(isArraysJson ? "[" : "{");

            // If the last closing bracket comes before the first opening one, substring throws;
            // text between two separate JSON values is kept and then fails to parse.
            json = json.substring(targIndex, json.lastIndexOf(isArraysJson ? "]" : "}") + 1);
            if (isArraysJson){
                return new MapOption(1).set("KEY_IS_ONLY_LIST", toList(parseJsonArray(json)));
            }
            return toMap(parseJson(json));
        }
        // Tagged 4 with an empty error value; any text that is neither JSON nor HTML is kept whole
        // and tagged 3.
        if (json.contains("<html>")) {
            return new MapOption(4).set("KEY_IS_ONLY_ERROR", "");
        }
        return new MapOption(3).set("KEY_IS_ONLY_STRING", json);

    }
    public static MapOption toMap(JsonObject json){
        // Primitives are stored as strings, so 1 becomes "1" and true becomes "true"; JSON nulls
        // are dropped because they match no branch.
        MapOption map = new MapOption();
        Set<Map.Entry<String, JsonElement>> entries = json.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String k = entry.getKey();
            JsonElement v = entry.getValue();
            if (v instanceof JsonArray){
                map.put(k, toList((JsonArray) v));
            }else if(v instanceof JsonObject){
                map.put(k, toMap((JsonObject)v));
            }else if(v instanceof JsonPrimitive){
                map.put(k, ((JsonPrimitive)v).getAsString());
            }
        }
        return map;
    }

    /**
     * Like toMap, JsonNull elements are skipped.
     */
    private static List toList(JsonArray array){

        // A nested array becomes a nested List and a nested object becomes a MapOption, so list
        // items can be of mixed types.
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            JsonElement v = array.get(i);
            if (v instanceof JsonArray){
                list.add(toList((JsonArray) v));
            }else if(v instanceof JsonObject){
                list.add(toMap((JsonObject)v));
            }else if(v instanceof JsonPrimitive){
                list.add(((JsonPrimitive)v).getAsString());
            }
        }
        return list;

    }
}
