/*
 * A type annotation kept at runtime. It names a style and an optional style type; the style type
 * defaults to the empty string when omitted.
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
public @interface StyleDef {
    String style();

    String styleType() default "";

}
