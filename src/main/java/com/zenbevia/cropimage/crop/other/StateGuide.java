/*
 * Describes how a drawable looks in five states (normal, pressed, selected, selected and pressed,
 * and disabled) and builds drawables that follow those looks. build wraps a drawable in a
 * StateDrawable, which calls back into onStateChanged, which hands the work to the chosen
 * StateDrawableType. The stateless option instead applies the normal look once as a fixed color
 * filter. The Builder's alpha setters take percentages and convert them to 0 to 255.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public class StateGuide {
    /**
     * Math.round rounds half up, so these three constants are 255, 77 and 128.
     */
    static final int ALPHA_100 = Math.round(255.0f);
    static final int ALPHA_30 = Math.round(76.5f);
    static final int ALPHA_50 = Math.round(127.5f);
    public static final int DISABLED_ALPHA = ALPHA_30;
    public static final int NORMAL_ALPHA = ALPHA_100;
    public static final int PRESSED_ALPHA = ALPHA_50;
    /**
     * The state fields without an Alpha suffix are colors in COLOR mode and alpha values in ALPHA
     * mode; they start at 0 unless set.
     */
    public int disabled;
    public int disabledAlpha;
    public int normal;
    public int normalAlpha;
    public int selectedAlpha;
    public int pressed;
    public int pressedAlpha;
    public int selected;
    public int selectedPressed;
    public int selectedPressedAlpha;
    public StateDrawableType stateDrawableType = StateDrawableType.COLOR;

    /**
     * Colors stay 0. Alphas default to full for normal and selected, about 30% for disabled, and
     * about 50% for pressed and selected-pressed.
     */
    public StateGuide() {
        this.selectedAlpha = ALPHA_100;
        this.normalAlpha = ALPHA_100;
        this.disabledAlpha = ALPHA_30;
        this.selectedPressedAlpha = ALPHA_50;
        this.pressedAlpha = ALPHA_50;
    }

    public static class Builder {
        StateGuide guide = new StateGuide();

        StateGuide build() {
            return this.guide;
        }

        Builder setDisabled(int disabled) {
            this.guide.disabled = disabled;
            return this;
        }

        Builder setDisabledAlpha(int alpha) {
            this.guide.disabledAlpha = SkinHelper.getAlpha255FromAlpha100(alpha);
            return this;
        }

        public static int getAlpha255FromAlpha100(int alpha100) {
            return Math.round((alpha100 * 255.0f) / 100.0f);
        }

        /**
         * Fills every state's color, so call it before the more specific setters or it overwrites
         * their values.
         */
        Builder setNormal(int normal) {
            this.guide.selectedPressed = normal;
            this.guide.selected = normal;
            this.guide.disabled = normal;
            this.guide.pressed = normal;
            this.guide.normal = normal;
            return this;
        }

        /**
         * Example: 80 sets the normal, selected and disabled alpha to 204, and the pressed alpha
         * from 40 to 102; later alpha setters override these values.
         */
        Builder setNormalAlpha(int alpha) {
            int alpha255FromAlpha100 = SkinHelper.getAlpha255FromAlpha100(alpha);
            this.guide.disabledAlpha = alpha255FromAlpha100;
            this.guide.selectedAlpha = alpha255FromAlpha100;
            this.guide.normalAlpha = alpha255FromAlpha100;
            setPressedAlpha(alpha / 2);
            return this;
        }

        /**
         * Also resets the pressed and selected-pressed alpha to 255, so a pressed alpha only takes
         * effect when it is set after this call.
         */
        Builder setPressed(int pressed) {
            this.guide.selectedPressed = pressed;
            this.guide.pressed = pressed;
            setPressedAlpha(100);
            return this;
        }

        Builder setPressedAlpha(int alpha) {
            int alpha255FromAlpha100 = getAlpha255FromAlpha100(alpha);
            this.guide.selectedPressedAlpha = alpha255FromAlpha100;
            this.guide.pressedAlpha = alpha255FromAlpha100;
            return this;
        }

        /**
         * Also sets selectedPressed, so call setSelectedPressed afterwards if that state needs a
         * different value.
         */
        Builder setSelected(int selected) {
            this.guide.selectedPressed = selected;
            this.guide.selected = selected;
            return this;
        }

        /**
         * The selected-pressed alpha becomes half the percentage by integer division; 75 gives 191
         * for selected and 37, or 94, for selected-pressed.
         */
        Builder setSelectedAlpha(int alpha) {
            this.guide.selectedAlpha = getAlpha255FromAlpha100(alpha);
            setSelectedPressedAlpha(alpha / 2);
            return this;
        }

        Builder setSelectedPressed(int selectedPressed) {
            this.guide.selectedPressed = selectedPressed;
            return this;
        }

        Builder setSelectedPressedAlpha(int alpha) {
            this.guide.selectedPressedAlpha = getAlpha255FromAlpha100(alpha);
            return this;
        }

        Builder setStateDrawableType(StateDrawableType stateDrawableType) {
            this.guide.stateDrawableType = stateDrawableType;
            return this;
        }
    }

    /**
     * Applies the normal color and alpha once, after which the drawable ignores state; without
     * deepCopyFlag the caller's own drawable is tinted.
     */
    private Drawable buildStateless(Drawable drawable, Option option) {
        if (option.deepCopyFlag) {
            drawable = drawable.mutate().getConstantState().newDrawable();
        }
        drawable.setColorFilter(StateDrawableType.getColorFromAttrAndAlpha(this.normal, this.normalAlpha), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * There are three outcomes. Stateless returns a fixed tint. A RippleDrawable with rippleFlag
     * set on Lollipop or later is returned as it is. Otherwise an existing StateDrawable takes
     * this guide in place, and any other drawable is wrapped in a new StateDrawable, which is
     * itself wrapped in a ripple when rippleFlag is set.
     */
    public Drawable build(Drawable drawable, Option option) {
        if (option.stateless) {
            return buildStateless(drawable, option);
        }
        if (!option.rippleFlag || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(drawable instanceof RippleDrawable)) {
            if (drawable instanceof StateDrawable) {
                ((StateDrawable) drawable).setStateGuide(this);
            } else {
                Drawable stateDrawable = new StateDrawable(drawable, this, option.deepCopyFlag);
                drawable = option.rippleFlag ? SkinHelper.getRippleDrawable(stateDrawable) : stateDrawable;
            }
        }
        return drawable;
    }

    /**
     * StateDrawable calls this when it is constructed and on each state change.
     */
    public void onStateChanged(StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled) {
        this.stateDrawableType.onStateChanged(this, stateDrawable, selected, pressed, enabled);
    }
}
