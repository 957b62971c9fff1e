/*
 * HomeBanner subtype with an explicit no-argument constructor and no fields of its own.
 */
package com.selritra.drunbility.model;

public class FaceBanner extends HomeBanner {

    public FaceBanner() {
    }
}
