/*
 * Two ways a StateGuide can react to drawable state. ALPHA sets the drawable's alpha from the
 * guide's per-state values, and COLOR applies an SRC_IN color filter built from the per-state
 * color and alpha. Both choose the state in the same order: disabled first, then selected and
 * pressed, then selected, then pressed, and otherwise normal.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.PorterDuff;

public enum StateDrawableType {
    ALPHA {
        public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled) {
            // In this mode the guide's color fields are used directly as alpha values, so they
            // belong in the 0 to 255 range that setAlpha takes.
            int alpha = stateGuide.normal;
            if (!enabled) {
                alpha = stateGuide.disabled;
            } else if (selected && pressed) {
                alpha = stateGuide.selectedPressed;
            } else if (selected) {
                alpha = stateGuide.selected;
            } else if (pressed) {
                alpha = stateGuide.pressed;
            }
            stateDrawable.setAlpha(alpha);
        }
    },
    COLOR {
        public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled) {
            int colorFromAttrAndAlpha = getColorFromAttrAndAlpha(stateGuide.normal, stateGuide.normalAlpha);
            if (!enabled) {
                colorFromAttrAndAlpha = getColorFromAttrAndAlpha(stateGuide.disabled, stateGuide.disabledAlpha);
            } else if (selected && pressed) {
                colorFromAttrAndAlpha = getColorFromAttrAndAlpha(stateGuide.selectedPressed, stateGuide.selectedPressedAlpha);
            } else if (selected) {
                colorFromAttrAndAlpha = getColorFromAttrAndAlpha(stateGuide.selected, stateGuide.selectedAlpha);
            } else if (pressed) {
                colorFromAttrAndAlpha = getColorFromAttrAndAlpha(stateGuide.pressed, stateGuide.pressedAlpha);
            }
            // SRC_IN keeps the drawable's own alpha as a shape and fills that shape with the
            // computed color.
            stateDrawable.setColorFilter(colorFromAttrAndAlpha, PorterDuff.Mode.SRC_IN);
        }
    };

    // Masks the color's alpha byte with the given alpha, keeping its RGB bits.
    public static int getColorFromAttrAndAlpha(int color, int alpha) {
        // Example: color 0xFF336699 with alpha 0x80 gives 0x80FFFFFF & 0xFF336699 = 0x80336699.
        // Because the bytes are ANDed, a color whose alpha is 0x00 stays fully transparent
        // whatever alpha is given.
        return (0xffffff | alpha << 24) & color;
    }

    public abstract void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled);
}
