/*
 * Assigns views to fields by reflection. It walks the target class's fields through FieldUtils
 * and, for each one annotated with ViewInject, stores the result of root.findViewById(value). When
 * no view has that id, the field gets null.
 */
package com.lorbefen.mall.utils;

import android.app.Activity;
import android.view.View;

import com.lorbefen.mall.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills the fields marked {@code @ViewInject(R.id.x)} with the views of those ids.
 */
public class InjectUtils {

    /**
     * An activity's views are searched from its window's decor view, so this works only after
     * setContentView.
     */
    public static void injectViews(Activity activity) {
        injectViews(activity, activity.getWindow().getDecorView());
    }

    public static void injectViews(Object target, View root) {
        for (Field field : FieldUtils.getFields(target.getClass())) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                field.set(target, root.findViewById(inject.value()));
            } catch (IllegalAccessException e) {
                // An inaccessible field fails at once with the field's name, rather than leaving
                // the view unset.
                throw new IllegalStateException(field.toString(), e);
            }
        }
    }
}
