/*
 * Lets a target give the size its image should be downsampled to.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

public interface ImageFetchSize {
    int fetchWidth();
    int fetchHeight();
}
