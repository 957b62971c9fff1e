package com.selritra.drunbility.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputMethodUtils {

    public static final String OPEN = "open";
    public static final String CLOSE = "close";

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "open" focuses the edit text and shows the soft keyboard for it; "close" hides it. Any other
     * state does nothing.
     */
    public static void keyBoard(EditText editText, String state) {
        if (editText == null) {
            return;
        }
        if (OPEN.equals(state)) {
            editText.requestFocus();
            InputMethodManager imm = getInputMethodManager(editText);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (CLOSE.equals(state)) {
            hideKeyboard(editText);
        }
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private InputMethodUtils() {
        throw new AssertionError("no instance!");
    }
}
