/*
 * Loads a plugin archive with a DexClassLoader, then splices its dexElements into the pathList of
 * the loader from ClassLoaderCompat.fetchBaseClassLoader, ahead of the existing elements. Lookups
 * walk dexElements in order, so a class present in both is then found in the plugin first.
 * getField and setField reach the private fields by reflection, and combineArray builds the merged
 * array.
 */
package net.evtatec.unicorn;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * 把插件包的 dex 合并进本库所在的 ClassLoader：插件的 dexElements 排在原有的前面，
 * 之后插件中的类即可直接加载。
 */
class DexInjecter {

    private DexInjecter() {
    }

    /**
     * @param dexPath   插件包路径
     * @param optDexDir 优化后 dex 的输出目录
     * @throws Exception ClassLoader 不是 BaseDexClassLoader 或反射失败
     */
    static void injectDex(String dexPath, String optDexDir) throws Exception {
        ClassLoader baseClassLoader = ClassLoaderCompat.fetchBaseClassLoader();
        // The base loader is made the parent. This loader is used only to open the plugin's dex,
        // optimised into optDexDir, and hand over its pathList.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, optDexDir, null, baseClassLoader);

        // pathList is declared on BaseDexClassLoader, so it is looked up on that class rather than
        // on the loader's own class. getField throws IllegalStateException when the loader is not
        // one.
        Object basePathList = getField(baseClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
        Object pluginPathList = getField(dexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");

        Object baseElements = getField(basePathList, basePathList.getClass(), "dexElements");
        Object pluginElements = getField(pluginPathList, pluginPathList.getClass(), "dexElements");

        Object allElements = combineArray(pluginElements, baseElements);
        setField(basePathList, basePathList.getClass(), "dexElements", allElements);
        UnicornLog.i("injectDex success. [dexPath=" + dexPath + "]");
    }

    private static Object getField(Object obj, Class<?> cls, String name) throws Exception {
        if (!cls.isInstance(obj)) {
            throw new IllegalStateException(obj + " is not a " + cls.getName());
        }
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    private static void setField(Object obj, Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }

    private static Object combineArray(Object first, Object second) {
        int firstLength = Array.getLength(first);
        int secondLength = Array.getLength(second);
        // The component type comes from the first array, so every element stored below must be
        // assignable to it. With 2 plugin elements and 5 base ones, the result has 7, with the
        // plugin's at indexes 0 and 1.
        Object result = Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);
        for (int i = 0; i < firstLength; i++) {
            Array.set(result, i, Array.get(first, i));
        }
        for (int i = 0; i < secondLength; i++) {
            Array.set(result, firstLength + i, Array.get(second, i));
        }
        return result;
    }
}
