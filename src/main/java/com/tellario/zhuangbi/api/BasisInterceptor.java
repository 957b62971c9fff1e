/*
 * Declares an empty public class with no fields or methods.
 */
package com.tellario.zhuangbi.api;

public class BasisInterceptor {
}
