package com.brilelia.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Maps models to and from JSON by their field names, which are the wire keys.
 */
public class JSONUtil {

    /**
     * A single Gson serves all calls; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T parseModel(String json, Class<T> clz) {
        try {
            // Missing keys leave fields at their defaults, and unknown keys are ignored.
            return GSON.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            L.e("parseModel " + clz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
