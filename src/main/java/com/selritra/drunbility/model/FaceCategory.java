/*
 * Record holding one type string, set through the constructor or directly.
 */
package com.selritra.drunbility.model;

public class FaceCategory extends BaseData {

    public FaceCategory(String type) {
        this.type = type;
    }

    public FaceCategory() {
    }

    public String type;
}
