/*
 * Key, type and data entry; Gson skips the transient path.
 */
package com.selritra.drunbility.model;

public class ComponentReqData {

    public String data;
    public String key;
    public String type;


    public transient String path;

}
