/*
 * Static shortcuts that read strings, colours, locale parts and drawable ids through the
 * application instance's resources.
 */
package com.tellario.zhuangbi.utils;

import com.tellario.zhuangbi.DrunbilityApp;

public class ResUtil {

    public static String getString(int resId) {
        return DrunbilityApp.getInstance().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return DrunbilityApp.getInstance().getString(resId, formatArgs);
    }

    public static int getColor(int id) {
        return DrunbilityApp.getInstance().getResources().getColor(id);
    }

    public static String getLanguage() {
        return DrunbilityApp.getInstance().getResources().getConfiguration().locale.getLanguage();
    }
    public static String getCountry() {
        return DrunbilityApp.getInstance().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Looks a drawable up by its name. It returns 0 for a null name, for a name that does not
     * exist, or when the lookup throws.
     */
    public static int getStringDrawableResId(String resId){
        int re = 0;
        try{
            if(resId != null) {
                re = DrunbilityApp.getInstance().getResources().getIdentifier(resId,
                        "drawable", DrunbilityApp.getInstance().getPackageName());
            }
        }catch (Exception e){
        }
        return re;
    }

}
