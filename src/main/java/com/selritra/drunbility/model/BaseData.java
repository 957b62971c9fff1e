/*
 * Serializable base class that gives its subclasses a shared id string.
 */
package com.selritra.drunbility.model;

import java.io.Serializable;

public class BaseData implements Serializable {
    public String id;
}
