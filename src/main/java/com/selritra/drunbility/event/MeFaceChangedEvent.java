/*
 * Has no fields, so an instance signals only through its type.
 */
package com.selritra.drunbility.event;

public class MeFaceChangedEvent {
}
