/*
 * Hook that ApiResultParser calls on a payload after Gson fills it, passing the envelope's ext.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.model.Ext;

public interface IGsonParser {
    void afterGsonParse(Ext ext);
}
