/*
 * Adds nothing to HomeCategory; it inherits the type and image sign fields.
 */
package com.selritra.drunbility.model;

public class Classification extends HomeCategory {
}
