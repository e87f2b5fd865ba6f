package com.tencent.imsdk.android.multidex.imsdk.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import dalvik.system.BaseDexClassLoader;

/**
 * Adds dex or jar files to the path of a running class loader.
 */
public class MultiDex {

    public static void installSecondaryDexes(ClassLoader loader, File dexDir, List<File> files)
            throws Exception {
        for (File file : files) {
            if (loader instanceof BaseDexClassLoader) {
                // the loader's path list takes the file; dexDir is only used before API 26
                ((BaseDexClassLoader) loader).addDexPath(file.getPath());
            } else {
                Method addURL = findMethod(loader.getClass(), "addURL", java.net.URL.class);
                addURL.setAccessible(true);
                addURL.invoke(loader, file.toURI().toURL());
            }
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... params)
            throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, params);
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        throw new NoSuchMethodException(name);
    }
}
