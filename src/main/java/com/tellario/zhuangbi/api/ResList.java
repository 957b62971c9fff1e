package com.tellario.zhuangbi.api;

import com.selritra.drunbility.api.ResponseList;
import com.tellario.zhuangbi.model.Ext;

/**
 * A list reply ({count, datas}), the library's ResponseList; after parsing each item that is an
 * IGsonParser gets the reply's ext.
 */
public class ResList<T> extends ResponseList<T> {

    public void iteratorAfterGsonParse(Ext ext) {
        if (datas == null) {
            return;
        }
        for (T item : datas) {
            if (item instanceof IGsonParser) {
                ((IGsonParser) item).afterGsonParse(ext);
            }
        }
    }
}
