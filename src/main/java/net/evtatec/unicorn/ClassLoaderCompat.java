/*
 * Returns the class loader that loaded ClassLoaderCompat itself.
 */
package net.evtatec.unicorn;

class ClassLoaderCompat {

    static ClassLoader fetchBaseClassLoader() {
        return ClassLoaderCompat.class.getClassLoader();
    }
}
