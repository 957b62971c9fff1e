/*
 * Builds an MD5-based identity for an object's class from the class name and the hash code of its
 * class loader. The same class loaded by two loaders therefore gets two identities, and null input
 * yields null.
 */
package com.selritra.drunbility.utils;

public final class ObjectUtils {

    private static final String TAG = "ObjectUtils";

    public static String identityClassName(Object object) {
        if (object == null) return null;
        Class<?> cl = object.getClass();
        String identity = String.format("%s:%s", cl.getName(), cl.getClassLoader().hashCode());
        return StringUtils.md5(identity);
    }
}
