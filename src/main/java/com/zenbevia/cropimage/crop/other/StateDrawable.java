/*
 * Wraps one drawable as a single-layer LayerDrawable that reports itself stateful, so the view
 * passes it state changes. It turns the view's state into selected, pressed and enabled flags and
 * hands them to its StateGuide, which sets the tint or alpha.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateDrawable extends LayerDrawable {
    private StateGuide stateGuide;

    public StateDrawable(Drawable drawable, StateGuide stateGuide, boolean deepCopy) {
        super(buildDrawables(drawable, deepCopy));
        this.stateGuide = stateGuide;
        // All flags are false at construction, so the guide's disabled look shows until the first
        // state change brings the real state.
        stateGuide.onStateChanged(this, false, false, false);
    }

    private static Drawable[] buildDrawables(Drawable drawable, boolean deepCopy) {
        Drawable newDrawable;
        if (!deepCopy) {
            newDrawable = drawable;
        } else {
            newDrawable = drawable.mutate().getConstantState().newDrawable();
        }
        return new Drawable[]{newDrawable};
    }

    public boolean isStateful() {
        return true;
    }

    protected boolean onStateChange(int[] stateSet) {
        boolean selected = false;
        boolean pressed = false;
        boolean enabled = false;
        int[] state = getState();
        int length = state.length;
        for (int i = 0; i < length; i++) {
            switch (state[i]) {
                case android.R.attr.state_enabled:
                    enabled = true;
                    break;
                // Checked and selected both count as selected, so checkable views get the selected
                // look.
                case android.R.attr.state_checked:
                case android.R.attr.state_selected:
                    selected = true;
                    break;
                case android.R.attr.state_pressed:
                    pressed = true;
                    break;
                default:
                    break;
            }
        }
        this.stateGuide.onStateChanged(this, selected, pressed, enabled);
        invalidateSelf();
        return super.onStateChange(stateSet);
    }

    /**
     * Only invalidates; the new guide's look is worked out on the next onStateChange.
     */
    public void setStateGuide(StateGuide stateGuide) {
        if (this.stateGuide != stateGuide) {
            this.stateGuide = stateGuide;
            invalidateSelf();
        }
    }
}
