/*
 * Subclass of ReuseActivity that adds no members, giving a separate activity class with the same
 * behaviour.
 */
package com.selritra.drunbility.ui.reuse;

public class TranslucentReusingActivity extends ReuseActivity {
}
