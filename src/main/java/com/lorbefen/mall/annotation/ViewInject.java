/*
 * Runtime-retained annotation holding a single int value that code can read by reflection.
 */
package com.lorbefen.mall.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
