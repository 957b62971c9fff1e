/*
 * Category record with a type and an image sign string.
 */
package com.selritra.drunbility.model;

public class HomeCategory extends BaseData {

    public String type;
    public String imgSign;
}
