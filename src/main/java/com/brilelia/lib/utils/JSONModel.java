package com.brilelia.lib.utils;

/**
 * Base of the models that are read from JSON; subclasses inherit parseModel.
 */
public class JSONModel {

    /**
     * Returns null when the text does not parse, as JSONUtil.parseModel does.
     */
    public static <T> T parseModel(String json, Class<T> clz) {
        return JSONUtil.parseModel(json, clz);
    }
}
