/*
 * Lists the instance fields of a class and of its superclasses, with superclass fields first. The
 * walk stops at classes whose names start with java., android. or javax. Each field is made
 * accessible, and each result is cached per class. For example, if B extends A, A declares x, and
 * B declares a static s and an instance y, the result for B is [x, y].
 */
package com.lorbefen.mall.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field类的工具类
 */
public class FieldUtils {
	/**保存已经解析过的类**/
	private final static Map<Class<?>, Field[]> CACHE = new HashMap<Class<?>, Field[]>();

	/**
	 * 获取对象的所有字段
	 * @param clazz
	 * @return
	 */
	public static Field[] getFields(Class<?> clazz) {
		Field[] array;
		// null is never stored as a key, so a null class always reaches the else branch and gets a
		// fresh empty array.
		if(CACHE.containsKey(clazz)) {
            array = CACHE.get(clazz);
        } else {
			if (clazz == null) {
				array = new Field[0];
			} else {
				String clazzName = clazz.getName();
				// This check ends the recursion at java.lang.Object and at framework base classes.
				// Their empty results are not cached.
				if (TextUtils.isEmpty(clazzName) || clazzName.startsWith("java.") || clazzName.startsWith("android.") || clazzName.startsWith("javax.")) {
					array = new Field[0];
				} else {
					Class<?> superClass = clazz.getSuperclass();
					// Recursing first puts inherited fields ahead of the class's own fields, and
					// it fills the cache for each superclass on the way.
					Field[] superFields = getFields(superClass);
					List<Field> fields = new ArrayList<Field>();
					Collections.addAll(fields, superFields);
					Field[] selfFields = clazz.getDeclaredFields();
					for (Field field : selfFields) {
						// Every declared field, static ones included, is made accessible before
						// the static check.
						field.setAccessible(true);
						int modifiers = field.getModifiers();
						if (!Modifier.isStatic(modifiers)) {
							fields.add(field);
						}
					}
					array = fields.toArray(new Field[fields.size()]);
					// The same array is returned to every later caller, so writing into it changes
					// what those callers get.
					CACHE.put(clazz, array);
				}
			}
		}
		return array;
	}
}
