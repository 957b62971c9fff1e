/*
 * A named binary part: the bytes to upload and the filename sent with them.
 */
package com.selritra.mobbdads.common.net;

public interface Pair {
    byte[] binaryData();
    String name();
}
