/*
 * Serializable order record holding one data string plus the inherited id.
 */
package com.selritra.drunbility.model;

public class AlipayOrder extends BaseData {

    public String data;
}
