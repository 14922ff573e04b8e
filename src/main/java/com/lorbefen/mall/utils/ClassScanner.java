/*
 * Finds app classes at run time. The first ClassScanner built scans the APK's dex entries into a
 * static set, and later instances reuse that set. Each query copies or filters the set into a new
 * set, so callers never change the shared one.
 */
package com.lorbefen.mall.utils;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads every app class whose name starts with "com.lorbefen." from the installed APK and
 * answers queries against that set.
 */
public class ClassScanner {
    /**
     * Shared by all instances. It is filled only while it is empty, so if a scan finds nothing,
     * the next constructor call scans again.
     */
    private final static Set<Class<?>> CLASSES = new HashSet<Class<?>>();
    private Context context;

    public ClassScanner(Context context) {
        this.context = context;
        if (CLASSES.size() <= 0) {
            processAll();
        }
    }

    private void processAll() {
        DexFile df = null;
        try {
            // If the APK cannot be opened as a DexFile, the error is logged and the set stays
            // empty.
            df = new DexFile(context.getPackageResourcePath());
        } catch (IOException ignore) {
            Log.e(ClassScanner.class.getName(), "获取DexFile失败" + ignore.getMessage());
        }
        if (df != null) {
            for (Enumeration<String> iterator = df.entries(); iterator.hasMoreElements(); ) {
                String element = iterator.nextElement();
                if (element.startsWith("com.lorbefen.")) {
                    try {
                        // Class.forName initializes each matching class, so their static
                        // initializers run during the scan.
                        CLASSES.add(Class.forName(element));
                    } catch (ClassNotFoundException ignore) {
                        Log.e(ClassScanner.class.getName(), "获取class失败" + ignore.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, so adding to or removing from the result leaves the shared set as it is.
     */
    public Set<Class<?>> getAll() {
        return new HashSet<Class<?>>(CLASSES);
    }

    public interface ClassScanFilter {
        /**
         * 进行筛选
         *
         * @param clazz
         * @return 通过筛选返回true  否则返回false
         */
        boolean filter(Class<?> clazz);
    }

    /**
     * The filter must not be null, because it is called for every scanned class.
     */
    public Set<Class<?>> getClasses(ClassScanFilter filter) {
        Set<Class<?>> result = new HashSet<Class<?>>();
        for (Class<?> clazz : CLASSES) {
            if (filter.filter(clazz)) {
                result.add(clazz);
            }
        }
        return result;
    }

    /**
     * Uses a filter that accepts every class, so only the annotation decides what is returned.
     */
    public Set<Class<?>> getTypeAnnotatedWith(Class<? extends Annotation> annotation) {
        return getTypeAnnotatedWith(annotation, new ClassScanFilter() {
            @Override
            public boolean filter(Class<?> clazz) {
                return true;
            }
        });
    }

    /**
     * A class is returned only if it passes the filter and carries the annotation directly or by
     * inheritance, as isAnnotationPresent allows.
     */
    public Set<Class<?>> getTypeAnnotatedWith(Class<? extends Annotation> annotation, ClassScanFilter filter) {
        Set<Class<?>> result = new HashSet<Class<?>>();
        for (Class<?> clazz : CLASSES) {
            if (filter.filter(clazz)) {
                if (clazz.isAnnotationPresent(annotation)) {
                    result.add(clazz);
                }
            }
        }
        return result;
    }

    /**
     * Same test as above, but over a caller-supplied set instead of the scanned classes.
     */
    private Set<Class<?>> getTypeAnnotatedWith(Class<? extends Annotation> annotation, Set<Class<?>> scanSet) {
        Set<Class<?>> result = new HashSet<Class<?>>();
        for (Class<?> clazz : scanSet) {
            if (clazz.isAnnotationPresent(annotation)) {
                result.add(clazz);
            }
        }
        return result;
    }

}
