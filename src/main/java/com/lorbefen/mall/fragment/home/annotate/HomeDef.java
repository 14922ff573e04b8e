/*
 * A type annotation kept at runtime. It pairs a layout resource id with an array of StyleDef
 * entries, which can be read by reflection on the annotated class.
 */
package com.lorbefen.mall.fragment.home.annotate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HomeDef {
    int layoutId();

    StyleDef[] styleDef();
}
